// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): every check is logged
// and answers "no update" (status 1) to the listener.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener sListener;
    /** How many update checks were made. */
    public static int checkCount;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.d("UmengUpdateAgent", "update only on Wi-Fi: " + onlyWifi);
    }

    public static void update(Context context) {
        checkCount++;
        Log.d("UmengUpdateAgent", "update check: no update");
        if (sListener != null) {
            sListener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }
}
