/*
 * Base for quote-section fragment activities that log bottom-tab taps to Umeng analytics.
 * Subclasses report which page they are through getType and redraw their tabs through
 * updateBottomView. Each tab gets an UmEventListener holding its position. On a touch-down it
 * picks an event id from that position and from whether the page is PAGE_CAR_QUOTES.
 */
package com.android.cheyooh.activity.car;

import android.view.MotionEvent;
import android.view.View;

import com.android.cheyooh.activity.BaseFragmentActivity;
import com.android.cheyooh.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class QuoteBaseFragmentActivity extends BaseFragmentActivity {
    public static final int PAGE_HOME = 1;
    public static final int PAGE_CAR_QUOTES = 2;
    public static final int PAGE_CAR_SELECT = 21;
    public abstract int getType();
    public abstract void updateBottomView(int index);
    /**
     * Indices 0 to 4 map to events; any other index only writes the log line.
     */
    protected class UmEventListener implements View.OnTouchListener {

        private int index;

        public UmEventListener(int i) {
            this.index = i;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN counts, so a tap is logged once rather than for each move and up
            // event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 统计底点击量
                LogUtil.d("QuoteBaseFragmentActivity", "onTouch : " + index);
                if (index == 0) {
                    if(getType()== PAGE_CAR_QUOTES){
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_1");
                    }else{
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "1");
                    }
                } else if (index == 1) {
                    if(getType()== PAGE_CAR_QUOTES){
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_2");
                    }else{
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "2");
                    }
                } else if (index == 2) {
                    if(getType()== PAGE_CAR_QUOTES){
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_3");
                    }else{
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "5");
                    }
                } else if (index == 3) {
                    if(getType()== PAGE_CAR_QUOTES){
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_4");
                    }else{
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3");
                    }
                } else if (index == 4) {
                    // Position 4 on the car-quotes page sends no event; on other pages it sends
                    // "4".
                    if(getType()== PAGE_CAR_QUOTES){
                    }else{
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "4");
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the view's normal click handling
            // still runs.
            return false;
        }

    }
}
