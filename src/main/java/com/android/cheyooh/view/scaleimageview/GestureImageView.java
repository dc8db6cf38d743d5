package com.android.cheyooh.view.scaleimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片: 图片先按比例居中铺满, 缩放范围 1~4 倍,
 * 拖动到边界时通知 DragToBoundaryListener
 */
public class GestureImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private DragToBoundaryListener mListener;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				factor = scale / mScale;
				mScale = scale;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				if (mListener != null) {
					mListener.onScale();
				}
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isCanDragX() && !isCanDragY()) {
					if (mListener != null) {
						mListener.onCanNotDrag();
					}
					return false;
				}
				mMatrix.postTranslate(-distanceX, -distanceY);
				fixTranslation();
				notifyBoundary();
				return true;
			}
		});
	}

	public void setDragToBoundaryListener(DragToBoundaryListener listener) {
		mListener = listener;
	}

	/** 放大后图片宽度超出控件, 可以横向拖动 */
	public boolean isCanDragX() {
		return getImageRect() != null && mRect.width() > getWidth();
	}

	/** 放大后图片高度超出控件, 可以纵向拖动 */
	public boolean isCanDragY() {
		return getImageRect() != null && mRect.height() > getHeight();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/** 按比例缩放到控件内并居中, 缩放倍数回到 1 */
	private void fitCenter() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(fit, fit);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
		mScale = 1f;
		setImageMatrix(mMatrix);
	}

	private RectF getImageRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		return mRect;
	}

	/** 图片比控件小的方向居中, 比控件大的方向不留空白 */
	private void fixTranslation() {
		if (getImageRect() == null) {
			return;
		}
		float dx = 0;
		float dy = 0;
		if (mRect.width() <= getWidth()) {
			dx = (getWidth() - mRect.width()) / 2 - mRect.left;
		} else if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < getWidth()) {
			dx = getWidth() - mRect.right;
		}
		if (mRect.height() <= getHeight()) {
			dy = (getHeight() - mRect.height()) / 2 - mRect.top;
		} else if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < getHeight()) {
			dy = getHeight() - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	private void notifyBoundary() {
		if (mListener == null || getImageRect() == null) {
			return;
		}
		if (isCanDragX() && mRect.left >= 0) {
			mListener.onGetToLeftBoundary();
		} else if (isCanDragX() && mRect.right <= getWidth()) {
			mListener.onGetToRightBoundary();
		} else if (isCanDragY() && mRect.top >= 0) {
			mListener.onGetToTopBoundary();
		} else if (isCanDragY() && mRect.bottom <= getHeight()) {
			mListener.onGetToBottomBoundary();
		} else {
			mListener.onLeaveBoundary();
		}
	}
}
