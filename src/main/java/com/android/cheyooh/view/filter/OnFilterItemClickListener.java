package com.android.cheyooh.view.filter;

import com.android.cheyooh.Models.FilterItemModel;

/**
 * 筛选项被点击
 */
public interface OnFilterItemClickListener {

	void OnFilterItemClick(FilterItemModel model);
}
