package com.android.cheyooh.Models;

import java.util.ArrayList;

/**
 * 筛选菜单中的一项：id、名称和该项下的数量
 */
public class FilterItemModel {

	private String id;
	private String name;
	private int num;

	/**
	 * 把字符串数组转成筛选项，id 为下标
	 */
	public static ArrayList<FilterItemModel> arrayToFilterList(String[] array) {
		ArrayList<FilterItemModel> list = new ArrayList<FilterItemModel>();
		for (int i = 0; i < array.length; i++) {
			FilterItemModel model = new FilterItemModel();
			model.setId(String.valueOf(i));
			model.setName(array[i]);
			list.add(model);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
