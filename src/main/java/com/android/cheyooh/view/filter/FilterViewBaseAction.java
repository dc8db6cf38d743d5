package com.android.cheyooh.view.filter;

/**
 * 筛选面板在 FilterTabView 中弹出和收起时的回调
 */
public interface FilterViewBaseAction {

	void show();

	void hide();
}
