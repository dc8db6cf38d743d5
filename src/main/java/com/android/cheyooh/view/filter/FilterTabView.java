package com.android.cheyooh.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;

/**
 * 筛选标签栏: 一排标签, 点击某个标签在其下方弹出对应的筛选面板, 再点一次或按返回收起
 */
public class FilterTabView extends LinearLayout {

	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private ArrayList<View> mViews = new ArrayList<View>();
	private PopupWindow mPopupWindow;
	private int mSelectPosition = -1;

	public FilterTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public FilterTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * @param texts 各标签的文字
	 * @param views 各标签对应的筛选面板
	 */
	public void setValue(ArrayList<String> texts, ArrayList<View> views) {
		removeAllViews();
		mTabs.clear();
		mViews = views;
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setBackgroundResource(R.drawable.view_filter_tab_selector);
			tab.setText(texts.get(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing() && mSelectPosition == position) {
						onPressBack();
					} else {
						showPopup(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, UITools.dip2px(getContext(), 40), 1));
			mTabs.add(tab);
		}
	}

	public String getTitle(int position) {
		return mTabs.get(position).getText().toString();
	}

	public void setTitle(String title, int position) {
		mTabs.get(position).setText(title);
	}

	private void showPopup(int position) {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(getContext());
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					hideSelected();
				}
			});
		}
		hideSelected();
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mSelectPosition = position;
		View view = mViews.get(position);
		mTabs.get(position).setSelected(true);
		if (view instanceof FilterViewBaseAction) {
			((FilterViewBaseAction) view).show();
		}
		mPopupWindow.setContentView(view);
		mPopupWindow.showAsDropDown(this);
	}

	private void hideSelected() {
		if (mSelectPosition >= 0) {
			mTabs.get(mSelectPosition).setSelected(false);
			View view = mViews.get(mSelectPosition);
			if (view instanceof FilterViewBaseAction) {
				((FilterViewBaseAction) view).hide();
			}
			mSelectPosition = -1;
		}
	}

	/**
	 * 收起弹出的筛选面板
	 * @return 是否有面板被收起
	 */
	public boolean onPressBack() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			hideSelected();
			return true;
		}
		return false;
	}
}
