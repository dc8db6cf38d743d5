/*
 * Parses a login reply into a UserInfo. After the inherited parse passes, a pull parser walks the
 * stream. The info element goes to the inherited check, and a user_login element's attributes are
 * copied into a new UserInfo, with the mobile number filled from the login name when the reply
 * gives none. The result is read through getUserInfo.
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

public class UserLoginResultData extends BaseResultData {

    private static final String TAG = "UserLoginResultData";


    public UserLoginResultData() {
        mExpectPageType = "user_login";
    }

    /**
     * Null until a user_login element is read.
     */
    private UserInfo mUserInfo;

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
                // Polled before each step, so a cancel ends parsing with false at the next event.
                if (isParseDataCanceled) {
                    return false;
                }

                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if (tagName.equals("info")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                        } else if (tagName.equals("user_login")) {
                            Map<String, String> map = getXmlAttributes(parser);

                            mUserInfo = new UserInfo();
                            mUserInfo.setUid(map.get("uid"));
                            mUserInfo.setRealName(map.get("name"));
                            mUserInfo.setLoginName(map.get("user_name"));
                            mUserInfo.setNickName(map.get("nick_name"));
                            mUserInfo.setEmail(map.get("email"));
                            mUserInfo.setMobile(map.get("mobile"));
                            mUserInfo.setMemberid(map.get("memberid"));
                            mUserInfo.setMembertype(map.get("membertype"));
                            // For example, an empty mobile and login name 12345 set the mobile to
                            // 12345, while a login name with letters leaves the mobile empty. An
                            // empty string counts as digits-only, so an empty mobile with an empty
                            // login name stays empty.
                            if (TextUtils.isEmpty(mUserInfo.getMobile()) &&
                                    TextUtils.isDigitsOnly(mUserInfo.getLoginName())) {
                                mUserInfo.setMobile(mUserInfo.getLoginName());
                            }
                            // Both values are parsed without a guard. A missing or non-numeric
                            // edit_nick_name or gender throws and the method returns false,
                            // although mUserInfo has already been assigned by then.
                            mUserInfo.setIsNickNameEditable(Integer.parseInt(map.get("edit_nick_name")));
                            mUserInfo.setGender(Integer.parseInt(map.get("gender")));
                            LogUtil.e("test parse : ", mUserInfo.toString());
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }
}
