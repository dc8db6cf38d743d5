// Stand-in for the AMap location SDK: the outcome of a location request (error code 0 = fix).
package com.amap.api.location.core;

public class AMapLocException {
    private final int mErrorCode;

    public AMapLocException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
