package com.android.cheyooh.Models;

/**
 * 二手车列表的一项：名称、里程、上牌日期、价格、信息完整度和图标
 */
public class UsedCarListItemModel {

	private String name;
	private String mile;
	private String registrationDate;
	private String price;
	private String completion;
	private String iconUrl;

	public UsedCarListItemModel(String name, String mile, String registrationDate, String price,
			String completion, String iconUrl) {
		this.name = name;
		this.mile = mile;
		this.registrationDate = registrationDate;
		this.price = price;
		this.completion = completion;
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getMile() {
		return mile;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public String getPrice() {
		return price;
	}

	public String getCompletion() {
		return completion;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
