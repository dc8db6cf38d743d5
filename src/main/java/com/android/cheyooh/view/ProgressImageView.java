/*
 * Draws a fill-style progress image: a bottom bitmap in full, then a top bitmap over it clipped to
 * a band rising from the lower edge in proportion to a 0–100 progress value, or an error bitmap
 * alone when error mode is on. init loads the three bitmaps once through a shared LRU cache keyed
 * by resource id, decoding and caching any that are missing. setProgress clears error mode and
 * showError sets it; both only store state and invalidate, and onDraw picks the branch.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.cheyooh.util.ImageCacheUtil;
import com.android.cheyooh.vb.R;

public class ProgressImageView extends View {
    
    private Bitmap mBottomBitmap = null;
    private Bitmap mTopBitmap = null;
    private Bitmap mErrorBitmap = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private Paint mPaint = null;
    private Path mPath = null;
    private PaintFlagsDrawFilter mDrawFilter = null;
    /**
     * Percentage kept within 0..100 by setProgress.
     */
    private int mProgress =0;
    private boolean mShowError = false;
    
    public ProgressImageView(Context context) {
        super(context);
        init();
    }
    
    public ProgressImageView(Context context, AttributeSet parm) {
        super(context, parm);
        init();
    }
    
    public ProgressImageView(Context context, AttributeSet attr, int parm) {
        super(context, attr, parm);
        init();
    }
    
    /**
     * 设置进度
     * 
     * @param progress
     *            <取值范围>[0, 100]
     */
    public void setProgress(int progress) {
        // Every progress update leaves error mode, so a later update replaces the error image.
        mShowError = false;
        if (progress < 0)
            progress = 0;
        else if (progress > 100)
            progress = 100;
        mProgress = progress;
        invalidate();
    }
    
    /**
     * 显示错误
     * @param err
     */
    public void showError(boolean err){
        mShowError = err;
        invalidate();
    }
    
    private void init(){
        mBottomBitmap = ImageCacheUtil.getLruCacheImageUtil(getContext())
                .getBitmapFromCache(R.drawable.progress_view_bottom);
        if (mBottomBitmap == null) {
            mBottomBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.progress_view_bottom);
            ImageCacheUtil.getLruCacheImageUtil(getContext())
                    .addBitmapToMemoryCache(R.drawable.progress_view_bottom,
                            mBottomBitmap);
        }
        mTopBitmap = ImageCacheUtil.getLruCacheImageUtil(getContext())
                .getBitmapFromCache(R.drawable.progress_view_top);
        if (mTopBitmap == null) {
            mTopBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.progress_view_top);
            ImageCacheUtil.getLruCacheImageUtil(getContext())
                    .addBitmapToMemoryCache(R.drawable.progress_view_top,
                            mTopBitmap);
        }
        mErrorBitmap = ImageCacheUtil.getLruCacheImageUtil(getContext())
                .getBitmapFromCache(R.drawable.progress_view_error);
        if (mErrorBitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888 for
            // this image.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            mErrorBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.progress_view_error, opts);
            ImageCacheUtil.getLruCacheImageUtil(getContext())
                    .addBitmapToMemoryCache(R.drawable.progress_view_error,
                            mErrorBitmap);
        }
        // Initial size comes from the bottom bitmap; onDraw overwrites these fields with the
        // dimensions of whichever bitmap it draws.
        mWidth = mBottomBitmap.getWidth();
        mHeight = mBottomBitmap.getHeight();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        // Turns on anti-aliasing and bitmap filtering for every paint used on the canvas, for
        // smoother scaled drawing.
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWidth != 0 && mHeight != 0) {
            setMeasuredDimension(mWidth, mWidth);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mShowError){
            mWidth = mErrorBitmap.getWidth();
            mHeight = mErrorBitmap.getHeight();
            Rect mDrawRect = new Rect(0, 0, mWidth, mHeight);
            canvas.setDrawFilter(mDrawFilter);
            canvas.clipRect(0, 0, mWidth, mHeight);
            canvas.drawBitmap(mErrorBitmap, null, mDrawRect, mPaint);
        }else{
            mWidth = mBottomBitmap.getWidth();
            mHeight = mBottomBitmap.getHeight();
            Rect mDrawRect = new Rect(0, 0, mWidth, mHeight);
            canvas.setDrawFilter(mDrawFilter);
            canvas.clipRect(0, 0, mWidth, mHeight);
            canvas.drawBitmap(mBottomBitmap, null, mDrawRect, mPaint);
            // save and restore confine the progress clip to the top bitmap only.
            canvas.save();
            setClipPath();
            try {
                canvas.clipPath(mPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.drawBitmap(mTopBitmap, null, mDrawRect, mPaint);
            canvas.restore();
        }
    }
    
    private void setClipPath() {
        // Integer height of the filled band, e.g. progress 40 and height 200 give 80, so the path
        // covers rows 120 to 200; progress 0 gives an empty band and 100 the whole bitmap.
        int heightToDraw = (int) (((float) mProgress / 100) * mHeight);
        mPath.reset();
        mPath.moveTo(0, mHeight);
        mPath.lineTo(mWidth, mHeight);
        mPath.lineTo(mWidth, mHeight - heightToDraw);
        mPath.lineTo(0, mHeight - heightToDraw);
        mPath.close();
    }
}
