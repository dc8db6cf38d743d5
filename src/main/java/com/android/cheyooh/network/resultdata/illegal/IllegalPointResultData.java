/*
 * Parses an XML stream of illegal-parking hotspots into a list of IllegalPointModel, where each
 * point carries the IllegalType entries that follow it. parseData first runs the base class check
 * and empties earlier results, then walks the start tags. An info tag is validated through
 * parseInfoTag, an illegal_point tag opens a new model with its own type list, and an illegal_type
 * tag appends to the list of the latest point. getIllegalPoints returns the list being filled.
 */
package com.android.cheyooh.network.resultdata.illegal;

import android.util.Xml;

import com.android.cheyooh.Models.illegal.IllegalPointModel;
import com.android.cheyooh.Models.illegal.IllegalType;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析违章热点数据
 * 
 */
public class IllegalPointResultData extends BaseResultData {

	/**
	 * The same list instance is kept across parses and cleared in place, so a reference taken from
	 * getIllegalPoints before a reparse is emptied and then refilled.
	 */
	private List<IllegalPointModel> mIllegalPoints = new ArrayList<IllegalPointModel>();
	private List<IllegalType> illegalTypes = new ArrayList<IllegalType>();

	public IllegalPointResultData(String expectPageType) {
		mExpectPageType = expectPageType;
	}

	public List<IllegalPointModel> getIllegalPoints() {
		return mIllegalPoints;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		// The base class check must pass first; if it returns false, parsing ends with false
		// before earlier results are cleared.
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
					// A cancellation returns false, and the points read so far stay in the list.
					return result;
				}

				switch (event) {

				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					Map<String, String> map = BaseResultData
							.getXmlAttributes(parser);
					if (tagName.equals("info")) {
						map = BaseResultData.getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return result;
						}
					} else if (tagName.equals("illegal_point")) {
						if (mIllegalPoints == null) {
							mIllegalPoints = new ArrayList<IllegalPointModel>();
						}
						// Each point gets a fresh list, and the model keeps this reference, so the
						// illegal_type tags that follow attach to this point until the next
						// illegal_point replaces it.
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
			// This is reached only when END_DOCUMENT arrives without a cancellation, an info
			// failure or an exception; any exception is logged below and yields false, with
			// partial data kept.
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
		}

		return result;
	}

}
