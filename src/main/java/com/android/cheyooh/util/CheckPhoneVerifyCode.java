package com.android.cheyooh.util;

import android.text.TextUtils;

import com.android.cheyooh.Models.pay.PhoneVerifyCode;

import java.util.ArrayList;

/**
 * 保存已收到的短信验证码，用来校验用户输入的手机号和验证码
 */
public class CheckPhoneVerifyCode {

	private ArrayList<PhoneVerifyCode> mCodes = new ArrayList<PhoneVerifyCode>();

	/** 空的验证码不保存 */
	public void add(PhoneVerifyCode code) {
		if (code != null && !TextUtils.isEmpty(code.getCaptcha())) {
			mCodes.add(code);
		}
	}

	/** 是否收到过验证码 */
	public boolean isAvailable() {
		return !mCodes.isEmpty();
	}

	public int getVerifyCodeCount() {
		return mCodes.size();
	}

	/** 最近收到的验证码，没有时为null */
	public PhoneVerifyCode getNewestVerifyCode() {
		return mCodes.isEmpty() ? null : mCodes.get(mCodes.size() - 1);
	}

	/** 手机号和验证码与收到过的某一条一致时有效 */
	public boolean checkValidVerifyCode(String phone, String captcha) {
		for (PhoneVerifyCode code : mCodes) {
			if (TextUtils.equals(code.getPhone(), phone) && TextUtils.equals(code.getCaptcha(), captcha)) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		mCodes.clear();
	}
}
