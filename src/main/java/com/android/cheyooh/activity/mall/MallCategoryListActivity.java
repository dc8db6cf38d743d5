/*
 * Shows one mall sub-category as a pull-to-refresh list with two tabs: stores on the left and
 * group deals on the right. Results can be narrowed by a sub-category picker and a sort picker.
 * Intent extras choose the starting sub-category and tab; initView builds the filters, then
 * initViews asks for page 1 of that tab. Every request goes through getListDataFromNet, and
 * replies come back in onTaskRunSuccessful, which routes them by action code and engine. The full
 * category tree is shared through a static field on MallCategorysActivity and is fetched first if
 * it is still null.
 */
package com.android.cheyooh.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.FilterItemModel;
import com.android.cheyooh.Models.mall.MallHTML5Model;
import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.mall.MallGroupListAdapter;
import com.android.cheyooh.adapter.mall.MallShopListAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.mall.MallCategoryAllEngine;
import com.android.cheyooh.network.engine.mall.MallGroupListEngine;
import com.android.cheyooh.network.engine.mall.MallShopListEngine;
import com.android.cheyooh.network.resultdata.mall.MallCategoryAllResultData;
import com.android.cheyooh.network.resultdata.mall.MallGroupListResultData;
import com.android.cheyooh.network.resultdata.mall.MallShopListResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.service.LocationService;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.filter.FilterTabView;
import com.android.cheyooh.view.filter.FilterViewOneColumn;
import com.android.cheyooh.view.filter.FilterViewTwoColumn;
import com.android.cheyooh.view.filter.OnFilterItemClickListener;
import com.android.cheyooh.view.titlebar.TabTitleBarLayout;

import java.util.ArrayList;

