/*
 * Declares native entry points backed by the netlib library and builds helper values in Java: a
 * launchable browser from a fixed package list, the current user's serial number read by
 * reflection, and a signed uninstall-survey URL. Class initialization runs both static blocks in
 * order, filling sBrowserSet and then loading the library, before any method here can run. The
 * survey URL chains NetTools values with two MD5 digests from the private md5 helpers.
 */
package com.android.cheyooh.netlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;

public class NetLib {
	private static final String TAG = "NetLib";

	/**
	 * Fixed list of browser package names that getAvailableBrowser accepts.
	 */
	private static String sBrowsers[] = { "com.UCMobile", // uc
			"com.tencent.mtt", // qq
			"com.oupeng.mini.android", // oupeng
			"com.qihoo.browser", // 360
			"com.baidu.browser.apps", // baidu
			"org.mozilla.firefox", // firefox
			"com.dolphin.browser.xf", // dolphin
			"com.android.chrome", // chrome
			"com.android.browser" };
	/**
	 * Set form of sBrowsers for quick membership checks, filled once by the static block below.
	 */
	static HashSet<String> sBrowserSet = new HashSet<String>();

	static {
		for (String str : sBrowsers) {
			sBrowserSet.add(str);
		}
	}

	/**
	 * These resolve only because the static block below loads netlib during class initialization;
	 * if the library cannot load, initialization fails and none of them can be called.
	 */
	public native static int get(String url);
	public native static void watchUninstall(String key, String channel, String deviceid, String packageName);
	public native static String getSecrectKey();
	public native static String getServerUrl();
	public native static String getNewServerUrl();

	static {
		System.loadLibrary("netlib");
	}

	/**
	 * Walks installed packages in the order the package manager returns them, not in sBrowsers
	 * order, and returns the first listed browser with a launch intent as package/class, or null
	 * when none qualifies.
	 */
	public static String getAvailableBrowser(Context c) {
		PackageManager pm = c.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		if (apps == null) {
			return null;
		}
		String ret = null;
		for (PackageInfo pi : apps) {
			if (sBrowserSet.contains(pi.packageName)) {
				Intent it = pm.getLaunchIntentForPackage(pi.packageName);
				// A browser installed without a launch intent is skipped rather than ending the
				// search.
				if (it == null)
					continue;
				ComponentName cm = it.getComponent();
				ret = cm.getPackageName() + "/" + cm.getClassName();
				Log.d(TAG, ret);
				return ret;
			}
		}
		return ret;
	}

	// UserManager.getSerialNumberForUser() via reflection
	public static String getUserSerial(Context c) {
		// Returns null when the user service is missing or any reflective step fails; errors are
		// only printed.
		String userSerial = null;
		Object userManager = c.getSystemService(Context.USER_SERVICE);
		if (userManager == null) {
			Log.e(TAG, "userManager not exsit !!!");
		} else {
			try {
				// Process.myUserHandle is looked up reflectively, then getSerialNumberForUser is
				// resolved against the runtime class of that handle, and the returned Long is
				// unboxed.
				Method myUserHandleMethod = android.os.Process.class.getMethod(
						"myUserHandle", (Class<?>[]) null);
				Object myUserHandle = myUserHandleMethod.invoke(
						android.os.Process.class, (Object[]) null);

				Method getSerialNumberForUser = userManager.getClass()
						.getMethod("getSerialNumberForUser",
								myUserHandle.getClass());
				long serial = (Long) getSerialNumberForUser.invoke(
						userManager, myUserHandle);

				userSerial = String.valueOf(serial);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userSerial;
	}

	/**
	 * 获取用户卸载问卷url
	 * */
	public static String getUninstallSurveryUrl(Context context) {
		// Result is the server URL plus m, uid, ver, channel, key, tagversion and checkKey
		// parameters, or null when no uid has been registered yet.
		String uinstallSurveyCommand = "uninstall_survey";
		String url = null;
		url = NetTools.getServerUrl();
		// A '?' past index 0 means a query already exists, so '&' is used; otherwise a new query
		// is started with '?'.
		if (url.indexOf("?") > 0) {
			url = url + "&m=" + uinstallSurveyCommand;
		} else {
			url = url + "?m=" + uinstallSurveyCommand;
		}
		String uid = UserInfo.getUid(context);
		if (uid == null) {
			LogUtil.w(TAG, "has not auto register..");
			url = null;
		} else {
			url = url + "&uid=" + uid;

			String versionName = NetTools.getVersionName(context);
			url = url + "&ver=" + versionName;
			String channelNumber = NetTools.getChannelNumber(context);
			String channelEncode;
			try {
				channelEncode = URLEncoder.encode(channelNumber, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				channelEncode = channelNumber;
			}
			url = url + "&channel=" + channelEncode;

			// 使用MD5加密 uid + secretKey + versionName + 渠道号
			String keyMd5 = uid + NetTools.getSecrectKey() + versionName
					+ channelNumber;
			// The key digest is taken over the raw channel number, while the URL carries its UTF-8
			// URL-encoded form.
			keyMd5 = md5(keyMd5);

			url = url + "&key=" + keyMd5;
			url = url + "&tagversion=va";

			String keyCheck = NetTools.getAppKeyMd5(context);
			int len = keyCheck.length();
			// Splices the uid into the middle of the app key digest before hashing again; for a
			// 32-character digest that is the first 16 characters, the uid, then the last 16.
			keyCheck = keyCheck.substring(0, len / 2) + uid
					+ keyCheck.substring(len / 2);
			keyCheck = md5(keyCheck);
			url += "&checkKey=" + keyCheck;
		}
		return url;
	}

	/**
	 * Null input gives null instead of reaching getBytes.
	 */
	private static String md5(String s) {
		return s == null ? null : md5(s, "utf-8");
	}

	/**
	 * Hashes with MD5 and renders lowercase hex; returns null only if the MD5 algorithm cannot be
	 * obtained.
	 */
	private static String md5(String s, String encoding) {
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			m.update(s.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name falls back to the platform default charset.
			m.update(s.getBytes());
		}
		byte s1[] = m.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s1.length; i++) {
			// Masking with 255 maps the signed byte into 0..255, and values below 16 get a leading
			// zero so every byte yields two hex digits: byte -1 becomes 255, "ff"; byte 10 becomes
			// "0a".
			int j = s1[i] & 255;
			if (j < 16)
				sb.append("0");
			sb.append(Integer.toHexString(j));
		}
		return sb.toString();
	}
}
