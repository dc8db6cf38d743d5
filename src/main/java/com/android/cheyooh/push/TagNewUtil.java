/*
 * Builds and stores the inputs for the JPush alias and tags in the "pushTags" SharedPreferences
 * file. The alias comes from the member id, or from the part of the uid after its last underscore,
 * and takes the form "m_<id>_cyb". Tags combine a city, a version string, two-character plate
 * prefixes and the registration id. getAllTagsFromFile reads car tags from a stored string that
 * convertStringToSet decodes, while getAllTagsFromDB derives them from the current car list.
 * convertSetToString and convertStringToSet are the encode/decode pair that share SPLIT.
 */
package com.android.cheyooh.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * JPush Tags & Alias 处理
 */
public class TagNewUtil {

    private static final String TAG = "TagNewUtil";

    private static final String SERVER_TAG_FILE = "pushTags";
    private static final String KEY_PUSH_ALIAS = "push_alias";
    private static final String KEY_CITY = "city_tag";
    private static final String KEY_VER = "ver_tag";
    private static final String KEY_CAR = "car_tag";
    /**
     * Has no regex metacharacters, so String.split in convertStringToSet matches it literally.
     */
    private static final String SPLIT = "##split##";

    /**
     * 根据用户uid，设置alias
     *
     * @param context
     */
    public static void setPushAlias(Context context) {
        // Uses the currently stored user's info.
        setPushAlias(context, UserInfo.getUserInfo(context));
    }

    /**
     * 设置uid与alias的匹配
     *
     * @param context
     * @param userInfo
     */
    public static void setPushAlias(Context context, UserInfo userInfo) {
        String memberid = userInfo.getMemberid();
        if (TextUtils.isEmpty(memberid)) {
            // Fallback when there is no member id: for uid "abc_123" the index is 3 and memberid
            // becomes "123"; an underscore at position 0 or no underscore leaves it empty.
            int index = userInfo.getUid().lastIndexOf("_");
            if (index > 0) {
                memberid = userInfo.getUid().substring(index + 1);
            }
        }
        if (TextUtils.isEmpty(memberid)) {
            // With no usable id, an empty alias is set on JPush.
            JPushInterface.setAlias(context, "", null);
        } else {
            // For id "123" JPush gets "m_123_cyb", and that same value is stored below.
            memberid = "m_" + memberid;
            JPushInterface.setAlias(context, memberid + "_cyb", null);
        }
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The stored value equals the alias just given to JPush, so PushTagUtil.execute resubmits
        // the same alias.
        editor.putString(KEY_PUSH_ALIAS, TextUtils.isEmpty(memberid) ? "" : memberid + "_cyb");
        editor.commit();
    }

