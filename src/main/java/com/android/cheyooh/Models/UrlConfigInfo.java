/*
 * Resolves a server URL for each command name from an XML file named "config" in the app's files
 * directory, and falls back to NetTools.getServerUrl when no mapping applies. A lazily created
 * singleton caches the command-to-URL map after the first read; getUrlByCommand triggers that read
 * while the map is still null. getNextUpdateTime reads the same file's info element on its own to
 * get the nexttime value.
 */
package com.android.cheyooh.Models;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.NetTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UrlConfigInfo {
	/**
	 * Created at the first item element the file contains. If the file has none it stays null, and
	 * each getUrlByCommand call then reads the file again.
	 */
	private HashMap<String, String> mUrlMap = null;
	private static UrlConfigInfo sInstance = null;
	static Object lock = new Object();
	
	private UrlConfigInfo() {
		
	}
	
	public static UrlConfigInfo getInstance() {
		if (sInstance == null) {
			synchronized (lock) {
				if (sInstance == null) {
					sInstance = new UrlConfigInfo();
				}
			}
		}
		
		return sInstance;
	}
	
	/**
	 * Returns epoch milliseconds for a yyyy-MM-dd HH:mm:ss string in the default time zone, or -1
	 * on a ParseException. A null string throws instead of returning -1.
	 */
	private static long parseTime(Context c, String timeStr) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			long id = sf.parse(timeStr).getTime();
			return id;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * getNextUpdateTime and praseUrlFromFile call exists() on this result, so both need a non-null
	 * context.
	 */
	public static File getConfigFile(Context c) {
		if (c == null) {
			return null;
		}
		
		File dir = c.getFilesDir();
		File file = new File(dir, "config");
		return file;
		
	}
	
	/**
	 * Stops at the first info element. It returns -1 when the file is absent, type is not config,
	 * error is not "0", the time cannot be parsed, or any exception is raised. Returning from
	 * inside the loop still runs the finally block, which closes the stream.
	 */
	public static long getNextUpdateTime(Context c) {
		File file = getConfigFile(c);
		if (!file.exists()) {
			return -1;
		}
		
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser  parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("info")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
				
						String type = map.get("type");
						if (type == null || !type.equals("config")) {
							return -1;
						}
				
						String error = map.get("error");
						if (error == null || !error.equals("0")) {
							return -1;
						}
						
						String nextTime = map.get("nexttime");
						return parseTime(c, nextTime);
				
					}
					break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return -1;
	}
	
	public static boolean shouldUrlConfigUpdate(Context c) {
		return false;
	}
	
	/**
	 * Walks the whole document. An info element with the wrong type or a non-zero error returns
	 * false, but items read before it stay in mUrlMap. An item with an empty m or url is skipped,
	 * and a repeated m keeps the later URL. The method returns true even when the file holds no
	 * items.
	 */
	private boolean praseUrlFromFile(Context c) {
		File file = getConfigFile(c);
		if (!file.exists()) {
			return false;
		}
		
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("info")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						
						String type = map.get("type");
						if (type == null || !type.equals("config")) {
							return false;
						}
						
						String error = map.get("error");
						if (error == null || !error.equals("0")) {
							return false;
						}
						
					} else if (tagName.equals("item")) {
						if (mUrlMap == null) {
							mUrlMap = new HashMap<String, String>();
						}
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						
						String m = map.get("m");
						String url = map.get("url");
						
						if (!TextUtils.isEmpty(m) 
								&& !TextUtils.isEmpty(url)) {
							mUrlMap.put(m, url);
						}
					}
					break;
					
					default:
						break;
				}
				
				eventType = parser.next();
			}
			
		} catch (Exception e) {
			// Entries put before the failure remain in mUrlMap.
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Synchronized so that only one thread loads the file into the shared map. A null command, an
	 * unmapped command or an empty mapped URL all give the default server URL.
	 */
	public synchronized String getUrlByCommand(Context c, String command) {
		if (command == null) {
			return NetTools.getServerUrl();
		}
		
		if (mUrlMap == null) {
			// a valid config file may contain no items, leaving the map unset
			if (praseUrlFromFile(c) && mUrlMap != null) {
				String url = mUrlMap.get(command);
				if (TextUtils.isEmpty(url)) {
					return NetTools.getServerUrl();
				}
				
				return url;
			} else {
				return NetTools.getServerUrl();
			}
		}
		
		// Once the map is loaded the file is not read again, so later edits to it go unseen by
		// this instance.
		String url = mUrlMap.get(command);
		if (TextUtils.isEmpty(url)) {
			return NetTools.getServerUrl();
		}
		
		return url;
	}
}
