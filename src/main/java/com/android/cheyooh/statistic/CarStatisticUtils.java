/*
 * Builds the parameter maps sent with usage-statistics events and posts them on a background
 * thread. Each public get* builder fills a fresh HashMap with a device identifier, a build-variant
 * label under "type", and its own event fields. The app-start and user-info builders also add the
 * device model, OS release, carrier label and network label. A caller passes one of these maps,
 * with a path and method, to startCarStatistic. It wraps them in a CarStatisticNetEngine and runs
 * a NetTask on a new thread, so results arrive through the listener rather than as a return value.
 */
package com.android.cheyooh.statistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.network.engine.car.CarStatisticNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.NetTools;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;

public class CarStatisticUtils {
    public final static String SAVE_APP_START = "saveAppStart";
    public final static String SAVE_USER_INFO = "saveUserInfo";
    public final static String SAVE_CHOOSE_BRAND = "saveChooseBrand";
    public final static String SAVE_MODELS = "saveModels";
    public final static String SAVE_CHOOSE_CAR = "saveChoosecar";
    public final static String SAVE_IMAGES = "saveImages";

    /**
     * Returns at once and starts a new thread on every call. The listener is set before start(),
     * so it is in place when the task runs.
     */
    public static void startCarStatistic(Context context, String path, int method,
                                         HashMap<String, String> param, NetTask.NetTaskListener listener) {
        CarStatisticNetEngine engine = new CarStatisticNetEngine(path, method, param);
        // 110 is a fixed task id handed to NetTask; every statistic event uses the same value.
        NetTask netTask = new NetTask(context, engine, 110);
        netTask.setListener(listener);
        new Thread(netTask).start();
    }

    /**
     * Launch snapshot of the device. The ipaddr value can be null when no IPv4 address is found,
     * and HashMap stores that null as is.
     */
    public static HashMap<String, String> getAppStart(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IMEI", getImei(context));
        map.put("ipaddr", getLocalIpAddress());
        map.put("user_model", getPhoneTypeName());
        map.put("user_system", Build.VERSION.RELEASE);
        map.put("operators", getOperators(context));
        map.put("network", getNetworkInfo(context));
        map.put("type", getAppSku(context));
        return map;
    }

    /**
     * Differs from getAppStart by sending a city name in place of the IP address and by adding a
     * fixed "android" system label.
     */
    public static HashMap<String, String> getUserInfo(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IMEI", getImei(context));
        map.put("cityName", getCity(context));
        map.put("user_model", getPhoneTypeName());
        map.put("user_system", Build.VERSION.RELEASE);
        map.put("operators", getOperators(context));
        map.put("network", getNetworkInfo(context));
        map.put("type", getAppSku(context));
        map.put("system", "android");
        return map;
    }

    public static HashMap<String, String> getChooseBrand(Context context, String brandId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IMEI", getImei(context));
        map.put("brandId", brandId);
        map.put("type", getAppSku(context));
        return map;
    }

    /**
     * Arguments go into the map as given, so a null id is stored as a null value rather than being
     * dropped.
     */
    public static HashMap<String, String> getModels(Context context,
                                                    String modelsId, String carId, String subBut) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IMEI", getImei(context));
        map.put("modelsId", modelsId);
        map.put("carId", carId);
        map.put("subBut", subBut);
        map.put("type", getAppSku(context));
        return map;
    }

    public static HashMap<String, String> getChooseCar(Context context, String cartype) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IMEI", getImei(context));
        map.put("cartype", cartype);
        map.put("type", getAppSku(context));
        return map;
    }

    public static HashMap<String, String> getImages(Context context, String modelsId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IMEI", getImei(context));
        map.put("modelsId", modelsId);
        map.put("type", getAppSku(context));
        return map;
    }

    /**
     * Falls back from the IMEI to the MAC address and then to a random UUID. The UUID is new on
     * each call, so a device with neither identifier reports a different value with every event.
     */
    private static String getImei(Context context) {
        String imei = NetTools.getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            imei = NetTools.getLocalMacAddress(context);
            if (TextUtils.isEmpty(imei)) {
                imei = UUID.randomUUID().toString();
            }
        }
        return imei;
    }

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the city of the location held in CheyoohApp.currentPosition. If that is absent, null
     * or empty, it uses entry 0 of the stored city info. If that is also empty, it uses a fixed
     * default name, so the result is never empty.
     */
    private static String getCity(Context context) {
        String cityName = "";
        AMapLocation location = CheyoohApp.currentPosition;
        if (location != null) {
            cityName = location.getCity();
        }
        if (TextUtils.isEmpty(cityName)) {
            String[] cityInfos = CityDAO.getCityInfo(context);
            String cityId = "";
            if (cityInfos != null) {
                cityId = CityDAO.getCityInfo(context)[0];
            }
            if (TextUtils.isEmpty(cityId)) {
                cityId = "深圳";
            }
            cityName = cityId;
        }
        return cityName;
    }

    /**
     * Prefixes the manufacturer unless the model already starts with it, using a case-sensitive
     * match. For example, "Xiaomi" with "MI 8" gives "Xiaomi MI 8", while a model of "Xiaomi MI 8"
     * stays as it is.
     */
    public static String getPhoneTypeName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        return model;
    }

    /**
     * Returns an empty string when there is no active network, when it is not connected, or when
     * it is neither mobile nor Wi-Fi. Mobile links are grouped by radio subtype into 2G, 3G or 4G
     * labels. Wi-Fi reports the type name the platform gives.
     */
    public static String getNetworkInfo(Context context) {
        String uploadNetworkType = "";
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (null != info) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// mobile network
                    String typeName = info.getSubtypeName();
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            uploadNetworkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            uploadNetworkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            uploadNetworkType = "4G";
                            break;
                        // Subtypes not listed above, including unknown, are classified by subtype
                        // name instead. TD-SCDMA, WCDMA or CDMA2000, matched ignoring case, count
                        // as 3G; any other name gets the fallback label.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            if (typeName.equalsIgnoreCase("TD-SCDMA")
                                    || typeName.equalsIgnoreCase("WCDMA")
                                    || typeName.equalsIgnoreCase("CDMA2000")) {
                                uploadNetworkType = "3G";
                            } else {
                                uploadNetworkType = "其他";
                            }
                            break;
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// WIFI
                    uploadNetworkType = info.getTypeName();
                }
            }
        }
        return uploadNetworkType;
    }

    /**
     * Classifies the SIM by IMSI prefix. The first five digits are country code 460 followed by a
     * two-digit network code, and each group of codes maps to one operator label. For example, an
     * IMSI starting 46001 gets the second label. A missing IMSI or any unlisted prefix gets the
     * fallback label.
     */
    private static String getOperators(Context context) {
        String systemCode;
        TelephonyManager telManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telManager.getSubscriberId();
        if (TextUtils.isEmpty(IMSI)) {
            systemCode = "其他";
        } else {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
                systemCode = "中国移动";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")
                    || IMSI.startsWith("46009")) {
                systemCode = "中国联通";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
                    || IMSI.startsWith("46011")) {
                systemCode = "中国电信";
            } else {
                systemCode = "其他";
            }
        }
        return systemCode;
    }

    /**
     * Tells the two build variants apart by package name. A package ending in "vb" reports variant
     * B, and every other package reports variant A.
     */
    private static String getAppSku(Context context) {
        String sku = "andr_queryA";
        String packageName = context.getPackageName();
        if (packageName.endsWith("vb")) {
            sku = "andr_queryB";
        }
        return sku;
    }
}
