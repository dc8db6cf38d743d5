package com.android.cheyooh.interfaces;

/**
 * 用户可收藏的对象（商品、商家、资讯）
 */
public interface IUserCollectModel {
	/** 被收藏对象的id */
	String getId();
}
