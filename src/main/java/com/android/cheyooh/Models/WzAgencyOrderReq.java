package com.android.cheyooh.Models;

/**
 * 违章代办下单请求（旧版代办页）：联系人、手机号和以逗号分隔的违章id
 */
public class WzAgencyOrderReq {
	public String name;
	public String phoneNumber;
	public String orderId;
}
