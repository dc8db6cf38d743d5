// Stand-in for the Umeng feedback SDK (com.umeng.fb.UMFeedbackService): keeps the listener,
// contact and remark maps in memory; opening the feedback screen is recorded and logged and the
// listener's onResetFB is answered with the current maps. There are no replies to notify of.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.fb.util.FeedBackListener;

import java.util.HashMap;
import java.util.Map;

public class UMFeedbackService {
    private static final String TAG = "UMFeedbackService";
    private static FeedBackListener sListener;
    public static Map<String, String> contactMap = new HashMap<String, String>();
    public static Map<String, String> remarkMap = new HashMap<String, String>();
    /** How many times the feedback screen was opened. */
    public static int openCount;

    public static void enableNewReplyNotification(Context context, NotificationType type) {
        Log.d(TAG, "new reply notification: " + type);
    }

    public static void setFeedBackListener(FeedBackListener listener) {
        sListener = listener;
    }

    public static void setContactMap(Map<String, String> map) {
        contactMap = map;
    }

    public static void setRemarkMap(Map<String, String> map) {
        remarkMap = map;
    }

    public static void openUmengFeedbackSDK(Context context) {
        openCount++;
        Log.d(TAG, "open feedback, remark " + remarkMap + ", contact " + contactMap);
        if (sListener != null && context instanceof Activity) {
            sListener.onResetFB((Activity) context, contactMap, remarkMap);
        }
    }
}
