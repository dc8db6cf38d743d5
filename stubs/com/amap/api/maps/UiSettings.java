// Stand-in for AMap maps: which of the map's own controls are shown.
package com.amap.api.maps;

public class UiSettings {
    public boolean zoomControlsEnabled = true;
    public boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
