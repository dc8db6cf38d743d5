package com.android.cheyooh.Models.oilcard;

import java.util.Map;

/**
 * 一条油卡充值记录
 */
public class OilRecordModel {
    private String orderId;
    private String date;
    /** cnpc 中石油，sinopec 中石化 */
    private String type;
    private String cardNum;
    /** 充值面额 */
    private String price;
    /** 实付金额 */
    private String nowPrice;

    /**
     * <record orderId="..." date="2016-05-12" type="sinopec" cardNum="..." price="100" nowPrice="98.5"/>
     */
    public static OilRecordModel buildFromXmlMap(Map<String, String> attrMap) {
        OilRecordModel record = new OilRecordModel();
        record.orderId = attrMap.get("orderId");
        record.date = attrMap.get("date");
        record.type = attrMap.get("type");
        record.cardNum = attrMap.get("cardNum");
        record.price = attrMap.get("price");
        record.nowPrice = attrMap.get("nowPrice");
        return record;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getPrice() {
        return price;
    }

    public String getNowPrice() {
        return nowPrice;
    }
}
