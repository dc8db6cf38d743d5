package com.android.cheyooh.view.picker;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	private T[] mItems;
	private int mMaxLength;

	/**
	 * @param items 各项
	 * @param maxLength 各项文字的最大长度, 用来计算滚轮宽度
	 */
	public ArrayWheelAdapter(T[] items, int maxLength) {
		mItems = items;
		mMaxLength = maxLength;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	public String getItem(int index) {
		if (index < 0 || index >= mItems.length) {
			return null;
		}
		return mItems[index].toString();
	}

	public int getMaximumLength() {
		return mMaxLength;
	}
}
