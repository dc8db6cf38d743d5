package com.android.cheyooh.Models.illegal;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一个违章高发地点：地址、违章次数、经纬度及各类违章的次数
 */
public class IllegalPointModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private String illegalCount;
    /** 经纬度保留服务器给的字符串 */
    private String lat;
    private String lng;
    private List<IllegalType> illegalTypeList;

    /**
     * <illegal_point address="..." illegal_count="120" latitude="22.54" longitude="114.05"/>
     */
    public static IllegalPointModel createIllegalPointModel(Map<String, String> map) {
        IllegalPointModel model = new IllegalPointModel();
        if (map != null) {
            model.address = map.get("address");
            model.illegalCount = map.get("illegal_count");
            model.lat = map.get("latitude");
            model.lng = map.get("longitude");
        }
        return model;
    }

    public String getAddress() {
        return address;
    }

    public String getIllegalCount() {
        return illegalCount;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public List<IllegalType> getIllegalTypeList() {
        return illegalTypeList;
    }

    public void setIllegalTypeList(List<IllegalType> illegalTypeList) {
        this.illegalTypeList = illegalTypeList;
    }
}
