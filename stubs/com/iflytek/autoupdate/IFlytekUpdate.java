// Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate.IFlytekUpdate): parameters are
// kept, each check is logged and answers "no update" (code 0, UpdateType.NoNeed).
package com.iflytek.autoupdate;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IFlytekUpdate {
    private static final String TAG = "IFlytekUpdate";
    private static IFlytekUpdate sInstance;
    public final Map<String, String> parameters = new HashMap<String, String>();

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IFlytekUpdate();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode: " + debug);
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void autoUpdate(Context context, IFlytekUpdateListener listener) {
        Log.d(TAG, "update check " + parameters + ": no update");
        listener.onResult(0, new UpdateInfo(UpdateType.NoNeed));
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
        Log.d(TAG, "update info: " + info.getUpdateType());
    }
}
