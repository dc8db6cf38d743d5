/*
 * Builds the body for the refund command from an AgecncyRefundModel, and the reply is read as a
 * SimpleResultData. Each field is written only when it is non-empty, in a fixed order. province,
 * city, bankName and name are URL-encoded, while orderId and cardNumber are appended as they are.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.violate.AgecncyRefundModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RefundNetEngine extends BaseNetEngine {

    private static final String TAG = "RefundNetEngine";

    private AgecncyRefundModel model;

    public RefundNetEngine(AgecncyRefundModel model) {
        this.model = model;
        // Method 1 goes with the getHttpPostData override below, which supplies the body.
        mHttpMethod = 1;
        mResultData = new SimpleResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "refund";
    }

    @Override
    protected String getHttpPostData(Context context) {
        // Every field after orderId is written with a leading '&', so a full model gives
        // orderId=...&province=...&city=...&bankName=...&cardNumber=...&name=...
        StringBuffer content = new StringBuffer();
        String s;
        try {
            s = model.getOrderId();
            if (!TextUtils.isEmpty(s)) {
                content.append("orderId=").append(s);
            }
            s = model.getProvince();
            if (!TextUtils.isEmpty(s)) {
                content.append("&province=").append(URLEncoder.encode(s, "UTF-8"));
            }
            s = model.getCity();
            if (!TextUtils.isEmpty(s)) {
                content.append("&city=").append(URLEncoder.encode(s, "UTF-8"));
            }
            s = model.getBankName();
            if (!TextUtils.isEmpty(s)) {
                content.append("&bankName=").append(URLEncoder.encode(s, "UTF-8"));
            }
            s = model.getCardNumber();
            if (!TextUtils.isEmpty(s)) {
                content.append("&cardNumber=").append(s);
            }
            s = model.getName();
            if (!TextUtils.isEmpty(s)) {
                content.append("&name=").append(URLEncoder.encode(s, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, content.toString());
        return content.toString();
    }
}
