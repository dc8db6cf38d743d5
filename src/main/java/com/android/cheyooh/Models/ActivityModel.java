/*
 * Holds one promotional activity entry: its name, picture, link, ad identifiers and click type,
 * plus optional left/right title and URL pairs and a tab flag. buildFromXmlMap fills only the
 * first six of these from a string map. The left/right pairs and hasTab must be set afterwards
 * through their setters, and hasTab stays 0 until then. The class is Serializable, so an instance
 * can be passed along as a whole.
 */
package com.android.cheyooh.Models;

import java.io.Serializable;
import java.util.Map;

public class ActivityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These click-type codes are ints, but clickType holds the raw string taken from the map, so a
	 * caller comparing the two must convert first.
	 */
	public static final int CLICK_TYPE_LINK = 0;

	public static final int CLICK_TYPE_API = 1;

	public static final int CLICK_TYPE_APK = 2;

	private String activityName;

	private String activityPic;

	private String acticityUrl;

	private String adId;

	private String clickType;

	private String adCode;

	private String leftTitle;

	private String leftUrl;

	private String rightTitle;

	private String rightUrl;

	private int hasTab = 0;

	/**
	 * Returns null when the map is null, otherwise a new model in which an absent key just leaves
	 * the matching field null. link_url fills acticityUrl, pic_url fills activityPic and title
	 * fills activityName, while ad_id, ad_code and click_type keep their names.
	 */
	public static ActivityModel buildFromXmlMap(Map<String, String> map) {
		ActivityModel activityModel = null;
		if (map != null) {
			activityModel = new ActivityModel();
			activityModel.setActicityUrl(map.get("link_url"));
			activityModel.setActivityPic(map.get("pic_url"));
			activityModel.setActivityName(map.get("title"));
			activityModel.setAdId(map.get("ad_id"));
			activityModel.setAdCode(map.get("ad_code"));
			activityModel.setClickType(map.get("click_type"));
		}
		return activityModel;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public String getLeftUrl() {
		return leftUrl;
	}

	public void setLeftUrl(String leftUrl) {
		this.leftUrl = leftUrl;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public String getRightUrl() {
		return rightUrl;
	}

	public void setRightUrl(String rightUrl) {
		this.rightUrl = rightUrl;
	}
	
	public int getHasTab() {
		return hasTab;
	}

	public void setHasTab(int hasTab) {
		this.hasTab = hasTab;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityPic() {
		return activityPic;
	}

	public void setActivityPic(String activityPic) {
		this.activityPic = activityPic;
	}

	public String getActicityUrl() {
		return acticityUrl;
	}

	public void setActicityUrl(String acticityUrl) {
		this.acticityUrl = acticityUrl;
	}

	public String getAdId() {
		return adId;
	}
	
	public String getClickType() {
		return clickType;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

}
