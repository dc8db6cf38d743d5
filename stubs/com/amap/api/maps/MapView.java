// Stand-in for the AMap map view (com.amap.api.maps.MapView): a plain View that holds an AMap
// (data only, nothing is drawn). The map counts as loaded once the view is first resumed: the
// map's OnMapLoadedListener is then called on the main thread. While paused, the map's location
// source is deactivated; resuming activates it again if the location layer is on.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private AMap mMap;
    private boolean mLoaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    // The map keeps no state outside the AMap object, so there is nothing to restore or save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        getMap().setLocationActive(true);
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMap.mapLoadedListener != null) {
                    mMap.mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public void onPause() {
        getMap().setLocationActive(false);
    }

    public void onDestroy() {
        if (mMap != null) {
            mMap.clear();
        }
    }
}
