package com.android.cheyooh.view.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.cheyooh.Models.car.TwoValue;

import java.util.List;

/**
 * 列表右侧的字母索引条: 每项是(字母, 该分组在列表数据中的位置)。
 * 触摸字母时列表跳到对应分组, 列表滚动时高亮当前分组的字母。
 */
public class FilterView extends View {

	private List<TwoValue<String, Integer>> mArray;
	private ListView mListView;
	private int mCurrentIndex = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FilterView(Context context) {
		this(context, null);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setArray(List<TwoValue<String, Integer>> array) {
		mArray = array;
		invalidate();
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	/**
	 * @param listIndex 列表第一个可见项的位置(含列表头)
	 */
	public void setCurrentListIndex(int listIndex) {
		if (mArray == null) {
			return;
		}
		int dataIndex = listIndex - (mListView == null ? 0 : mListView.getHeaderViewsCount());
		int index = -1;
		for (int i = 0; i < mArray.size(); i++) {
			if (mArray.get(i).second <= dataIndex) {
				index = i;
			}
		}
		if (index != mCurrentIndex) {
			mCurrentIndex = index;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mArray == null || mArray.isEmpty()) {
			return;
		}
		float itemHeight = (float) getHeight() / mArray.size();
		for (int i = 0; i < mArray.size(); i++) {
			mPaint.setColor(i == mCurrentIndex ? Color.RED : Color.GRAY);
			float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mArray.get(i).first, getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mArray == null || mArray.isEmpty() || mListView == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = (int) (event.getY() / getHeight() * mArray.size());
			index = Math.max(0, Math.min(index, mArray.size() - 1));
			mListView.setSelection(mArray.get(index).second + mListView.getHeaderViewsCount());
			break;
		}
		return true;
	}
}
