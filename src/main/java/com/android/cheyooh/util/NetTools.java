package com.android.cheyooh.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.cheyooh.netlib.NetLib;
import com.android.cheyooh.vb.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络相关工具：服务器地址、网络状态、设备标识、公共请求头
 */
public class NetTools {

	private static final String TAG = "NetTools";

	/** 服务器根地址取自系统属性 cheyooh.server */
	private static final String SERVER_PROPERTY = "cheyooh.server";
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

	/** 渠道号写在 AndroidManifest 的 meta-data 中 */
	private static final String CHANNEL_META = "UMENG_CHANNEL";
	private static final String DEFAULT_CHANNEL = "cheyooh";

	private static String getBaseUrl() {
		String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	/** 默认接口地址 */
	public static String getServerUrl() {
		return getBaseUrl() + "/api/";
	}

	/** 广告、资讯、车型等接口地址 */
	public static String getTempUrl() {
		return getBaseUrl() + "/temp/";
	}

	/** 违章查询接口地址 */
	public static String getNewWZUrl() {
		return getBaseUrl() + "/wz/";
	}

	/** 车首页接口地址 */
	public static String getCarUrl() {
		return getBaseUrl() + "/car/";
	}

	/** 积分接口地址 */
	public static String getIntegralUrl() {
		return getBaseUrl() + "/integral/";
	}

	/** 选车接口地址，以"/"结尾，调用者在后面接路径 */
	public static String getSelectCarUrl() {
		return getBaseUrl() + "/selectcar/";
	}

	/** 请求签名用的密钥，由 netlib 提供 */
	public static String getSecrectKey() {
		return NetLib.getSecrectKey();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络不可用时给出提示
	 */
	public static boolean isNetworkAvailableWithToast(Context context) {
		boolean available = isNetworkAvailable(context);
		if (!available) {
			Toast.makeText(context, R.string.net_no_available, Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	/** 当前是否使用移动网络（非wifi） */
	public static boolean isMobileState(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** 当前是否为cmwap接入点 */
	public static boolean isCmwap(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("cmwap");
	}

	/** 通过cmwap代理打开连接 */
	public static HttpURLConnection getCmwapConnect(String requestUrl) throws IOException {
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		return (HttpURLConnection) new URL(requestUrl).openConnection(proxy);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			LogUtil.w(TAG, "getVersionName error:" + e.toString());
		}
		return "";
	}

	/** 渠道号 */
	public static String getChannelNumber(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get(CHANNEL_META);
				if (channel != null) {
					return channel.toString();
				}
			}
		} catch (Exception e) {
			LogUtil.w(TAG, "getChannelNumber error:" + e.toString());
		}
		return DEFAULT_CHANNEL;
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.w(TAG, "getIMEI error:" + e.toString());
		}
		return null;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			LogUtil.w(TAG, "getLocalMacAddress error:" + e.toString());
		}
		return null;
	}

	/** 应用签名的MD5，取不到签名时为空串 */
	public static String getAppKeyMd5(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			if (signs != null && signs.length > 0) {
				return MD5Util.md5(signs[0].toByteArray());
			}
		} catch (Exception e) {
			LogUtil.w(TAG, "getAppKeyMd5 error:" + e.toString());
		}
		return "";
	}

	/** 所有请求带的公共请求头 */
	public static void setCommonHttpHeader(HttpURLConnection conn) {
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("Connection", "keep-alive");
	}

	/**
	 * 响应头，键全部转为小写；同名多值以逗号连接
	 */
	public static Map<String, String> getHttpResponseHeader(HttpURLConnection conn) {
		Map<String, String> header = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			StringBuilder value = new StringBuilder();
			for (String v : entry.getValue()) {
				if (value.length() > 0) {
					value.append(",");
				}
				value.append(v);
			}
			header.put(entry.getKey().toLowerCase(), value.toString());
		}
		return header;
	}
}
