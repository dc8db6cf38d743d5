/*
 * Parses the reply to a user_register request into a UserInfo. After the base class check, a pull
 * parser walks the XML: the info tag must pass parseInfoTag, and the user_register tag fills a new
 * UserInfo from its uid, user_name and nick_name attributes. getUserInfo returns null until a
 * user_register tag has been read.
 */
package com.android.cheyooh.network.resultdata.user;

import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserRegisterResultData extends BaseResultData {
    private static final String TAG = "UserRegisterResultData";
    /**
     * Replaced, not merged, each time a user_register tag is seen.
     */
    private UserInfo mUserInfo;

    public UserRegisterResultData() {
        mExpectPageType = "user_register";
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Checked on each parser event; returning here leaves mUserInfo in whatever state
                // it had reached.
                if (isParseDataCanceled) {
                    return false;
                }
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // tag is non-null here because getName returns the element name on
                        // START_TAG.
                        if (tag.equals("info")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                        } else if (tag.equals("user_register")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            mUserInfo = new UserInfo();
                            mUserInfo.setUid(attributeMap.get("uid"));
                            // The same user_name attribute feeds both the login name and the
                            // mobile number.
                            mUserInfo.setLoginName(attributeMap.get("user_name"));
                            mUserInfo.setMobile(attributeMap.get("user_name"));
                            mUserInfo.setNickName(attributeMap.get("nick_name"));
                            // When the mobile is still empty and the login name is digits only,
                            // the login name is copied into the mobile field.
                            if (TextUtils.isEmpty(mUserInfo.getMobile())
                                    && TextUtils.isDigitsOnly(mUserInfo.getLoginName())) {
                                mUserInfo.setMobile(mUserInfo.getLoginName());
                            }
                            // Sets the nickname-editable value to 1 for every user built here.
                            mUserInfo.setIsNickNameEditable(1);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }
}
