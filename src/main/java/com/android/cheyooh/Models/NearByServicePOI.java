package com.android.cheyooh.Models;

/**
 * 周边服务的一类搜索: 显示的名称和高德 POI 类别代码(为空时按名称搜索)
 */
public class NearByServicePOI {
	public String searchName;
	public String poiValue;
}
