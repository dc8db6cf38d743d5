/*
 * Handles the reply to a mall collect request, where only the info tag is read. parseData succeeds
 * when the base class accepts the stream, the document ends without error and any info tag passes
 * parseInfoTag.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MallCollectResultData extends BaseResultData {
	public MallCollectResultData(String CMD) {
		mExpectPageType = CMD;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		}
		try {
			XmlPullParser parser = Xml.newPullParser(); // 得到解析器
			parser.setInput(dateInput, "UTF-8");
			int evtType = parser.getEventType();           // 产生第一个事件
			while(evtType != XmlPullParser.END_DOCUMENT) {
				// Checked before every event, so setting isParseDataCanceled stops parsing between
				// tags, and parseData returns false.
				if (isParseDataCanceled) {
					return result;
				}
				// next is called before the switch, so the first event handled is the one after
				// the document start. The END_DOCUMENT returned here falls through the switch
				// before the loop ends.
				evtType=parser.next();
				Map<String, String> map;
				switch (evtType) {
				case XmlPullParser.START_TAG:
					String tag_ = parser.getName();
					if (tag_.equals("info")) {
						map = getXmlAttributes(parser);
						if(!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return result;
						}
					}
				}
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("BaseResultData", "parseXml error:" + e.toString());
		}
		return result;
	}
}
