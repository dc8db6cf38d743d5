package com.android.cheyooh.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 热门车型宫格: 每格显示品牌图标和名称, 点击回调 OnHotCarTypeCelectListener
 */
public class HotCarTypeGridView extends NoScrollGridView implements AdapterView.OnItemClickListener {

	private List<CarMasterModel> mData;
	private OnHotCarTypeCelectListener mListener;
	private final HotCarAdapter mAdapter = new HotCarAdapter();

	public HotCarTypeGridView(Context context) {
		super(context);
		init();
	}

	public HotCarTypeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setAdapter(mAdapter);
		setOnItemClickListener(this);
	}

	public void setOnHotCarCelectListener(OnHotCarTypeCelectListener listener) {
		mListener = listener;
	}

	public void setData(List<CarMasterModel> data) {
		mData = data;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onCarTypeSelect(mData.get(position));
		}
	}

	private class HotCarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LinearLayout item = new LinearLayout(getContext());
				item.setOrientation(LinearLayout.VERTICAL);
				item.setGravity(Gravity.CENTER);
				int padding = UITools.dip2px(getContext(), 8);
				item.setPadding(0, padding, 0, padding);
				int size = UITools.dip2px(getContext(), 40);
				item.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(size, size));
				TextView name = new TextView(getContext());
				name.setSingleLine(true);
				item.addView(name);
				convertView = item;
			}
			CarMasterModel model = mData.get(position);
			ViewGroup item = (ViewGroup) convertView;
			ImageLoader.getInstance().displayImage(model.getPicUrl(), (ImageView) item.getChildAt(0),
					DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_car));
			((TextView) item.getChildAt(1)).setText(model.getName());
			return convertView;
		}
	}

	public interface OnHotCarTypeCelectListener {
		void onCarTypeSelect(CarMasterModel master);
	}
}
