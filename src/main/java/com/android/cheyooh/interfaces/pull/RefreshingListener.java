package com.android.cheyooh.interfaces.pull;

/**
 * 下拉刷新、上拉加载更多的回调
 */
public interface RefreshingListener {
	/** 下拉刷新 */
	void onHeaderRefreshing();

	/** 上拉加载更多 */
	void onFooterRefreshing();
}
