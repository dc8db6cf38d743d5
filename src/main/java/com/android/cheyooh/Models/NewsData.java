package com.android.cheyooh.Models;

/**
 * 一条消息（资讯推送），readed 为 1 表示已读
 */
public class NewsData {

	private String msgId;
	private String timeYMD;
	private String timeHMS;
	private String title;
	private String introduction;
	private String picUrl;
	private String detailKeyWords;
	private int readed;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTimeYMD() {
		return timeYMD;
	}

	public void setTimeYMD(String timeYMD) {
		this.timeYMD = timeYMD;
	}

	public String getTimeHMS() {
		return timeHMS;
	}

	public void setTimeHMS(String timeHMS) {
		this.timeHMS = timeHMS;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDetailKeyWords() {
		return detailKeyWords;
	}

	public void setDetailKeyWords(String detailKeyWords) {
		this.detailKeyWords = detailKeyWords;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}
}
