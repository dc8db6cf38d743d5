/*
 * Fills rows of a list with advertisement models, each row showing a text line and an icon from a
 * URL. The first getView call for a row inflates financial_insurance_item_layout and keeps its two
 * views in a ViewHolder tag. Later calls reuse the tag and only rebind the text, an optional
 * colour and the image.
 */
package com.android.cheyooh.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页下部(金融保险)listview 的适配器
 * 
 */
public class FinancialInsuranceAdapter extends SimpleBaseAdapter<AdvertisementModel> {
     
    public FinancialInsuranceAdapter(Context context) {
        super(context);
    }

    public FinancialInsuranceAdapter(Context context, List<AdvertisementModel> list){
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh ;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = getInflater().inflate(R.layout.financial_insurance_item_layout, null);
            vh.content = (TextView) convertView.findViewById(R.id.financial_insurance_item_content);
            vh.icon = (ImageView) convertView.findViewById(R.id.financial_insurance_item_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        // Binding is skipped on a null or empty list, so the row comes back unfilled.
        if (mList != null && mList.size() > 0) {
            AdvertisementModel model = mList.get(position);
            // Using an empty string instead of a null title clears any text left on a recycled
            // row.
            String title = TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle();
            vh.content.setText(title);
            // The text colour comes from the model as a string for Color.parseColor, which throws
            // IllegalArgumentException on a value it cannot parse.
            if (!TextUtils.isEmpty(model.getColorTitle())) {
                vh.content.setTextColor(Color.parseColor(model.getColorTitle()));
            }
            
            // The image request goes through the shared ImageLoader singleton, with
            // info_list_default_pic passed to the options factory for this icon.
            ImageLoader.getInstance().displayImage(model.getPicUrl(), vh.icon, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        ImageView icon;
    }
}
