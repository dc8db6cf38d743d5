package com.android.cheyooh.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * JPush Tags：记录服务器下发的tags与车辆tags，变化时需重新提交
 */
public class TagUtils {

    private static final String SERVER_TAG_FILE = "pushTags";
    private static final String KEY_SERVER = "server_tag";
    private static final String KEY_CAR = "car_tag";

    public static void setCityTag(Context context, String cityTag) {
        TagNewUtil.setCityTag(context, cityTag);
    }

    /**
     * 服务器tags与已保存的不同时保存
     *
     * @return 有变化返回true
     */
    public static boolean checkServerTags(Context context, HashSet<String> tags) {
        return saveIfChanged(context, KEY_SERVER, tags);
    }

    /**
     * 车辆tags（车牌前两位）与已保存的不同时保存
     *
     * @return 有变化返回true
     */
    public static boolean checkCarsTags(Context context) {
        return saveIfChanged(context, KEY_CAR, TagNewUtil.generateCarsSet(context));
    }

    /**
     * 已保存的全部tags：服务器、车辆、城市、版本与注册id
     */
    public static HashSet<String> getAllTags(Context context) {
        HashSet<String> tags = TagNewUtil.getAllTagsFromFile(context);
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        tags.addAll(TagNewUtil.convertStringToSet(sp.getString(KEY_SERVER, "")));
        return tags;
    }

    private static boolean saveIfChanged(Context context, String key, HashSet<String> tags) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE);
        if (TagNewUtil.convertStringToSet(sp.getString(key, "")).equals(tags)) {
            return false;
        }
        sp.edit().putString(key, TagNewUtil.convertSetToString(tags)).commit();
        return true;
    }
}