    /**
     * 根据mid保存alias
     *
     * @param context
     * @param mid
     */
    public static void setPushAlias(Context context, String mid) {
        // Unlike the other overloads, this one only stores the alias and does not call JPush. Mid
        // "45" is saved as "m_45_cyb"; an empty mid stores "".
        if (TextUtils.isEmpty(mid)) {
            mid = "";
            LogUtil.i("JPush Alias", mid);
        } else {
            mid = "m_" + mid;
            LogUtil.i("JPush Alias", mid + "_cyb");
        }
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_PUSH_ALIAS, TextUtils.isEmpty(mid) ? "" : mid + "_cyb");
        editor.commit();
    }

    /**
     * 获取针对用户单播Tag
     *
     * @param context
     */
    public static String getPushSingleTag(Context context) {
        // The single-user tag is the registration id itself.
        return UserInfo.getRegisterId(context);
    }

    /**
     * get tags from SharedPreferences file
     *
     * @param context @return
     */
    public static HashSet<String> getAllTagsFromFile(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        String cityTag = sp.getString(KEY_CITY, "");
        String carTag = sp.getString(KEY_CAR, "");
        // The default version tag is computed only when none is stored; setVerTag stores the same
        // format as getVerTag.
        String verTag = sp.getString(KEY_VER, getVerTag(context));

        // The stored car string is decoded into a fresh mutable set, which is then extended.
        // Unlike getAllTagsFromDB, the city is added even when it is empty.
        HashSet<String> tagSets = convertStringToSet(carTag);
        tagSets.add(cityTag);
        tagSets.add(verTag);
        // The registration id joins the tags only for registered users.
        if (UserInfo.hasRegister(context)) {
            tagSets.add(UserInfo.getRegisterId(context));
        }

        return tagSets;
    }

    /**
     * get tags from DB
     *
     * @param context
     * @return
     */
    public static HashSet<String> getAllTagsFromDB(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        String cityTag = sp.getString(KEY_CITY, "");
        String verTag = sp.getString(KEY_VER, getVerTag(context));

        // Tags come from the live car list. The HashSet collapses duplicates, so two cars with the
        // same plate prefix give one tag.
        HashSet<String> tagSets = generateCarsSet(context);
        if (!TextUtils.isEmpty(cityTag)) {
            tagSets.add(cityTag);
        }
        tagSets.add(verTag);
        if (UserInfo.hasRegister(context)) {
            tagSets.add(UserInfo.getRegisterId(context));
        }

        return tagSets;
    }

    public static String getVerTag(Context context) {
        // Version name "3.2.1" becomes "321" (every dot is removed) and is appended after the
        // engine's version string.
        String secondVer = BaseNetEngine.getCheyoohVersion(context);
        String firstVer = NetTools.getVersionName(context).replace(".", "");
        return secondVer + firstVer;
    }

    /**
     * 设置push的city
     *
     * @param context
     * @param cityTag
     */
    public static void setCityTag(Context context, String cityTag) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as given, including an empty city, which getAllTagsFromDB skips and
        // getAllTagsFromFile keeps.
        editor.putString(KEY_CITY, cityTag);
        editor.commit();
    }

    /**
     * 存储当前版本号
     *
     * @param context
     */
    public static void setVerTag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The readers prefer this stored value over a freshly computed one, so after an upgrade
        // the tag keeps the old version until this runs again.
        editor.putString(KEY_VER, getVerTag(context));
        editor.commit();
    }

    /**
     * 根据车辆列表，车牌号前两位构建set tag
     *
     * @param context
     * @return
     */
    static HashSet<String> generateCarsSet(Context context) {
        HashSet<String> set = new HashSet<String>();
        ArrayList<UserCarInfo> carList = UserCarInfo.getUserCarInfoList(context);
        // A null or empty car list gives an empty set, never null.
        if (carList == null || carList.size() == 0) {
            return set;
        }
        for (UserCarInfo info : carList) {
            String carTag = createCarTag(context, info);
            // Cars whose plate yields no prefix are skipped.
            if (carTag != null) {
                set.add(carTag);
            }
        }

        return set;
    }

    private static String createCarTag(Context context, UserCarInfo userCarInfo) {
        String tag = null;
        String lpn = userCarInfo.getLpn();
        if (!TextUtils.isEmpty(lpn)) {
            try {
                // Plate "京A12345" gives "京A". A one-character plate makes substring throw; the
                // exception is caught and null is returned.
                tag = lpn.substring(0, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tag;
    }

    static String convertSetToString(HashSet<String> sets) {
        // Every item is followed by SPLIT, trailing one included: {"a","b"} becomes
        // "a##split##b##split##" in HashSet iteration order.
        String str = "";
        if (sets == null || sets.size() == 0) {
            return str;
        }
        for (String item : sets) {
            str += item + SPLIT;
        }
        return str;
    }

    static HashSet<String> convertStringToSet(String str) {
        HashSet<String> sets = new HashSet<String>();
        if (TextUtils.isEmpty(str)) {
            return sets;
        }
        // split drops trailing empty strings, so the trailing separator written by
        // convertSetToString adds no empty tag: "a##split##b##split##" gives {"a","b"}.
        String[] carTags = str.split(SPLIT);
        if (carTags != null && carTags.length != 0) {
            for (String item : carTags) {
                sets.add(item);
            }
        }
        return sets;
    }

}
