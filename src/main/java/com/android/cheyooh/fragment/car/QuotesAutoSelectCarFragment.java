/*
 * Lets the user filter cars by three conditions (price, compartment and country) and shows the
 * matching brands as a paged list loaded over the network. The option lists are built from
 * string-array resources. The chosen option for each condition is restored from PrefTools, or
 * falls back to a fixed default, and is saved back in onDestroy. Tapping a header opens a GridView
 * panel for that condition. Picking an option calls selected(), which discards the current
 * results, builds a fresh engine and task, and loads page 0 again. Footer refreshes append further
 * pages until the total page count reported by the server is reached. Tapping a result opens
 * CarDetailActivity.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarAutoSelectConditionModel;
import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.activity.car.CarDetailActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.adapter.car.CarAutoSelectConiditionAdapter;
import com.android.cheyooh.adapter.car.CarAutoSelectListViewAdapter;
import com.android.cheyooh.interfaces.ICarConditionAutoSelect;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarAutoSelectNetEngine;
import com.android.cheyooh.network.resultdata.car.CarAutoSelectResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose :优车选
 */
public class QuotesAutoSelectCarFragment extends BaseCarQuotesFragment implements
		View.OnClickListener, ICarConditionAutoSelect, RefreshingListener,
		LoadingView.IReloadDataDelegate, AdapterView.OnItemClickListener {
	/**
	 * Codes for the three condition panels. They are used as the grid adapter's type, the argument
	 * of selected() and the analytics switch in umEvent.
	 */
	public static final int SELECT_PRICE = 1;
	public static final int SELECT_COMPRTMENTS = 2;
	public static final int SELECT_COUNTRY = 3;
	private GridView mSelectConiditionGridView;

	private CarAutoSelectConiditionAdapter mConiditionAdapter;
	private CarAutoSelectListViewAdapter mAdapter;

	/**
	 * Option lists for each condition. Each model's id is its array index plus one, so the first
	 * entry has id 1.
	 */
	private List<CarAutoSelectConditionModel> mConditionPrice = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarAutoSelectConditionModel> mConditionComprtments = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarAutoSelectConditionModel> mCountrys = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarBrandModel> carDbBrandsItem = new ArrayList<CarBrandModel>();

	/**
	 * The currently chosen option for each condition. loadData sends these to the engine and does
	 * nothing while any of them is null.
	 */
	private CarAutoSelectConditionModel mPriceDefultModel;
	private CarAutoSelectConditionModel mComprtmentsDefultModel;
	private CarAutoSelectConditionModel mCountryDefultModel;

	private PullToRefreshListView mListView;
	private RelativeLayout mPriceLayout, mComprtmentLayout, mCountryLayout;
	private ImageView mPriceArrowImageView, mComprtmentsArrowImageView;
	private TextView mPricetTextView, mComprtmentvTextView, mCountrytTextView;
	private View mConverView;
	private LoadingView mLoadingView;
	/**
	 * True while a footer-triggered page load is pending. It is cleared on success and when a
	 * condition change discards that load.
	 */
	private boolean mIsFooterLoading = false;
	/**
	 * mPageIndex is the next page to request, 0 meaning the first. mPageSize holds the total page
	 * count from the last response.
	 */
	private int mPageIndex = 0, mPageSize;
	private NetTask mNetTask;
	private CarAutoSelectNetEngine mEngine;
	/**
	 * Accumulates every loaded page. It is cleared when a condition changes and is the list that
	 * item clicks index into.
	 */
	private List<CarBrandModel> mList = new ArrayList<CarBrandModel>();
	/**
	 * The condition the grid currently shows. It starts as price to match the type the grid
	 * adapter is constructed with.
	 */
	private int mCurrentConditionSelectLayout = SELECT_PRICE;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view must be detached from its previous parent before being returned, because a
		// View can have only one parent.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			// The order matters here. initView must run first because getAutoSelectCondition
			// writes into the header text views. initNetEngine must come before loadData, which
			// uses mEngine and mNetTask.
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
	 * 获取优车选的选择条件
	 */
	private void getAutoSelectCondition() {
		String[] priceString = getResources().getStringArray(R.array.c_price);
		String[] compartments = getResources().getStringArray(
				R.array.c_compartment);
		String[] countryStrings = getResources().getStringArray(
				R.array.c_country);

		// The default is the third price option (id 3), the second compartment option (id 2) and
		// the ninth country option (id 9), unless PrefTools returns a saved model, which then
		// takes precedence.
		for (int i = 0; i < priceString.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, priceString[i], 0);
			mConditionPrice.add(model);
			if (i == 2) {
				mPriceDefultModel = PrefTools.getAutoPriceConditionModel(mActivity);
				if(mPriceDefultModel == null) {
					mPriceDefultModel = model;
				}
			}
		}
		for (int i = 0; i < compartments.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, compartments[i], 0);
			mConditionComprtments.add(model);
			if (i == 1) {
				mComprtmentsDefultModel = PrefTools.getAutoComprtmentsConditionModel(mActivity);
				if(mComprtmentsDefultModel == null) {
					mComprtmentsDefultModel = model;
				}
			}
		}

		for (int i = 0; i < countryStrings.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, countryStrings[i], 0);
			mCountrys.add(model);
			if (i == 8) {
				mCountryDefultModel = PrefTools.getAutoCountryConditionModel(mActivity);
				if(mCountryDefultModel == null) {
					mCountryDefultModel = model;
				}
			}
		}
		updateConditionTextView();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// mEngine is replaced in selected(), so a late callback from a discarded request fails
		// this check and cannot mix old results into the list.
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
		if (mList != null) {
			// Footer loading is switched off first and re-enabled below only when more pages
			// remain.
			mListView.needToRefreshOnFooter(false);
			if (mIsFooterLoading) {
				mIsFooterLoading = false;
				mListView.footerRefreshingCompleted();
			}
			// On the first page an empty result shows the empty view and leaves mPageIndex at 0.
			// Otherwise the list scrolls back to the top.
			if (mPageIndex == 0) {
				if (newList.size() == 0) {
					showEmptyView();
					return;
				}
				mListView.setSelection(0);
				showListView();
			} else if (mListView.getVisibility() != View.VISIBLE) {
				showListView();
			}
			mList.addAll(newList);
			// Example: a response with current page 0 and 3 total pages sets mPageIndex to 1, and
			// 1 < 3 keeps footer loading on. After the response for page 2, mPageIndex becomes 3,
			// and 3 >= 3 turns it off.
			mPageSize = resultData.getTotalPages();
			mPageIndex = resultData.getCurrentPage();
			mPageIndex++;
			if (mPageIndex >= mPageSize) {
				mListView.needToRefreshOnFooter(false);
			} else {
				mListView.needToRefreshOnFooter(true);
			}
			updateAdapter();
		} else {
			showErrorView();
		}
		// Tells the host activity to refresh its bottom bar for this tab.
		mActivity.updateBottomView(CarQuotesMainActivity.QUOTES_AUTO_SELECT);
	}

	@Override
	public void onTaskRunError(int tag) {
		showErrorView();
	}

	private void updateAdapter() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mSelectConiditionGridView = (GridView) mView
				.findViewById(R.id.lv_tools);
		mConiditionAdapter = new CarAutoSelectConiditionAdapter(mActivity,
				mConditionPrice, this, SELECT_PRICE);
		mSelectConiditionGridView.setAdapter(mConiditionAdapter);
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

		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.choose_car_auto_list_listview);
		// The adapter starts with the empty carDbBrandsItem list. updateAdapter later hands it
		// mList.
		mAdapter = new CarAutoSelectListViewAdapter(mActivity, carDbBrandsItem);
		mListView.setAdapter(mAdapter);
		mListView.needToRefreshOnFooter(true);
		mListView.needToRefreshOnHeader(false);
		mListView.setRefreshListener(this);
		mListView.setOnItemClickListener(this);

		// The cover view appears together with the grid. Tapping it closes the panel.
		mConverView = mView.findViewById(R.id.v_cover);
		mConverView.setOnClickListener(this);
		mPriceLayout.setOnClickListener(this);
		mComprtmentLayout.setOnClickListener(this);
		mCountryLayout.setOnClickListener(this);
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
		switch (v.getId()) {
		// Both the text layout and the arrow open the price and compartment panels. The country
		// arrow is a compound drawable on its text view, so only the layout is listed for country.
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
		}
	}

	/**
	 * 价格、车厢、国选择面板
	 * 
	 * @param type
	 */
	private void showOrHideSelectLayout(int type) {
		// Tapping the open condition again toggles the panel. Tapping another condition switches
		// the grid to that condition's list and opens the panel if it is hidden.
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
	 * 跟新gridview的adapter
	 * 
	 * @param type
	 */
	private void updateConiditionAdapter(int type) {
		// For each condition this sets the option list, the highlighted option by model id and the
		// column count (4, 3 or 4). It marks that header with the selected colour and up arrow and
		// resets the other two.
		switch (type) {
		case SELECT_PRICE:
			mConiditionAdapter.setList(mConditionPrice);
			mConiditionAdapter.setSelectedIndex(mPriceDefultModel.getId());
			mSelectConiditionGridView.setNumColumns(4);
			updateConditionBg(R.color.home_tab_text_selected,
					R.drawable.icon_up, R.color.color_292929,
					R.drawable.down_arrow_pressed, R.color.color_292929,
					R.drawable.down_arrow_pressed);
			break;
		case SELECT_COMPRTMENTS:
			mConiditionAdapter.setList(mConditionComprtments);
			mConiditionAdapter
					.setSelectedIndex(mComprtmentsDefultModel.getId());
			mSelectConiditionGridView.setNumColumns(3);
			updateConditionBg(R.color.color_292929,
					R.drawable.down_arrow_pressed,
					R.color.home_tab_text_selected, R.drawable.icon_up,
					R.color.color_292929, R.drawable.down_arrow_pressed);
			break;
		case SELECT_COUNTRY:
			mConiditionAdapter.setSelectedIndex(mCountryDefultModel.getId());
			mSelectConiditionGridView.setNumColumns(4);
			mConiditionAdapter.setList(mCountrys);
			updateConditionBg(R.color.color_292929,
					R.drawable.down_arrow_pressed, R.color.color_292929,
					R.drawable.down_arrow_pressed, R.color.home_tab_text_selected,
					R.drawable.icon_up);
			break;
		default:
			break;
		}
		// Keeps the adapter's type in step with the list just shown.
		mConiditionAdapter.setType(type);
		mConiditionAdapter.notifyDataSetChanged();
	}
	/**
	 * 显示选择面板
	 */
	private void showSelectLayout() {
		mSelectConiditionGridView.setVisibility(View.VISIBLE);
		mConverView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏选择面板
	 */
	private void hideSelectLayout() {
		// The guard makes the call a no-op when the panel is already gone, so showListView and
		// showLoadingView can call it freely.
		if (mSelectConiditionGridView.getVisibility() == View.VISIBLE) {
			mSelectConiditionGridView.setVisibility(View.GONE);
			mConverView.setVisibility(View.GONE);
			updateConditionBg(R.color.color_292929,
					R.drawable.down_arrow_pressed, R.color.color_292929,
					R.drawable.down_arrow_pressed, R.color.color_292929,
					R.drawable.down_arrow_pressed);
		}
	}

	/**
	 * Arguments come in pairs of text colour and arrow resource, in price, compartment, country
	 * order. The country arrow is set as the right compound drawable of its text.
	 */
	private void updateConditionBg(int pTextColor, int pResource,
			int cTextColor, int cResource, int cyTextColor, int cyResource) {
		mPricetTextView.setTextColor(getResources().getColor(pTextColor));
		mPriceArrowImageView.setBackgroundResource(pResource);

		mComprtmentvTextView.setTextColor(getResources().getColor(cTextColor));
		mComprtmentsArrowImageView.setBackgroundResource(cResource);
		
		mCountrytTextView.setTextColor(getResources().getColor(cyTextColor));
		mCountrytTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, cyResource, 0);
	}

	@Override
	public void selected(int type, CarAutoSelectConditionModel model) {
		// showLoadingView also closes the condition panel.
		showLoadingView();
		if (type == SELECT_PRICE) {
			mPriceDefultModel = model;
		} else if (type == SELECT_COMPRTMENTS) {
			mComprtmentsDefultModel = model;
		} else if(type == SELECT_COUNTRY) {
			mCountryDefultModel = model;
		}
		umEvent(type, model.getName());
		updateConditionTextView();
		// The pending task is cancelled and a new engine is built, so any late result from the old
		// request is rejected in onTaskRunSuccessful.
		mNetTask.cancel();
		initNetEngine();
		// A pending footer spinner is ended because the page it was loading is discarded.
		if (mIsFooterLoading) {
			mIsFooterLoading = false;
			mListView.footerRefreshingCompleted();
		}
		mList.clear();
		// Resetting to page 0 makes the next success take the first-page branch, including the
		// empty-result check.
		mPageIndex = 0;
		loadData();
	}
	
	private void umEvent(int type,String other) {
		// onItemClick passes type 0, which falls to the default event with the car's name.
		switch (type) {
		case SELECT_PRICE:
			MobclickAgent.onEvent(mActivity, "z5_2_1", other);
			break;
		case SELECT_COMPRTMENTS:
			MobclickAgent.onEvent(mActivity, "z5_2_2", other);
			break;
		case SELECT_COUNTRY:
			MobclickAgent.onEvent(mActivity, "z5_2_3", other);
			break;
		default:
			MobclickAgent.onEvent(mActivity, "z5_2_4", other);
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
		// Requests the page at mPageIndex, which the last success has already advanced.
		mIsFooterLoading = true;
		loadData();
	}

	private void loadData() {
		if (mPriceDefultModel == null || mComprtmentsDefultModel == null || mCountryDefultModel == null) {
			return;
		}
		mEngine.setPageIndex(mPageIndex);
		mEngine.setCountry(mCountryDefultModel.getId());
		// Price is sent by its display name, while country and compartment are sent by id.
		mEngine.setPriceString(mPriceDefultModel.getName());
		mEngine.setComprtment(mComprtmentsDefultModel.getId());
		mNetTask.setEngine(mEngine);
		// The task runs on a new thread and reports back through onTaskRunSuccessful or
		// onTaskRunError, because this fragment is its listener.
		new Thread(mNetTask).start();
	}

	private void initNetEngine() {
		mEngine = new CarAutoSelectNetEngine("2");
		mNetTask = new NetTask(mActivity, mEngine, 0);
		// Registers this fragment for the task's success and error callbacks.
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

	private void showListView() {
		mListView.setVisibility(View.VISIBLE);
		hideSelectLayout();
		mLoadingView.hideLoadingView();
	}

	@Override
	public void reloadData() {
		// Retries with the existing engine and the current page index.
		showLoadingView();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mList, which holds every loaded page.
		umEvent(0, mList.get(position).getName());
		Bundle bundle = new Bundle();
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
		// Cancels any pending request, then saves the three selections so the next
		// getAutoSelectCondition restores them.
		if(mNetTask != null) {
			mNetTask.cancel();
			mNetTask = null;
		}
		
		PrefTools.saveAutoPriceInfo(mActivity, mPriceDefultModel);
		PrefTools.saveAutoComprtmentsInfo(mActivity, mComprtmentsDefultModel);
		PrefTools.saveAutoCountryInfo(mActivity, mCountryDefultModel);
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

}
