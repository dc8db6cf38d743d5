package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;

import java.util.List;

/**
 * 城市选择列表: type 为 0 的项是分组标题, 其余是城市; 第 1 项是自动定位的城市,
 * 定位失败时显示重新定位按钮。子类说明怎样从列表项取类型、名称和定位状态。
 */
public abstract class BaseCityListAdapter<T> extends SimpleBaseAdapter<T> implements PinnedHeaderListView.PinnedHeaderAdapter {

	private AutoLocationCallback mCallback;

	public BaseCityListAdapter(Context context, List<T> list, AutoLocationCallback callback) {
		super(context, list);
		mCallback = callback;
	}

	protected abstract int getType(T city);

	protected abstract String getName(T city);

	/** 是否是定位失败的定位项 */
	protected abstract boolean isLocateFailed(T city);

	@Override
	public boolean isEnabled(int position) {
		return getType(mList.get(position)) != 0;
	}

	@Override
	public int getItemViewType(int position) {
		return getType(mList.get(position)) == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T city = mList.get(position);
		if (getType(city) == 0) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.city_list_section, null);
			}
			((TextView) convertView.findViewById(R.id.header_text)).setText(getName(city));
			return convertView;
		}
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.city_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(getName(city));
		View func = convertView.findViewById(R.id.city_func);
		// 只有定位失败的定位项显示重新定位
		if (position == 1 && isLocateFailed(city)) {
			func.setVisibility(View.VISIBLE);
			func.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.doAutoLocation();
					}
				}
			});
		} else {
			func.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || mList == null || position >= mList.size()) {
			return PINNED_HEADER_GONE;
		}
		// 下一项是分组标题时, 当前标题被顶上去
		if (position + 1 < mList.size() && getType(mList.get(position + 1)) == 0) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// 向前找到 position 所在的分组标题
		int i = position;
		while (i > 0 && getType(mList.get(i)) != 0) {
			i--;
		}
		((TextView) header.findViewById(R.id.header_text)).setText(getName(mList.get(i)));
	}

	public interface AutoLocationCallback {
		/** 重新定位 */
		void doAutoLocation();
	}
}
