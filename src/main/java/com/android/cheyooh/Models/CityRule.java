package com.android.cheyooh.Models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 违章查询城市规则：省份(type 0)或城市(type 1)。城市规定查询时要填的车架号(vin)、发动机号(vfn)、
 * 行驶证编号(rn)和车主姓名(owner)：长度为空或0表示不需要，-1表示需要完整号码，N表示需要后N位。
 */
public class CityRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int LEN_FULL = -1;

	private int type;
	private String name;
	private String short_name;
	private String cityCode;
	private String py;
	private String vinLen;
	private String vfnLen;
	private String rnLen;
	private String ownerLen;
	/** 所属省份在列表中的位置 */
	private int belongTo;

	public CityRule(int type) {
		this.type = type;
	}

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

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public void setVinLen(String vinLen) {
		this.vinLen = vinLen;
	}

	public void setVfnLen(String vfnLen) {
		this.vfnLen = vfnLen;
	}

	public void setRnLen(String rnLen) {
		this.rnLen = rnLen;
	}

	public void setOwnerLen(String ownerLen) {
		this.ownerLen = ownerLen;
	}

	public int getBelongTo() {
		return belongTo;
	}

	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}

	/**
	 * 把本规则的车架号、发动机号、行驶证编号和车主姓名要求复制给 target
	 */
	public void cloneRules(CityRule target) {
		target.setVinLen(vinLen);
		target.setVfnLen(vfnLen);
		target.setRnLen(rnLen);
		target.setOwnerLen(ownerLen);
	}

	private static int parseLen(String len) {
		if (TextUtils.isEmpty(len)) {
			return 0;
		}
		try {
			return Integer.parseInt(len.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean hasVinRule() {
		return parseLen(vinLen) != 0;
	}

	public boolean hasVfnRule() {
		return parseLen(vfnLen) != 0;
	}

	public boolean hasRnRule() {
		return parseLen(rnLen) != 0;
	}

	public boolean hasOwnerRule() {
		return parseLen(ownerLen) != 0;
	}

	/** 完整号码只要求不为空，后N位要求正好N位 */
	private static boolean validate(String value, String lenStr) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		int len = parseLen(lenStr);
		return len == LEN_FULL || value.length() == len;
	}

	public boolean validateVin(String vin) {
		return validate(vin, vinLen);
	}

	public boolean validateVfn(String vfn) {
		return validate(vfn, vfnLen);
	}

	private static String inputHint(String field, String lenStr) {
		int len = parseLen(lenStr);
		return len == LEN_FULL ? "请输入完整" + field : "请输入" + field + "后" + len + "位";
	}

	public String getVinInputHint() {
		return inputHint("车架号", vinLen);
	}

	public String getVfnInputHint() {
		return inputHint("发动机号", vfnLen);
	}

	public String getRnInputHint() {
		return inputHint("行驶证编号", rnLen);
	}

	public String getOwnerInputHint() {
		return "请输入车主姓名";
	}

	private static String errorHint(String field, String lenStr) {
		int len = parseLen(lenStr);
		return len == LEN_FULL ? field + "不能为空" : field + "应为后" + len + "位";
	}

	public String getVinErrorHint() {
		return errorHint("车架号", vinLen);
	}

	public String getVfnErrorHint() {
		return errorHint("发动机号", vfnLen);
	}
}
