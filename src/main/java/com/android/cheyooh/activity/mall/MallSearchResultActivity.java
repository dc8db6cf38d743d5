/*
 * Shows paged store results for the keyword passed by MallSearchActivity, with a category filter
 * tab and a sort filter tab. Every request goes through getSearchData, which adds the keyword,
 * page index, the last chosen filter of each tab and the current location when known;
 * onTaskRunSuccessful replaces the list for the first page and appends for later ones. Filter
 * picks and header pull both restart at page 0, the footer pull asks for currentPage + 1, and the
 * footer is turned off once the last page arrives. Category data is read from the static cache in
 * MallCategorysActivity, or fetched and stored there when absent; the map button hands the current
 * store list to MallMapActivity.
 */
package com.android.cheyooh.activity.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.FilterItemModel;
import com.android.cheyooh.Models.mall.MallHTML5Model;
import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.mall.MallSearchResultAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.mall.MallCategoryAllEngine;
import com.android.cheyooh.network.engine.mall.SearchNetEngine;
import com.android.cheyooh.network.resultdata.mall.MallCategoryAllResultData;
import com.android.cheyooh.network.resultdata.mall.SearchResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingDataView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.filter.FilterTabView;
import com.android.cheyooh.view.filter.FilterViewOneColumn;
import com.android.cheyooh.view.filter.FilterViewTwoColumn;
import com.android.cheyooh.view.filter.OnFilterItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 */
public class MallSearchResultActivity extends BaseActivity implements NetTask.NetTaskListener,
        View.OnClickListener, MallSearchResultAdapter.OnSearchResultClick, RefreshingListener,
        LoadingDataView.OnLoadingDataListener {

    /**
     * 请求搜索结果TAG
     */
    private static final int ENGINE_TAG_SEARCH = 1;

    /**
     * 请求所有业务TAG
     */
    private static final int ENGINE_TAG_ALL_SERVICES = 2;

    /**
     * Both header and footer pulling are turned on in initView; the footer is switched off in
     * onTaskRunSuccessful once the returned page reaches the total.
     */
    private PullToRefreshListView listView;

    private MallSearchResultAdapter adapter;

    private NetTask searchTask;

    private FilterTabView tabMenu;

    private FilterViewTwoColumn viewLeft;

    private FilterViewOneColumn viewRight;

    /**
     * Last search response; its current and total page values drive currentPage and the footer
     * state.
     */
    private SearchResultData result;

    /**
     * 用于搜索结果的上下拉刷新
     */
    private int currentPage = 0;

    /**
     * Last choice from the category tab, sent as sub_cateId on every later request until another
     * is chosen.
     */
    private FilterItemModel lastLeftModel;

    // 用于记录上次点击的item
    private FilterItemModel lastRightModel;

    private boolean isHeaderLoading = false;

    private boolean isFooterLoading = false;

    /**
     * Shown only when a first-page response holds no stores.
     */
    private View emptyView;

    private LoadingDataView loadView;

    // 传递的搜索关键字
    private String searchValue;

    private List<StoreModel> shops;

    @Override
    protected int getLayoutResId() {
        return R.layout.mall_search_result_activity;
    }

    @Override
    protected void getIntentData() {
        // The keyword arrives under MallSearchActivity.SEARCH_VALUE; when it is missing or empty,
        // getSearchData sends no request.
        searchValue = getIntent().getStringExtra(MallSearchActivity.SEARCH_VALUE);
    }

    @Override
    protected void initView() {

        loadView = (LoadingDataView) findViewById(R.id.loading_data_view);

        emptyView = findViewById(R.id.mall_search_result_empty_view);

        listView = (PullToRefreshListView) findViewById(R.id.mall_search_result_listview);

        listView.setRefreshListener(this);

        listView.needToRefreshOnFooter(true);

        listView.needToRefreshOnHeader(true);

        adapter = new MallSearchResultAdapter(this, null);

        adapter.setOnSearchResultClick(this);

        listView.setAdapter(adapter);

        TextView searchTextView = (TextView) findViewById(R.id.mall_search_result_text);

        if (!TextUtils.isEmpty(searchValue)) {
            searchTextView.setText(searchValue);
        }

        searchTextView.setOnClickListener(this);

        ImageView map = (ImageView) findViewById(R.id.mall_search_result_map_btn);

        map.setOnClickListener(this);

        initTabMenu();

        // The first search is sent here from initView, once the list, adapter and filter tabs
        // exist, because initData does nothing.
        getSearchData(0);

    }

    @Override
    protected void initTitle() {
        backBtn();
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化搜索结果页TABMENU
     */
    private void initTabMenu() {
        tabMenu = (FilterTabView) findViewById(R.id.mall_search_result_tabMenu);

        viewLeft = new FilterViewTwoColumn(this);

        viewRight = new FilterViewOneColumn(this);

        // 从资源中获取 viewRight的值---智能
        String[] data = getResources().getStringArray(
                R.array.mall_intelligent_filter_store);
        ArrayList<FilterItemModel> intelligentFilterData = FilterItemModel
                .arrayToFilterList(data);
        viewRight.setModeles(intelligentFilterData);

        // The category result is cached in a static field of MallCategorysActivity; only on a miss
        // is it requested, and onTaskRunSuccessful both stores it there and fills the left tab.
        if (MallCategorysActivity.mallCategoryAllResultData != null) {
            viewLeft.updateResultData(MallCategorysActivity.mallCategoryAllResultData,
                    getString(R.string.mall_all_service));
        } else {
            MallCategoryAllEngine categoryAllEngine = new MallCategoryAllEngine(this);
            NetTask allCategoryTask = new NetTask(this, categoryAllEngine,
                    ENGINE_TAG_ALL_SERVICES);
            allCategoryTask.setListener(this);
            new Thread(allCategoryTask).start();
        }

        ArrayList<View> mViewArray = new ArrayList<View>();

        mViewArray.add(viewLeft);

        mViewArray.add(viewRight);

        ArrayList<String> mTextArray = new ArrayList<String>();

        mTextArray.add(getString(R.string.mall_all_service));

        mTextArray.add(getString(R.string.mall_intelligent_default));

        // Tab 0 is the category view and tab 1 the sort view, matching the positions onRefresh
        // receives from each listener.
        tabMenu.setValue(mTextArray, mViewArray);

        viewLeft.setOnFilterItemClickListener(new OnFilterItemClickListener() {
            @Override
            public void OnFilterItemClick(FilterItemModel model) {
                onRefresh(0, model);
            }
        });

        viewRight.setOnFilterItemClickListener(new OnFilterItemClickListener() {
            @Override
            public void OnFilterItemClick(FilterItemModel model) {
                onRefresh(1, model);
            }
        });
    }

    /**
     * 请求获取搜索结果
     *
     * @param pageIndex 页码
     */
    private void getSearchData(int pageIndex) {

        // All values go as strings; for example page 2 with a chosen sort sends pageIndex "2" and
        // smart_sort set to that model's id. Longitude and latitude are added only when
        // CheyoohApp.currentPosition is set.
        if (!TextUtils.isEmpty(searchValue)) {

            Map<String, String> param = new HashMap<String, String>();

            param.put("query", searchValue);

            param.put("pageIndex", pageIndex + "");

            if (lastLeftModel != null) {
                param.put("sub_cateId", lastLeftModel.getId());
            }

            if (lastRightModel != null) {
                param.put("smart_sort", lastRightModel.getId());
            }

            if (CheyoohApp.currentPosition != null) {
                param.put("lng", "" + CheyoohApp.currentPosition.getLongitude());
                param.put("lat", "" + CheyoohApp.currentPosition.getLatitude());
            }

            SearchNetEngine engine = new SearchNetEngine(param);

            searchTask = new NetTask(this, engine, ENGINE_TAG_SEARCH);

            searchTask.setListener(this);

            // Each call replaces searchTask, so only the newest request can be cancelled in
            // onDestroy.
            new Thread(searchTask).start();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_search_result_text:
                finish();
                break;
            case R.id.mall_search_result_map_btn:
                openMap();
                break;
        }
    }

    private void openMap() {
        ArrayList<StoreModel> allShops = null;
        try {
            // If the adapter's list is not an ArrayList the cast throws, the exception is printed
            // and null is handed to MallMapActivity; a null list also passes through as null.
            allShops = (ArrayList<StoreModel>) adapter.getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MallMapActivity.setShopModels(allShops);
        Intent intent = new Intent(this, MallMapActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStoreClick(StoreModel store) {

        // Builds the detail request for MallActionActivity from the store's id, link, image, name
        // and address; the two extra keys are used as written here.
        MallHTML5Model model = new MallHTML5Model();
        model.setActionType("detail");
        model.setType("store");
        model.setStoreId(store.getId());
        model.setUrl(store.getLink_url());
        model.setShareImageUrl(store.getFrontImg());
        model.setName(store.getName());
        model.setShareDetail(store.getAddr());

        Intent it = new Intent();
        it.setClass(this, MallActionActivity.class);
        it.putExtra("atctionType", "detail");
        it.putExtra("store_product_comment_html5", model);
        startActivity(it);
    }

    @Override
    public void onProductClick(StoreModel store, ProductModel product) {
        // Same request as onStoreClick but with type product and the product id; the link, share
        // image and share detail come from the store and only the name from the product.
        MallHTML5Model model = new MallHTML5Model();
        model.setActionType("detail");
        model.setType("product");
        model.setStoreId(store.getId());
        model.setUrl(store.getLink_url());
        model.setProductId(product.getId());
        // 商品页关于店铺的图片显示改店铺图片
        model.setShareImageUrl(store.getFrontImg());
        model.setName(product.getName());
        model.setShareDetail(store.getAddr());

        Intent it = new Intent();
        it.setClass(this, MallActionActivity.class);
        it.putExtra("atctionType", "detail");
        it.putExtra("store_product_comment_html5", model);
        startActivity(it);
    }

    @Override
    protected void onDestroy() {

        // The listener is removed before cancelling so a late result cannot call back into this
        // finished activity.
        if (searchTask != null && searchTask.isTaskRunning()) {
            searchTask.setListener(null);
            searchTask.cancel();
            searchTask = null;
        }

        super.onDestroy();

    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

        if (ENGINE_TAG_ALL_SERVICES == tag) {

            MallCategorysActivity.mallCategoryAllResultData = (MallCategoryAllResultData) engine
                    .getResultData();
            viewLeft.updateResultData(MallCategorysActivity.mallCategoryAllResultData,
                    getString(R.string.mall_all_service));
        } else if (ENGINE_TAG_SEARCH == tag) {

            // Success hides the loading view for any response, before the error code is checked; a
            // non-zero code leaves the list and refresh indicators unchanged.
            loadView.setVisibility(View.GONE);

            result = (SearchResultData) engine.getResultData();

            // 0 请求为成功
            if (result.getErrorCode() == 0) {

                // Pages 0 and 1 both count as a first page and replace the list; any later page is
                // appended. For example page 1 with no shops shows the empty view and sets an
                // empty list.
                if (result.getCurrentPage() <= 1) {
                    currentPage = result.getCurrentPage();

                    shops = result.getShops();

                    // The empty view is shown for an empty first page and hidden otherwise.
                    if (shops == null || shops.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    adapter.setList(shops);
                } else {
                    currentPage = result.getCurrentPage();
                    adapter.addList(result.getShops());
                }

                // With currentPage 3 and totalPage 3 the footer pull is turned off; below the
                // total it is turned back on, such as after a filter change restarts at page 0.
                if (result.getCurrentPage() >= result.getTotalPage()) {
                    listView.needToRefreshOnFooter(false);
                } else {
                    listView.needToRefreshOnFooter(true);
                }

                if (isHeaderLoading) {
                    listView.headerRefreshingCompleted();
                }
                if (isFooterLoading) {
                    listView.footerRefreshingCompleted();
                }
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // A failed search request shows the load error; the category request does not.
        if (ENGINE_TAG_ALL_SERVICES == tag) {
            // The search request failing completes the header pull, marks the footer pull as
            // failed and shows the load error.
            return;
        }
        if (isHeaderLoading) {
            listView.headerRefreshingCompleted();
        }
        if (isFooterLoading) {
            listView.footerRefreshError();
        }
        loadView.showLoadError();
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }

    /**
     * 刷新页面
     *
     * @param position 选中的位置（0代表所有业务，1、智能）
     * @param model    筛选用的ModelItem
     */
    private void onRefresh(int position, FilterItemModel model) {

        // onPressBack is called on the tab menu before the title and filters are updated.
        tabMenu.onPressBack();

        if (position >= 0) {
            // The tab title becomes the chosen model's name unless the current title already
            // equals the model's getNum value.
            if (!tabMenu.getTitle(position).equals(model.getNum())) {
                tabMenu.setTitle(model.getName(), position);
            }
        }

        // Position 0 stores the category filter and any other position the sort filter; the other
        // tab's last choice is kept, and results reload from page 0.
        if (position == 0) {
            lastLeftModel = model;
        } else {
            lastRightModel = model;
        }

        getSearchData(0);
    }

    private void backBtn() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onHeaderRefreshing() {
        // The flag is set after the request thread is started, and the completion calls in
        // onTaskRunSuccessful and onTaskRunError only run while it is true.
        getSearchData(0);
        isHeaderLoading = true;
    }

    @Override
    public void onFooterRefreshing() {
        // Asks for the page after the last one received; currentPage is updated only from a
        // successful response, so a failed load requests the same page on the next pull.
        getSearchData(currentPage + 1);
        isFooterLoading = true;
    }

    @Override
    public void onReload(View v) {

    }

}
