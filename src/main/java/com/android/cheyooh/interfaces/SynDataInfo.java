package com.android.cheyooh.interfaces;

/**
 * 一类数据（车辆、账本）与服务器的同步
 */
public interface SynDataInfo {
	void synData();

	void cancelSynData();

	/** 把同步结果告诉 SynDataInfoRes */
	void notifySynRes();

	/** 同步到的数据条数 */
	int getSynSize();

	boolean hasExist();
}
