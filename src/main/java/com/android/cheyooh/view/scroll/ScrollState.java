package com.android.cheyooh.view.scroll;

/**
 * 手指抬起时的滚动方向
 */
public enum ScrollState {
	/** 没有滚动 */
	STOP,
	/** 内容向上滚动(scrollY 增大) */
	UP,
	/** 内容向下滚动(scrollY 减小) */
	DOWN
}
