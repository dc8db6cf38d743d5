/*
 * Parses an illegal-activity ranking XML stream into IllegalPointModel entries with nested
 * IllegalType lists, tag by tag as in the hotspot parser, but on top of the timestamp-aware base
 * class. parseData walks the start tags, and on the info tag it calls its own parseInfoTag. That
 * method applies the base info rules, then uses the update flag and the timestamp to decide
 * whether the response is accepted. It records a new timestamp in PrefTools under the expected
 * page type, using the stored Context.
 */
package com.android.cheyooh.network.resultdata.illegal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.illegal.IllegalPointModel;
import com.android.cheyooh.Models.illegal.IllegalType;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class IllegalRankResultData extends BaseTimestampResultData {
    private List<IllegalPointModel> mIllegalPoints = new ArrayList<IllegalPointModel>();
    private List<IllegalType> illegalTypes = new ArrayList<IllegalType>();
    /**
     * Used only for the PrefTools.setTimestamp call in parseInfoTag; the constructor also hands
     * the same Context to the base class.
     */
    private Context mContext;

    public IllegalRankResultData(Context c, String expectPageType) {
    	super(c);
    	mContext = c;
        mExpectPageType = expectPageType;
    }

    
    public List<IllegalPointModel> getIllegalPoints() {
        return mIllegalPoints;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        boolean result = false;
        // The base class check must pass first; if it returns false, parsing ends with false and
        // the previous list is left untouched.
        if (!super.parseData(dateInput)) {
            return result;
        }

        // 如果之前对象中有数据,先清空
        if (mIllegalPoints != null && mIllegalPoints.size() > 0) {
            mIllegalPoints.clear();
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int event = parser.getEventType();

            IllegalPointModel illegalPoints = null;
            while (event != XmlPullParser.END_DOCUMENT) {

                // 允许用户取消解析
                if (isParseDataCanceled) {
                    // A cancellation returns false, and any points already added stay in the list.
                    return result;
                }

                switch (event) {

                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    Map<String, String> map = getXmlAttributes(parser);
                    if (tagName.equals("info")) {
                        map = getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w("BaseTimestampResultData", "parseInfoTag error...");
                            return result;
                        }
                    } else if (tagName.equals("illegal_point")) {
                        if (mIllegalPoints == null) {
                            mIllegalPoints = new ArrayList<IllegalPointModel>();
                        }
                        // Each illegal_point gets its own type list by reference, so the
                        // illegal_type tags that follow are attached to the most recent point.
                        illegalTypes = new ArrayList<IllegalType>();
                        illegalPoints=IllegalPointModel.createIllegalPointModel(map);
                        illegalPoints.setIllegalTypeList(illegalTypes);
                        mIllegalPoints.add(illegalPoints);
                    }else if (tagName.equals("illegal_type")) {
                        illegalTypes.add(IllegalType
                                .createIllegalType(map));
                        illegalPoints.setIllegalTypeList(illegalTypes);
                    }

                    break;

                }

                event = parser.next();
            }
            // This is reached only after END_DOCUMENT with no cancellation, info failure or
            // exception; an exception is logged below and yields false, with partial data kept.
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
        }

        return result;
    }
    
    /**
     * Once the base info checks pass, the tag is accepted in two cases only. In the first, an
     * update is flagged and a non-empty timestamp is present, and that timestamp is stored for
     * this page type. In the second, no update is flagged and the timestamp is exactly "0". For
     * example, an update with timestamp "5" stores "5" and returns true, while no update with "5"
     * or with an empty timestamp returns false, which makes parseData stop with false.
     */
    @Override
	protected boolean parseInfoTag(Map<String, String> xmlMap) {
		boolean flag = true;
		
		if (super.parseInfoTag(xmlMap)) {
			String timestamp = getTimeStamp(xmlMap);
			boolean hasUpdate = hasUpdate(xmlMap);
			if (hasUpdate) {
				if (!TextUtils.isEmpty(timestamp)) {
					// The timestamp is written as soon as the info tag is read, before the tags
					// after it are parsed, so a later failure in parseData still leaves the new
					// timestamp saved.
					PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);
				} else {
					flag = false;
				}
			} else {
				if (!TextUtils.isEmpty(timestamp)) {
					if (!timestamp.equals("0")) {
						flag = false;
					}
				} else {
					flag = false;
				}
			}

		} else {
			flag = false;
		}
		return flag;
	}

}
