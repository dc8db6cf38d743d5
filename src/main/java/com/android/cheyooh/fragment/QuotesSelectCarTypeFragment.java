/*
 * Lets the user pick a car: it loads a list of master entries from the network, lets the user open
 * a brand list for one of them in a sliding panel, and then acts on the chosen brand. Each request
 * passes this fragment as the callback, and onTaskRunSuccessful/onTaskRunError route replies by
 * tag (master, brand or banner). In ad-show mode, a successful master load also requests banners,
 * and the master list is rebuilt with a banner header once they arrive. Tapping a brand either
 * opens CarDetailActivity (ad-show) or returns the id and name to the calling activity and
 * finishes it (ad-hide). mMasterData, mBrandData and mCurrentIndex are shared by the click
 * handlers and the network callbacks.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cheyooh.Models.CarBrandModel;
import com.android.cheyooh.Models.CarMasterModel;
import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.Models.TwoValue;
import com.android.cheyooh.activity.CarDetailActivity;
import com.android.cheyooh.activity.CarQuotesMainActivity;
import com.android.cheyooh.adapter.CarBrandListAdapter;
import com.android.cheyooh.adapter.CarSeriesListAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.CarBrandBannerNetEngine;
import com.android.cheyooh.network.engine.CarMasterBrandNetEngine;
import com.android.cheyooh.network.engine.CarMasterNetEngine;
import com.android.cheyooh.network.resultdata.CarBrandBannerResultData;
import com.android.cheyooh.network.resultdata.CarMasterBrandResultData;
import com.android.cheyooh.network.resultdata.CarMasterResultData;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.FilterView;
import com.android.cheyooh.view.HomeBannerView;
import com.android.cheyooh.view.HotCarTypeGridView;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Select car type fragment.
 */
