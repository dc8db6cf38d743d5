/*
 * Holds one home banner record: picture URL, description, type code, id, order, click URL, ad code
 * and picture size. createAdBannerModel builds it from a string map, and the TYPE_ constants name
 * the int codes held in mType.
 */
package com.android.cheyooh.Models;

import java.util.Map;

/**
 * 首页banner的bean
 * 
 */
public class HomeBanner {
	/**
	 * 广告
	 */
	public static final int TYPE_CLICK_AD = 0;

	public static final int TYPE_CLICK_API = 1;

	/**
	 * apk
	 */
	public static final int TYPE_APK = 2;

	/**
	 * 天气要用
	 */
	public static final int TYPE_WEATHER = 50;


	// 图片地址
	private String mPicUrl;
	// 描述
	private String mDesc;
	// 类型
	private int mType;
	// 广告ID
	private String mId;
	// 顺序
	private int mOrder;
	// 点击URL
	private String mClickUrl;
	private String adCode;
	//图片大小
	private int picWidth;
	private int picHeight;

	/**
	 * Returns the same mId field as getId.
	 */
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public void setPicUrl(String picUrl) {
		mPicUrl = picUrl;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		mDesc = desc;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public int getOrder() {
		return mOrder;
	}

	public void setOrder(int order) {
		mOrder = order;
	}

	public String getClickUrl() {
		return mClickUrl;
	}

	public void setClickUrl(String clickUrl) {
		mClickUrl = clickUrl;
	}

	@Override
	public String toString() {
		// adCode and the picture size are not included in this text.
		return "HomeBanner [mPicUrl=" + mPicUrl + ", mDesc=" + mDesc
				+ ", mType=" + mType + ", mId=" + mId + ", mOrder=" + mOrder
				+ ", mClickUrl=" + mClickUrl + "]";
	}

	public int getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	/**
	 * Returns null for a null map. Width and height are read only when "type" is present, and then
	 * "type", "ad_pic_width" and "ad_pic_height" must all parse as ints, since Integer.valueOf
	 * throws NumberFormatException on a missing or non-numeric value; without "type" the size
	 * stays 0 by 0 and mType stays 0.
	 */
	public static HomeBanner createAdBannerModel(Map<String, String> map) {
		HomeBanner ad = null;
		if (map != null) {
			ad = new HomeBanner();
			ad.setPicUrl(map.get("picUrl"));
			ad.setDesc(map.get("desc"));
			String typeStr = map.get("type");
			int picWidth = 0;
			int picHeight = 0;
			if (typeStr != null) {
				ad.setType(Integer.valueOf(typeStr));
				picWidth = Integer.valueOf(map.get("ad_pic_width"));
				picHeight = Integer.valueOf(map.get("ad_pic_height"));
			}
			ad.setId(map.get("id"));
			ad.setClickUrl(map.get("clickUrl"));
			ad.setPicWidth(picWidth);
			ad.setPicHeight(picHeight);
		}
		return ad;
	}
}
