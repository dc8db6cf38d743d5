// Stand-in for AMap's PoiOverlay: puts a list of POIs on a map as markers (title = name,
// snippet = address) and fits the camera around them.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap mAMap;
    private final List<PoiItem> mPois;
    private final List<Marker> mMarkers = new ArrayList<Marker>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        mAMap = aMap;
        mPois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            MarkerOptions options = new MarkerOptions().position(position(i))
                    .title(mPois.get(i).getTitle()).snippet(mPois.get(i).getSnippet());
            BitmapDescriptor icon = getBitmapDescriptor(i);
            if (icon != null) {
                options.icon(icon);
            }
            mMarkers.add(mAMap.addMarker(options));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    public void zoomToSpan() {
        if (!mPois.isEmpty()) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (int i = 0; i < mPois.size(); i++) {
                bounds.include(position(i));
            }
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 5));
        }
    }

    /** The icon of the index-th POI's marker; null keeps the default marker. */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    private LatLng position(int index) {
        return new LatLng(mPois.get(index).getLatLonPoint().getLatitude(),
                mPois.get(index).getLatLonPoint().getLongitude());
    }
}
