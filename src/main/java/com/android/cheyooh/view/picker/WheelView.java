package com.android.cheyooh.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖直排列 visibleItems 项, 当前项在中间; 上下拖动切换当前项, 松手后对齐。
 * cyclic 时首尾相接。
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mItemHeight;
	private final Drawable mCenterDrawable;
	/** 拖动中的偏移(像素), 在 ±半项高之间 */
	private float mScrollOffset;
	private float mLastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.BLACK);
		mItemHeight = (int) (textSize * 2);
		mCenterDrawable = getResources().getDrawable(R.drawable.wheel_val);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mScrollOffset = 0;
		if (adapter != null && mCurrentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项; cyclic 时越界的序号回绕, 否则越界时不变
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, mCurrentItem);
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			int length = mAdapter == null ? 0 : mAdapter.getMaximumLength();
			width = (int) (mTextPaint.measureText("0") * Math.max(length, 4));
		}
		setMeasuredDimension(width, resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		mCenterDrawable.setBounds(0, centerY - mItemHeight / 2, getWidth(), centerY + mItemHeight / 2);
		mCenterDrawable.draw(canvas);
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		int half = mVisibleItems / 2 + 1;
		float baseline = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * mItemHeight + mScrollOffset;
			// 离中间越远越淡
			int alpha = (int) (255 * Math.max(0.2f, 1 - Math.abs(y - centerY) / (mItemHeight * half)));
			mTextPaint.setAlpha(alpha);
			canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, y - baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mScrollOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 拖过半项时切换当前项; 非循环时到头就停住
			while (mScrollOffset > mItemHeight / 2f) {
				if (!mCyclic && mCurrentItem == 0) {
					mScrollOffset = 0;
					break;
				}
				setCurrentItem(mCurrentItem - 1);
				mScrollOffset -= mItemHeight;
			}
			while (mScrollOffset < -mItemHeight / 2f) {
				if (!mCyclic && mCurrentItem == mAdapter.getItemsCount() - 1) {
					mScrollOffset = 0;
					break;
				}
				setCurrentItem(mCurrentItem + 1);
				mScrollOffset += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mScrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
