/*
 * A GridView that sizes itself to the full height of all its rows and, unless its first styled
 * attribute or setShowFrame turns it off, paints grey lines around and between its cells. The
 * lines are drawn in dispatchDraw before the children, so cell content paints over them.
 * setShowLand only affects how setAdapter picks the column count, so it must be called before the
 * adapter is set.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.cheyooh.vb.R;

public class DeployFrameGridView extends GridView {

    private Paint mPaint;
    private boolean showFrame = true;
    private boolean isShowLand = false;

    public DeployFrameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DeployFrameGridView, 0, 0);
        // Index 0 of the DeployFrameGridView styleable; a missing attribute leaves the frame on.
        showFrame = ta.getBoolean(0, true);
        mPaint = new Paint();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setShowFrame(boolean isShowFrame) {
        showFrame = isShowFrame;
        invalidate();
    }
    
    public void setShowLand(boolean isShow) {
        isShowLand = isShow;
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only counts of 2 or 3 change the columns, so 2 items give 2 columns and 3 give 3; any
        // other count keeps the columns already set.
        if (isShowLand && adapter != null) {
            int count = adapter.getCount();
            if (count == 2) {
                setNumColumns(2);
            } else if (count == 3) {
                setNumColumns(3);
            }
        }
        super.setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, and a very large AT_MOST bound lets GridView
        // measure enough height for every row instead of scrolling.
        int measureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showFrame) {
            int count = this.getChildCount();
            int top = 0;
            int left = 0;
            int bottom = 0;
            int right = 0;
            int gridViewWidth = this.getWidth();
            int gridViewHeight = this.getHeight();
            mPaint.setColor(getResources().getColor(R.color.line_grey));
            // 画四条外边线
            int tempWidth = gridViewWidth;
            int tempHeight = gridViewHeight;
            canvas.drawLine(left, top, tempWidth, top, mPaint); 
            // Edges sit at width - 1 and height - 1 because pixels run from 0 to size - 1; a
            // 300x200 grid gets lines at y=0, y=199, x=0 and x=299.
            canvas.drawLine(left, tempHeight - 1, tempWidth, tempHeight - 1, mPaint); 
            canvas.drawLine(left, top, left, tempHeight - 1, mPaint);
            canvas.drawLine(tempWidth - 1, top, tempWidth - 1, tempHeight - 1, mPaint);
            
            // One full-width line on each child's last pixel row; children in the same row share a
            // bottom, so the same line is drawn again.
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                bottom = child.getBottom();
                canvas.drawLine(left, bottom - 1, gridViewWidth, bottom - 1, mPaint);
            }
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                bottom = child.getBottom();
                right = child.getRight();
                // Each line runs from the grid's top down to this child's bottom, so a child with
                // right 100 and bottom 150 gives a line from (99,0) to (99,149) that also covers
                // the rows above it.
                canvas.drawLine(right - 1, top, right - 1, bottom - 1, mPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
