/*
 * Parses a payment-confirmation attribute map into a result holding the pay type, order id and
 * payment order id, and separately builds a WeiXinOrder from the WeChat prepay fields. Both
 * factories return null when the map is null. buildFromXmlMap does not set AliPayInfo or
 * weiXinOrder; those are filled only through their setters.
 */
package com.android.cheyooh.Models.pay;

import com.android.cheyooh.pay.WeiXinOrder;

import java.util.Map;

public class PayConfirmResultModel {
    private String AliPayInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String orderId;

    public String getAliPayInfo() {
        return AliPayInfo;
    }

    public void setAliPayInfo(String aliPayInfo) {
        AliPayInfo = aliPayInfo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    private String payOrderId;
    /**
     * Stays 0 when pay_type cannot be parsed.
     */
    private int payType;
    private WeiXinOrder weiXinOrder;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public WeiXinOrder getWeiXinOrder() {
        return weiXinOrder;
    }

    public void setWeiXinOrder(WeiXinOrder weiXinOrder) {
        this.weiXinOrder = weiXinOrder;
    }

    public static PayConfirmResultModel buildFromXmlMap(Map<String, String> attrMap){
        PayConfirmResultModel payConfirmResultModel = new PayConfirmResultModel();
        if (attrMap == null) {
            payConfirmResultModel = null;
        } else {
            try {
                // pay_type is parsed first, so a missing or non-numeric value throws before
                // order_id and pay_order_id are read, leaving both null and payType 0.
                payConfirmResultModel.payType = Integer.valueOf(attrMap.get("pay_type")).intValue();
                payConfirmResultModel.orderId = attrMap.get("order_id");
                payConfirmResultModel.payOrderId = attrMap.get("pay_order_id");
            } catch (Exception e) {
                // an invalid pay_type leaves the model partly filled
            }
        }
        return payConfirmResultModel;
    }

    public static WeiXinOrder buildWXOrderFromXmlMap(Map<String, String> attrMap){
        WeiXinOrder weiXinOrder = new WeiXinOrder();
        if (attrMap == null) {
            weiXinOrder = null;
        } else {
            // Each field is copied as the raw string under its lowercase key, with no check for
            // missing entries.
            weiXinOrder.setAppId(attrMap.get("appid"));
            weiXinOrder.setPartnerId(attrMap.get("partnerid"));
            weiXinOrder.setPrepayId(attrMap.get("prepayid"));
            weiXinOrder.setNonceStr(attrMap.get("noncestr"));
            weiXinOrder.setTimeStamp(attrMap.get("timestamp"));
            weiXinOrder.setSign(attrMap.get("sign"));
        }
        return weiXinOrder;
    }
}
