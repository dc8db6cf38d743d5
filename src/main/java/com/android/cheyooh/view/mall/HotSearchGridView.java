/*
 * A GridView that still lets the grid process every touch, but reports a touch as consumed only
 * when the grid handled a finger lift.
 */
package com.android.cheyooh.view.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.android.cheyooh.util.LogUtil;

public class HotSearchGridView extends GridView {
	
	public HotSearchGridView(Context context) {
		super(context);
	}
    public HotSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HotSearchGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// only report the event as consumed on ACTION_UP
    	boolean flg = super.onTouchEvent(ev);
    	LogUtil.d("Sinco","HotSearchGridView onTouchEvent : " + flg );
        // The grid's own handling above runs for every action and only the returned value is
        // narrowed, so down and move events report false.
        return flg && (ev.getAction() == MotionEvent.ACTION_UP);
    }
}
