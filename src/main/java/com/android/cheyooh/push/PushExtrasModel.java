package com.android.cheyooh.push;

import java.io.Serializable;

/**
 * 推送消息的附加字段（极光推送 extra 的 json，字段名与 json 键相同）
 */
public class PushExtrasModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String msg_id;
	private String msg_time;
	private String url;
	private String content_id;
	/** 违章列表的 json 数组字符串，元素为 PushWZ */
	private String wz;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getWz() {
		return wz;
	}

	public void setWz(String wz) {
		this.wz = wz;
	}
}
