// Stand-in for AMap maps: a line kept as data by the map it was added to.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<LatLng> mPoints;
    private int mColor;

    /** Made by AMap. */
    public Polyline(PolylineOptions options) {
        mPoints = options.points;
        mColor = options.color;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
