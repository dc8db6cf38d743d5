// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events and page
// sessions are recorded in memory and logged, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    /** Recorded calls, e.g. "event 4_3_5", "event 2_3_7_1 Wechat", "resume HomePageActivity". */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String s) {
        records.add(s);
        Log.d(TAG, s);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, int count) {
        record("event " + eventId + " x" + count);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }
}
