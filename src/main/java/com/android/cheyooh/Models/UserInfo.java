package com.android.cheyooh.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 用户信息：自动注册得到的设备id，以及登录用户的资料，都保存在首选项文件 user_info 中
 */
public class UserInfo {

	private static final String PREF_NAME = "user_info";

	private static final String KEY_REGISTER_ID = "register_id";
	private static final String KEY_UID = "uid";
	private static final String KEY_REAL_NAME = "real_name";
	private static final String KEY_LOGIN_NAME = "login_name";
	private static final String KEY_NICK_NAME = "nick_name";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_MEMBER_ID = "memberid";
	private static final String KEY_MEMBER_TYPE = "membertype";
	private static final String KEY_NICK_NAME_EDITABLE = "edit_nick_name";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_BIRTHDAY = "birthday";
	private static final String KEY_REMARK = "remark";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_USER_LEVEL = "user_level";
	private static final String KEY_TOTAL_INTEGRAL = "total_integral";
	private static final String KEY_TODAY_INTEGRAL = "today_integral";

	private String uid;
	private String realName;
	private String loginName;
	private String nickName;
	private String email;
	private String mobile;
	private String memberid;
	private String membertype;
	private int isNickNameEditable;
	private int gender;
	private String birthday;
	private String ramark;
	private String avatar;
	private String userLevel;
	private int hasNewReply;

	private static SharedPreferences getPref(Context c) {
		return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 旧版本把自动注册id存在默认首选项的 uid 中，这里把它转存到 user_info
	 */
	public static void getOldVersionInfo(Context c) {
		SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(c);
		String oldId = old.getString(KEY_UID, null);
		if (!TextUtils.isEmpty(oldId) && !hasRegister(c)) {
			saveRegisterId(c, oldId);
			old.edit().remove(KEY_UID).commit();
		}
	}

	/** 是否已自动注册 */
	public static boolean hasRegister(Context c) {
		return !TextUtils.isEmpty(getRegisterId(c));
	}

	public static String getRegisterId(Context c) {
		return getPref(c).getString(KEY_REGISTER_ID, null);
	}

	public static void saveRegisterId(Context c, String registerId) {
		getPref(c).edit().putString(KEY_REGISTER_ID, registerId).commit();
	}

	/** 是否已登录 */
	public static boolean isLogin(Context c) {
		return !TextUtils.isEmpty(getUserLogInId(c));
	}

	/**
	 * 请求中使用的uid：已登录时为登录用户的uid，否则为自动注册id；都没有时为null
	 */
	public static String getUid(Context c) {
		String uid = getUserLogInId(c);
		return TextUtils.isEmpty(uid) ? getRegisterId(c) : uid;
	}

	/** 登录用户的uid，未登录时为null */
	public static String getUserLogInId(Context c) {
		return getPref(c).getString(KEY_UID, null);
	}

	/** 登录用户名 */
	public static String getUserLogInName(Context c) {
		return getPref(c).getString(KEY_LOGIN_NAME, null);
	}

	public static String getUserNickName(Context c) {
		return getPref(c).getString(KEY_NICK_NAME, null);
	}

	public static int getIsNickNameEditable(Context c) {
		return getPref(c).getInt(KEY_NICK_NAME_EDITABLE, 0);
	}

	/** 保存登录用户的资料 */
	public static void saveUserInfo(Context c, UserInfo info) {
		getPref(c).edit()
				.putString(KEY_UID, info.getUid())
				.putString(KEY_REAL_NAME, info.getRealName())
				.putString(KEY_LOGIN_NAME, info.getLoginName())
				.putString(KEY_NICK_NAME, info.getNickName())
				.putString(KEY_EMAIL, info.getEmail())
				.putString(KEY_MOBILE, info.getMobile())
				.putString(KEY_MEMBER_ID, info.getMemberid())
				.putString(KEY_MEMBER_TYPE, info.getMembertype())
				.putInt(KEY_NICK_NAME_EDITABLE, info.getIsNickNameEditable())
				.putInt(KEY_GENDER, info.getGender())
				.putString(KEY_BIRTHDAY, info.getBirthday())
				.putString(KEY_REMARK, info.getRamark())
				.putString(KEY_AVATAR, info.getAvatar())
				.putString(KEY_USER_LEVEL, info.getUserLevel())
				.commit();
	}

	/** 读取登录用户的资料，未登录时各项为空 */
	public static UserInfo getUserInfo(Context c) {
		SharedPreferences sp = getPref(c);
		UserInfo info = new UserInfo();
		info.setUid(sp.getString(KEY_UID, null));
		info.setRealName(sp.getString(KEY_REAL_NAME, null));
		info.setLoginName(sp.getString(KEY_LOGIN_NAME, null));
		info.setNickName(sp.getString(KEY_NICK_NAME, null));
		info.setEmail(sp.getString(KEY_EMAIL, null));
		info.setMobile(sp.getString(KEY_MOBILE, null));
		info.setMemberid(sp.getString(KEY_MEMBER_ID, null));
		info.setMembertype(sp.getString(KEY_MEMBER_TYPE, null));
		info.setIsNickNameEditable(sp.getInt(KEY_NICK_NAME_EDITABLE, 0));
		info.setGender(sp.getInt(KEY_GENDER, 0));
		info.setBirthday(sp.getString(KEY_BIRTHDAY, null));
		info.setRamark(sp.getString(KEY_REMARK, null));
		info.setAvatar(sp.getString(KEY_AVATAR, null));
		info.setUserLevel(sp.getString(KEY_USER_LEVEL, null));
		return info;
	}

	/** 退出登录：清除登录用户的资料，保留自动注册id */
	public static void logout(Context c) {
		String registerId = getRegisterId(c);
		getPref(c).edit().clear().putString(KEY_REGISTER_ID, registerId).commit();
	}

	public static void saveUserTotalIntegral(Context c, String integral) {
		getPref(c).edit().putString(KEY_TOTAL_INTEGRAL, integral).commit();
	}

	public static String getUserTotalIntegral(Context c) {
		return getPref(c).getString(KEY_TOTAL_INTEGRAL, "0");
	}

	public static void saveUserTodayIntegral(Context c, String integral) {
		getPref(c).edit().putString(KEY_TODAY_INTEGRAL, integral).commit();
	}

	public static String getUserTodayIntegral(Context c) {
		return getPref(c).getString(KEY_TODAY_INTEGRAL, "0");
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMembertype() {
		return membertype;
	}

	public void setMembertype(String membertype) {
		this.membertype = membertype;
	}

	public int getIsNickNameEditable() {
		return isNickNameEditable;
	}

	public void setIsNickNameEditable(int isNickNameEditable) {
		this.isNickNameEditable = isNickNameEditable;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRamark() {
		return ramark;
	}

	public void setRamark(String ramark) {
		this.ramark = ramark;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public int getHasNewReply() {
		return hasNewReply;
	}

	@Override
	public String toString() {
		return "UserInfo [uid=" + uid + ", loginName=" + loginName + ", nickName=" + nickName
				+ ", mobile=" + mobile + ", memberid=" + memberid + ", gender=" + gender + "]";
	}
}
