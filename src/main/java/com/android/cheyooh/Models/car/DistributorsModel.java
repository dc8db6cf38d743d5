package com.android.cheyooh.Models.car;

import java.io.Serializable;

/**
 * 询价经销商列表中的一项：type 0 为经销商，其它为分组标题。
 * selected 为进入页面时默认选中，choose 为用户当前的勾选。
 */
public class DistributorsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int belongTo;
	private String distributorId;
	private String name;
	private String range;
	private String nowPrice;
	private String originalPrice;
	private String address;
	private String declearType;
	private boolean selected;
	private boolean choose;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBelongTo() {
		return belongTo;
	}

	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}

	public String getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeclearType() {
		return declearType;
	}

	public void setDeclearType(String declearType) {
		this.declearType = declearType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
