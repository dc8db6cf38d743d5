/*
 * Base for the quote screens' fragment activities. Subclasses report which page they are through
 * getType and redraw their bottom bar through updateBottomView. The page constants also label the
 * source page when other screens launch quote flows. The inner touch listener sends one analytics
 * event per bottom-tab press, choosing the event id by tab index and by whether the current page
 * is the car-quotes page.
 */
package com.android.cheyooh.activity;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public abstract class QuoteBaseFragmentActivity extends FragmentActivity {
    
    /**
     * PAGE_CAR_QUOTES is the only value the tab listener compares getType against; every other
     * type takes the second set of event ids.
     */
    public final static int PAGE_HOME = 1;
    public final static int PAGE_CAR_QUOTES = 2;
    public final static int PAGE_CAR_SELECT = 21;
    public abstract void updateBottomView(int index);

    public abstract int getType();

    // Reports a touch on a bottom tab; event ids differ on the quotes page
    protected class UmEventListener implements View.OnTouchListener {

        /**
         * Tab position, expected from 0 to 4; any other index sends no event.
         */
        private int index = -1;
        public UmEventListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN logs, so a press logs once however many move or up events follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (index == 0) {
                    if (getType() == PAGE_CAR_QUOTES) {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3_7_1");
                    } else {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "1");
                    }
                } else if (index == 1) {
                    if (getType() == PAGE_CAR_QUOTES) {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3_7_2");
                    } else {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "2");
                    }
                } else if (index == 2) {
                    if (getType() == PAGE_CAR_QUOTES) {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3_7_3");
                    } else {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "5");
                    }
                } else if (index == 3) {
                    if (getType() == PAGE_CAR_QUOTES) {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3_7_4");
                    } else {
                        MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3");
                    }
                } else if (index == 4) {
                    // Tab 4 logs only outside the quotes page; on the quotes page it has no event
                    // id.
                    if (getType() != PAGE_CAR_QUOTES) {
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
