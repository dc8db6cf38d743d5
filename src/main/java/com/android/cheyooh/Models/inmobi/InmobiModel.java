package com.android.cheyooh.Models.inmobi;

import java.util.ArrayList;
import java.util.List;

/**
 * InMobi 开屏广告：标题、图片、落地页，以及各事件要上报的地址
 */
public class InmobiModel {

	/**
	 * 一类事件（mt 为事件代码，如 "18" 展示、"8" 点击）及其上报地址
	 */
	public class EventTracking {
		public String mt;
		public List<String> urls;
	}

	private String title;
	private String imgUrl;
	private String landingPage;
	private List<EventTracking> eventTrackingList = new ArrayList<EventTracking>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLandingPage() {
		return landingPage;
	}

	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}

	public List<EventTracking> getEventTrackingList() {
		return eventTrackingList;
	}
}
