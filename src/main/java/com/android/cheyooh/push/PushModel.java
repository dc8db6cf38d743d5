package com.android.cheyooh.push;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String message;
	/** 内容类型：1 消息，2 网页，3 资讯，4 广告，5 违章 */
	private int contentType;
	private PushExtrasModel extras;
	private boolean isRead;
	/** 消息中心列表项类型：0 消息，1 日期标题，2 违章消息标题，3 其他消息标题 */
	private int type;
	/** 所属日期分组在列表中的起始位置 */
	private int belongTo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public PushExtrasModel getExtras() {
		return extras;
	}

	public void setExtras(PushExtrasModel extras) {
		this.extras = extras;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}
}
