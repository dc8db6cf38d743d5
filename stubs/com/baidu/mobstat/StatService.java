// Stand-in for Baidu mobile statistics (com.baidu.mobstat.StatService): page sessions are
// recorded in memory and logged, nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    /** Recorded calls, e.g. "resume LoadingActivity". */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String s) {
        records.add(s);
        Log.d("StatService", s);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }
}
