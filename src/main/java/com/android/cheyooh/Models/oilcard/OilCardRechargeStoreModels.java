package com.android.cheyooh.Models.oilcard;

import java.util.ArrayList;
import java.util.Map;

/**
 * 油卡充值商家（type 为 cnpc 中石油或 sinopec 中石化）及其可充面额
 */
public class OilCardRechargeStoreModels {
    private String id;
    private String type;
    private ArrayList<OilCardRechargeValueModels> values = new ArrayList<OilCardRechargeValueModels>();

    public static OilCardRechargeStoreModels paresXML(Map<String, String> attrMap) {
        OilCardRechargeStoreModels store = new OilCardRechargeStoreModels();
        store.setId(attrMap.get("id"));
        store.setType(attrMap.get("type"));
        return store;
    }

    public void addOilCardRechargeValue(OilCardRechargeValueModels value) {
        values.add(value);
    }

    public ArrayList<OilCardRechargeValueModels> getValues() {
        return values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
