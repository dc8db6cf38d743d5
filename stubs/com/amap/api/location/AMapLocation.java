// Stand-in for the AMap location SDK: a located position with its city.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    String city;
    String cityCode;
    private final AMapLocException mException = new AMapLocException(0);

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public AMapLocException getAMapException() {
        return mException;
    }
}
