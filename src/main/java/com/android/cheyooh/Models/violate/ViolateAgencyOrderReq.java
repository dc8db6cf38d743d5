package com.android.cheyooh.Models.violate;

/**
 * 违章代办下单请求：订单号、联系人和手机号
 */
public class ViolateAgencyOrderReq {

    private String orderId;
    private String name;
    private String phoneNumber;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
