package com.android.cheyooh.activity.city;

import java.util.List;

/**
 * 城市列表的一行。type: 0 分组标题, 1 定位城市, 2 城市网格, 3 字母网格, 4 热门城市网格。
 * locationStatus (定位行): 0 失败, 1 成功, 2 正在定位。
 */
public class CityListItem {
	private int type;
	private String name;
	private String code;
	private int locationStatus;
	private List<CityModel> list;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLocationStatus() {
		return locationStatus;
	}

	public void setLocationStatus(int locationStatus) {
		this.locationStatus = locationStatus;
	}

	public List<CityModel> getList() {
		return list;
	}

	public void setList(List<CityModel> list) {
		this.list = list;
	}
}
