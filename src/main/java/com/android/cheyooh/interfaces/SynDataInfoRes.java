package com.android.cheyooh.interfaces;

/**
 * 同步结果回调
 */
public interface SynDataInfoRes {
	void synDataResult(boolean successful);
}
