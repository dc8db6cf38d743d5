/*
 * Builds a flat list of region and city rules by pull-parsing XML, either from a cache file path
 * or from the bundled asset wz_rule.xml, all inside the constructor. The list starts with two
 * fixed entries; each province entry is then followed by its cities, and belongTo holds the list
 * index of the owning province. Callers check isParserSuccess, then read getRuleList or look up a
 * city by name prefix or by short name. The constructor closes the stream it opened whether
 * parsing succeeds or throws.
 */
package com.android.cheyooh.Models;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityRuleList {
	
	public static final int TYPE_ASSETS = 0;
	public static final int TYPE_CACHE = 1;

	private final String TAG = "NewCityRuleList";
	
	/**
	 * Cache file names are the decimal hashCode of fixed strings appended to Config.CACHE_DIR, so
	 * a name can carry a leading minus sign.
	 */
	public static final String CACHE_QUERY_CITY_FILE = Config.CACHE_DIR + File.separator + "wz_city_list_v5".hashCode();	
	public static final String CACHE_CAR_CITY_FLLE = Config.CACHE_DIR + File.separator + "car_city".hashCode();
	public static final String CACHE_LICENSE_CITY_FLLE = Config.CACHE_DIR + File.separator + "driverLicense_city_list".hashCode();
	private ArrayList<CityRule> mRuleList = null;
	private int mType = TYPE_ASSETS;
	private boolean mIsParserSuccess = false;
	
	public CityRuleList(Context context, int type, String fileNamePath) {
		mType = type;
		// type is stored in mType first because getFileContent tests mType, not its own type
		// parameter.
		InputStream is = getFileContent(context, type, fileNamePath);
		
		try {
			// Parse errors are printed and swallowed; mRuleList may then hold a partial list while
			// isParserSuccess reports false.
			parserCityRule(context, is, fileNamePath);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}	
	
	private InputStream getFileContent(Context context, int type, String filePath) {
		InputStream is = null;
		// For TYPE_ASSETS the path is ignored. For any other type, a missing file falls back to
		// the bundled asset while mType stays TYPE_CACHE.
		if (mType == TYPE_ASSETS) {
			is = getAssetContent(context);
		} else {
			try {
				is = new FileInputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				is = getAssetContent(context);
			}		
		}
		
		return is;
	}
	
	private InputStream getAssetContent(Context context) {
		InputStream is = null;
		try {
			is = context.getAssets().open("wz_rule.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	public boolean isParserSuccess() {
		return this.mIsParserSuccess;
	}
	
	public ArrayList<CityRule> getRuleList() {
		return mRuleList;
	}	
	
	private void parserCityRule(Context context, InputStream is, String fileNames) throws XmlPullParserException, IOException {
		if (is != null) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8"); 	
			int eventCode = parser.getEventType();							//获取事件类型
			
			// The list is rebuilt from scratch, and the two fixed entries always come first: index
			// 0 (type 0) and index 1 (type 1, city code "-1"), both with belongTo 0. Because index
			// 1 is type 1, both lookup methods also test it.
			mRuleList = new ArrayList<CityRule>();
			int belongTo = 0;
			
			//GPS定位城市
			CityRule cr = new CityRule(0);
			cr.setName("GPS\u5b9a\u4f4d\u57ce\u5e02");
			cr.setBelongTo(0);
			
			CityRule location = new CityRule(1);
			location.setName("\u6b63\u5728\u5b9a\u4f4d\u57ce\u5e02...");
			location.setCityCode("-1");
			location.setBelongTo(0);		
			
			mRuleList.add(cr);
			mRuleList.add(location);
			Log.i("parser", "parser = " + parser.toString());
			while (eventCode != XmlResourceParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlResourceParser.START_DOCUMENT: 						//开始文档事件
					break;
			
				case XmlResourceParser.START_TAG: 							//开始标签事件
					String tagName = parser.getName();
					Map<String, String> attrs = null;
					if ("province".equals(tagName)) {
						// belongTo is the index the province is about to take. Example: the first
						// province lands at index 2, so its cities get belongTo 2; with three
						// cities, the next province gets index 6.
						belongTo = mRuleList.size();
						attrs = BaseResultData.getXmlAttributes(parser);
						cr = new CityRule(0);						//省份
						cr.setName(attrs.get("name"));
						cr.setBelongTo(belongTo);
						mRuleList.add(cr);
					} else if ("city".equals(tagName)) {
						attrs = BaseResultData.getXmlAttributes(parser);
						// A city without short_name in the query-city cache file marks that file
						// as an older format, so the file is deleted. Parsing still continues over
						// the already-open stream, and the next load falls back to the bundled
						// asset through getFileContent.
						if (!attrs.containsKey("short_name") && mType == TYPE_CACHE &&
								fileNames.equals(CACHE_QUERY_CITY_FILE)) {
							mIsParserSuccess = false;
							File file = new File(fileNames);	
							file.delete();
							LogUtil.w(TAG, "old version file.delete!");
						}
						cr = new CityRule(1);						//城市
						cr.setName(attrs.get("name"));
						// Absent attributes come back from the map as null and are stored as null.
						cr.setShort_name(attrs.get("short_name"));
						cr.setCityCode(attrs.get("code"));
						cr.setPy(attrs.get("py"));
						cr.setVinLen(attrs.get("vin"));
						cr.setVfnLen(attrs.get("vfn"));
						cr.setRnLen(attrs.get("rn"));
						cr.setOwnerLen(attrs.get("owner"));
						cr.setBelongTo(belongTo);
						mRuleList.add(cr);
					} 
					break;
				case XmlResourceParser.END_TAG: 							//结束标签事件
					tagName = parser.getName();
					
					break;
				}
				try {
					eventCode = parser.next(); 								//获取下一个事件类型
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					mIsParserSuccess = false;
					return;
				}
			} 
			mIsParserSuccess = true;
		} else {
			LogUtil.w(TAG, "file is not found!");
		}
	}
	
	/**
	 * 模糊查找
	 * @param name
	 * @return
	 */
	public CityRule getCityRule(String name) {
		CityRule cr = null;
		// Only type 1 entries are checked, in list order, and the first match wins. Equal lengths
		// need an exact match; otherwise the shorter string must be a prefix of the longer.
		// Example: "ABC" matches rule "AB". A null or empty name returns null.
		if (!TextUtils.isEmpty(name)) {
			for (CityRule rule : mRuleList) {
				if (rule.getType() == 1) {
					int rLength = name.length();
					int dLength = rule.getName().length();
					boolean state;
					if (rLength == dLength) {
						if (name.equals(rule.getName())) {
							return rule;
						}
					} else {
						if (rLength > dLength) {
							state = (name.contains(rule.getName())
									&& name.startsWith(rule.getName())) ? true
									: false;
						} else {
							state = (rule.getName().contains(name)
									&& rule.getName().startsWith(name)) ? true
									: false;
						}
						if (state) {
							return rule;
						}
					}
					
				}
			}
		}
		return cr;
	}
	
	public CityRule getCityRuleByShortName(String shortName) {
		CityRule cr = null;
		if (!TextUtils.isEmpty(shortName)) {
			for (CityRule rule : mRuleList) {
				if (rule.getType() == 1) {		
					// This is an exact match on short_name, so entries whose short_name is null
					// never match a non-empty query.
					if (shortName.equals(rule.getShort_name())) {
						return rule;
					}					
				}
			}
		}
		return cr;
	}
	
}
