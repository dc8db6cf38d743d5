/*
 * Builds the form-encoded body for the sync_cars request from every car stored locally on the
 * device, so the server receives the whole local car list in one post. The constructor sets the
 * HTTP method value and the result holder that the base engine uses. getHttpPostData joins one
 * generateCarString block per car with '&'.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.network.resultdata.SyncUserCarResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SyncUserCarNetEngine extends BaseNetEngine {
    private final static String TAG = "SyncUserCarNetEngine";

    public SyncUserCarNetEngine() {
        mHttpMethod = 1;
        mResultData = new SyncUserCarResultData();
    }

    @Override
    protected String getCommand() {
        return "sync_cars";
    }

    @Override
    protected String getHttpPostData(Context context) {
        // If the list is empty, the loop never runs and the body is an empty string.
        List<UserCarInfo> carsList = UserCarInfo.getLocalUserCarInfoList(context);
        StringBuilder content = new StringBuilder();
        try {
            for (int i = 0; i < carsList.size(); i++) {
                content.append(generateCarString(carsList.get(i)));
                // '&' goes only between cars, so two cars give "lpn=A&vao=...&lpn=B&vao=..." with
                // no trailing separator, and each car repeats the same keys.
                if (i != carsList.size() - 1) {
                    content.append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "exception hanppened:" + e.toString());
        }
        String ret = content.toString();
        LogUtil.d(TAG, ret);
        return ret;
    }

    /**
     * Returns one car as key=value pairs. lpn, vao, phone and maintainDic are always written, and
     * the other keys only when their value is non-empty. Some values go through URLEncoder with
     * UTF-8 and others are appended as they are.
     */
    private StringBuilder generateCarString(UserCarInfo car) throws UnsupportedEncodingException {
        StringBuilder content = new StringBuilder();
        String lpn = car.getLpn();
        content.append("lpn=").append(URLEncoder.encode(lpn, "UTF-8"));

        String vao = car.getVao();
        content.append("&vao=").append(URLEncoder.encode(vao, "UTF-8"));

        String vin = car.getVin();
        // Optional fields are skipped when null or empty, so the server gets no key at all rather
        // than an empty value.
        if (vin != null && vin.length() > 0) {
            content.append("&vin=").append(vin);
        }

        String vfn = car.getVfn();
        if (vfn != null && vfn.length() > 0) {
            content.append("&vfn=").append(vfn);
        }

        String rn = car.getRn();
        if (rn != null && rn.length() > 0) {
            content.append("&rn=").append(rn);
        }

        String owner = car.getOwner();
        if (owner != null && owner.length() > 0) {
            content.append("&owner=").append(URLEncoder.encode(owner, "UTF-8"));
        }

        String buyTime = car.getCheckTime();
        if (!TextUtils.isEmpty(buyTime)) {
            content.append("&buytime=").append(URLEncoder.encode(buyTime, "UTF-8"));
        }

        String phoneNumber = car.getPhoneNumber();
        // phone is written for every car, with no emptiness check.
        content.append("&phone=").append(phoneNumber);

        String carName = car.getCarName();
        if (!TextUtils.isEmpty(carName)) {
            content.append("&car_name=").append(URLEncoder.encode(carName, "UTF-8"));
        }

        String carPic = car.getCarPicUrl();
        if (!TextUtils.isEmpty(carPic)) {
            content.append("&car_pic=").append(URLEncoder.encode(carPic, "UTF-8"));
        }
        String brandId = car.getBrandId();
        if (!TextUtils.isEmpty(brandId)) {
            content.append("&brand_id=").append(URLEncoder.encode(brandId, "UTF-8"));
        }
        String cityId = car.getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            content.append("&city_id=").append(URLEncoder.encode(cityId, "UTF-8"));
        }
        String carType = car.getCarType();
        if (!TextUtils.isEmpty(carType)) {
            content.append("&carType=").append(URLEncoder.encode(carType, "UTF-8"));
        }
        String safeDealTime = car.getSafeDealTime();
        if (!TextUtils.isEmpty(safeDealTime)) {
            content.append("&safeDealTime=").append(safeDealTime);
        }
        String safeRegDate = car.getSafeRegDate();
        if (!TextUtils.isEmpty(safeRegDate)) {
            content.append("&safeRegDate=").append(safeRegDate);
        }
        String maintainDate = car.getMaintainDate();
        if (!TextUtils.isEmpty(maintainDate)) {
            content.append("&maintainDate=").append(maintainDate);
        }
        double maintainDic = car.getMaintainDic();
        // String.valueOf on a double always gives a decimal form, e.g. 0.0 or 1500.0, never
        // "1500".
        content.append("&maintainDic=").append(String.valueOf(maintainDic));
        return content;
    }
}
