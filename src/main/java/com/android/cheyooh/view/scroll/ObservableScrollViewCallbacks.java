package com.android.cheyooh.view.scroll;

/**
 * ObservableScrollView 的滚动和触摸回调
 */
public interface ObservableScrollViewCallbacks {

	/**
	 * @param scrollY 当前的纵向滚动距离
	 * @param firstScroll 是否是这次拖动的第一次滚动
	 * @param dragging 是否是手指拖动引起的滚动
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
