/*
 * Parses an ad reply grouped into categories, producing an insertion-ordered map from each
 * category element's title to its ads. A category start tag selects the list that the following ad
 * elements join, and its end tag stores that list under the title. adModels and category are
 * therefore working state carried between events. The map is created when the info element passes,
 * and getAdModelMaps, getAdCategoryCount and getAdCategoryByKey read it after parsing.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AdToolboxCategoryResultData extends BaseTimestampResultData {

	private Map<String, ArrayList<AdvertisementModel>> adModelMaps;
	private ArrayList<AdvertisementModel> adModels;
	private String category = "";

	public AdToolboxCategoryResultData(Context context, String expectPageType) {

		super(context);

		this.mExpectPageType = expectPageType;

	}

	@Override
	public boolean parseData(InputStream dateInput) {

		if (super.parseData(dateInput) == false) {

			return false;

		}

		try {

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(dateInput, "UTF-8");

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				if (isParseDataCanceled) {

					return false;

				}

				switch (event) {

				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals(INFO_TAG)) {

						Map<String, String> map = this.getXmlAttributes(parser);

						if (this.parseInfoTag(map) == false) {

							LogUtil.w(TAG, "parseInfoTag error...");

							return false;

						}

						// LinkedHashMap keeps categories in document order, so iterating the map
						// gives them in the order the reply listed them.
						adModelMaps = new LinkedHashMap<String, ArrayList<AdvertisementModel>>();

					} else if (tag.equals("category")) {

						Map<String, String> map = this.getXmlAttributes(parser);
						// A category with no title attribute gets a null key, which LinkedHashMap
						// accepts as an ordinary entry.
						category = map.get("title");

						// When a title repeats, no new list is created here; the ads that follow
						// are added to the list already stored for that title.
						if (adModelMaps.containsKey(category) == false) {

							adModels = new ArrayList<AdvertisementModel>();

						} else {

							adModels = adModelMaps.get(category);

						}

					} else if (tag.equals("ad")) {

						Map<String, String> map = this.getXmlAttributes(parser);
						adModels.add(AdvertisementModel.buildFromXmlMap(map));

					}

					break;

				case XmlPullParser.END_TAG:

					String etag = parser.getName();

					if (etag.equals("category")) {

						// For a repeated title this puts the same list back under its key, so two
						// "A" categories with 2 and 3 ads end as one key holding 5 ads. Resetting
						// adModels closes the current category.
						adModelMaps.put(category, adModels);
						adModels = null;

					}

					break;

				}

				event = parser.next();

			}

			return true;

		} catch (Exception e) {

			e.printStackTrace();

			LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());

			return false;

		}

	}

	public Map<String, ArrayList<AdvertisementModel>> getAdModelMaps() {

		return adModelMaps;

	}

	public void setAdModelMaps(
			Map<String, ArrayList<AdvertisementModel>> adModelMaps) {

		this.adModelMaps = adModelMaps;

	}

	/**
	 * Returns 0 when parsing never reached info (map still null) or found no categories. Otherwise
	 * it returns the number of distinct titles.
	 */
	public int getAdCategoryCount() {

		int count = 0;

		if (adModelMaps != null && adModelMaps.size() > 0) {

			count = adModelMaps.size();

		}

		return count;

	}

	/**
	 * Returns null for an unknown title. The map must already exist, which is the case only after
	 * info was parsed or setAdModelMaps was called.
	 */
	public ArrayList<AdvertisementModel> getAdCategoryByKey(String key) {

		ArrayList<AdvertisementModel> tmp = null;

		if (adModelMaps.containsKey(key)) {

			tmp = adModelMaps.get(key);

		}

		return tmp;

	}

}
