package com.android.cheyooh.Models;

/**
 * 二手车详情里的一张图片（画廊中显示其小图）
 */
public class ImageModel {

	private String smallImageUrl;

	public ImageModel(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}
}
