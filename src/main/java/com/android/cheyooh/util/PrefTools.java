/*
 * Persists small pieces of app state as key/value pairs in the default SharedPreferences, with
 * each setter writing through commit() and each getter reading back with a fallback value. Most
 * groups pair a save method with a get method over the same keys, such as the inquiry contact, the
 * chosen toolbox item and the three auto-select conditions. The toolbox and condition getters
 * treat a name equal to their "-1" read default as nothing saved and return null, so callers must
 * check for null before use. Timestamps and first-entry flags are keyed by a caller-supplied
 * command string.
 */
package com.android.cheyooh.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.cheyooh.Models.ToolBoxModel;
import com.android.cheyooh.Models.car.CarAutoSelectConditionModel;
import com.android.cheyooh.Models.car.QuotesMyCarModel;

/**
 * 从首选项(Preferences)存取变量
 */
public final class PrefTools {
    /**
     * Suffix joined after a command name so each command gets its own key, e.g. cmd "list" uses
     * "list_timestamp".
     */
    private static final String TIMESTAMP = "timestamp";// 记录用户再次请求的时间戳

    /**
     * These keys are meant to be passed as cmd to setFirstEnter and isFitstEnter.
     */
    public static final String FIRST_CAR_QUOTES = "carQuotesFirst"; // 车易问第一次进入
    public static final String FIRST_CAR_AUTO = "carAutoSelect"; // 车易问第一次进入
    public static final String FIRST_CAR_DETAIL = "carDetail"; // 车易问第一次进入


    private static final String IntegralUpdate = "IntegralUpdate";

    public static final String ASK_CITY = "askCity";//询价城市
    public static final String ASK_NAME = "name";//询价使用姓名
    public static final String ASK_PHONE_NUMBER = "number";//询价使用电话号码
    public static final String ASK_GENDER = "gender";//询价使用性别
    /**
     * This key, like ASK_GENDER, holds an int, so reading it with getString would throw
     * ClassCastException.
     */
    private static final String ASK_ID = "id";//询价使用客户服务id

    /**
     * Written together by saveRedeuceType and read back one at a time through
     * getPrefValueStringType.
     */
    public static final String REDUCE_PRICE_CAR_TYPE_NAME = "reduceCarTypeName";//降价车型车型名称
    public static final String REDUCE_PRICE_CAR_TYPE_ID = "reduceCarTypeId";//降价车型ID
    public static final String REDUCE_PRICE_CITY = "reduceCity";//降价车型所在地

    /**
     * Each condition stores an int id under its *_ID key and its name under the matching *_VALUE
     * key; only the name decides whether a saved condition exists.
     */
    public static final String AUTO_PRICE_ID = "autoPriceId"; // 车易问选车第一页面 价格ID (不能重复)
    public static final String AUTO_COUNTRY_ID = "autoCountryId"; // 车易问选车第一页面 国产ID (不能重复)
    public static final String AUTO_COMPRTMENTS_ID = "autoComprtmentsId"; // 车易问选车第一页面车厢ID (不能重复)

    public static final String AUTO_PRICE_VALUE = "autoPriceValue";// 车易问选车第一页面 价格去掉颜色的数值
    public static final String AUTO_COUNTRY_VALUE = "autoCountryValue";// 车易问选车第一页面 国产去掉颜色的数值
    public static final String AUTO_COMPRTMENTS_VALUE = "autoComprtmentsValue";// 车易问选车第一页面车厢去掉颜色的数值

    public static String getTimestamp(Context c, String cmd) {
        // Falls back to "0" when the command has never stored a timestamp.
        return PreferenceManager.getDefaultSharedPreferences(c).getString(cmd + "_" + TIMESTAMP, "0");
    }

    public static void setTimestamp(Context c, String cmd, String time) {
        // commit() writes to storage before returning, blocking the calling thread until the write
        // finishes.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(cmd + "_" + TIMESTAMP, time).commit();
    }

