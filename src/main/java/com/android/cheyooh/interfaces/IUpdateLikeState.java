package com.android.cheyooh.interfaces;

/**
 * 点赞请求完成后更新界面
 */
public interface IUpdateLikeState {
	void updateLikeState(boolean isSuccess);
}
