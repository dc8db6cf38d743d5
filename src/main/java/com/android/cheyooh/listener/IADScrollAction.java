/*
 * Contract for an ad banner that cycles images through a Handler: callers pick a display type, an
 * interval and an item list, and scroll sends update messages to the given handler.
 */
package com.android.cheyooh.listener;

import android.os.Handler;

import java.util.ArrayList;

public interface IADScrollAction {
	final static int HANDLER_UPDATE = 0x1A0;// 将更新图片的消息发送给代理的handler
	/**
	 * The three SHOW_TYPE values are the accepted type arguments of setScrollModel; interface
	 * fields are implicitly public static final.
	 */
	final static int SHOW_TYPE_STABLE = 0;// 稳定显示某张广告图片
	final static int SHOW_TYPE_SCROLL = 1;// 广告图片左右滑动
	final static int SHOW_TYPE_RANDOM = 2;// 广告图片按照随机顺序显示

	/**
	 * 发送信号给代理的Handler，实现输入scroll，对Handler进行操作
	 * 
	 * @param handler
	 */
	public abstract void scroll(Handler handler);

	/**
	 * 设置广播条显示方式
	 * 
	 * @param type
	 *            显示类型
	 * @param time
	 *            切换图片显示的时间间隔
	 * @param adItem
	 *            要显示图片的链表
	 */

	public abstract void setScrollModel(int type, long time, ArrayList<?> adItem);

}
