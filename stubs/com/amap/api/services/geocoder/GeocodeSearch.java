// Stand-in for AMap geocoding (com.amap.api.services.geocoder.GeocodeSearch): answers on the main
// thread from the stand-in's place list (AMapStubData), city rows first as in the file, taking
// rows of the query's city whose name or address contains the name; result code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapStubData;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.locationName;
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        if (name != null && name.length() > 0) {
            for (String[] row : AMapStubData.rows()) {
                if (AMapStubData.sameCity(row, query.city) && (row[3].contains(name) || row[4].contains(name))) {
                    found.add(new GeocodeAddress(AMapStubData.toPoiItem(row).getLatLonPoint()));
                }
            }
        }
        final GeocodeResult result = new GeocodeResult(found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGeocodeSearched(result, 0);
                }
            }
        });
    }
}
