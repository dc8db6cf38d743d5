package com.android.cheyooh.Models;

import java.util.Map;

/**
 * 资讯详情，也用作分享内容（标题、分享文字、链接和图片）
 */
public class InfoDetailData {

	private String id;
	private String title;
	private String weburl;
	private String comments;
	private boolean collected;
	private String sharedetail;
	private String shareurl;
	private String shareimage;
	/** 分享用的本地图片路径 */
	private String shareImagePath;

	/**
	 * <detail id="1" title="..." weburl="http://..." comments="12" is_collect="0"
	 *      share_detail="..." share_url="http://..." share_image="http://..."/>
	 */
	public static InfoDetailData buildFromXmlMap(Map<String, String> map) {
		InfoDetailData data = new InfoDetailData();
		data.setId(map.get("id"));
		data.setTitle(map.get("title"));
		data.setWeburl(map.get("weburl"));
		data.setComments(map.get("comments"));
		data.setCollected("1".equals(map.get("is_collect")));
		data.setSharedetail(map.get("share_detail"));
		data.setShareurl(map.get("share_url"));
		data.setShareimage(map.get("share_image"));
		return data;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public String getSharedetail() {
		return sharedetail;
	}

	public void setSharedetail(String sharedetail) {
		this.sharedetail = sharedetail;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getShareimage() {
		return shareimage;
	}

	public void setShareimage(String shareimage) {
		this.shareimage = shareimage;
	}

	public String getShareImagePath() {
		return shareImagePath;
	}

	public void setShareImagePath(String shareImagePath) {
		this.shareImagePath = shareImagePath;
	}
}
