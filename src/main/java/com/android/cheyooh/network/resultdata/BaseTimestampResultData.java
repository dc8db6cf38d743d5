/*
 * Adds timestamp handling to the info check. Once the base check of type and error code passes,
 * the reply's timestamp is saved through PrefTools under a key made from the expected page type
 * plus an optional prefId, and hasUpdate is refreshed from the reply. Subclasses supply the
 * Context used for that storage and may call setPrefId before parsing to keep a separate timestamp
 * per item.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.util.PrefTools;

import java.util.Map;

public class BaseTimestampResultData extends BaseResultData {

	protected static final String TAG = "BaseTimestampResultData";
	
	private static final String TAG_HASUPDATE = "hasUpdate";
	private static final String TAG_TIMESTAMP = "timestamp";
	protected Context mContext;
	
	protected String prefId;

	public void setPrefId(String id) {
		prefId = id;
	}
	
	
	public BaseTimestampResultData(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	protected boolean parseInfoTag(Map<String, String> xmlMap) {

		boolean parseResult = super.parseInfoTag(xmlMap);
		
		if (parseResult) {
			
			// 保存请求的时间戳
			String timestamp = parseTimestampTag(xmlMap);
			if (!TextUtils.isEmpty(timestamp)) {
				if (TextUtils.isEmpty(prefId)) {
					// With type "ad" and prefId "7", the key is "ad7". Without a prefId, every
					// request of the same type shares one stored timestamp.
					PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);
				} else {
					PrefTools.setTimestamp(mContext, mExpectPageType + prefId, timestamp);
				}
			}
			
			// 检测服务器返回数据是否有更新
			this.hasUpdate = hasUpdate(xmlMap);
		}

		return parseResult;

	}
	
	/**
	 * 从返回xml中解析时间戳字符串
	 */
	protected String parseTimestampTag(Map<String, String> xmlMap) {

		if (xmlMap == null) {

			return null;

		}

		String tmp = xmlMap.get(TAG_HASUPDATE);

		// 只有存在hasUpdate字段时才取回时间戳
		String timestamp = null;
		// A reply without hasUpdate yields null, so no timestamp is saved even if one is present.
		if (tmp == null) {
			return timestamp;
		}
		
		// 取出返回的时间戳
		timestamp = xmlMap.get(TAG_TIMESTAMP);
		// When a timestamp exists, hasUpdate is parsed only so that non-numeric text throws before
		// the caller stores the timestamp.
		if (timestamp != null) {
			// hasUpdate不是数字时抛出异常
			Integer.valueOf(tmp);
		}
		
		return timestamp;

	}
}
