package com.android.cheyooh.view.scaleimageview;

/**
 * GestureImageView 放大拖动时的边界通知, 用于决定外层 ViewPager 是否接管滑动
 */
public interface DragToBoundaryListener {

	/** 图片左边缘已露出, 不能再向右拖 */
	void onGetToLeftBoundary();

	/** 图片右边缘已露出, 不能再向左拖 */
	void onGetToRightBoundary();

	void onGetToTopBoundary();

	void onGetToBottomBoundary();

	/** 图片没有放大, 不能拖动 */
	void onCanNotDrag();

	/** 拖动中离开了边界 */
	void onLeaveBoundary();

	/** 正在缩放 */
	void onScale();
}
