// Stand-in for the Umeng feedback SDK's listener: onResetFB when the feedback screen opens with
// the contact and remark maps, onSubmitFB when feedback is sent.
package com.umeng.fb.util;

import android.app.Activity;

import java.util.Map;

public interface FeedBackListener {
    void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);

    void onSubmitFB(Activity activity);
}
