/*
 * Turns a flat list of CityListItem rows into a sectioned city-picker list. The row type picks the
 * layout: type 0 is a section title, types 2 and 4 are city grids, type 3 is a five-column letter
 * grid, and any other type is a location row. Taps on grid cells and on the location row's
 * function button go to the AutoLocationCallback. The adapter also drives PinnedHeaderListView by
 * reporting the header state and filling in the header title for a row. setData only swaps the
 * list reference, so the view refreshes only after notifyDataSetChanged.
 */
package com.android.cheyooh.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.DeployFrameGridView;
import com.android.cheyooh.view.PinnedHeaderListView;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter {

	private LayoutInflater mInflater;
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	private List<CityListItem> mDataList = null;
	private AutoLocationCallback mCallback = null;
	private Context mContext = null;

	public CityListAdapter(Context c, List<CityListItem> list,
			AutoLocationCallback callback) {
		this.mInflater = LayoutInflater.from(c);
		this.mDataList = list;
		this.mCallback = callback;
		this.mContext = c;
	}

	public void setData(List<CityListItem> list) {
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, which is how section
        // titles become unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
         // 分组标题不可点击
         if (mDataList.get(position).getType() == 0) {
             return false;
         }
         return true;
    }
	
	@Override
	public int getItemViewType(int position) {
		// The row type is used directly as the view type, so every type must lie in 0..4 to fit
		// the count of 5 below; Android requires view types below getViewTypeCount.
		return mDataList.get(position).getType();
	}


	// 目前有五种类型的布局
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 获取到布局的类型
		int type = mDataList.get(position).getType();
		// A recycled convertView always comes from a row of the same type, so its tag holds the
		// ViewHolder fields that this branch set.
		if (type == 0) {
			// 分组标题
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_city_choice_list_section, null);
				viewHolder.mName = (TextView) convertView.findViewById(R.id.header_text);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mName.setText(mDataList.get(position).getName());
		} else if ((type == 2) || (type == 4)) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_city_choice_list_grid, null);
				viewHolder.grid = (DeployFrameGridView) convertView.findViewById(R.id.citys_grid);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final CityListItem item = mDataList.get(position);
			final List<CityModel> cityModels = item.getList();
			// A new grid adapter and click listener are bound on every call, so a recycled grid
			// always shows and reports the current row's cities.
			CityGridAdapter adapter = new CityGridAdapter(mContext);//适配
			adapter.setList(cityModels);//设置数据
			
			viewHolder.grid.setAdapter(adapter);
			viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CityModel citymodel = cityModels.get(position);

					if (mCallback != null) {
						// The row type is passed on so the callback can tell a type 2 grid from a
						// type 4 grid.
						mCallback.cityClick(citymodel, type);
					}
				}
			});
			
		} else if (type == 3) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_city_choice_list_grid, null);
				viewHolder.grid = (DeployFrameGridView) convertView.findViewById(R.id.citys_grid);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final CityListItem item = mDataList.get(position);
			final List<CityModel> cityModels = item.getList();
			CityGridAdapter adapter = new CityGridAdapter(mContext); //适配
			adapter.setList(cityModels);//设置数据
			// Only the letter grid sets five columns; types 2 and 4 keep the layout's own column
			// setting, and view-type recycling keeps the two apart.
			viewHolder.grid.setNumColumns(5);
			viewHolder.grid.setAdapter(adapter);
			viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(mCallback != null) {
						// Only the tapped cell's name, the letter, is reported.
						mCallback.letterClick(cityModels.get(position).getName());
					}
				}
			});
		} else {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_city_choice_list_location_new, null);
				viewHolder.mName = (TextView)convertView.findViewById(R.id.city_name);
				viewHolder.mFunc = (TextView)convertView.findViewById(R.id.city_func);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mName.setText(mDataList.get(position).getName());
			// Only the row at position 1 can show the function button, and only when its location
			// status is 0. Every other row hides it, which a recycled view needs so it does not
			// keep a visible button.
			if(position == 1) {
				if(mDataList.get(position).getLocationStatus() == 0) {
					viewHolder.mFunc.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mFunc.setVisibility(View.GONE);
				}
				viewHolder.mFunc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mCallback != null) {
							mCallback.doAutoLocation();
						}
					}
				});
			} else {
				viewHolder.mFunc.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Cached in the row view's tag. Header rows fill only mName, grid rows only grid, and location
	 * rows mName and mFunc.
	 */
	private class ViewHolder {
		TextView mName;
		TextView mFunc;
		DeployFrameGridView grid;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0) {
			return 0;
		}
		int realPosition = position;
		int nextSectionPosition = realPosition + 1;
		if (nextSectionPosition < mDataList.size()) {
			int nextSectionType = mDataList.get(nextSectionPosition).getType();
			// 下一项是分组标题时，当前标题被顶上去
			if (nextSectionType == 0 && realPosition != 0) {
				return 2;
			}
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (mDataList == null || mDataList.size() == 0) {
			return;
		}
		String title = "";
		if (mDataList.get(position).getType() == 0) {
			title = mDataList.get(position).getName();
		} else {
			if (position > 1) {
				title = mDataList.get(position-1).getName();
			}
		}
		
		TextView textView = (TextView) header.findViewById(R.id.header_text);
		textView.setText(title);
	}

	/**
	 * Implemented by the screen that hosts the list; every call is skipped when the callback is
	 * null.
	 */
	public interface AutoLocationCallback {
		public void doAutoLocation();
		
		public void cityClick(CityModel cityModel, int type);
		
		public void letterClick(String letter);
	}
}
