package com.android.cheyooh.Models;

/**
 * 筛选选项（旧版选项列表 OptionAdapter 的一行）
 */
public class FilterData {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
