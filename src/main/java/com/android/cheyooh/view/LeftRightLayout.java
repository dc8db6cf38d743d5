/*
 * A LinearLayout that inflates a fixed layout of four ad tiles, two per row, and fills them from a
 * list of AdvertisementModel in setData. Each tile shows a title, a subtitle and an image loaded
 * through ImageLoader. A click on a tile is passed to ActivityUtil.onAdActivityClicked with that
 * tile's model. Every constructor calls init, which looks up all row and tile views once, so
 * setData can refill them any number of times afterwards.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeftRightLayout extends LinearLayout {

    /**
     * Rows holding tiles one and two (top) and tiles three and four (down); setData switches their
     * visibility.
     */
    private LinearLayout topLayout;
    private LinearLayout downLayout;
    /**
     * Clickable containers for the four tiles, each given a new listener by setData.
     */
    private LinearLayout oneLayout;
    private LinearLayout twoLayout;
    private LinearLayout threeLayout;
    private LinearLayout fourLayout;
    
    private ImageView oneImg;
    private ImageView twoImg;
    private ImageView threeImg;
    private ImageView fourImg;
    
    private TextView oneTopTxt;
    private TextView oneDownTxt;
    private TextView twoTopTxt;
    private TextView twoDownTxt;
    private TextView threeTopTxt;
    private TextView threeDownTxt;
    private TextView fourTopTxt;
    private TextView fourDownTxt;
    
    public LeftRightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LeftRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftRightLayout(Context context) {
        super(context);
        init();
    }

    /**
     * A list of 0 or 1 item changes nothing, so whatever an earlier call showed stays on screen.
     * With 2 or 3 items only the top row is filled and a third item is ignored; with 4 or more,
     * both rows show items 0 to 3 and the rest are ignored.
     */
    public void setData(final List<AdvertisementModel> list) {
        if (list == null) {
            return;
        }
        if (list.size() >= 2 && list.size() < 4) {
            topLayout.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the lower row takes no space and any earlier
            // four-item fill is hidden.
            downLayout.setVisibility(View.GONE);
            
            oneTopTxt.setText(list.get(0).getTitle());
            setTextViewColor(oneTopTxt, list.get(0).getColorTitle());
            oneDownTxt.setText(list.get(0).getSubTitle());
            setTextViewColor(oneDownTxt, list.get(0).getColorSubTitle());
            
            // displayImage loads asynchronously; a later setData with another URL for the same
            // ImageView replaces this request.
            ImageLoader.getInstance()
            .displayImage(list.get(0).getPicUrl(),
                    oneImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
            
            oneLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The list is read again when the tile is clicked, not when setData runs, so
                    // the caller's list must still hold this index at click time.
                    ActivityUtil.onAdActivityClicked(getContext(), list.get(0), "ad_cpc_statistics_v5");
                }
            });
            
            twoTopTxt.setText(list.get(1).getTitle());
            setTextViewColor(twoTopTxt, list.get(1).getColorTitle());
            twoDownTxt.setText(list.get(1).getSubTitle());
            setTextViewColor(twoDownTxt, list.get(1).getColorSubTitle());
            
            ImageLoader.getInstance()
            .displayImage(list.get(1).getPicUrl(),
                    twoImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
            
            twoLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityUtil.onAdActivityClicked(getContext(), list.get(1), "ad_cpc_statistics_v5");
                }
            });
        } else if (list.size() >= 4) {
            topLayout.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.VISIBLE);
            
            oneTopTxt.setText(list.get(0).getTitle());
            setTextViewColor(oneTopTxt, list.get(0).getColorTitle());
            oneDownTxt.setText(list.get(0).getSubTitle());
            setTextViewColor(oneDownTxt, list.get(0).getColorSubTitle());
            
            ImageLoader.getInstance()
            .displayImage(list.get(0).getPicUrl(),
                    oneImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
            
            oneLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityUtil.onAdActivityClicked(getContext(), list.get(0), "ad_cpc_statistics_v5");
                }
            });
            
            twoTopTxt.setText(list.get(1).getTitle());
            setTextViewColor(twoTopTxt, list.get(1).getColorTitle());
            twoDownTxt.setText(list.get(1).getSubTitle());
            setTextViewColor(twoDownTxt, list.get(1).getColorSubTitle());
            
            ImageLoader.getInstance()
            .displayImage(list.get(1).getPicUrl(),
                    twoImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
            
            twoLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityUtil.onAdActivityClicked(getContext(), list.get(1), "ad_cpc_statistics_v5");
                }
            });
            
            threeTopTxt.setText(list.get(2).getTitle());
            setTextViewColor(threeTopTxt, list.get(2).getColorTitle());
            threeDownTxt.setText(list.get(2).getSubTitle());
            setTextViewColor(threeDownTxt, list.get(2).getColorSubTitle());
            
            ImageLoader.getInstance()
            .displayImage(list.get(2).getPicUrl(),
                    threeImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
            
            threeLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityUtil.onAdActivityClicked(getContext(), list.get(2), "ad_cpc_statistics_v5");
                }
            });
            
            fourTopTxt.setText(list.get(3).getTitle());
            setTextViewColor(fourTopTxt, list.get(3).getColorTitle());
            fourDownTxt.setText(list.get(3).getSubTitle());
            setTextViewColor(fourDownTxt, list.get(3).getColorSubTitle());
            
            ImageLoader.getInstance()
            .displayImage(list.get(3).getPicUrl(),
                    fourImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
            
            fourLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ActivityUtil.onAdActivityClicked(getContext(), list.get(3), "ad_cpc_statistics_v5");
                }
            });
        }
    }
    
    /**
     * A null or empty colour keeps the current text colour, so a tile refilled with no colour
     * keeps the colour of the item before it. Otherwise Color.parseColor reads forms such as
     * "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
     */
    private void setTextViewColor(final TextView textview, final String color) {
        if (textview != null && !TextUtils.isEmpty(color)) {
            textview.setTextColor(Color.parseColor(color));
        }
    }
    
    private void init() {
        // Inflated without a parent, so the layout root's own params are not applied; addView
        // below gives it match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_left_right_layout, null);
        // The layout must contain every id looked up here, since setData uses each field without a
        // null check.
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        downLayout = (LinearLayout) view.findViewById(R.id.down_layout);
        oneLayout = (LinearLayout) view.findViewById(R.id.one_layout);
        twoLayout = (LinearLayout) view.findViewById(R.id.two_layout);
        threeLayout = (LinearLayout) view.findViewById(R.id.three_layout);
        fourLayout = (LinearLayout) view.findViewById(R.id.four_layout);
        
        oneTopTxt = (TextView) view.findViewById(R.id.one_top_txt);
        oneDownTxt = (TextView) view.findViewById(R.id.one_down_txt);
        oneImg = (ImageView) view.findViewById(R.id.one_img);
        
        twoTopTxt = (TextView) view.findViewById(R.id.two_top_txt);
        twoDownTxt = (TextView) view.findViewById(R.id.two_down_txt);
        twoImg = (ImageView) view.findViewById(R.id.two_img);
        
        threeTopTxt = (TextView) view.findViewById(R.id.three_top_txt);
        threeDownTxt = (TextView) view.findViewById(R.id.three_down_txt);
        threeImg = (ImageView) view.findViewById(R.id.three_img);
        
        fourTopTxt = (TextView) view.findViewById(R.id.four_top_txt);
        fourDownTxt = (TextView) view.findViewById(R.id.four_down_txt);
        fourImg = (ImageView) view.findViewById(R.id.four_img);
        
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, param);
    }
}
