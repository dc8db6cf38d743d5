/*
 * Holds the state that every reply parser shares: the expected page type, the type, error code and
 * detail read from the reply's info element, the cancel flag and a user car list. Subclasses set
 * mExpectPageType in their constructors and call the base parseData first as a guard. They then
 * read the XML themselves, collecting the info element's attributes with getXmlAttributes and
 * passing them to parseInfoTag. parseInt, parseFloat and parseDouble parse numbers leniently,
 * falling back to a default.
 */
package com.android.cheyooh.network.resultdata;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class BaseResultData {

	protected static final String TAG = "BaseResultData";
	protected static final String INFO_TAG = "info";

	protected String mErrorTip = null;
	/**
	 * 解析xml中type元素的值
	 */
	private String mPageType = null;
	public String mExpectPageType = null;
	/**
	 * Stays -1 until an info element passes the type check; after that it holds the numeric error
	 * attribute.
	 */
	protected int mErrorCode = -1;
	protected List<UserCarInfo> mCars;

	/**
	 * Subclass parse loops read this flag once per XML event. Nothing here resets it to false
	 * after a parse.
	 */
	protected boolean isParseDataCanceled = false;
	
	protected boolean mCanAgency = false;
	public boolean isCanAgency() {
		return mCanAgency;
	}

	public void setCanAgency(boolean mCanAnency) {
		this.mCanAgency = mCanAnency;
	}
	public BaseResultData() {

	}

	public BaseResultData(String expectPageType) {

		mExpectPageType = expectPageType;

	}
	
	/**
	 * 服务器返回数据是否有更新
	 */
	protected boolean hasUpdate = true;

	/**
	 * 返回数据是否有更新
	 */
	public boolean isUpdate() {
		return hasUpdate;
	}

	
	public List<UserCarInfo> getCars() {
		return mCars;
	}

	public String getErrorTip() {

		return mErrorTip;

	}

	public String getPageType() {

		return mPageType;

	}

	public int getErrorCode() {

		return mErrorCode;

	}

	public String getExpectPageType() {

		return mExpectPageType;

	}

	public void setParseCanceled(boolean isCanceled) {

		isParseDataCanceled = isCanceled;

	}

	protected boolean parseInfoTag(Map<String, String> xmlMap) {

		if (xmlMap == null) {

			return false;

		}

		mPageType = xmlMap.get("type");

		// A missing type and a type that differs from the expected command both fail the check.
		// E.g. an expected "register" with a reply type of "sync_cars" returns false and leaves
		// the error code at -1.
		if (mPageType == null || mPageType.equals(mExpectPageType) == false) {

			LogUtil.w(TAG, "xml type error:" + mPageType);

			return false;

		}

		String tmp = xmlMap.get("error");

		if (tmp == null) {

			LogUtil.w(TAG, "xml error code wrong");
			return false;

		}
		
		// Integer.valueOf throws NumberFormatException on a non-numeric error value. The
		// subclasses' parse loops catch it and report failure.
		mErrorCode = Integer.valueOf(tmp);
		mErrorTip = xmlMap.get("detail");

		return true;

	}

	protected boolean hasUpdate(Map<String, String> xmlMap) {

		if (xmlMap == null) {

			return false;

		}

		String tmp = xmlMap.get("hasUpdate");

		if (tmp == null) {

			return false;

		}

		// Any non-zero number counts as an update, e.g. "2" gives true. A missing attribute gives
		// false, and non-numeric text throws.
		int update = Integer.valueOf(tmp);

		return update != 0;

	}
	
	protected String getTimeStamp(Map<String, String> xmlMap){
		String timestamp = xmlMap.get("timestamp");
		return timestamp;
	}

	public static Map<String, String> getXmlAttributes(XmlPullParser parser) {

		Map<String, String> map = new HashMap<String, String>();

		// Reads the attributes of the parser's current element. On any event other than START_TAG,
		// getAttributeCount returns -1, so the map comes back empty.
		for (int i = 0; i < parser.getAttributeCount(); i++) {

			map.put(parser.getAttributeName(i), parser.getAttributeValue(i));

		}

		return map;

	}

	public boolean parseData(InputStream dateInput) {
		if (dateInput == null) {

			return false;

		}

		// Throwing, rather than returning false, exposes a subclass constructor that never set the
		// expected type. The normal return reads nothing from the stream.
		if (mExpectPageType == null) {

			throw new RuntimeException(
					"mExpectPageType is not initialized, you should init it first");

		}

		return true;

	}

	public boolean parseData(String xml) {
		if (xml == null) {

			return false;

		}

		if (mExpectPageType == null) {

			throw new RuntimeException(
					"mExpectPageType is not initialized, you should init it first");

		}
		return true;
	}
	
	/**
	 * Null or malformed text yields defVal, e.g. parseInt("12a", 0) returns 0 while parseInt("12",
	 * 0) returns 12. parseFloat and parseDouble follow the same rule.
	 */
	protected static int parseInt(String text, int defVal) {
		int val = defVal;
		
		if (text != null) {
			try {
				val = Integer.parseInt(text);
			} catch (NumberFormatException e) {
			}
		}
		return val;
	}
	
	protected static float parseFloat(String text, float defVal) {
		float  val = defVal;
		
		if (text != null) {
			try {
				val = Float.parseFloat(text);
			} catch (NumberFormatException e) {
			}
		}
		return val;
	}
	
	protected static double parseDouble(String text, double defVal) {
		double val = defVal;
		
		if (text != null) {
			try {
				val = Double.parseDouble(text);
			} catch (NumberFormatException e) {
			}
		}
		return val;
	}

}
