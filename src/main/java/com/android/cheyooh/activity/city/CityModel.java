package com.android.cheyooh.activity.city;

/**
 * 城市：名称、编码、全拼、简拼和所属省份（字母导航项只有名称）
 */
public class CityModel {
	private String name;
	private String code;
	private String pinyin;
	private String shortpy;
	private String province;
	private int type;

	public CityModel() {
	}

	public CityModel(String name, String code, String pinyin, String shortpy, int type) {
		this.name = name;
		this.code = code;
		this.pinyin = pinyin;
		this.shortpy = shortpy;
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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getShortpy() {
		return shortpy;
	}

	public void setShortpy(String shortpy) {
		this.shortpy = shortpy;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
