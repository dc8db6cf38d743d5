package com.android.cheyooh.view.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

/**
 * 下拉刷新的头部: 可见高度随手指拉动变化, 内容区(R.id.xlistview_header_content)为固定高度,
 * 三种状态: 0 下拉可刷新, 1 松开即刷新, 2 正在刷新。
 */
public class PullRefreshViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	/** 内容区高度, 单位 dp */
	public static final int CONTENT_HEIGHT = 60;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private int mState = -1;

	public PullRefreshViewHeader(Context context) {
		super(context);
		mContainer = new LinearLayout(context);
		mContainer.setGravity(Gravity.BOTTOM);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		RelativeLayout content = new RelativeLayout(context);
		content.setId(R.id.xlistview_header_content);
		mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, UITools.dip2px(context, CONTENT_HEIGHT)));

		LinearLayout center = new LinearLayout(context);
		center.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(center, lp);

		mArrowImageView = new ImageView(context);
		mArrowImageView.setId(R.id.xlistview_header_arrow);
		mArrowImageView.setImageResource(R.drawable.xlistview_arrow);
		center.addView(mArrowImageView);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setId(R.id.xlistview_header_progressbar);
		int size = UITools.dip2px(context, 30);
		center.addView(mProgressBar, new LayoutParams(size, size));
		mHintTextView = new TextView(context);
		mHintTextView.setId(R.id.xlistview_header_hint_textview);
		mHintTextView.setPadding(UITools.dip2px(context, 10), 0, 0, 0);
		center.addView(mHintTextView);

		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		mArrowImageView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		// 松开即刷新时箭头朝上
		mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
		switch (state) {
		case STATE_NORMAL:
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mState = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}
}
