/*
 * Fills a three-slot ad block: the first ad goes to a large left image and the next two to
 * right-hand rows, each with title, subtitle and image. init inflates the layout once and adds it
 * as the only child; setData then binds the views and sets click handlers. Each handler passes its
 * tapped ad to ActivityUtil.onAdActivityClicked with the same statistics tag string.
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

/**拼图式广告布局：左侧一张大图，右侧两条图文*/
public class PuzzleLayout extends LinearLayout{
	private ImageView leftImg,rightFirstImg,rightTwoImg;
	private TextView rightFristTopTxt,rightFristDownTxt,rightTwoTopTxt,rightTwoDownTxt;
	private LinearLayout firstLayout,twoLayout;
	
	public PuzzleLayout(Context context) {
		super(context);
		init();
	}

	public PuzzleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PuzzleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		// Inflated without a parent, so the XML root's layout_ attributes are not applied; addView
		// gives it this LinearLayout's default params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.puzzle_layout, null);
		
		leftImg = (ImageView) view.findViewById(R.id.left_img);
		rightFirstImg = (ImageView) view.findViewById(R.id.right_first_img);
		rightTwoImg = (ImageView) view.findViewById(R.id.right_two_img);
		rightFristTopTxt = (TextView) view.findViewById(R.id.right_first_txt_top);
		rightFristDownTxt = (TextView) view.findViewById(R.id.right_first_txt_down);
		rightTwoTopTxt = (TextView) view.findViewById(R.id.right_two_txt_top);
		rightTwoDownTxt = (TextView) view.findViewById(R.id.right_two_txt_down);
		firstLayout = (LinearLayout) view.findViewById(R.id.first_layout);
		twoLayout = (LinearLayout) view.findViewById(R.id.two_layout);
		
		addView(view);
	}
	
	/**
	 * Leaves the current color when the string is null or empty; Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	private void setTextViewColor(TextView textView, String color) {
		if (textView != null) {
			if (!TextUtils.isEmpty(color)) {
				textView.setTextColor(Color.parseColor(color));
			}
		}
	}

	/**
	 * Needs at least three items; with null or fewer nothing is rebound and the previous content
	 * stays, and items past the third are ignored.
	 */
	public void setData(final List<AdvertisementModel> mList){
		if(mList != null && mList.size() >= 3){
			ImageLoader.getInstance().displayImage(mList.get(0).getPicUrl(), 
					leftImg, DisplayImageOptionsFactory.newInstacne().
					createDisplayImageOptions(R.drawable.info_list_default_pic));
			// Handlers read mList when tapped, so they use the list's contents at that moment, not
			// at binding time.
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.onAdActivityClicked(getContext(), mList.get(0), "ad_cpc_statistics_v5");
				}
			});
			
			rightFristTopTxt.setText(mList.get(1).getTitle());
			// Title and subtitle colors come from the ad itself and apply only when present.
			setTextViewColor(rightFristTopTxt, mList.get(1).getColorTitle());
			rightFristDownTxt.setText(mList.get(1).getSubTitle());
			setTextViewColor(rightFristDownTxt, mList.get(1).getColorSubTitle());
			
			ImageLoader.getInstance().displayImage(mList.get(1).getPicUrl(), rightFirstImg,
					DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
			firstLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.onAdActivityClicked(getContext(), mList.get(1), "ad_cpc_statistics_v5");
				}
			});
			
			rightTwoTopTxt.setText(mList.get(2).getTitle());
			setTextViewColor(rightTwoTopTxt, mList.get(2).getColorTitle());
			rightTwoDownTxt.setText(mList.get(2).getSubTitle());
			setTextViewColor(rightTwoDownTxt, mList.get(2).getColorSubTitle());
			
			ImageLoader.getInstance().displayImage(mList.get(2).getPicUrl(), rightTwoImg,
					DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
			twoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.onAdActivityClicked(getContext(), mList.get(2), "ad_cpc_statistics_v5");
				}
			});
		}
	}
}
