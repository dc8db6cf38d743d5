/*
 * Reads the JSON reply to an ad-switch request and stores its error code and the data object's
 * ad_type for getAd_type. Inputstr2Str first collects the whole stream into a string, which
 * org.json then parses.
 */
package com.android.cheyooh.network.resultdata.loading;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ADSwitchResultData extends BaseResultData {
	int ad_type;

	public ADSwitchResultData(String CMD) {
		mExpectPageType = CMD;
	}

	public int getAd_type() {
		return ad_type;
	}
	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		} else {
			String dataJson;
			try {
				dataJson = Inputstr2Str(dateInput, "");
				JSONObject jsonObject = new JSONObject(dataJson);
				// The error code is stored before data is read, so if data or ad_type is missing,
				// the error code is still set while parseData logs the problem and returns false.
				mErrorCode = jsonObject.getInt("error");
				JSONObject data = jsonObject.getJSONObject("data");
				ad_type = data.getInt("ad_type");
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.w("ADSwitchResultData", "parseJson error:"
						+ e.toString());
			}
		}
		return result;
	}
	
	private String Inputstr2Str(InputStream in, String encode)
			throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int len;
		if (encode == null || encode.equals("")) {
			encode = "utf-8";
		}
		// Copies in 1024-byte chunks until read returns a non-positive count; a 2500-byte body
		// takes reads of 1024, 1024 and 452 bytes before decoding. An empty or null encode is
		// treated as utf-8.
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		return out.toString(encode);
	}

}
