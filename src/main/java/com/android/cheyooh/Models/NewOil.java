package com.android.cheyooh.Models;

/**
 * 油价：油品名称和价格，按 id 排序
 */
public class NewOil implements Comparable<NewOil> {

	private String id;
	private String name;
	private String price;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public int compareTo(NewOil another) {
		return String.valueOf(id).compareTo(String.valueOf(another.id));
	}
}
