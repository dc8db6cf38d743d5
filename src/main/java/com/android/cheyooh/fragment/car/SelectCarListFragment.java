/*
 * Shows the brand list handed in by SelectCarFragment for the chosen price, body class and
 * country, and fetches further pages of the same query when the list footer is pulled. Arguments
 * are read once, when the view is first built. Pages from later replies are appended to a local
 * copy of the list, and the footer stays enabled only while the server reports more pages. Tapping
 * a brand opens the lowest-price inquiry screen for it, and back removes this fragment from its
 * parent's child manager.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarAutoSelectConditionModel;
import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.activity.car.AskMinimumPriceActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.adapter.car.CarAutoSelectListViewAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarAutoSelectNetEngine;
import com.android.cheyooh.network.resultdata.car.CarAutoSelectResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectCarListFragment extends BaseCarQuotesFragment implements
		RefreshingListener, AdapterView.OnItemClickListener, LoadingView.IReloadDataDelegate {

	/**
	 * Argument keys; SelectCarFragment fills all four before adding this fragment.
	 */
	public static final String SELECT_CAR_LIST = "select_car_list";
	public static final String DEFULT_PRICE = "defult_price";
	public static final String DEFULT_COMPRTMENT = "defult_comprtments";
	public static final String DEFULT_COUNTRY = "defult_country";

	private PullToRefreshListView mListView;
	private CarAutoSelectListViewAdapter mAdapter;
	private CarAutoSelectConditionModel mPriceDefultModel;
	private CarAutoSelectConditionModel mComprtmentsDefultModel;
	private CarAutoSelectConditionModel mCountryDefultModel;
	private List<CarBrandModel> mList = new ArrayList<CarBrandModel>();

	private CarAutoSelectNetEngine mEngine;
	private NetTask mNetTask;

	/**
	 * True while a footer-pull request is running, so only those requests report completion or
	 * error to the footer.
	 */
	private boolean mIsFooterLoading = false;
	/**
	 * Next page to request; it starts at 0 even though the page-0 results already came in the
	 * arguments.
	 */
	private int mPageIndex = 0;
	/**
	 * Holds the total page count from the last reply.
	 */
	private int mPageSize;

	private TextView mTip;
	private LoadingView mLoadingView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// reuse the cached view, detaching it from its previous parent
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			createView(inflater, R.layout.fragment_select_cat_list_layout);
			getData();
			initView();
			initTitle(R.string.choose_car);
			initNetEngine();
		}
		return mView;
	}

	private void getData() {
		Bundle b = getArguments();
		List<CarBrandModel> list = (List<CarBrandModel>) b.getSerializable(SELECT_CAR_LIST);
		// Copied so that appended pages stay out of the list held in the arguments; a null list
		// leaves mList null, and every later reply is then ignored.
		mList = list != null ? new ArrayList<CarBrandModel>(list) : null;
		// initView reads all three models' names, so the arguments must carry them.
		mPriceDefultModel = (CarAutoSelectConditionModel) b
				.getSerializable(DEFULT_PRICE);
		mComprtmentsDefultModel = (CarAutoSelectConditionModel) b
				.getSerializable(DEFULT_COMPRTMENT);
		mCountryDefultModel = (CarAutoSelectConditionModel) b
				.getSerializable(DEFULT_COUNTRY);
	}

	private void initView() {
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.choose_car_auto_list_listview);
		mAdapter = new CarAutoSelectListViewAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
		// Footer paging is on and pull-down refresh is off.
		mListView.needToRefreshOnFooter(true);
		mListView.needToRefreshOnHeader(false);
		mListView.setRefreshListener(this);
		mListView.setOnItemClickListener(this);
		initWaitView();
		mTip = (TextView) mView.findViewById(R.id.filter_tip_textview);
		mTip.setText(mPriceDefultModel.getName() + ","
				+ mComprtmentsDefultModel.getName() + ","
				+ mCountryDefultModel.getName());
		showListView();
	}

	private void initWaitView() {
		mLoadingView = new LoadingView(mActivity, mView, this);
	}

	@Override
	public void onBackClick() {
		getParentFragment().getChildFragmentManager().beginTransaction()
				.remove(this).commit();
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onHeaderRefreshing() {
	}

	@Override
	public void onFooterRefreshing() {
		mIsFooterLoading = true;
		// The first page shown came from the arguments as page 0, so the first pull asks for page
		// 1.
		if (mPageIndex == 0) {
			mPageIndex++;
		}
		loadData();
	}

	private void loadData() {
		if (mPriceDefultModel == null || mComprtmentsDefultModel == null
				|| mCountryDefultModel == null) {
			return;
		}
		// Unlike SelectCarFragment, one engine is reused for every page, with the same filters
		// each time.
		mEngine.setPageIndex(mPageIndex);
		mEngine.setCountry(mCountryDefultModel.getId());
		mEngine.setPriceString(mPriceDefultModel.getName());
		mEngine.setComprtment(mComprtmentsDefultModel.getId());
		mNetTask.setEngine(mEngine);
		new Thread(mNetTask).start();
	}

	private void initNetEngine() {
		mEngine = new CarAutoSelectNetEngine("2");
		mNetTask = new NetTask(mActivity, mEngine, 0);
		mNetTask.setListener(this);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		CarAutoSelectResultData carAutoSelectResultData = (CarAutoSelectResultData) engine
				.getResultData();
		if (carAutoSelectResultData != null
				&& carAutoSelectResultData.getErrorCode() == 0) {
			List<CarBrandModel> newList = carAutoSelectResultData
					.getCarDbBrandsItems();
			if (mList != null) {
				// The footer is disabled first and turned back on below only if pages remain.
				mListView.needToRefreshOnFooter(false);
				if (mIsFooterLoading) {
					mIsFooterLoading = false;
					mListView.footerRefreshingCompleted();
				}
				mList.addAll(newList);
				mPageSize = carAutoSelectResultData.getTotalPages();
				// The next page is the current page plus one. For example, current page 1 of 3
				// gives 2 and the footer stays on; current page 2 gives 3, which is at least 3, so
				// the footer turns off.
				mPageIndex = carAutoSelectResultData.getCurrentPage();
				mPageIndex++;
				if (mPageIndex >= mPageSize) {
					mListView.needToRefreshOnFooter(false);
				} else {
					mListView.needToRefreshOnFooter(true);
				}
				updateAdapter();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes mList directly; the brand's id, name and picture open the inquiry
		// screen tagged with the auto-select source.
		umEvent(mList.get(position).getName());
		AskMinimumPriceActivity.gotoAskMinimumPriceActivity(mActivity,
				mList.get(position).getId(), mList.get(position).getName(),
				mList.get(position).getPic(),
				CarQuotesMainActivity.QUOTES_AUTO_SELECT, "2");
	}

	@Override
	public void onTaskRunError(int tag) {
		// Errors from a request that did not come from the footer are not shown.
		if (mIsFooterLoading) {
			mIsFooterLoading = false;
			mListView.footerRefreshError();
		}
	}

	private void umEvent(String other) {
		MobclickAgent.onEvent(mActivity, "z5_2_4", other);
	}

	private void updateAdapter() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	private void showListView() {
		mListView.setVisibility(View.VISIBLE);
		mLoadingView.hideLoadingView();
	}

	@Override
	public void reloadData() {
		showLoadingView();
		loadData();
	}

	private void showLoadingView() {
		mListView.setVisibility(View.GONE);
		mLoadingView.showLoadingView();
	}
}
