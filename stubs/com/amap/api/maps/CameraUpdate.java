// Stand-in for AMap maps: a change of the camera (new centre and/or zoom, or a box to fit).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }

    /** The camera after this change, for a map of width x height pixels. */
    CameraPosition apply(CameraPosition camera, int width, int height) {
        if (mBounds == null) {
            return new CameraPosition(mTarget != null ? mTarget : camera.target,
                    Float.isNaN(mZoom) ? camera.zoom : mZoom, camera.tilt, camera.bearing);
        }
        LatLng sw = mBounds.southwest;
        LatLng ne = mBounds.northeast;
        // Web Mercator: the world is 256 * 2^zoom pixels wide.
        double lngFraction = (ne.longitude - sw.longitude) / 360;
        double latFraction = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double zoomX = log2(Math.max(width - 2 * mPadding, 1) / (256 * lngFraction));
        double zoomY = log2(Math.max(height - 2 * mPadding, 1) / (256 * latFraction));
        float zoom = (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return new CameraPosition(centre, zoom, camera.tilt, camera.bearing);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
