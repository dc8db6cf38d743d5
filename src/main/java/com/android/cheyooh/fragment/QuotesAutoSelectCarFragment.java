/*
 * Drives a car-filter screen where three condition rows (price, compartment, country) each open a
 * shared GridView of options above a cover view, and picking an option restarts a paged network
 * query whose results fill a pull-to-refresh list. Each option list is built from a string-array
 * resource. Its default comes from PrefTools, or else from a fixed entry of that array, and all
 * three are saved back in onDestroy. loadData builds a new engine and NetTask for each request,
 * onTaskRunSuccessful appends the page and advances mPageIndex, and footer pulls call loadData
 * again until the last page. Tapping a result opens CarDetailActivity.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.CarAutoSelectConditionModel;
import com.android.cheyooh.Models.CarBrandModel;
import com.android.cheyooh.activity.CarDetailActivity;
import com.android.cheyooh.activity.CarQuotesMainActivity;
import com.android.cheyooh.adapter.CarAutoSelectConiditionAdapter;
import com.android.cheyooh.adapter.CarAutoSelectListViewAdapter;
import com.android.cheyooh.interfaces.ICarConditionAutoSelect;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.CarAutoSelectNetEngine;
import com.android.cheyooh.network.resultdata.CarAutoSelectResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.LoadingView.IReloadDataDelegate;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.PullToRefreshListView.RefreshingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuotesAutoSelectCarFragment extends BaseCarQuotesFragment
		implements OnClickListener, ICarConditionAutoSelect, RefreshingListener,
		IReloadDataDelegate, OnItemClickListener {

	private TextView mPricetTextView;
	private TextView mComprtmentvTextView;
	private TextView mCountrytTextView;
	private PullToRefreshListView mListView;
	private ImageView mPriceArrowImageView;
	private ImageView mComprtmentsArrowImageView;
	private CarAutoSelectListViewAdapter mAdapter;
	/**
	 * Type codes shared by onClick, showOrHideSelectLayout, updateConiditionAdapter, selected and
	 * umEvent; selected(type, model) is the ICarConditionAutoSelect callback handed to the
	 * condition adapter.
	 */
	public static final int SELECT_PRICE = 1;
	public static final int SELECT_COMPRTMENTS = 2;
	public static final int SELECT_COUNTRY = 3;
	/**
	 * Option lists for each condition; each model's id is its 1-based position in the matching
	 * string array.
	 */
	private List<CarAutoSelectConditionModel> mConditionPrice = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarAutoSelectConditionModel> mConditionComprtments = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarAutoSelectConditionModel> mCountrys = new ArrayList<CarAutoSelectConditionModel>();
	private GridView mSelectConiditionGridView;
	private CarAutoSelectConiditionAdapter mConiditionAdapter;
	private View mConverView;
	private CarAutoSelectNetEngine mEngine;
	private NetTask mNetTask;
	/**
	 * Only seeds the adapter's constructor; the list shown after a load is mList, bound through
	 * updateAdapter.
	 */
	private List<CarBrandModel> carDbBrandsItem = new ArrayList<CarBrandModel>();
	/**
	 * Set by onFooterRefreshing so onTaskRunSuccessful knows to end the footer spinner when that
	 * page arrives.
	 */
	private boolean mIsFooterLoading = false;
	/**
	 * Next page to request; reset to 0 on each new condition, then set from the server's current
	 * page plus one. mPageSize holds the server's total page count.
	 */
	private int mPageIndex = 0;
	private int mPageSize;
	private RelativeLayout mPriceLayout;
	private RelativeLayout mComprtmentLayout;
	private RelativeLayout mCountryLayout;
	private List<CarBrandModel> mList = new ArrayList<CarBrandModel>();
	private LoadingView mLoadingView;
	/**
	 * Currently chosen option for each condition; loadData sends nothing while any of them is
	 * null, and onDestroy persists all three.
	 */
	private CarAutoSelectConditionModel mPriceDefultModel;
	private CarAutoSelectConditionModel mComprtmentsDefultModel;
	private CarAutoSelectConditionModel mCountryDefultModel;
	/**
	 * Which condition the grid is showing, so showOrHideSelectLayout can tell a second tap on the
	 * same row (toggle) from a switch to another row.
	 */
	private int mCurrentConditionSelectLayout = SELECT_PRICE;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-display the cached mView is reused and detached from its old parent, since a View
		// can have only one parent; the setup below runs only on first creation.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			// initView must run before getAutoSelectCondition, which ends by writing the text
			// views that initView looks up; loadData then builds its own engine and task on top of
			// the one made by initNetEngine.
			createView(inflater, R.layout.fragment_quotes_auto_select);
			initView();
			initTitle(R.string.quotes_auto_select);
			getAutoSelectCondition();
			hideSelectLayout();
			initNetEngine();
			loadData();
		}
		return mView;
	}

	/**
	 * 获取条件
	 */
	private void getAutoSelectCondition() {
		String[] priceString = getResources().getStringArray(R.array.c_price);
		String[] compartments = getResources().getStringArray(
				R.array.c_compartment);
		String[] countryStrings = getResources()
				.getStringArray(R.array.c_country);
		// Each option gets id i + 1, so index 2 becomes id 3; the saved price model is read when
		// the loop reaches index 2, and that entry is the fallback if nothing is saved.
		for (int i = 0; i < priceString.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, priceString[i], 0);
			mConditionPrice.add(model);
			if (i == 2) {
				mPriceDefultModel = PrefTools
						.getAutoPriceConditionModel(mActivity);
				if (mPriceDefultModel == null) {
					mPriceDefultModel = model;
				}
			}
		}
		// Same pattern for compartments: the saved model is read at index 1, and the entry there
		// (id 2) is the fallback.
		for (int i = 0; i < compartments.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, compartments[i], 0);
			mConditionComprtments.add(model);
			if (i == 1) {
				mComprtmentsDefultModel = PrefTools
						.getAutoComprtmentsConditionModel(mActivity);
				if (mComprtmentsDefultModel == null) {
					mComprtmentsDefultModel = model;
				}
			}
		}
		// Same pattern for countries: the saved model is read at index 8, and the entry there (id
		// 9) is the fallback.
		for (int i = 0; i < countryStrings.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, countryStrings[i], 0);
			mCountrys.add(model);
			if (i == 8) {
				mCountryDefultModel = PrefTools
						.getAutoCountryConditionModel(mActivity);
				if (mCountryDefultModel == null) {
					mCountryDefultModel = model;
				}
			}
		}
		updateConditionTextView();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Results from any engine but the latest are dropped, because loadData replaces mEngine on
		// every request and an earlier task may still finish.
		if (engine != mEngine) {
			return;
		}
		CarAutoSelectResultData resultData = (CarAutoSelectResultData) engine
				.getResultData();
		if (resultData == null || resultData.getErrorCode() != 0) {
			showErrorView();
			return;
		}
		List<CarBrandModel> newList = resultData.getCarDbBrandsItems();
		if (mList == null) {
			showErrorView();
		} else {
			// Footer loading is switched off first and turned back on below only while pages
			// remain.
			mListView.needToRefreshOnFooter(false);
			if (mIsFooterLoading) {
				mIsFooterLoading = false;
				mListView.footerRefreshingCompleted();
			}
			// On the first page, an empty result shows the empty view and skips the append;
			// otherwise the list scrolls to the top before showing.
			if (mPageIndex == 0) {
				if (newList.size() == 0) {
					showEmptyView();
					return;
				} else {
					mListView.setSelection(0);
					showListView();
				}
			} else if (mListView.getVisibility() != View.VISIBLE) {
				showListView();
			}
			mList.addAll(newList);
			// Example: currentPage 0 of totalPages 3 gives mPageIndex 1, so the footer stays on;
			// after currentPage 2 it becomes 3 >= 3 and the footer is turned off.
			mPageSize = resultData.getTotalPages();
			mPageIndex = resultData.getCurrentPage();
			mPageIndex += 1;
			if (mPageIndex >= mPageSize) {
				mListView.needToRefreshOnFooter(false);
			} else {
				mListView.needToRefreshOnFooter(true);
			}
			updateAdapter();
		}
		// Runs after every page that was appended, but not after the early return for an empty
		// first page.
		mActivity.updateBottomView(CarQuotesMainActivity.QUOTES_AUTO_SELECT);
	}

	@Override
	public void onTaskRunError(int tag) {
		showErrorView();
	}

	/**
	 * Rebinds the adapter to mList, which grows in place, so each call shows every page loaded so
	 * far.
	 */
	private void updateAdapter() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {

		/**
		 * 条件选择
		 */
		mSelectConiditionGridView = (GridView) mView
				.findViewById(R.id.lv_tools);
		// Starts on the price list; updateConiditionAdapter later swaps the list, the column count
		// and the selected id.
		mConiditionAdapter = new CarAutoSelectConiditionAdapter(mActivity,
				mConditionPrice, this, SELECT_PRICE);
		mSelectConiditionGridView.setAdapter(mConiditionAdapter);

		/**
		 * 条件选择及条件文字
		 */
		mPriceLayout = (RelativeLayout) mView
				.findViewById(R.id.layout_price_select);
		mComprtmentLayout = (RelativeLayout) mView
				.findViewById(R.id.layout_compartment_select);
		mCountryLayout = (RelativeLayout) mView
				.findViewById(R.id.layout_country_select);
		mPricetTextView = (TextView) mView.findViewById(R.id.tv_price_select);
		mComprtmentvTextView = (TextView) mView
				.findViewById(R.id.tv_compartment_select);
		mCountrytTextView = (TextView) mView
				.findViewById(R.id.tv_country_select);

		/**
		 * 列表数据
		 */
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.choose_car_auto_list_listview);
		mAdapter = new CarAutoSelectListViewAdapter(mActivity, carDbBrandsItem);
		mListView.setAdapter(mAdapter);
		// Header pull is off; only footer pulls fetch more results, through onFooterRefreshing.
		mListView.needToRefreshOnFooter(true);
		mListView.needToRefreshOnHeader(false);
		mListView.setRefreshListener(this);
		mListView.setOnItemClickListener(this);

		/**
		 * 遮罩层
		 */
		mConverView = mView.findViewById(R.id.v_cover);
		// The cover view is shown together with the grid, and tapping it closes the grid.
		mConverView.setOnClickListener(this);

		// 初始化监听事件
		mPriceLayout.setOnClickListener(this);
		mComprtmentLayout.setOnClickListener(this);
		mCountryLayout.setOnClickListener(this);
		/**
		 * wait view
		 */
		initWaitView();

		mPriceArrowImageView = (ImageView) mView
				.findViewById(R.id.iv_price_arrow);
		mComprtmentsArrowImageView = (ImageView) mView
				.findViewById(R.id.iv_compartment_arrow);
		mPriceArrowImageView.setOnClickListener(this);
		mComprtmentsArrowImageView.setOnClickListener(this);
	}

	private void initWaitView() {
		mLoadingView = new LoadingView(mActivity, mView, this);
	}

	@Override
	public void onClick(View v) {

		// The row and arrow views of the same condition share a case; the country row has no
		// separate arrow view.
		switch (v.getId()) {
		case R.id.layout_price_select:
		case R.id.iv_price_arrow:
			showOrHideSelectLayout(SELECT_PRICE);
			break;
		case R.id.layout_compartment_select:
		case R.id.iv_compartment_arrow:
			showOrHideSelectLayout(SELECT_COMPRTMENTS);
			break;
		case R.id.layout_country_select:
			showOrHideSelectLayout(SELECT_COUNTRY);
			break;
		case R.id.v_cover:
			hideSelectLayout();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示和隐藏筛选条件
	 * 
	 * @param type
	 */
	private void showOrHideSelectLayout(int type) {
		// Tapping the same condition again toggles the grid. Tapping another condition records it,
		// opens the grid if it is gone and loads the new options. Example: with price open,
		// tapping compartment leaves the grid visible with the compartment list.
		if (mCurrentConditionSelectLayout == type) {
			if (mSelectConiditionGridView.getVisibility() == View.VISIBLE) {
				hideSelectLayout();
			} else {
				showSelectLayout();
				updateConiditionAdapter(type);
			}
		} else {
			mCurrentConditionSelectLayout = type;
			if (mSelectConiditionGridView.getVisibility() == View.GONE) {
				showSelectLayout();
				updateConiditionAdapter(type);
			} else {
				updateConiditionAdapter(type);
			}

		}
	}

	/**
	 * 更新筛选条件
	 * 
	 * @param type
	 */
	private void updateConiditionAdapter(int type) {
		// Each case loads its option list, marks the chosen model's id, sets the column count and
		// highlights its own row while dimming the other two.
		switch (type) {
		case SELECT_PRICE:

			mConiditionAdapter.setList(mConditionPrice);
			mConiditionAdapter.setSelectedIndex(mPriceDefultModel.getId());
			mSelectConiditionGridView.setNumColumns(4);
			updateConditionBg(R.color.home_tab_text_selected,
					R.drawable.icon_up, R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed,
					R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed);
			break;
		case SELECT_COMPRTMENTS:
			mConiditionAdapter.setList(mConditionComprtments);
			mConiditionAdapter.setSelectedIndex(mComprtmentsDefultModel.getId());
			mSelectConiditionGridView.setNumColumns(3);
			updateConditionBg(R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed,
					R.color.home_tab_text_selected, R.drawable.icon_up,
					R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed);
			break;
		case SELECT_COUNTRY:
			mConiditionAdapter.setSelectedIndex(mCountryDefultModel.getId());
			mSelectConiditionGridView.setNumColumns(4);
			mConiditionAdapter.setList(mCountrys);
			updateConditionBg(R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed,
					R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed,
					R.color.home_tab_text_selected, R.drawable.icon_up);
			break;

		default:
			break;
		}
		// Shared by all cases, so an unknown type keeps the previous list but still tags and
		// refreshes the adapter.
		mConiditionAdapter.setType(type);
		mConiditionAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示筛选条件
	 */
	private void showSelectLayout() {
		mSelectConiditionGridView.setVisibility(View.VISIBLE);
		mConverView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏筛选条件
	 */
	private void hideSelectLayout() {
		// Acts only when the grid is open, so calling it while the grid is hidden leaves the row
		// colours unchanged.
		if (mSelectConiditionGridView.getVisibility() == View.VISIBLE) {
			mSelectConiditionGridView.setVisibility(View.GONE);
			mConverView.setVisibility(View.GONE);
			updateConditionBg(R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed,
					R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed,
					R.color.text_color_black_292929,
					R.drawable.down_arrow_pressed);
		}
	}

	/**
	 * 更新条件弹出框背景
	 * 
	 * @param pricetColor
	 * @param pricetRes
	 * @param comprtmentvColor
	 * @param comprtmentvRes
	 * @param countrytColor
	 * @param countrytRes
	 */
	private void updateConditionBg(int pricetColor, int pricetRes,
			int comprtmentvColor, int comprtmentvRes, int countrytColor,
			int countrytRes) {
		// The price and compartment arrows are separate ImageViews set through their background,
		// while the country arrow is a right compound drawable on its text view.
		mPricetTextView.setTextColor(getResources().getColor(pricetColor));
		mPriceArrowImageView.setBackgroundResource(pricetRes);
		mComprtmentvTextView.setTextColor(getResources().getColor(
				comprtmentvColor));
		mComprtmentsArrowImageView.setBackgroundResource(comprtmentvRes);
		mCountrytTextView.setTextColor(getResources().getColor(countrytColor));
		mCountrytTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				countrytRes, 0);
	}

	@Override
	public void selected(int type, CarAutoSelectConditionModel model) {
		// Closes the grid and hides the list behind the loading view before the new query.
		showLoadingView();
		if (type == SELECT_PRICE) {
			mPriceDefultModel = model;
		} else if (type == SELECT_COMPRTMENTS) {
			mComprtmentsDefultModel = model;
		} else if (type == SELECT_COUNTRY) {
			mCountryDefultModel = model;
		}
		umEvent(type, model.getName());
		updateConditionTextView();
		// Clearing mList and resetting mPageIndex makes the next response count as the first page,
		// so an empty result shows the empty view.
		mList.clear();
		mPageIndex = 0;
		loadData();
	}

	/**
	 * Logs one analytics event per condition type with the chosen name; any other type, such as
	 * the 0 passed from onItemClick, logs the remaining event without a value.
	 */
	private void umEvent(int type, String other) {
		switch (type) {
		case SELECT_PRICE:
			MobclickAgent.onEvent(mActivity, "3_7_2_1", other);
			break;
		case SELECT_COMPRTMENTS:
			MobclickAgent.onEvent(mActivity, "3_7_2_2", other);
			break;
		case SELECT_COUNTRY:
			MobclickAgent.onEvent(mActivity, "3_7_2_3", other);
			break;
		default:
			MobclickAgent.onEvent(mActivity, "3_7_2_4");
			break;
		}
	}

	private void updateConditionTextView() {
		mPricetTextView.setText(mPriceDefultModel.getName());
		mComprtmentvTextView.setText(mComprtmentsDefultModel.getName());
		mCountrytTextView.setText(mCountryDefultModel.getName());
	}

	@Override
	public void onHeaderRefreshing() {

	}

	@Override
	public void onFooterRefreshing() {
		mIsFooterLoading = true;
		loadData();
	}

	private void loadData() {
		// Sends no request until all three chosen models exist.
		if (mPriceDefultModel == null || mComprtmentsDefultModel == null
				|| mCountryDefultModel == null) {
			return;
		}
		if (mNetTask != null) {
			mNetTask.cancel();
		}
		initNetEngine();
		// The price is sent by its display name, while country and compartment are sent by id.
		mEngine.setPageIndex(mPageIndex);
		mEngine.setCountry(mCountryDefultModel.getId());
		mEngine.setPriceString(mPriceDefultModel.getName());
		mEngine.setComprtment(mComprtmentsDefultModel.getId());

		mNetTask.setEngine(mEngine);
		// Each load, including footer loads, cancels the previous task and starts a fresh
		// NetTask and engine on a new thread.
		new Thread(mNetTask).start();
	}

	/**
	 * Registers this fragment as the listener, so results return through onTaskRunSuccessful or
	 * onTaskRunError.
	 */
	private void initNetEngine() {
		mEngine = new CarAutoSelectNetEngine("2");
		mNetTask = new NetTask(mActivity, mEngine, 0);
		mNetTask.setListener(this);
	}

	private void showLoadingView() {
		hideSelectLayout();
		mListView.setVisibility(View.GONE);
		mLoadingView.showLoadingView();
	}

	private void showErrorView() {
		mListView.setVisibility(View.GONE);
		mLoadingView.showErrorView(null, -1);
	}

	private void showEmptyView() {
		mListView.setVisibility(View.GONE);
		mLoadingView.showEmptyView(mActivity.getResources().getString(
				R.string.car_auto_select_empty), R.drawable.quotes_has_no_data);
	}

	/**
	 * Also closes the grid, so results never appear under an open condition panel.
	 */
	private void showListView() {
		mListView.setVisibility(View.VISIBLE);
		hideSelectLayout();
		mLoadingView.hideLoadingView();
	}

	/**
	 * IReloadDataDelegate callback given to mLoadingView; it reruns the query with the current
	 * page index and conditions.
	 */
	@Override
	public void reloadData() {
		showLoadingView();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		umEvent(0, "");
		Bundle bundle = new Bundle();
		// position indexes mList directly; the bundle passes the chosen item's id and name on to
		// CarDetailActivity.
		bundle.putString("id", mList.get(position).getId());
		bundle.putString("name", mList.get(position).getName());
		bundle.putString("pageEnter", "2");
		bundle.putInt("from", CarQuotesMainActivity.QUOTES_AUTO_SELECT);
		Intent intent = new Intent(mActivity, CarDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any running request, then saves the three chosen models so the next
		// getAutoSelectCondition can restore them through PrefTools.
		if (mNetTask != null) {
			mNetTask.cancel();
			mNetTask = null;
		}
		PrefTools.saveAutoPriceInfo(mActivity, mPriceDefultModel);
		PrefTools.saveAutoComprtmentsInfo(mActivity, mComprtmentsDefultModel);
		PrefTools.saveAutoCountryInfo(mActivity, mCountryDefultModel);
	}
}
