package com.android.cheyooh.Models.pay;

import java.util.Map;

/**
 * 服务器下发的短信验证码：手机号和验证码
 */
public class PhoneVerifyCode {

	private String phone;
	private String captcha;

	public static PhoneVerifyCode buildFromXmlMap(Map<String, String> map) {
		PhoneVerifyCode code = new PhoneVerifyCode();
		code.setPhone(map.get("phone"));
		code.setCaptcha(map.get("captcha"));
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
