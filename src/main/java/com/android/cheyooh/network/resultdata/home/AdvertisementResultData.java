/*
 * Parses an advertisement list response into AdvertisementModel objects, together with the display
 * settings carried on its info element. parseData defers to the base class, then walks the XML.
 * The overridden parseInfoTag records the timestamp, update flag, show type, display time and list
 * title, and the ad list is then created; each later ad element is built from its attributes and
 * appended. When a Context was supplied, the timestamp is also saved under the expected page type
 * through PrefTools. The ad list stays null until an info element is parsed.
 */
package com.android.cheyooh.network.resultdata.home;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AdvertisementResultData extends BaseResultData {
	private Context mContext;
	// 固定、滚动
	public static final String SHOW_TYPE_FIXED = "0";
	public static final String SHOW_TYPE_SCROLL = "1";
	// 随机
	public static final String SHOW_TYPE_RANDOM = "2";

	private ArrayList<AdvertisementModel> ads = null;
	private boolean hasUpdate;
	private String timestamp;
	private String showType;
	private String displayTime;
	private String listTitle;

	public AdvertisementResultData(Context context, String cmd) {
		super();
		mContext = context;
		mExpectPageType = cmd;
	}

	public AdvertisementResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean isSuccess = false;
		if (super.parseData(dateInput)) {

			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(dateInput, "UTF-8");
				int eventType = pullParser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					// Each event is handled before next() is called at the bottom of the loop, so
					// the initial event is examined too.
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String addTag = pullParser.getName();

						if (addTag.equals("info")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							boolean infoSuccess = parseInfoTag(attrs);
							if (!infoSuccess) {
								return isSuccess;
							}
							ads = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("ad")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							AdvertisementModel model = AdvertisementModel
									.buildFromXmlMap(attrs);
							// An ad before any info element hits a null list; the exception is
							// caught and parseData returns false.
							ads.add(model);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	@Override
	protected boolean parseInfoTag(Map<String, String> attrs) {
		boolean infoSuccess = super.parseInfoTag(attrs);
		if (infoSuccess) {
			String timestamp = getTimeStamp(attrs);
			boolean hasUpdate = hasUpdate(attrs);
			displayTime = attrs.get("display_time");
			showType = attrs.get("show_type");
			listTitle = attrs.get("listTitle");
			this.timestamp = timestamp;
			this.hasUpdate = hasUpdate;
			// Without a Context, as with the single-argument constructor, the timestamp is kept
			// only in the field and is not persisted.
			if (mContext != null) {
				PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);
			}
		}
		return infoSuccess;
	}

	public AdvertisementModel getModelByIndex(int index) {
		// Returns null when no list exists or it is empty; otherwise index must lie between 0 and
		// getModelCount() minus one.
		if (ads != null && ads.size() > 0) {
			return ads.get(index);
		}
		return null;
	}

	public int getModelCount() {
		return ads == null ? 0 : ads.size();
	}

	public ArrayList<AdvertisementModel> getModels() {
		return ads;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public ArrayList<AdvertisementModel> getAds() {
		return ads;
	}

	public void setAds(ArrayList<AdvertisementModel> ads) {
		this.ads = ads;
	}

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public String getListTitle() {
		return listTitle;
	}
	
	
}
