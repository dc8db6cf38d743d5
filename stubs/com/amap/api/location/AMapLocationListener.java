// Stand-in for the AMap location SDK: receives AMap fixes as well as plain Location callbacks.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
