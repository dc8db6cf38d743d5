/*
 * A ListView without overscroll that, while auto measure is on (the default), measures to the full
 * height of its items rather than the height the parent offers.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DeployListView extends ListView {

    private boolean isAutoMeasure = true;

    public DeployListView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public DeployListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public DeployListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Takes effect at the next measure pass; no relayout is requested here.
     */
    public void setAutoMeasure(boolean isAuto) {
        isAutoMeasure = isAuto;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isAutoMeasure) {
            int measureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
