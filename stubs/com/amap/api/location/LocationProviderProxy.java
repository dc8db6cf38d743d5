// Stand-in for the AMap location SDK: names of location providers.
package com.amap.api.location;

public class LocationProviderProxy {
    /** AMap's network location. */
    public static final String AMapNetwork = "lbs";
}
