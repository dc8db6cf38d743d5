/*
 * Parses the reply to a password-reset request. After the inherited parse passes, a pull parser
 * walks the stream. The info element goes to the inherited check, and a user_reset_pw element's
 * reset_type, tip and phone attributes are copied into a new ResetPwdModel. Callers read that
 * model through getResultModel once parseData returns true.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.Models.user.ResetPwdModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ResetPwdResultData extends BaseResultData {
	/**
	 * Stays null unless a user_reset_pw element is read, and a later such element replaces the
	 * earlier model.
	 */
	private ResetPwdModel mResultModel;
	private static final String TAG = "ResetPwdResultData";

	public ResetPwdResultData() {
        mExpectPageType = "user_reset_pw";
    }
	
	public ResetPwdModel getResultModel() {
		return mResultModel;
	}
	
	@Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)){
            return false;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The current event is examined before next() is called at the end of the loop, so
                // the first element is not skipped.
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = parser.getName();
                        if(tagName.equals("info")){
                            Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)){
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                        } else if (tagName.equals("user_reset_pw")) {
                        	Map<String, String> map = getXmlAttributes(parser);
                        	mResultModel = new ResetPwdModel();
                        	mResultModel.setType(map.get("reset_type"));
                        	mResultModel.setTip(map.get("tip"));
                        	mResultModel.setPhone(map.get("phone"));
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception returns false, with only the stack trace printed and nothing logged
            // through LogUtil.
            e.printStackTrace();
            return false;
		}
        return true;
    }
	
}
