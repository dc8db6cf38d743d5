/*
 * Builds the form body for the wz_add_car command from a UserCarInfo, and the base engine sends it
 * and parses the reply into a WzCarResultData. The constructor stores the car and creates the
 * result holder. getHttpPostData delegates to generateCarString, which EditCarNetEngine extends by
 * appending more fields. vao and lpn are always written, the optional text fields only when
 * non-empty, and maintainDic is always written as a decimal number.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.violate.WzCarResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddCarNetEngine extends BaseNetEngine {
    
    private static final String TAG = "AddCarNetEngine";

    protected Context mContext;
	
	/**
	 * Only a reference is kept and it is read when getHttpPostData runs, so changes made to the
	 * car before then still reach the request.
	 */
	UserCarInfo carInfo;
	
	public AddCarNetEngine(Context ctx, UserCarInfo car) {
		carInfo = car;
		mHttpMethod = 1;
		// getCommand is overridable, so a subclass's command is used here: EditCarNetEngine
		// creates its result data with wz_edit_car.
		mResultData = new WzCarResultData(ctx, getCommand());
	}

	@Override
	protected String getCommand() {
		return "wz_add_car";
	}
	
	@Override
	protected String getHttpPostData(Context ctx) {
		// If generateCarString throws, the assignment below never completes and this empty buffer
		// is what gets logged and returned.
		StringBuffer content = new StringBuffer();
        try {
            content = generateCarString(carInfo);
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, content.toString());
        
        return content.toString();
	}

	protected StringBuffer generateCarString(UserCarInfo carInfo) throws UnsupportedEncodingException {
	    StringBuffer content = new StringBuffer();
	    // vao and lpn have no empty check, so both must be non-null, because URLEncoder.encode
	    // throws on null.
	    String s = carInfo.getVao();
        content.append("vao=").append(URLEncoder.encode(s, "UTF-8"));
        s = carInfo.getLpn();
        content.append("&lpn=").append(URLEncoder.encode(s, "UTF-8"));
        s = carInfo.getVin();
        // vin and vfn are appended as they are, without URL encoding, unlike cityId and carType.
        if (!TextUtils.isEmpty(s)) {
        	content.append("&vin=").append(s);
        }
        s = carInfo.getVfn();
        if (!TextUtils.isEmpty(s)) {
        	content.append("&vfn=").append(s);
        }
        s = carInfo.getCityId();
        if (!TextUtils.isEmpty(s)) {
        	content.append("&cityId=").append(URLEncoder.encode(s, "UTF-8"));
        }
        s = carInfo.getCarType();
        if (!TextUtils.isEmpty(s)) {
        	content.append("&carType=").append(URLEncoder.encode(s, "UTF-8"));
        }
        s = carInfo.getSafeDealTime();
        if (!TextUtils.isEmpty(s)) {
        	content.append("&safeDealTime=").append(s);
        }
        s = carInfo.getSafeRegDate();
        if (!TextUtils.isEmpty(s)) {
        	content.append("&safeRegDate=").append(s);
        }
        s = carInfo.getMaintainDate();
        if (!TextUtils.isEmpty(s)) {
        	content.append("&maintainDate=").append(s);
        }
        // maintainDic is a primitive and is always sent, so a zero appears as maintainDic=0.0 and
        // 1500 appears as maintainDic=1500.0.
        double f = carInfo.getMaintainDic();
        content.append("&maintainDic=").append(String.valueOf(f));
	    return content;
	}
}
