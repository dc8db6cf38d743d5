/*
 * Lets the user pick a car in two levels: a list of master items and a sliding menu showing the
 * brand items of the chosen master. startGetCarMaster fetches the master list, and
 * onTaskRunSuccessful builds the pinned-header list and its letter filter from it. A list click or
 * a hot-type pick then opens the menu and requests that master's brand items through
 * startGetCarBrand. All three requests go through ActivityUtil.requestData with a tag, and both
 * callbacks branch on that tag. mShowType, read once from the arguments, picks the mode: hide mode
 * adds an "all cars" header and returns the picked item to the calling activity; show mode fetches
 * a banner and opens the ask-minimum-price screen instead.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.Models.car.TwoValue;
import com.android.cheyooh.activity.car.AskMinimumPriceActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.adapter.car.CarBrandListAdapter;
import com.android.cheyooh.adapter.car.CarSeriesListAdapter;
import com.android.cheyooh.interfaces.OnAdActivityClickListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.car.CarBrandBannerNetEngine;
import com.android.cheyooh.network.engine.car.CarMasterBrandNetEngine;
import com.android.cheyooh.network.engine.car.CarMasterNetEngine;
import com.android.cheyooh.network.resultdata.car.CarBrandBannerResultData;
import com.android.cheyooh.network.resultdata.car.CarMasterBrandResultData;
import com.android.cheyooh.network.resultdata.car.CarMasterResultData;
import com.android.cheyooh.statistic.CarStatisticUtils;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.bannerview.BannerView;
import com.android.cheyooh.view.car.FilterView;
import com.android.cheyooh.view.car.HotCarTypeGridView;
import com.android.cheyooh.view.car.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuotesSelectCarTypeFragment extends BaseCarQuotesFragment implements
        OnAdActivityClickListener, AdapterView.OnItemClickListener,
        HotCarTypeGridView.OnHotCarTypeCelectListener,
        LoadingView.IReloadDataDelegate {

    /**
     * Argument key for mShowType; when absent, onCreateView falls back to TYPE_AD_SHOW.
     */
    public static final String TYPE = "type";
    public static final int TYPE_AD_SHOW = 0; //展示广告的类型
    public static final int TYPE_AD_HIDE = 1; //不展示广告的类型
    /**
     * Argument key passed on to CarSeriesListAdapter; if arguments exist but lack this key,
     * getBoolean returns false, so the default of true holds only when there are no arguments at
     * all.
     */
    public static final String CAR_RIGHT_SHOWSUBPRICE = "showSubPrice";//true表示显示子价格，fasle表示显示年款
    /**
     * Extra keys put on the result intent by startIntent for the calling activity to read.
     */
    public static final String CAR_SERIES_ID = "carSeriesId";
    public static final String CAR_SERIES_NAME = "carSeriesName";

    /**
     * Request tags; the network callbacks use them to tell which response or failure arrived,
     * since all three requests report to this fragment.
     */
    private static final int TAG_MASTER = 0;//请求品牌
    private static final int TAG_BRAND = 1; //请求车系
    private static final int TAG_BANNER = 2;//请求广告

    //是否显示广告位的类型,默认是显示
    private int mShowType = TYPE_AD_SHOW;
    /**
     * Read from the arguments in onCreateView and handed to each new CarSeriesListAdapter.
     */
    private boolean showSubPrice = true;//默认显示子价格
    /**
     * 品牌ListView
     */
    private PinnedHeaderListView mMasterListView;
    /**
     * List inside the sliding menu; its positions index mBrandData directly because no header
     * views are added to it.
     */
    private PinnedHeaderListView mBrandListView;
    private LoadingView mWaitView;
    /**
     * Replaced on each successful master response; list positions minus the header count index
     * into it.
     */
    private List<CarMasterModel> mMasterData;
    private List<CarBrandModel> mBrandData;
    private CarBrandListAdapter mAdapter;
    private BannerView mBannerView;
    private FilterView mFilterView;
    private SlidingMenu mMenu;
    private View mAllCarHeaderView;
    /**
     * Index of the master whose brand items were last requested; a click on the same index only
     * reopens the menu, and onCarTypeSelect sets it to -1 so the next list click always reloads.
     */
    private int mCurrentIndex;
    private TextView mNoBrandTextView;
    /**
     * Sent with both master and brand requests: "1" in ad-show mode, "3" in ad-hide mode.
     */
    private String mPageEnter = "1";

    @Override
    public void onDestroyView() {
        // Closes the brand menu before the view is torn down, because the same mView is reused
        // when the view is created again.
        if (mMenu != null) {
            mMenu.closeCarBrand();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView outlives the view hierarchy, so on a later call the old view is detached from its
        // parent and returned without reloading; setup and the first request run only on the first
        // call.
        if (mView != null) {
            // 不移除后旧的mView会被加入到其他viewgroup中, 导致重复创建
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            createView(inflater, R.layout.layout_fragment_quotes_car_select);
            initTitle(R.string.quotes_select_car_type);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mShowType = bundle.getInt(TYPE, TYPE_AD_SHOW);
                // getInt falls back to the default, but getBoolean here falls back to false.
                showSubPrice = bundle.getBoolean(CAR_RIGHT_SHOWSUBPRICE);
            }
            // Ad-hide mode also changes the page-entry value sent to the server.
            if (mShowType == TYPE_AD_HIDE) {
                mPageEnter = "3";
            } else {
                mPageEnter = "1";
            }
            initViews();
            startGetCarMaster();
        }
        return mView;
    }

    /**
     * The views created here are only made when still null; the no-brand text, loading view and
     * menu are looked up again on each call.
     */
    private void initViews() {
        if (mBannerView == null) {
            mBannerView = new BannerView(mActivity, false, 100);
            mBannerView.setBannerClickListener(this);
            mBannerView.setClickable(true);
        }
        if (mMasterListView == null) {
            mMasterListView = (PinnedHeaderListView) mView.findViewById(R.id.list_view);
        }
        if (mFilterView == null) {
            mFilterView = (FilterView) mView.findViewById(R.id.list_filter);
        }
        if (mBrandListView == null) {
            mBrandListView = (PinnedHeaderListView) mView.findViewById(R.id.choose_car_by_brand_list_listview);
            mBrandListView.setOnItemClickListener(mBrandItemListener);
        }

        if (mAllCarHeaderView == null) {
            // Header added only in ad-hide mode; tapping it returns series id "0" with the generic
            // car-types name.
            mAllCarHeaderView = View.inflate(mActivity, R.layout.item_all_car_headerview, null);
            mAllCarHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mActivity, "z1_3_1_5_1");
                    startIntent("0", getString(R.string.car_types));
                }
            });
        }
        mNoBrandTextView = (TextView) mView.findViewById(R.id.choose_car_by_brand_no_brand);
        mWaitView = new LoadingView(mActivity, mView, this);
        mMenu = (SlidingMenu) mView.findViewById(R.id.id_menu);
    }

    /**
     * Called only in ad-show mode after the master list loads; the response arrives under
     * TAG_BANNER and rebuilds the list.
     */
    private void startGetAdViews() {
        // 获取广告
        CarBrandBannerNetEngine engine = new CarBrandBannerNetEngine(mActivity);
        ActivityUtil.requestData(mActivity, engine, this, TAG_BANNER);
    }

    /**
     * Hides the master list and shows the full-page loading view until onTaskRunSuccessful or
     * onTaskRunError swaps it out.
     */
    private void startGetCarMaster() {
        showLoading();
        BaseTimestampNetEngine engine = new CarMasterNetEngine(mActivity, mPageEnter);
        ActivityUtil.requestData(mActivity, engine, this, TAG_MASTER);
    }

    /**
     * The response arrives under TAG_BRAND and fills the menu list.
     */
    private void startGetCarBrand(String masterId) {
        BaseTimestampNetEngine engine = new CarMasterBrandNetEngine(mActivity, masterId, mPageEnter);
        ActivityUtil.requestData(mActivity, engine, this, TAG_BRAND);
    }

    private void showContent() {
        mMasterListView.setVisibility(View.VISIBLE);
        mWaitView.hideLoadingView();
    }

    private void showError() {
        mMasterListView.setVisibility(View.GONE);
        mWaitView.showErrorView(mActivity.getResources().getString(
                R.string.load_faild_please_try_again), -1);
    }

    private void showLoading() {
        mMasterListView.setVisibility(View.GONE);
        mWaitView.showLoadingView();
    }

    private void showBrandLoading() {
        // Hides an earlier "no brand" or failure message so it doesn't show alongside the new wait
        // indicator.
        mNoBrandTextView.setVisibility(View.GONE);
        mWaitView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        mWaitView.showLargeWaitting();
    }

    private void hideBrandLoading() {
        mWaitView.hideLoadingView();
    }

    private void showEmpty() {
        mMasterListView.setVisibility(View.GONE);
        mWaitView.showEmptyView(mActivity.getResources().getString(
                R.string.no_brand_category_forum), R.drawable.no_order);
    }

    /**
     * Rebuilds the master list from mMasterData; it runs once on master success and again when the
     * banner result arrives, so both headers are removed first to avoid stacking them.
     */
    private void reloadListView(boolean isAdShow) {
        mAdapter = new CarBrandListAdapter(mActivity, mMasterData);
        mAdapter.setOnHotCarCelectListener(this);
        mMasterListView.removeHeaderView(mBannerView);
        mMasterListView.removeHeaderView(mAllCarHeaderView);
        // Clearing the adapter before addHeaderView matters because older platform ListViews
        // reject adding headers once an adapter is set.
        mMasterListView.setAdapter(null);
        if (mShowType == TYPE_AD_HIDE) {
            mMasterListView.addHeaderView(mAllCarHeaderView);
        } else {
            if (isAdShow) {
                mMasterListView.addHeaderView(mBannerView);
                mBannerView.startSwitch();
            }
        }
        // The adapter needs the header count to line its section positions up with list positions,
        // e.g. 1 when the banner or all-cars header is present.
        mAdapter.setHeaderCount(mMasterListView.getHeaderViewsCount());
        mMasterListView.setPinnedHeaderView(mActivity.getLayoutInflater().inflate(
                R.layout.car_list_section, mMasterListView, false));
        mMasterListView.setAdapter(mAdapter);
        mMasterListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Scrolling the master list while the menu is open dismisses the menu.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当且仅当车品牌slidingMenu被打开并且列表此时滑动时，隐藏滑动menu
                if (mMenu.isOpen()) {
                    hideBrandLoading();
                    mMenu.closeCarBrand();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Keeps the letter filter and the adapter's highlighted item in step with the
                // first visible row.
                mFilterView.setCurrentListIndex(firstVisibleItem);
                mAdapter.setSelectedIndex(firstVisibleItem, false);
                if (view.getVisibility() != View.GONE) {
                    if (view instanceof PinnedHeaderListView) {
                        ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
                    }
                    hideBrandLoading();
                }
            }
        });
        mMasterListView.setOnItemClickListener(this);

        // 过滤列表
        List<TwoValue<String, Integer>> filterArray = new ArrayList<TwoValue<String, Integer>>();
        for (CarMasterModel cb : mMasterData) {
            if (cb.getType() == 0) {
                // A type-0 item with an empty name would throw here.
                String letter = cb.getName().substring(0, 1);
                if ("热".equals(letter)) {
                    letter = "$";
                }
                TwoValue<String, Integer> tv = new TwoValue<String, Integer>(letter,
                        cb.getBelongTo());
                filterArray.add(tv);
            }
        }
        mFilterView.setArray(filterArray);
        mFilterView.setListView(mMasterListView);
    }

    /**
     * Builds a fresh adapter on each brand response; the showSubPrice flag decides what the
     * adapter shows on the right.
     */
    private void reloadBrandListView() {
        LogUtil.e(getTag(), " size " + mMasterData.size());
        mBrandListView.setVisibility(View.VISIBLE);
        mNoBrandTextView.setVisibility(View.GONE);
        CarSeriesListAdapter adapter = new CarSeriesListAdapter(mActivity, mBrandData,
                showSubPrice);
        mBrandListView.setPinnedHeaderView(mActivity.getLayoutInflater().inflate(
                R.layout.car_list_section, mBrandListView, false));
        adapter.setList(mBrandData);
        mBrandListView.setAdapter(adapter);
        mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (view.getVisibility() != View.GONE) {
                    if (view instanceof PinnedHeaderListView) {
                        ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner view exists by now because onCreateView runs before onResume; switching runs
        // only while the fragment is resumed.
        mBannerView.startSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.stopSwitch();
    }

    @Override
    public void onAdItemClick(AdvertisementModel model) {
        ActivityUtil.onAdActivityClicked(mActivity, model, "ad_cpc_statistics");
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onCloseClick() {
    }

    /**
     * The master branch fills the main list, the brand branch fills the menu, and the banner
     * branch rebuilds the main list with or without the banner header.
     */
    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == TAG_MASTER) {
            CarMasterResultData result = (CarMasterResultData) engine.getResultData();
            if (result.getErrorCode() == 0) {
                mMasterData = result.getResultList();
                if (mMasterData == null || mMasterData.size() == 0) {
                    // Drops the cached empty response so the next request goes back to the server.
                    engine.deleteCache();
                    showEmpty();
                } else {
                    // The banner request starts before the list is built; the list is shown at
                    // once without a banner and rebuilt when the banner response arrives.
                    if (mShowType == TYPE_AD_SHOW) {
                        startGetAdViews();
                    }
                    showContent();
                    reloadListView(false);
                    mActivity.updateBottomView(CarQuotesMainActivity.QUOTES_SELECT_CAR);
                }
            } else {
                showError();
            }
        } else if (tag == TAG_BRAND) {
            CarMasterBrandResultData result = (CarMasterBrandResultData) engine.getResultData();
            if (result.getErrorCode() == 0) {
                ArrayList<CarBrandModel> data = result.getResultList();
                // A null list after this leaves the menu as it is, with neither list nor message
                // updated.
                hideBrandLoading();
                if (data != null) {
                    if (data.size() > 0) {
                        mBrandData = data;
                        reloadBrandListView();
                    } else {
                        // Same cache drop as for an empty master list, then the "no brand" text
                        // replaces the list.
                        engine.deleteCache();
                        mBrandListView.setVisibility(View.GONE);
                        mNoBrandTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (tag == TAG_BANNER) {
            CarBrandBannerResultData result = (CarBrandBannerResultData) engine.getResultData();
            // A non-zero banner error code leaves the list as first built, without a banner.
            if (result.getErrorCode() == 0) {
                ArrayList<AdvertisementModel> data = result.getResultList();
                if (data != null && data.size() > 0) {
                    mBannerView.setBanners(data);
                    //广告拉取成功展示，失败就不展示了
                    reloadListView(true);
                } else {
                    reloadListView(false);
                }
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // Series failures show a message in the menu, master failures show the error view with
        // retry, and banner failures leave the current view as it is.
        if (tag == TAG_BRAND) {
            mBrandListView.setVisibility(View.GONE);
            mNoBrandTextView.setVisibility(View.VISIBLE);
            mNoBrandTextView.setText(R.string.load_faild_please_try_again);
        } else if (tag == TAG_MASTER) {
            showError();
        }
    }

    /**
     * In ad-hide mode a brand click returns its id and name to the caller; otherwise it opens the
     * ask-minimum-price screen with the brand's id, name and picture.
     */
    private AdapterView.OnItemClickListener mBrandItemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CarBrandModel carBrandModel = mBrandData.get(position);
            if (mShowType == TYPE_AD_HIDE) {
                MobclickAgent.onEvent(mActivity, "z1_3_1_5_5", carBrandModel.getName());
                startIntent(carBrandModel.getId(), carBrandModel.getName());
            } else {
                AskMinimumPriceActivity.gotoAskMinimumPriceActivity(mActivity,
                        carBrandModel.getId(), carBrandModel.getName(), carBrandModel.getPic(),
                        CarQuotesMainActivity.QUOTES_SELECT_CAR, "pageEnter");
                MobclickAgent.onEvent(mActivity, "z5_1_3", carBrandModel.getName());
            }
        }
    };

    /**
     * Called by the adapter's hot car grid; it toggles the menu rather than opening it, and resets
     * mCurrentIndex since no list row was chosen.
     */
    @Override
    public void onCarTypeSelect(CarMasterModel master) {
        mCurrentIndex = -1;
        mMenu.toggle();
        showBrandLoading();
        startGetCarBrand(master.getBrandId());
        if (mShowType == TYPE_AD_HIDE) {
            MobclickAgent.onEvent(mActivity, "z5_1_1", master.getName());
        } else {
            MobclickAgent.onEvent(mActivity, "z1_3_1_5_3", master.getName());
        }

        LogUtil.e(getTag(), "masterID : " + master.getBrandId());
    }

    /**
     * Turns the list position into a mMasterData index by subtracting header views, e.g. position
     * 3 with the banner header becomes index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int newPosition = position;
        if (mMasterListView.getHeaderViewsCount() != 0) {
            newPosition = position - mMasterListView.getHeaderViewsCount();
        }
        // A new index opens the menu or, if already open, clears its indicator before loading; the
        // same index just reopens the menu with its current list.
        if (mCurrentIndex != newPosition) {
            mCurrentIndex = newPosition;
            if (!mMenu.isOpen()) {
                mMenu.openCarBrand();
            } else {
                hideBrandLoading();
            }

            mAdapter.setSelectedIndex(newPosition);
            showBrandLoading();
            CarMasterModel model = mMasterData.get(newPosition);
            String brandId = model.getBrandId();
            startGetCarBrand(brandId);
            // Records the chosen brand id with the car statistics helper before the analytics
            // event.
            CarStatisticUtils.startCarStatistic(
                    mActivity,
                    "saveChooseBrand",
                    0,
                    CarStatisticUtils.getChooseBrand(mActivity, brandId), null);
            if (mShowType == TYPE_AD_HIDE) {
                MobclickAgent.onEvent(mActivity, "z1_3_1_5_2", model.getName());
            } else {
                MobclickAgent.onEvent(mActivity, "z5_1_4", model.getName());
            }
        } else {
            mMenu.openCarBrand();
        }

    }

    /**
     * Hands the pick back through the host activity's result and finishes it; used by the all-cars
     * header with id "0" and by brand clicks in ad-hide mode.
     */
    private void startIntent(String carSeriesId, String carSeriesName) {
        Intent intent = new Intent();
        intent.putExtra(QuotesSelectCarTypeFragment.CAR_SERIES_ID, carSeriesId);
        intent.putExtra(QuotesSelectCarTypeFragment.CAR_SERIES_NAME, carSeriesName);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Retry hook for the loading view's error state; repeats the master request, which shows the
     * loading view again.
     */
    @Override
    public void reloadData() {
        startGetCarMaster();
    }

}
