package com.android.cheyooh.util;

/**
 * 输入数据校验
 */
public class DataValidUtil {

	/** 手机号校验，规则同 StringUtil.isMobile */
	public static boolean isValidMobilePhoneNo(String number) {
		return StringUtil.isMobile(number);
	}
}
