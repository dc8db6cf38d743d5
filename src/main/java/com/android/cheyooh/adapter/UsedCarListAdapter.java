/*
 * Binds used-car list rows showing a thumbnail, name, mileage with registration date, price and a
 * completion figure. Rows are recycled through a ViewHolder kept in the tag, and each bind
 * overwrites every field so nothing from a previous item remains.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.UsedCarListItemModel;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UsedCarListAdapter extends SimpleBaseAdapter<UsedCarListItemModel> {

    public static final String TAG = "UsedCarListAdapter";

    public UsedCarListAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the five child views found once per inflated row.
     */
    private static class ViewHolder {
        ImageView iconIv;
        TextView nameTV;
        TextView mileAndDateTv;
        TextView priceTv;
        TextView completionTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = getInflater().inflate(R.layout.used_car_list_item_layout, null);

            holder.iconIv = (ImageView) convertView.
                    findViewById(R.id.used_car_list_item_image_iv);
            holder.nameTV = (TextView) convertView.
                    findViewById(R.id.used_car_list_item_name_tv);
            holder.mileAndDateTv = (TextView) convertView.
                    findViewById(R.id.used_car_list_item_mile_and_date_tv);
            holder.priceTv = (TextView) convertView.
                    findViewById(R.id.used_car_list_item_price_tv);
            holder.completionTv = (TextView) convertView.
                    findViewById(R.id.used_car_list_item_completion_tv);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder)convertView.getTag();
        }

        UsedCarListItemModel data = mList.get(position);
        holder.nameTV.setText(data.getName());
        // Separator between mileage and date; it stays empty unless both are non-null and
        // non-blank after trimming, so a mileage with a blank date prints the mileage alone, while
        // both present print mileage/date.
        String temp = "";
        if (data.getMile() != null
                && data.getRegistrationDate() != null
                && !data.getMile().trim().equals("")
                && !data.getRegistrationDate().trim().equals("")) {
            temp = "/";
        }
        holder.mileAndDateTv.setText(data.getMile() + temp +
                data.getRegistrationDate());

        // A null or empty price clears the text instead of showing a bare yuan sign.
        if (!TextUtils.isEmpty(data.getPrice())) {
            holder.priceTv.setText("￥" + data.getPrice());
        } else {
            holder.priceTv.setText("");
        }


        // Label from the completion string resource followed by the value; the span tints
        // characters 0 to 5 with text_color_gray3, leaving the rest in the TextView's own color,
        // and needs the combined text to be at least six characters long.
        SpannableString sp = new SpannableString(mContext.getString(
                R.string.completion) + data.getCompletion());
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.text_color_gray3)),
                0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.completionTv.setText(sp);

        // Loads the thumbnail URL with the rectangle drawable as placeholder.
        ImageLoader.getInstance().displayImage(data.getIconUrl(),
                holder.iconIv, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(
                        R.drawable.default_image_rectangle));

        return convertView;
    }

}
