// Stand-in for AMap's offline-map Province: a province's name and code (plain data).
package com.amap.api.maps.offlinemap;

public class Province {
    private String mProvinceName;
    private String mProvinceCode;

    public void setProvinceName(String name) {
        mProvinceName = name;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }
}
