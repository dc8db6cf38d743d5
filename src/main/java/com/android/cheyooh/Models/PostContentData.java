package com.android.cheyooh.Models;

import java.io.Serializable;

/**
 * 叮叮养车下单内容：商品、单价、数量、总价，下单页补上手机号、购买人与支付方式
 */
public class PostContentData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commodityId;
	private String commodityName;
	private String unitPrice;
	private String count;
	private String price;
	private String phone;
	private String buyers;
	private int payType;

	public String getCommodityId() {
		return commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getCount() {
		return count;
	}

	public String getPrice() {
		return price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBuyers() {
		return buyers;
	}

	public void setBuyers(String buyers) {
		this.buyers = buyers;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
