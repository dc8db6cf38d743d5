/*
 * Shows a two-column filter where the left list holds top-level groups and the right list holds
 * the entries of the chosen group, built from a mall category result. Both adapters are built over
 * the groups and childrenItem lists themselves, so the update methods refill those lists in place
 * instead of replacing them. children maps each group's index to its entries, so a left click can
 * copy them into childrenItem. A right click stores the entry's name as showText and passes the
 * entry to the listener.
 */
package com.android.cheyooh.view.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.cheyooh.Models.FilterItemModel;
import com.android.cheyooh.Models.mall.MallCategoryModel;
import com.android.cheyooh.Models.mall.MallSubCategory;
import com.android.cheyooh.network.resultdata.mall.MallCategoryAllResultData;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class FilterViewTwoColumn extends LinearLayout implements FilterViewBaseAction {
	private ListView leftListView;
	private ListView rightListView;

	private FilterContentAdapter leftViewAdapter;
	private FilterContentAdapter rightViewAdapter;

	private ArrayList<FilterItemModel> groups = new ArrayList<FilterItemModel>();
	/**
	 * Entries of the currently chosen group; the right adapter reads this exact list, so it is
	 * only cleared and refilled, never reassigned.
	 */
	private LinkedList<FilterItemModel> childrenItem = new LinkedList<FilterItemModel>();
	/**
	 * Keys run 0..n-1 by group index with every group put, so comparing a position with
	 * children.size() works as a bounds check.
	 */
	private SparseArray<LinkedList<FilterItemModel>> children = new SparseArray<LinkedList<FilterItemModel>>();

	private OnFilterItemClickListener mOnFilterSelectListener;
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	/**
	 * Default caption; init strips 不限 from it, so with no data loaded it ends up as an empty
	 * string.
	 */
	private String showText = "不限";

	public FilterViewTwoColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterViewTwoColumn(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Restores a selection from a group model and a block name, and returns unchanged if either is
	 * null. The group is matched by id, then the entry whose name with 不限 removed equals the
	 * trimmed block name, so an entry named 不限 matches a blank block name.
	 */
	public void updateShowText(FilterItemModel showArea, String showBlock) {
		if (showArea != null && showBlock != null) {
			for (int i = 0; i < groups.size(); i++) {
				if (TextUtils.equals(groups.get(i).getId(), showArea.getId())) {
					leftViewAdapter.setSelectedPosition(i);
					childrenItem.clear();
					if (i < children.size()) {
						childrenItem.addAll(children.get(i));
					}
					tEaraPosition = i;
					break;
				}
			}
			// If no group matched above, this searches whatever entries childrenItem already held.
			for (int j = 0; j < childrenItem.size(); j++) {
				if (childrenItem.get(j).getName().replace("不限", "").equals(showBlock.trim())) {
					rightViewAdapter.setSelectedPosition(j);
					tBlockPosition = j;
					break;
				}
			}
			setDefaultSelect();
		} else {
			return;
		}
	}

	/**
	 * Rebuilds both columns from resultData and preselects the entry whose id equals selectID;
	 * selectID must not be null because equals is called on it. If no id matches, the first group
	 * and its first entry stay selected.
	 */
	public void updateResultData(MallCategoryAllResultData resultData, String selectID) {
		groups.clear();
		children.clear(); // 清空下级列表

		FilterItemModel tFilterItem = null;
		FilterItemModel tFilterItem2 = null;

		int indexX = 0;
		int indexY = 0;
		int selectX = 0;
		int selectY = 0;

		for (MallCategoryModel cateGoryModel : resultData.getMallCategoryModelList()) {
			tFilterItem = new FilterItemModel();
			tFilterItem.setName(cateGoryModel.getTitle());
			tFilterItem.setId(cateGoryModel.getId());
			tFilterItem.setNum(Integer.valueOf(cateGoryModel.getCount()));
			groups.add(tFilterItem);

			indexY = 0;
			LinkedList<FilterItemModel> tItem = new LinkedList<FilterItemModel>();
			for (MallSubCategory subCategoryModel : cateGoryModel.getSubCategoryList()) {
				// The indexes are taken before indexY++ so they are zero-based, e.g. a match on
				// the second entry of the third group gives selectX 2 and selectY 1.
				if (selectID.equals(subCategoryModel.getId())) {
					selectX = indexX;
					selectY = indexY;
				}
				indexY++;
				tFilterItem2 = new FilterItemModel();
				tFilterItem2.setName(subCategoryModel.getTitle());
				tFilterItem2.setId(subCategoryModel.getId());
				tFilterItem2.setNum(Integer.valueOf(subCategoryModel.getCount()));
				tItem.add(tFilterItem2);
			}
			children.put(indexX, tItem);
			indexX++;
		}
		leftViewAdapter.setSelectedPosition(selectX);
		childrenItem.clear();
		LinkedList<FilterItemModel> fms = children.get(selectX);
		// Guards a result with no categories, where children has no key 0.
		if (fms != null) {
			childrenItem.addAll(fms);
		}
		rightViewAdapter.setSelectedPosition(selectY);
	};

	/**
	 * Inflates the layout and wires both adapters. At construction children is still empty, so the
	 * guards that copy entries and read a name skip and showText keeps its default.
	 */
	private void init(Context context) {
		LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		minflater.inflate(R.layout.filter_pop_twocolumn, this, true);
		leftListView = (ListView) findViewById(R.id.filter_left_view);
		rightListView = (ListView) findViewById(R.id.filter_right_view);

		leftViewAdapter = new FilterContentAdapter(context, groups,
				R.drawable.filter_item_press_color, R.drawable.view_filter_item_selector, true);
		leftViewAdapter.setTextSize(17f);
		leftViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		leftListView.setAdapter(leftViewAdapter);
		leftViewAdapter.setOnItemClickListener(new FilterContentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Skips positions beyond the groups loaded so far.
				if (position < children.size()) {
					childrenItem.clear();
					childrenItem.addAll(children.get(position));
					rightViewAdapter.notifyDataSetChanged();
				}
			}
		});
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
		}

		rightViewAdapter = new FilterContentAdapter(context, childrenItem, R.drawable.filter_item_allow_right,
				R.drawable.view_filter_plate_item_selector, true);
		rightViewAdapter.setTextSize(15f);
		rightViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		rightListView.setAdapter(rightViewAdapter);
		rightViewAdapter.setOnItemClickListener(new FilterContentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Keeps the raw name, 不限 included; only init strips that text.
				showText = childrenItem.get(position).getName();
				if (mOnFilterSelectListener != null) {
					mOnFilterSelectListener.OnFilterItemClick(childrenItem.get(position));
				}
			}
		});
		if (tBlockPosition < childrenItem.size()) {
			showText = childrenItem.get(tBlockPosition).getName();
		}
		if (showText.contains("不限")) {
			showText = showText.replace("不限", "");
		}
		setDefaultSelect();
	}

	/**
	 * Scrolls both lists to the stored positions; updateResultData does not change those
	 * positions.
	 */
	public void setDefaultSelect() {
		leftListView.setSelection(tEaraPosition);
		rightListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showText;
	}

	public String setShowString(String showText) {
		this.showText = showText;
		return showText;
	}

	public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
		mOnFilterSelectListener = onFilterItemClickListener;
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}
}
