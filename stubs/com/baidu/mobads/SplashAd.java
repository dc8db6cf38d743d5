// Stand-in for the Baidu ads SDK (com.baidu.mobads.SplashAd): there is no ad to show, so each
// request is logged and answers onAdFailed on the main thread, letting the app go on.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class SplashAd {
    /** How many splash ads were requested. */
    public static int requestCount;

    public SplashAd(Context context, ViewGroup adContainer, final SplashAdListener listener,
            String adPlaceId, boolean canClick) {
        requestCount++;
        Log.d("SplashAd", "splash ad request " + adPlaceId + ": no ad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