public class QuotesSelectCarTypeFragment extends BaseCarQuotesFragment
        implements HomeBannerView.HomeBannerListener, AdapterView.OnItemClickListener,
        HotCarTypeGridView.OnHotCarTypeCelectListener, LoadingView.IReloadDataDelegate {

    private PinnedHeaderListView mMasterListView;
    private PinnedHeaderListView mBrandListView;
    private LoadingView mWaitView;
    private FilterView mFilterView;
    private TextView mNoBrandTextView;
    private List<CarMasterModel> mMasterData;
    private List<CarBrandModel> mBrandData;
    private CarBrandListAdapter mAdapter;
    private SlidingMenu mMenu;
    /**
     * Position in mMasterData whose brands were last requested, or -1 after a hot-car pick so the
     * next list tap always fetches again.
     */
    private int mCurrentIndex;
    private HomeBannerView mBannerView;
    private View mAllCarHeaderView;
    /**
     * Stays TYPE_AD_SHOW unless the fragment arguments carry TYPE.
     */
    private int mShowType = TYPE_AD_SHOW;
    /**
     * Sent with every master and brand request and handed on to CarDetailActivity; set from
     * mShowType in onCreateView.
     */
    private String mPageEnter = "1";

    public final static int TYPE_AD_SHOW = 0;
    public final static int TYPE_AD_HIDE = 1;
    public final static String TYPE = "type";

    public final static String CAR_SERIES_ID = "carSeriesId";
    public final static String CAR_SERIES_NAME = "carSeriesName";

    /**
     * Request tags that tell the shared success and error callbacks which reply they are handling.
     */
    private final static int TAG_MASTER = 0;
    private final static int TAG_BRAND = 1;
    private final static int TAG_BANNER = 2;

    @Override
    public void onDestroyView() {
        // Closes the brand panel before the views go away; mMenu is null only if initViews never
        // ran.
        if (mMenu != null) {
            mMenu.closeCarBrand();
        }
        super.onDestroyView();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept across view recreation, so it is detached from its old parent before being
        // returned, since a view can have only one parent. This branch skips init and does not
        // reload data.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            createView(inflater, R.layout.layout_fragment_quotes_car_select);
            initTitle(R.string.quotes_select_car_type);

            Bundle bundle = getArguments();
            if (bundle != null) {
                // Missing key falls back to TYPE_AD_SHOW.
                mShowType = bundle.getInt(TYPE, TYPE_AD_SHOW);
            }

            if (mShowType == TYPE_AD_HIDE) {
                mPageEnter = "3";
            } else {
                mPageEnter = "1";
            }

            initViews();
            // Only the master list is requested here; banners are requested after the master list
            // succeeds.
            startGetCarMaster();
        }
        return mView;
	}

    private void initViews() {
        // The null checks keep existing views and listeners if this runs again, while the no-brand
        // text, loading view and menu are looked up anew on each call.
        if (mBannerView == null) {
            mBannerView = new HomeBannerView(mActivity, false, 100);
            mBannerView.setListener(this);
        }
        if (mMasterListView == null) {
            mMasterListView = (PinnedHeaderListView) mView.findViewById(R.id.list_view);
        }
        if (mFilterView == null) {
            mFilterView = (FilterView) mView.findViewById(R.id.list_filter);
        }
        if (mBrandListView == null) {
            mBrandListView = (PinnedHeaderListView)
                    mView.findViewById(R.id.choose_car_by_brand_list_listview);
            mBrandListView.setOnItemClickListener(mBrandItemListener);
        }

        if (mAllCarHeaderView == null) {
            mAllCarHeaderView = View.inflate(mActivity, R.layout.item_all_car_headerview, null);
            mAllCarHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The all-cars header returns id "0" with the generic car-types label to the
                    // caller.
                    startIntent("0", getString(R.string.car_types));
                }
            });
        }
        mNoBrandTextView = (TextView) mView.findViewById(R.id.choose_car_by_brand_no_brand);
        // Passing this as the delegate makes the loading view's retry call reloadData, which
        // restarts the master request.
        mWaitView = new LoadingView(mActivity, mView, this);

        mMenu = (SlidingMenu) mView.findViewById(R.id.id_menu);
    }

    private void startGetAdViews() {
        CarBrandBannerNetEngine engine = new CarBrandBannerNetEngine(mActivity);
        ActivityUtil.requestData(mActivity, engine, this, TAG_BANNER);
    }

	private void startGetCarMaster() {
        showLoading();
        BaseTimestampNetEngine engine = new CarMasterNetEngine(mActivity, mPageEnter);
        ActivityUtil.requestData(mActivity, engine, this, TAG_MASTER);
	}

	private void startGetCarBrand(String id) {
		BaseTimestampNetEngine engine = new CarMasterBrandNetEngine(mActivity, id, mPageEnter);
		ActivityUtil.requestData(mActivity, engine, this, TAG_BRAND);
	}

    private void showContent() {
        mMasterListView.setVisibility(View.VISIBLE);
        mWaitView.hideLoadingView();
    }

    private void showError() {
        mMasterListView.setVisibility(View.GONE);
        mWaitView.showErrorView(
                mActivity.getResources().getString(R.string.load_faild_please_try_again), -1);
    }

    private void showLoading() {
        mMasterListView.setVisibility(View.GONE);
        mWaitView.showLoadingView();
    }

    private void showBrandLoading() {
        mNoBrandTextView.setVisibility(View.GONE);
        // The background is made transparent before the large wait indicator is shown.
        mWaitView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        mWaitView.showLargeWaitting();
    }

    private void hideBrandLoading() {
        mWaitView.hideLoadingView();
    }

    private void showEmpty() {
        mMasterListView.setVisibility(View.GONE);
        mWaitView.showEmptyView(
                mActivity.getResources().getString(R.string.no_brand_category_forum),
                R.drawable.no_order);
    }

	/**
	 * Called once without a banner after the master list loads, then again after the banner reply,
	 * so both headers are removed first to keep them from piling up. The adapter is cleared so
	 * headers are added before the new adapter is set.
	 */
	private void reloadListView(boolean isAdShow) {
        mAdapter = new CarBrandListAdapter(mActivity, mMasterData);
        mAdapter.setOnHotCarCelectListener(this);
        mMasterListView.removeHeaderView(mBannerView);
        mMasterListView.removeHeaderView(mAllCarHeaderView);
        mMasterListView.setAdapter(null);
        // Ad-hide mode always gets the all-cars header and never the banner; ad-show mode gets the
        // banner only when isAdShow is true.
        if (mShowType == TYPE_AD_HIDE) {
            mMasterListView.addHeaderView(mAllCarHeaderView);
        } else if (isAdShow) {
            mMasterListView.addHeaderView(mBannerView);
            mBannerView.startSwitch();
        }
        // Tells the adapter how many header rows sit above its items, 1 with the banner or
        // all-cars header and 0 otherwise.
        mAdapter.setHeaderCount(mMasterListView.getHeaderViewsCount());

        mMasterListView.setPinnedHeaderView(mActivity.getLayoutInflater()
                .inflate(R.layout.car_list_section, mMasterListView, false));
        mMasterListView.setAdapter(mAdapter);
        mMasterListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change on the master list closes an open brand panel and drops
                // its wait indicator.
                if (mMenu.isOpen()) {
                    hideBrandLoading();
                    mMenu.closeCarBrand();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // The filter and the adapter's selection follow the first visible row; this index
                // counts header rows as well.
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
        List<TwoValue<String, Integer>> filterArray = new ArrayList<TwoValue<String, Integer>>();
        TwoValue<String, Integer> tv;
        // Builds the side filter from entries whose type is 0, using each name's first character
        // as the label paired with getBelongTo(); a name starting with 热 is labelled "$" instead.
        for (CarMasterModel cb : mMasterData) {
            if (cb.getType() == 0) {
                String letter =  cb.getName().substring(0, 1);
                if ("热".equals(letter)) {
                    letter = "$";
                }
                tv = new TwoValue<String, Integer>(letter, cb.getBelongTo());
                filterArray.add(tv);
            }
        }
        mFilterView.setArray(filterArray);
        mFilterView.setListView(mMasterListView);
	}

    private void reloadBrandListView() {
        LogUtil.e(getTag(), " size " + mMasterData.size());
        mBrandListView.setVisibility(View.VISIBLE);
        mNoBrandTextView.setVisibility(View.GONE);
        // The brand list has no header views, so adapter positions match mBrandData indexes
        // directly.
        CarSeriesListAdapter adapter = new CarSeriesListAdapter(mActivity, mBrandData);
        mBrandListView.setPinnedHeaderView(mActivity.getLayoutInflater()
                .inflate(R.layout.car_list_section, mBrandListView, false));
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
        // mBannerView is created in initViews, which runs from the first onCreateView before
        // onResume.
        mBannerView.startSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.stopSwitch();
    }

    @Override
    public void onCityChoose() {
    }

    @Override
    public void onWeatherDetail() {
    }

    @Override
    public void onBannerClicked(int type, String url, String imgUrl) {
        MobclickAgent.onEvent(mActivity, "3_7_1_1");
        LogUtil.e("test ", type + " url " + url + "imageUrl" + imgUrl);
        ActivityUtil.onBannerClicked(mActivity, type, url, imgUrl);
    }

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // Error code 0 means success; a nonzero master code shows the error view with retry, while
        // nonzero brand or banner codes leave the screen as it is.
        if (tag == TAG_MASTER) {
            CarMasterResultData result = (CarMasterResultData) engine.getResultData();
            if (result.getErrorCode() == 0) {
                mMasterData = result.getResultList();
                if (mMasterData == null || mMasterData.size() == 0) {
                    showEmpty();
                } else {
                    // The banner request starts first, but the list is shown at once without a
                    // banner and rebuilt when banners arrive.
                    if (mShowType == TYPE_AD_SHOW) {
                        startGetAdViews();
                    }
                    showContent();
                    reloadListView(false);
                    mActivity.updateBottomView(
                            CarQuotesMainActivity.QUOTES_SELECT_CAR);
                }
            } else {
                showError();
            }
        } else if (tag == TAG_BRAND) {
            CarMasterBrandResultData result =
                    (CarMasterBrandResultData) engine.getResultData();
            if (result.getErrorCode() == 0) {
                ArrayList<CarBrandModel> data = result.getResultList();
                // A null brand list leaves the panel as it was; an empty one hides the list and
                // shows the no-brand text.
                hideBrandLoading();
                if (data != null) {
                    if (data.size() > 0) {
                        mBrandData = data;
                        reloadBrandListView();
                    } else {
                        mBrandListView.setVisibility(View.GONE);
                        mNoBrandTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (tag == TAG_BANNER) {
            CarBrandBannerResultData result =
                    (CarBrandBannerResultData) engine.getResultData();
            if (result.getErrorCode() == 0) {
                ArrayList<HomeBanner> data = result.getResultList();
                // With no banners the list is rebuilt without the banner header, so it looks the
                // same as before.
                if (data != null && data.size() > 0) {
                    mBannerView.setBanners(data);
                    reloadListView(true);
                } else {
                    reloadListView(false);
                }
            }
        }
	}

	/**
	 * Brand failures are shown as text in the brand panel, master failures as the error view with
	 * retry. Banner failures leave the screen unchanged.
	 */
	@Override
	public void onTaskRunError(int tag) {
        if (tag == TAG_BRAND) {
            mBrandListView.setVisibility(View.GONE);
            mNoBrandTextView.setVisibility(View.VISIBLE);
            mNoBrandTextView.setText(R.string.load_faild_please_try_again);
        } else if (tag == TAG_MASTER) {
            showError();
        }
	}

    @Override
    public void onCarTypeSelect(String masterId) {
        // Reset to -1 so that tapping any master row afterwards, even the previous one, fetches
        // its brands again.
        mCurrentIndex = -1;
        mMenu.toggle();
        showBrandLoading();
        startGetCarBrand(masterId);
        LogUtil.e(getTag(), "masterID : " + masterId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so the header count is removed to index mMasterData; with
        // the banner header present, tapped position 3 maps to entry 2.
        if (mMasterListView.getHeaderViewsCount() != 0) {
            position -= mMasterListView.getHeaderViewsCount();
        }
        // Tapping the row whose brands are already loaded only reopens the panel without a new
        // request.
        if (mCurrentIndex != position) {
            mCurrentIndex = position;
            // If the panel is already open, the previous wait indicator is hidden before the new
            // one is shown.
            if (!mMenu.isOpen()) {
                mMenu.openCarBrand();
            } else {
                hideBrandLoading();
            }
            mAdapter.setSelectedIndex(position);
            showBrandLoading();
            CarMasterModel model = mMasterData.get(position);
            String brandId = model.getBrandId();
            startGetCarBrand(brandId);
            // The event with the entry name is logged only in ad-show mode.
            if (mShowType == TYPE_AD_SHOW) {
                MobclickAgent.onEvent(mActivity, "3_7_1_2", model.getName());
            }
        } else {
            mMenu.openCarBrand();
        }
    }

    private AdapterView.OnItemClickListener mBrandItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            CarBrandModel carBrandModel = mBrandData.get(position);
            // Ad-hide mode hands the brand back to the caller; ad-show mode opens
            // CarDetailActivity with id, name, source screen and mPageEnter.
            if (mShowType == TYPE_AD_HIDE) {
                MobclickAgent.onEvent(mActivity, "3_7_3_2", carBrandModel.getName());
                startIntent(carBrandModel.getId(), carBrandModel.getName());
            } else {
                MobclickAgent.onEvent(mActivity, "3_7_1_2_1", carBrandModel.getName());
                Intent intent = new Intent(mActivity, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", carBrandModel.getId());
                bundle.putString("name",carBrandModel.getName());
                bundle.putInt("from",
                        CarQuotesMainActivity.QUOTES_SELECT_CAR);
                bundle.putString("pageEnter", mPageEnter);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Puts the series id and name in a RESULT_OK result and finishes the host activity; used by
     * the all-cars header and by brand taps in ad-hide mode.
     */
    private void startIntent(String id, String name) {
        Intent intent = new Intent();
        intent.putExtra(CAR_SERIES_ID, id);
        intent.putExtra(CAR_SERIES_NAME, name);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void reloadData() {
        startGetCarMaster();
    }
}