public class MallCategoryListActivity extends BaseActivity implements
		TabTitleBarLayout.TabTitleBarListener, RefreshingListener, NetTask.NetTaskListener,
		View.OnClickListener {

	/**
	 * Action codes that tag store and group requests; onTaskRunSuccessful compares them with the
	 * reply's action to pick the list it belongs to.
	 */
	private static int MALL_LIST_STORE = 1;
	private static int MALL_LIST_GROUP = 2;

	/**
	 * Extra keys for starting this screen; getIntentData reads the same strings as literals, and
	 * initFilterView reads the title key.
	 */
	public static final String CURRENT_SUBCATEGORY_TAB = "current_subcategory_tab";
	public static final String CURRENT_SUBCATEGORY_ID = "current_subcategory_id";
	public static final String CURRENT_SUBCATEGORY = "current_subcategory_title";
	/**
	 * true means the store tab and false the group tab. It decides which engine getListDataFromNet
	 * builds, which adapter a reply may fill and which sort options viewRight offers.
	 */
	private boolean CurrentTab = true;// 默认是商户的tab

	// 门店和团购的adapter
	MallShopListAdapter mallShopListAdapter;
	MallGroupListAdapter mallGroupListAdapter;

	// 门店和团购的网络引擎
	MallShopListEngine shopListEngine;
	MallGroupListEngine groupListEngine;
	// 门店和团购的结果集
	MallShopListResultData shopListResultData;
	MallGroupListResultData groupListResultData;
	// 门店和团购的Nettask
	NetTask mallShopNetTask;
	NetTask mallGroupNetTask;

	/**
	 * Set by onHeaderRefreshing or onFooterRefreshing and read when the reply arrives: header
	 * replaces the adapter's models, footer appends. Both hideWaitLayout variants clear them.
	 */
	private boolean mIsHeaderRefresh = false;
	private boolean mIsFooterRefresh = false;
	private String from = "";

	private FilterTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private FilterViewTwoColumn viewLeft;
	private FilterViewOneColumn viewRight;

	/**
	 * Page number sent with each request, starting at 1. A header refresh resets it to 1 and each
	 * footer refresh adds one, so after two footer loads the next request asks for page 3.
	 */
	private int currentPage = 1;
	/**
	 * Sub-category id sent to both engines and used to preselect the left filter; it stays "1"
	 * unless an intent extra or a left filter click replaces it.
	 */
	private String categorysubCateId = "1";
	/**
	 * Set when the left filter picks a new sub-category. The left flag is cleared by a store reply
	 * and the right flag by a group reply. While a flag is set, switching to that tab reloads
	 * instead of reusing its cached adapter.
	 */
	private boolean isChangeLeftSubCateId = false;
	private boolean isChangeRightSubCateId = false;

	/**
	 * Sort option id sent with every request, parsed from the chosen sort item's id.
	 */
	private int categorySmartSort = 1;

	private TabTitleBarLayout tabTitleBarLayout;
	private PullToRefreshListView mallShopListView;

	private LinearLayout waitLayout;

	private ArrayList<FilterItemModel> intelligentFilterData;

	@Override
	protected void getIntentData() {

		// Extras are read only when the sub-category id key is present; otherwise the defaults
		// stay (id "1", store tab, empty from). If that key is present, from is copied as given
		// and is null when its extra is absent.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			return;
		}
		if (bundle.containsKey("current_subcategory_id")) {
			categorysubCateId = bundle.getString("current_subcategory_id");
			from = bundle.getString("from");
			CurrentTab = bundle.getBoolean("current_subcategory_tab", true);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_mall_catelist;
	}

	@Override
	protected void initView() {
		waitLayout = (LinearLayout) findViewById(R.id.wait_view_layout);
		expandTabView = (FilterTabView) findViewById(R.id.filter_view);
		viewLeft = new FilterViewTwoColumn(this);
		viewRight = new FilterViewOneColumn(this);
		tabTitleBarLayout = (TabTitleBarLayout) findViewById(R.id.tab_title_layout);
		tabTitleBarLayout.setTabTitleBarListener(this);

		// viewRight starts with the store sort options; changeIntelligentFilter swaps them
		// whenever the tab changes.
		intelligentFilterData = new ArrayList<FilterItemModel>();
		String[] data = getResources().getStringArray(
				R.array.mall_intelligent_filter_store);
		intelligentFilterData = FilterItemModel.arrayToFilterList(data);
		viewRight.setModeles(intelligentFilterData);

		mallShopListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);

		// Footer loading stays off until a reply reports hasMoreData.
		mallShopListView.needToRefreshOnHeader(true);// 头部刷新开启
		mallShopListView.needToRefreshOnFooter(false);// 尾部刷新关闭
		mallShopListView.setRefreshListener(this);
		mallShopListView.setOnItemClickListener(onShopListItemClickListener);

		initViews();
		LocationService.startLocationService(this);
	}

	/**
	 * Sends the action type and the whole model as extras to MallActionActivity.
	 */
	private void openHTML5(MallHTML5Model h5Model) {
		Intent it = new Intent();
		it.setClass(this, MallActionActivity.class);
		it.putExtra("atctionType",
				h5Model.getActionType());
		it.putExtra("store_product_comment_html5",
				h5Model);
		startActivity(it);
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {
	}

	private void initViews() {

		// The filter bar is built before the first request. If the category tree is not loaded
		// yet, the bar appears later, when that fetch returns.
		initFilterView();

		// Both branches load page 1 for the chosen tab. The store tab shows the title bar's right
		// view and the store sort list; the group tab hides that view and uses the product sort
		// list.
		if (CurrentTab) {
			onHeaderRefreshing();
			showWaitLayout();
			tabTitleBarLayout.showRightView();
			tabTitleBarLayout.setTabLeftSelected();
			changeIntelligentFilter(true);
		} else {
			onHeaderRefreshing();
			showWaitLayout();
			tabTitleBarLayout.setTabRightSelected();
			tabTitleBarLayout.hideRightView();
			changeIntelligentFilter(false);

		}
		showWaitLayout();
	}

	private void initFilterView() {
		// Can run twice: first to fetch the category tree, then again from onTaskRunSuccessful
		// once the static is filled. The mViewArray size check keeps the bar from being built a
		// second time. If the tree has no category list, nothing is built.
		if (MallCategorysActivity.mallCategoryAllResultData == null) {
			// 全部分类数据尚未加载，先请求
			MallCategoryAllEngine mallCategoryAllEngine = new MallCategoryAllEngine(
					mContext);
			NetTask mallCategoryNetTask = new NetTask(mContext,
					mallCategoryAllEngine,
					MallCategorysActivity.MALL_ALL_CATEGORY);
			mallCategoryNetTask.setListener(this);
			new Thread(mallCategoryNetTask).start();
		} else if (mViewArray.size() <= 0
				&& MallCategorysActivity.mallCategoryAllResultData
						.getMallCategoryModelList() != null) {

			viewLeft.updateResultData(
					MallCategorysActivity.mallCategoryAllResultData,
					categorysubCateId);

			mViewArray.add(viewLeft);
			mViewArray.add(viewRight);
			ArrayList<String> mTextArray = new ArrayList<String>();
			// A title passed in the intent wins; otherwise the title is looked up in the category
			// data for the current sub-category id.
			String leftShowTitle = getIntent().getStringExtra(
					CURRENT_SUBCATEGORY);
			if (TextUtils.isEmpty(leftShowTitle)) {
				mTextArray
						.add(MallCategorysActivity.mallCategoryAllResultData
								.getDefaultSelectorTitle(categorysubCateId));
			} else {
				mTextArray.add(leftShowTitle);
			}
			// Tab 0 is the sub-category picker and tab 1 the sort picker; onRefresh and
			// changeIntelligentFilter depend on this order.
			mTextArray.add(getString(R.string.mall_intelligent_default));

			expandTabView.setValue(mTextArray, mViewArray);
			viewLeft.setOnFilterItemClickListener(new OnFilterItemClickListener() {
				@Override
				public void OnFilterItemClick(FilterItemModel model) {
					// A new sub-category makes the cached lists of both tabs stale, so the other
					// tab reloads when it is next shown.
					isChangeLeftSubCateId = true;
					isChangeRightSubCateId = true;
					onRefresh(viewLeft, model);
				}
			});
			viewRight.setOnFilterItemClickListener(new OnFilterItemClickListener() {

				@Override
				public void OnFilterItemClick(FilterItemModel model) {
					onRefresh(viewRight, model);
				}
			});
		}
	}

	/**
	 * Closes the open dropdown and finds which filter fired by comparing references in mViewArray.
	 * It stores the chosen id in the matching field and reloads page 1. For example, a sort item
	 * with id "2" sets categorySmartSort to 2; sort ids must be integer strings for
	 * Integer.valueOf.
	 */
	private void onRefresh(View view, FilterItemModel model) {
		expandTabView.onPressBack();
		int position = getFilterPositon(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(model.getNum())) {
			expandTabView.setTitle(model.getName(), position);
		}

		switch (position) {
		case 0:
			categorysubCateId = model.getId();
			break;
		case 1:
			categorySmartSort = Integer.valueOf(model.getId());
			break;
		default:
			break;
		}
		onHeaderRefreshing();
		showWaitLayout();
	}

	/**
	 * 尾部刷新
	 */
	@Override
	public void onFooterRefreshing() {
		// Asks for the next page of the current tab with the same filters; the reply is appended.
		currentPage = currentPage + 1;
		mIsFooterRefresh = true;
		getListDataFromNet();
	}

	/**
	 * 顶部刷新
	 */
	@Override
	public void onHeaderRefreshing() {
		// Starts over at page 1; the reply replaces the list.
		currentPage = 1;
		mIsHeaderRefresh = true;
		getListDataFromNet();
	}

	/**
	 * Each call builds a new NetTask with a new engine for the current filter and page. A new
	 * thread is started on every call, so two requests for the same tab can be running at once;
	 * only the reply for the latest engine is applied.
	 */
	private void getListDataFromNet() {
		if (CurrentTab) {
			/** 请求Store数据 **/
			shopListEngine = new MallShopListEngine(mContext,
					categorysubCateId, categorySmartSort, currentPage);
			// The task is created with the tab's action code, and onTaskRunSuccessful uses
			// that code to route the result.
			mallShopNetTask = new NetTask(this, shopListEngine,
					MALL_LIST_STORE);
			mallShopNetTask.setListener(this);

			new Thread(mallShopNetTask).start();

		} else {
			/** 请求Group数据 **/
			groupListEngine = new MallGroupListEngine(mContext,
					categorysubCateId, categorySmartSort, currentPage);
			mallGroupNetTask = new NetTask(this, groupListEngine,
					MALL_LIST_GROUP);
			mallGroupNetTask.setListener(this);
			new Thread(mallGroupNetTask).start();
		}
	}

	/**
	 * Returns the index of the view by reference in mViewArray, or -1 when it is not there, as
	 * before the filter bar is built.
	 */
	private int getFilterPositon(View tView) {
		int position = -1;
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry button repeats the request with the current page and filters.
		case R.id.wait_view_layout_button:
			hideWaitLayout();
			getListDataFromNet();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskRunCanceled(int taskAction) {
		hideWaitLayout();
	}

	@Override
	public void onTaskRunSuccessful(int taskAction, BaseNetEngine netEngine) {

		// A reply is applied only if its action matches the tab now shown and its engine is the
		// latest one. For example, if the user switches to group deals before a store reply
		// arrives, CurrentTab is false and that store reply is dropped.
		if (taskAction == MALL_LIST_STORE && CurrentTab
				&& netEngine == shopListEngine) {
			if (mallShopListAdapter == null) {
				mallShopListAdapter = new MallShopListAdapter(mContext);
			}
			shopListResultData = (MallShopListResultData) netEngine
					.getResultData();
			isChangeLeftSubCateId = false;
			// 显示结果
			if (shopListResultData.getShopModels() != null
					&& shopListResultData.getShopModels().size() > 0) {
				if (mIsHeaderRefresh) {
					mallShopListAdapter
							.setModels(shopListResultData.getShopModels());
					mallShopListView.setAdapter(mallShopListAdapter);
				}
				if (mIsFooterRefresh) {
					mallShopListAdapter.addModels(shopListResultData
							.getShopModels());
				}
				mallShopListView
						.needToRefreshOnFooter(shopListResultData.hasMoreData());
				hideWaitLayout();
			} else {
				mallShopListAdapter.clearModels();
				hideWaitLayout(null);
			}
		} else if (taskAction == MALL_LIST_GROUP && !CurrentTab
				&& netEngine == groupListEngine) {
			if (mallGroupListAdapter == null) {
				mallGroupListAdapter = new MallGroupListAdapter(mContext);
			}
			groupListResultData = (MallGroupListResultData) netEngine
					.getResultData();
			isChangeRightSubCateId = false;
			// 显示结果
			if (groupListResultData.getGroupModels() != null
					&& groupListResultData.getGroupModels().size() > 0) {
				if (mIsHeaderRefresh) {
					mallGroupListAdapter
							.setModels(groupListResultData.getGroupModels());
					mallShopListView.setAdapter(mallGroupListAdapter);
				}

				if (mIsFooterRefresh) {
					mallGroupListAdapter.addModels(groupListResultData
							.getGroupModels());
				}
				mallShopListView
						.needToRefreshOnFooter(groupListResultData.hasMoreData());
				hideWaitLayout();
			} else {
				mallGroupListAdapter.clearModels();
				hideWaitLayout(null);
			}
		} else if (taskAction == MallCategorysActivity.MALL_ALL_CATEGORY) {
			// The category tree goes into the shared static so later screens reuse it, and the
			// filter bar is then built from it.
			MallCategorysActivity.mallCategoryAllResultData = (MallCategoryAllResultData) netEngine
					.getResultData();
			initFilterView();
		}
	}

	@Override
	public void onTaskRunError(int taskAction) {
		// Any failed request, including the category fetch, shows the retry overlay.
		showRetryWaitLayout();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open filter dropdown. Only when none is open does it pass from to
		// ActivitiesActivity.gotoHomePageFromLoading and finish.
		if (!expandTabView.onPressBack()) {
			ActivitiesActivity.gotoHomePageFromLoading(mContext, from);
			finish();
		}
	}

	/**
	 * Loading state of the shared overlay; it sets only the visibility and the text.
	 */
	private void showWaitLayout() {
		waitLayout.setVisibility(View.VISIBLE);
		TextView waitInfoText = (TextView) waitLayout
				.findViewById(R.id.wait_view_layout_textview);
		waitInfoText.setText(getString(R.string.loading_wait));
	}

	/**
	 * Error state: the list is detached, the progress bar hidden and the retry image shown and
	 * wired to onClick.
	 */
	private void showRetryWaitLayout() {
		waitLayout.setVisibility(View.VISIBLE);
		mallShopListView.setAdapter(null);
		TextView waitInfoText = (TextView) waitLayout
				.findViewById(R.id.wait_view_layout_textview);
		waitLayout.findViewById(R.id.wait_view_layout_progress_bar)
				.setVisibility(View.GONE);
		ImageView retryView = (ImageView) waitLayout
				.findViewById(R.id.wait_view_layout_button);
		retryView.setBackgroundResource(R.drawable.wait_view_retry);
		retryView.setVisibility(View.VISIBLE);
		retryView.setOnClickListener(this);
		waitInfoText.setText(getString(R.string.net_error_retry));
	}

	/**
	 * Ends whichever refresh animation is running, clears its flag and hides the overlay; used
	 * after a non-empty result and on cancel.
	 */
	private void hideWaitLayout() {
		if (mIsHeaderRefresh) {
			mallShopListView.headerRefreshingCompleted();
			mIsHeaderRefresh = false;
		}
		if (mIsFooterRefresh) {
			mallShopListView.footerRefreshingCompleted();
			mIsFooterRefresh = false;
		}
		waitLayout.setVisibility(View.GONE);
	}

	/**
	 * Empty state: the overlay stays visible with the message (null gives the no-result text),
	 * both refresh animations end and the list is detached.
	 */
	private void hideWaitLayout(String msg) {
		if (msg == null) {
			msg = getString(R.string.mall_no_result);
		}
		waitLayout.setVisibility(View.VISIBLE);
		if (mIsFooterRefresh) {
			mallShopListView.footerRefreshingCompleted();
			mIsFooterRefresh = false;
		}
		mallShopListView.headerRefreshingCompleted();
		mIsHeaderRefresh = false;
		mallShopListView.setAdapter(null);

		TextView waitInfoText = (TextView) waitLayout
				.findViewById(R.id.wait_view_layout_textview);
		waitLayout.findViewById(R.id.wait_view_layout_progress_bar)
				.setVisibility(View.GONE);
		waitInfoText.setText(msg);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		Intent intent = new Intent(mContext, MallMapActivity.class);
		// Only on the store tab with shops loaded are models handed to MallMapActivity, through
		// its static setter. shopListResultData holds only the last reply, so after a footer load
		// the map gets that page alone.
		if (CurrentTab
				&& shopListResultData != null
				&& shopListResultData.getShopModels() != null
				&& shopListResultData.getShopModels().size() > 0) {
			MallMapActivity.setShopModels(shopListResultData.getShopModels());
		}
		startActivity(intent);
	}

	@Override
	public void onRightOfBtnClick() {
		Intent intent = new Intent(mContext, MallSearchActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds a MallHTML5Model from the clicked store or product and opens it; items with an empty
	 * link URL open nothing.
	 */
	public AdapterView.OnItemClickListener onShopListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			MallHTML5Model h5Model = null;
			if (CurrentTab) {
				// PullToRefreshListView already takes its header row off the position, so it
				// indexes the adapter directly; the bound leaves out the footer row.
				if (mallShopListAdapter != null
						&& mallShopListAdapter.getCount() > position) {
					StoreModel clickedModel = (StoreModel) mallShopListAdapter
							.getItem(position);
					if (!TextUtils.isEmpty(clickedModel.getLink_url())) {
						h5Model = new MallHTML5Model();
						h5Model.setActionType("detail");
						h5Model.setType("store");
						h5Model.setStoreId(clickedModel.getId());
						h5Model.setUrl(clickedModel.getLink_url());
						h5Model.setShareImageUrl(clickedModel.getFrontImg());
						h5Model.setName(clickedModel.getName());
						h5Model.setShareDetail(clickedModel.getAddr());
					}
				}
			} else {
				if (mallGroupListAdapter != null
						&& mallGroupListAdapter.getCount() > position) {
					ProductModel clickedModel = (ProductModel) mallGroupListAdapter
							.getItem(position);
					if (!TextUtils.isEmpty(clickedModel.getLink_url())) {
						h5Model = new MallHTML5Model();
						h5Model.setActionType("detail");
						// Product pages carry both the product id and its store id; store pages
						// carry the address as share text instead.
						h5Model.setType("product");
						h5Model.setStoreId(clickedModel.getStoreId());
						h5Model.setUrl(clickedModel.getLink_url());
						h5Model.setProductId(clickedModel.getId());
						h5Model.setShareImageUrl(clickedModel.getFrontImg());
						h5Model.setName(clickedModel.getName());
					}
				}
			}
			if (h5Model != null) {
				openHTML5(h5Model);
			}
		}
	};

	/**
	 * Does something only when leaving the group tab. The cached store adapter is reused unless
	 * the sub-category changed since the last store reply. A cached but empty list shows the
	 * no-result message, and a missing adapter loads page 1. Then the dropdown closes, the title
	 * bar updates and the sort options switch to stores.
	 */
	@Override
	public void onTabViewLeft() {
		if (!CurrentTab) {
			CurrentTab = true;
			if ((!isChangeLeftSubCateId) && mallShopListAdapter != null) {
				if (mallShopListAdapter.getCount() > 0) {
					mallShopListView.setAdapter(mallShopListAdapter);
					hideWaitLayout();
				} else {
					hideWaitLayout(null);
				}
			} else {
				showWaitLayout();
				onHeaderRefreshing();
			}
			expandTabView.onPressBack();
			tabTitleBarLayout.showRightView();
			tabTitleBarLayout.setTabLeftSelected();
			changeIntelligentFilter(CurrentTab);
		}
	}

	@Override
	public void onTabViewRight() {
		// Mirror of onTabViewLeft for the group tab: it reuses mallGroupListAdapter unless
		// isChangeRightSubCateId is set, and it hides the title bar's right view.
		if (CurrentTab) {
			CurrentTab = false;
			if ((!isChangeRightSubCateId) && mallGroupListAdapter != null) {
				if (mallGroupListAdapter.getCount() > 0) {
					mallShopListView.setAdapter(mallGroupListAdapter);
					hideWaitLayout();
				} else {
					hideWaitLayout(null);
				}
			} else {
				showWaitLayout();
				onHeaderRefreshing();
			}
			expandTabView.onPressBack();
			tabTitleBarLayout.setTabRightSelected();
			tabTitleBarLayout.hideRightView();
			changeIntelligentFilter(CurrentTab);
		}
	}

	/**
	 * true loads the store sort list and false the product list. The sort tab title is reset to
	 * the first entry, so the string array must not be empty.
	 */
	public void changeIntelligentFilter(boolean isShow) {
		String[] data = null;
		if (isShow)
			data = getResources().getStringArray(
					R.array.mall_intelligent_filter_store);
		else
			data = getResources().getStringArray(
					R.array.mall_intelligent_filter_product);
		intelligentFilterData = FilterItemModel.arrayToFilterList(data);
		expandTabView.setTitle(data[0], 1);
		viewRight.setModeles(intelligentFilterData);
	}

	@Override
	protected void onDestroy() {
		// 当mallShopNetTask不为null时，取消正在执行的请求
		if (mallShopNetTask != null) {
			mallShopNetTask.cancel();
		}
		if (null != mallGroupNetTask) {
			mallGroupNetTask.cancel();
		}

		super.onDestroy();
	}

}
