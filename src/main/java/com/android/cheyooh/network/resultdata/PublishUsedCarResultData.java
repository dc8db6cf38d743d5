package com.android.cheyooh.network.resultdata;

/**
 * 发布二手车(uc_publish_car)的响应解析：只有info标签
 */
public class PublishUsedCarResultData extends SimpleBaseResultData {

	public PublishUsedCarResultData() {
		super("uc_publish_car");
	}
}
