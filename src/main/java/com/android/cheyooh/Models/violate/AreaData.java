package com.android.cheyooh.Models.violate;

import java.util.ArrayList;

/**
 * 一个地区及其下的省份，每个省份为 {名称, 简称...} 字符串数组
 */
public class AreaData {

    private String area;
    private ArrayList<String[]> list;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public ArrayList<String[]> getList() {
        return list;
    }

    public void setList(ArrayList<String[]> list) {
        this.list = list;
    }
}
