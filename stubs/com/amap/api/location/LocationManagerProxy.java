// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy), the device's
// location. Each request is answered with one fix on the main thread, taken from the system
// properties cheyooh.lat, cheyooh.lng and cheyooh.city (default: Beijing); the city code comes
// from the stand-in's place list (stubs/amap-poi.txt).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.services.core.AMapStubData;

public class LocationManagerProxy {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        final AMapLocation location = new AMapLocation(provider);
        location.setLatitude(Double.parseDouble(System.getProperty("cheyooh.lat", "39.904989")));
        location.setLongitude(Double.parseDouble(System.getProperty("cheyooh.lng", "116.405285")));
        location.setTime(System.currentTimeMillis());
        location.city = System.getProperty("cheyooh.city", "北京市");
        for (String[] row : AMapStubData.rows()) {
            if ("city".equals(row[0]) && AMapStubData.sameCity(row, location.city)) {
                location.cityCode = row[2];
            }
        }
        // The listener is the token, so removeUpdates can withdraw a fix not yet delivered.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        }, listener, SystemClock.uptimeMillis());
    }

    public void removeUpdates(AMapLocationListener listener) {
        mHandler.removeCallbacksAndMessages(listener);
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** The SDK's older spelling of destroy. */
    public void destory() {
        destroy();
    }
}
