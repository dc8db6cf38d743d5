/*
 * Parses a user's profile reply into a UserInfo. After the inherited parse passes, a pull parser
 * walks the stream. The info element goes to the inherited check, and a user element's attributes
 * are copied into a new UserInfo. Some values are merged with what is stored for the logged-in
 * user through the supplied Context: the stored login id wins over the reply's uid, and the stored
 * nickname-editable flag is used when the reply omits it.
 */
package com.android.cheyooh.network.resultdata.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserDetailInfoResultData extends BaseResultData {

    /**
     * Used only to read the stored login id and nickname-editable flag while the user element is
     * parsed.
     */
    private Context context;
    private static final String TAG = "UserDetailInfoResultData";

    public UserDetailInfoResultData(Context context , String expectpagetype) {
        mExpectPageType = expectpagetype;
        this.context = context;
    }

    /**
     * Null until a user element is read, and each user element replaces it.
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
                        } else if (tagName.equals("user")) {
                            Map<String, String> map = getXmlAttributes(parser);

                            mUserInfo = new UserInfo();


                            // An empty stored login id means the reply's uid is used. Otherwise
                            // the stored id is kept, even if the reply's uid differs.
                            if (TextUtils.isEmpty(UserInfo.getUserLogInId(context))) {
                                mUserInfo.setUid(map.get("uid"));
                            } else {
                                mUserInfo.setUid(UserInfo.getUserLogInId(context));
                            }

                            mUserInfo.setLoginName(map.get("loginname"));
                            // Both the nickname and the real name are filled from the same
                            // membername attribute.
                            mUserInfo.setNickName(map.get("membername"));
                            mUserInfo.setRealName(map.get("membername"));
                            mUserInfo.setMemberid(map.get("memberid"));
                            mUserInfo.setMobile(map.get("mobile"));
                            mUserInfo.setEmail(map.get("email"));
                            mUserInfo.setMembertype(map.get("membertype"));
                            mUserInfo.setBirthday(map.get("birthday"));
                            mUserInfo.setRamark(map.get("remark"));
                            mUserInfo.setAvatar(map.get("avatar"));
                            mUserInfo.setUserLevel(map.get("userLevel"));
                            mUserInfo.setEmail(map.get("email"));

                            if(map.containsKey("edit_nick_name")) {
                                String isNickNameEditable = map.get("edit_nick_name");
                                // The empty check comes first because an empty string counts as
                                // digits-only. "1" gives 1, while "yes" or "" gives 0. A digit
                                // string too long for an int makes parseInt throw, so the method
                                // returns false.
                                mUserInfo.setIsNickNameEditable(!TextUtils.isEmpty(isNickNameEditable) && TextUtils.isDigitsOnly(isNickNameEditable) ? Integer.parseInt(isNickNameEditable) : 0);
                            } else {
                                // When the attribute is absent, the flag already stored for the
                                // logged-in user is carried over instead of being reset.
                                mUserInfo.setIsNickNameEditable(UserInfo.getIsNickNameEditable(context));
                            }

                            String gender = map.get("sex");
                            // Follows the same rule as the nickname flag: "2" gives 2, while an
                            // empty or non-numeric sex value gives 0.
                            mUserInfo.setGender(TextUtils.isEmpty(gender) ? 0 : (TextUtils.isDigitsOnly(gender) ? Integer.parseInt(gender) : 0));
                            mUserInfo.setAvatar(map.get("avatar"));
                            LogUtil.e(TAG," parseData  : mUserInfo : " + mUserInfo);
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
