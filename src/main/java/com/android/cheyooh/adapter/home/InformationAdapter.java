/*
 * Shows news items and advertisements in one list using two row layouts. Items of type 1 or 4 get
 * a news row with a picture, a title coloured by read status, a date and, for type 1, a comment
 * count. Every other type gets a row that holds only an image. Each layout stores its holder under
 * its own layout id as the tag key, so a recycled view of the other layout is not reused. Pictures
 * load through Glide with info_list_default_pic as the placeholder.
 */
package com.android.cheyooh.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.home.InformationModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.database.ReadNewsDatabase;
import com.android.cheyooh.util.CommentSizeUtils;
import com.android.cheyooh.vb.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 资讯页显示列表adapter
 * 
 *
 */
public class InformationAdapter extends SimpleBaseAdapter<InformationModel>{
	/**
	 * A second copy of the context, used as Glide's context and as a fallback when the base
	 * class's mContext is null.
	 */
	private Context ctx;
	public InformationAdapter(Context context, List<InformationModel> list) {
	    super(context, list);
	    this.ctx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InformationModel model = mList.get(position);
        // Types 1 and 4 share the news layout and differ only in how the date and comment count
        // are shown below.
        if (model.getType() == 1 || model.getType() == 4) {
        	ViewHolder holder;
        	// A view from the advertising layout has no tag under this key, so it is dropped and a
        	// news row is inflated in its place.
        	if (convertView != null  && convertView.getTag(R.layout.information_item_layout) != null) {
        		holder = (ViewHolder) convertView.getTag(R.layout.information_item_layout);
        	} else {
        		holder = new ViewHolder();
        		convertView = getInflater().inflate(R.layout.information_item_layout, null);
	        	holder.iconIv = (ImageView)convertView.findViewById(R.id.information_item_icon_iv);
	        	holder.titleTv = (TextView)convertView.findViewById(R.id.information_item_title_tv);
	        	holder.dateTv = (TextView)convertView.findViewById(R.id.information_item_date_tv);
	        	holder.commentsTv = (TextView)convertView.findViewById(R.id.information_item_comments_tv);
	        	// The layout id is the tag key, which keeps the two holder kinds apart on recycled
	        	// views.
	        	convertView.setTag(R.layout.information_item_layout, holder);
        	}
        	
        	if (!TextUtils.isEmpty(model.getPic())) {
        	    Glide.with(ctx).load(model.getPic()).centerCrop().placeholder(R.drawable.info_list_default_pic).crossFade().into(holder.iconIv);
        	} else {
        		holder.iconIv.setImageResource(R.drawable.info_list_default_pic);
        	}
        	
        	// Restores mContext from ctx before the database and resource lookups below.
        	if (mContext == null) {
        	    mContext = ctx;
        	}
            // Items already marked read in ReadNewsDatabase get a grey title, and unread items get
            // the darker colour. The colour is set on every bind because rows are recycled.
            if(ReadNewsDatabase.newInstance(mContext).newsIsRead(model.getId())) {
                holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.color_8b8b8b));
            } else {
                holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
            }  
            holder.titleTv.setText(model.getTitle());
            
            if (model.getType() == 1) {
                String date = model.getDate();
                if (date != null) {
                    // Drops the first five characters of the date; a ten-character value shows its
                    // last five.
                    holder.dateTv.setText(date.substring(5, date.length()));
                }
                
                String comment = model.getComments();
                if (comment != null) {
                    // The comment view is shown again because a type 4 row may have hidden it on
                    // this recycled view.
                    holder.commentsTv.setVisibility(View.VISIBLE);
                    holder.commentsTv.setText(CommentSizeUtils.modifyComment(mContext, comment));
                }
            } else if (model.getType() == 4) {
                // Type 4 shows the date in full, with no characters dropped.
                holder.dateTv.setText(model.getDate());
                //没有评论数，隐藏评论
                holder.commentsTv.setVisibility(View.GONE);
            }
        } else {
        	AdvertisinViewHolder h;
        	// The same check with the advertising layout id keeps news rows from being reused as
        	// advertisement rows.
        	if (convertView != null && convertView.getTag(R.layout.information_item_layout_advertising) != null) {
        		h = (AdvertisinViewHolder) convertView.getTag(R.layout.information_item_layout_advertising);
        	} else {
        		h = new AdvertisinViewHolder();
        		convertView = getInflater().inflate(R.layout.information_item_layout_advertising, null);
        		h.imgAdvertisin = (ImageView)convertView.findViewById(R.id.information_item_advertising);
        		convertView.setTag(R.layout.information_item_layout_advertising, h);
        	}
        	
        	if (!TextUtils.isEmpty(model.getPic())) {
        	    Glide.with(ctx).load(model.getPic()).centerCrop().placeholder(R.drawable.info_list_default_pic).crossFade().into(h.imgAdvertisin);
        	} else {
        		h.imgAdvertisin.setImageResource(R.drawable.info_list_default_pic);
        	}
        }

        return convertView;
	}
	
	private class ViewHolder {
	    ImageView iconIv;
	    TextView  titleTv,dateTv,commentsTv;
	}
	
	private class AdvertisinViewHolder {
		ImageView imgAdvertisin;
	}
}