    /**
     * 保存用户询价时输入的信息
     * @param c     上下文
     * @param model 客户信息
     */
    public static void saveAskUserInfo(Context c, QuotesMyCarModel model) {
        // csId and gender are stored as ints, the name, phone number and city as strings, all five
        // in a single commit.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt(ASK_ID,
                model.getCsId()).putString(ASK_NAME, model.getName())
                .putString(ASK_PHONE_NUMBER, model.getPhoneNumber())
                .putInt(ASK_GENDER, model.getGender())
                .putString(ASK_CITY, model.getCityName())
                .commit();
    }

    /**
     * 获取用户询价时输入的信息
     * @param model 客户信息
     * @param c     上下文
     */
    public static void getAskUserInfo(QuotesMyCarModel model, Context c) {
        // Fills the caller's model in place instead of returning one; fields never saved become id
        // 0, gender 1 and empty strings.
        model.setCsId(PreferenceManager.getDefaultSharedPreferences(c).getInt(
                ASK_ID, 0));
        model.setName(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(ASK_NAME, ""));
        model.setPhoneNumber(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(ASK_PHONE_NUMBER, ""));
        model.setGender(PreferenceManager.getDefaultSharedPreferences(c)
                .getInt(ASK_GENDER, 1));
        model.setCityName(PreferenceManager.getDefaultSharedPreferences(c)
                .getString(ASK_CITY, ""));
    }

    /**
     * 保存选择的工具箱数据
     * 保存选项的ID、代码、名称、点击类型、图片、点击路径和图片资源ID
     *
     * @param c
     * @param model
     */
    public static void saveToolsQuotes(Context c, ToolBoxModel model) {
        // The image resource id is stored as an int and every other field as a string; the literal
        // keys here must stay identical to those read in getToolQuotes.
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putString("tools_id", model.getId())
                .putString("tool_code",model.getCode())
                .putString("tool_name", model.getName())
                .putString("tool_click_type", model.getClickType())
                .putString("tool_pic", model.getPic())
                .putString("tool_url", model.getUrl())
                .putInt("tool_imageid", model.getImageID()).commit();
    }

    /**
     * 获取选择的工具箱数据
     *
     * @param c
     * @return 没有数据时返回null
     */
    public static ToolBoxModel getToolQuotes(Context c) {
        // With nothing saved, every string field reads as "-1" and the image id as -1.
        ToolBoxModel model = new ToolBoxModel();
        model.setId(PreferenceManager.getDefaultSharedPreferences(c)
                .getString("tools_id", "-1"));
        model.setCode(PreferenceManager.getDefaultSharedPreferences(c)
                .getString("tool_code", "-1"));
        model.setImageID(PreferenceManager.getDefaultSharedPreferences(c)
                        .getInt("tool_imageid", -1));
        model.setName(PreferenceManager.getDefaultSharedPreferences(c)
                .getString("tool_name", "-1"));
        model.setClickType(PreferenceManager.getDefaultSharedPreferences(c)
                .getString("tool_click_type", "-1"));
        model.setPic(PreferenceManager.getDefaultSharedPreferences(c)
                .getString("tool_pic", "-1"));
        model.setUrl(PreferenceManager.getDefaultSharedPreferences(c).getString(
                "tool_url", "-1"));

        // Only the name decides absence: an unsaved item reads "-1" and null is returned, and a
        // saved item whose name is literally "-1" also comes back as null.
        if (model.getName().equals("-1")) { // 表示没有数据
            model = null;
        }
        return model;
    }

    /**
     *
     * 保存降价车型信息
     *
     * @param c
     * @param cityName
     * @param carTypeId
     * @param carTypeName
     */
    public static void saveRedeuceType(Context c ,String cityName,String carTypeId,String carTypeName) {
        // Passing null for any of the three values removes that key, so getPrefValueStringType
        // later returns null for it.
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putString(REDUCE_PRICE_CITY, cityName)
                .putString(REDUCE_PRICE_CAR_TYPE_ID, carTypeId)
                .putString(REDUCE_PRICE_CAR_TYPE_NAME, carTypeName).commit();
    }


    public static String getPrefValueStringType(Context c,String key) {
        // Returns null, not an empty string, for a key never written, and throws
        // ClassCastException if the key holds a non-string value.
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, null);
    }

    /**
     * 保存车易问选车第一个页面的选择的价格状态
     *
     * @param c
     * @param priceModel
     */
    public static void saveAutoPriceInfo(Context c, CarAutoSelectConditionModel priceModel) {
        // A null model leaves the previously saved price choice in place instead of clearing it.
        if (priceModel != null) {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putInt(AUTO_PRICE_ID, priceModel.getId())
                    .putString(AUTO_PRICE_VALUE, priceModel.getName()).commit();
        }
    }

    /**
     * 保存车易问选车第一个页面的选择的车厢状态
     *
     * @param c
     * @param comprtmentsModel
     */
    public static void saveAutoComprtmentsInfo(Context c, CarAutoSelectConditionModel comprtmentsModel) {
        // As with price, a null model keeps the earlier compartment choice.
        if (comprtmentsModel != null) {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putInt(AUTO_COMPRTMENTS_ID, comprtmentsModel.getId())
                    .putString(AUTO_COMPRTMENTS_VALUE, comprtmentsModel.getName()).commit();
        }
    }

    /**
     * 保存车易问选车第一个页面的选择的国产状态
     *
     * @param c
     * @param countryModel
     */
    public static void saveAutoCountryInfo(Context c, CarAutoSelectConditionModel countryModel) {
        // A null model keeps the earlier country choice.
        if (countryModel != null) {
            PreferenceManager.getDefaultSharedPreferences(c).edit()
                    .putInt(AUTO_COUNTRY_ID, countryModel.getId())
                    .putString(AUTO_COUNTRY_VALUE, countryModel.getName()).commit();
        }
    }

    /**
     * 获取车易问选车第一个页面的选择的价格状态
     *
     * @param c
     * @return 没有数据时返回null
     */

    public static CarAutoSelectConditionModel getAutoPriceConditionModel(Context c) {
        // Name defaults to "-1" and id to 0; with nothing saved the "-1" name leads to the null
        // return below, while a saved condition comes back with its stored name and id.
        CarAutoSelectConditionModel model = new CarAutoSelectConditionModel();
        model.setName(PreferenceManager.getDefaultSharedPreferences(c).getString(
                AUTO_PRICE_VALUE, "-1"));
        model.setId(PreferenceManager.getDefaultSharedPreferences(c).getInt(
                AUTO_PRICE_ID, 0));
        if (model.getName().equals("-1")) { // 表示没有数据
            model = null;
        }
        return model;
    }

    /**
     * 获取车易问选车第一个页面的选择的车厢状态
     *
     * @param c
     * @return 没有数据时返回null
     */

    public static CarAutoSelectConditionModel getAutoComprtmentsConditionModel(Context c) {
        // Same read-and-null-check pattern as getAutoPriceConditionModel, using the compartment
        // keys.
        CarAutoSelectConditionModel model = new CarAutoSelectConditionModel();
        model.setName(PreferenceManager.getDefaultSharedPreferences(c).getString(
                AUTO_COMPRTMENTS_VALUE, "-1"));
        model.setId(PreferenceManager.getDefaultSharedPreferences(c).getInt(
                AUTO_COMPRTMENTS_ID, 0));
        if (model.getName().equals("-1")) { // 表示没有数据
            model = null;
        }
        return model;
    }

    /**
     * 获取车易问选车第一个页面的选择的国产状态
     *
     * @param c
     * @return 没有数据时返回null
     */

    public static CarAutoSelectConditionModel getAutoCountryConditionModel(Context c) {
        // Same pattern again, using the country keys.
        CarAutoSelectConditionModel model = new CarAutoSelectConditionModel();
        model.setName(PreferenceManager.getDefaultSharedPreferences(c).getString(
                AUTO_COUNTRY_VALUE, "-1"));
        model.setId(PreferenceManager.getDefaultSharedPreferences(c).getInt(
                AUTO_COUNTRY_ID, 0));
        if (model.getName().equals("-1")) { // 表示没有数据
            model = null;
        }
        return model;
    }

    /**
     * 写入是否是第一次进入
     *
     * @param c
     * @param cmd
     * @param value
     */
    public static void setFirstEnter(Context c, String cmd, boolean value) {
        // cmd is used directly as the key, so writing false makes isFitstEnter return false for
        // that cmd from then on.
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putBoolean(cmd, value).commit();
    }

    public static boolean isFitstEnter(Context c, String cmd) {
        // Defaults to true, so a cmd never written counts as a first entry.
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(cmd,
                true);
    }

    /**
     * 告诉有没有更新积分
     *
     * @param c
     * @param hasupdate
     */
    public static void setIntegralUpdate(Context c, boolean hasupdate) {
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putBoolean(IntegralUpdate, hasupdate).commit();
    }

    /**
     * 告诉有没有更新积分
     *
     * @param c
     * @return
     */
    public static boolean hasIntegralUpdate(Context c) {
        // Reads false until setIntegralUpdate has stored true.
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(
                IntegralUpdate, false);
    }
}
