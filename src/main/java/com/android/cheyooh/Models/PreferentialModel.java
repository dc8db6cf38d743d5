package com.android.cheyooh.Models;

/**
 * 优惠活动页(ad_driver_activity)的一条活动：标题、链接、图片与广告统计用的id和编码
 */
public class PreferentialModel {

	private String ad_id;
	private String ad_code;
	private String title;
	private String link_url;
	private String pic_url;
	private String click_type;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_code() {
		return ad_code;
	}

	public void setAd_code(String ad_code) {
		this.ad_code = ad_code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setClick_type(String click_type) {
		this.click_type = click_type;
	}
}
