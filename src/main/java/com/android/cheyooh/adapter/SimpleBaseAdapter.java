package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有数据列表, 子类只需实现 getView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	private LayoutInflater mInflater;

	public SimpleBaseAdapter(Context context) {
		this(context, null);
	}

	public SimpleBaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}

	public List<T> getList() {
		return mList;
	}

	/** 替换数据并刷新列表 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/** 追加数据并刷新列表 */
	public void addList(List<T> list) {
		if (mList == null) {
			mList = list;
		} else if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
