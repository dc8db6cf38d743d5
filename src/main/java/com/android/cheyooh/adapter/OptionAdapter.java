/*
 * Shows filter options as plain text rows. It borrows the car list row layout and hides its icon
 * on every bind. getView reads the list reference passed to the constructor and uses a holder in
 * the row tag to skip repeated view lookups.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.FilterData;
import com.android.cheyooh.vb.R;

import java.util.List;

public class OptionAdapter extends SimpleBaseAdapter<FilterData> {
    
    /**
     * getView reads from this reference, so items come from the list given to the constructor
     * rather than from the base class's own field.
     */
    private List<FilterData> mList;
    
    public OptionAdapter(Context context, List<FilterData> list) {
        super(context, list);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.car_list_item_layout, null);
            holder.image = (ImageView)convertView.findViewById(R.id.car_list_icon);
            holder.text = (TextView)convertView.findViewById(R.id.car_list_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        FilterData data = mList.get(position);
        holder.text.setText(data.getTitle());
        // Hidden on every bind because the borrowed layout includes an icon that filter options do
        // not use.
        holder.image.setVisibility(View.GONE);
        return convertView;
    }
    
    private static class ViewHolder {
        ImageView image;
        TextView text;
    }
}
