/*
 * Supplies gallery cells for a used-car detail screen, each an ImageView that loads the item's
 * small image URL, with cells recycled through a ViewHolder kept in the tag.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.cheyooh.Models.ImageModel;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UsedCarDetailGalleryAdapter
    extends SimpleBaseAdapter<ImageModel> {

    public UsedCarDetailGalleryAdapter(Context context, List<ImageModel> list) {
        super(context, list);
    }

    private static class ViewHolder {
        ImageView img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and tags a new holder only when no recycled view is passed in.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.used_car_detail_gallery_item, null);
            holder.img = (ImageView)convertView.
                    findViewById(R.id.used_car_detail_gallery_item_img);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder)convertView.getTag();
        }

        ImageModel data = mList.get(position);
        String url = data.getSmallImageUrl();

        // Every bind starts a new load into the holder's ImageView, so a recycled cell is pointed
        // at the current URL; the rectangle drawable serves as placeholder.
        ImageLoader.getInstance().displayImage(url,
                holder.img, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(
                        R.drawable.default_image_rectangle));

        return convertView;
    }

}
