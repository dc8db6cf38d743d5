package com.android.cheyooh.Models.car;

/**
 * 推荐信息（JSON，由Gson按字段名解析）：{"error":0,"detail":"","data":{"title":"...","link_url":"..."}}
 */
public class CarRecommendModel {

	private int error;
	private String detail;
	private Data data;

	public static class Data {
		private String title;
		private String link_url;

		public String getTitle() {
			return title;
		}

		public String getLink_url() {
			return link_url;
		}
	}

	public int getError() {
		return error;
	}

	public String getDetail() {
		return detail;
	}

	public Data getData() {
		return data;
	}
}
