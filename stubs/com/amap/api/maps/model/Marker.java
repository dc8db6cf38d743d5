// Stand-in for AMap maps: a marker kept as data by the map it was added to.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final List<Marker> mOwner;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private ArrayList<BitmapDescriptor> mIcons;
    private boolean mInfoWindowShown;

    /** Made by AMap, which passes its list of markers. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        mIcons = options.icons;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcons = new ArrayList<BitmapDescriptor>();
        mIcons.add(icon);
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
