/*
 * Parses the ad_toolbox_list response into ToolBoxModel entries, one per ad element, after the
 * info element passes parseInfoTag.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.ToolBoxModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ToolsResultData extends BaseResultData {

	/**
	 * Null until the first ad element, so getToolModel returns null for a response with no ads.
	 */
	List<ToolBoxModel> models;
	public ToolsResultData(){
		mExpectPageType = "ad_toolbox_list";
	}
	public List<ToolBoxModel> getToolModel(){
		return models;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput))
			return false;

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			int eventType = parser.getEventType();
			String tagName;
			
			Map<String, String> map;
			ToolBoxModel tool = null;
			// This loop does not check isParseDataCanceled; it ends only at END_DOCUMENT, at a
			// rejected info element, or on an exception.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if (tagName.equals("info")) {
						map = getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							return false;
						}
					} else if ("ad".equals(tagName)) {
						map = getXmlAttributes(parser);
						 if (models==null) {
							 models = new ArrayList<ToolBoxModel>();
						 }
						tool = ToolBoxModel.buildFromXmlMap(map);
						models.add(tool);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors return false, while any tools added before the failure stay in models.
			return false;
		}

		return true;
	}

}
