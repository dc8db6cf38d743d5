package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;

import java.util.List;

/**
 * 违章查询城市选择列表: type 为 0 的项是分组标题, 其余是城市; 第 1 项是自动定位的城市,
 * 定位失败时显示重新定位按钮。
 */
public class VAOCityListAdapter extends SimpleBaseAdapter<CityRule> implements PinnedHeaderListView.PinnedHeaderAdapter {

	private AutoLocationCallback mCallback;

	public VAOCityListAdapter(Context context, List<CityRule> list, AutoLocationCallback callback) {
		super(context, list);
		mCallback = callback;
	}

	@Override
	public boolean isEnabled(int position) {
		return mList.get(position).getType() != 0;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityRule city = mList.get(position);
		if (city.getType() == 0) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.city_list_section, null);
			}
			((TextView) convertView.findViewById(R.id.header_text)).setText(city.getName());
			return convertView;
		}
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.city_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(city.getName());
		View func = convertView.findViewById(R.id.city_func);
		// 只有定位失败的定位项显示重新定位
		if (position == 1 && VAOCityChooseActivity.AL_STATUS_ERROR.equals(city.getCityCode())) {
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
		if (position + 1 < mList.size() && mList.get(position + 1).getType() == 0) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// 向前找到 position 所在的分组标题
		int i = position;
		while (i > 0 && mList.get(i).getType() != 0) {
			i--;
		}
		((TextView) header.findViewById(R.id.header_text)).setText(mList.get(i).getName());
	}

	public interface AutoLocationCallback {
		/** 重新定位 */
		void doAutoLocation();
	}
}
