/*
 * Fills each row of a traffic violation list with its 1-based index, time, place, fine and points,
 * reusing inflated rows through a ViewHolder kept in the view's tag.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.vb.R;

public class TrafficViolationQueryItemAdapter extends SimpleBaseAdapter<TrafficViolation> {

    public TrafficViolationQueryItemAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the row's five TextViews so recycled rows skip the findViewById lookups.
     */
    private static final class ViewHolder {
        TextView position;
        TextView time;
        TextView location;
        TextView penalty;
        TextView point;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its holder attached only when there is no view to recycle;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.traffic_violation_query_list_item_layout,
                    null);
            holder.position = (TextView)convertView.
                    findViewById(R.id.traffic_violation_query_list_item_layout_position);
            holder.time = (TextView)convertView.
                    findViewById(R.id.traffic_violation_query_list_item_layout_time);
            holder.location = (TextView)convertView.
                    findViewById(R.id.traffic_violation_query_list_item_layout_location);
            holder.penalty = (TextView)convertView.
                    findViewById(R.id.traffic_violation_query_list_item_penalty);
            holder.point = (TextView)convertView.
                    findViewById(R.id.traffic_violation_query_list_item_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        TrafficViolation data = mList.get(position);
        // Shows the list index plus one, so the first row reads 1.
        holder.position.setText("" + (position + 1));
        holder.time.setText(data.getTime());
        holder.location.setText(data.getLocation());
        // A fine of 0 shows a dash, otherwise it gets the yuan prefix, so 200 becomes ￥200; points
        // of -1 likewise show a dash, while 0 points still prints 0.
        holder.penalty.setText(data.getPenalty() == 0 ? "-" : "￥" + data.getPenalty());
        holder.point.setText(data.getPoints() == -1 ? "-" : "" + data.getPoints());

        return convertView;
    }

}
