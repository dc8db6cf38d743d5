// Stand-in for AMap geocoding: the answer to a reverse geocode (the stand-in does none).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
