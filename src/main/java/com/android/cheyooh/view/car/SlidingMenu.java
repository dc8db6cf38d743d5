package com.android.cheyooh.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从右侧滑出的菜单(车系列表): 最后一个子 view 是菜单, 盖在前面的内容之上
 */
public class SlidingMenu extends FrameLayout {

	private static final int DURATION = 250;
	private boolean mIsOpen;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getMenu().setVisibility(GONE);
	}

	private View getMenu() {
		return getChildAt(getChildCount() - 1);
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	public void openCarBrand() {
		if (mIsOpen) {
			return;
		}
		mIsOpen = true;
		View menu = getMenu();
		menu.setVisibility(VISIBLE);
		menu.setTranslationX(getWidth());
		menu.animate().translationX(0).setDuration(DURATION);
	}

	public void closeCarBrand() {
		if (!mIsOpen) {
			return;
		}
		mIsOpen = false;
		final View menu = getMenu();
		menu.animate().translationX(getWidth()).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				menu.setVisibility(GONE);
			}
		});
	}

	public void toggle() {
		if (mIsOpen) {
			closeCarBrand();
		} else {
			openCarBrand();
		}
	}
}
