/*
 * Shows a paged list of price-reduced car series, filtered by a city, a car series and one of four
 * ordering tabs, and lets the user change each filter or open an item's detail screen. A change of
 * tab, city or series resets paging and calls reloadData, which builds a fresh request in loadData
 * and runs it on a new thread through NetTask. Results come back in onTaskRunSuccessful, which
 * replaces the list on page 0, appends on later pages, and switches the footer's load-more on or
 * off. The city and series start from saved preferences and are handed back to PrefTools when the
 * fragment is destroyed.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.car.CarPriceRequestModel;
import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.activity.car.CarBrandSelectActivity;
import com.android.cheyooh.activity.car.PriceReduceDetailActivity;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.adapter.car.CarPriceZoneListAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.PriceZoneNetEngine;
import com.android.cheyooh.network.resultdata.car.CarPriceZoneResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuotesPriceZoneFragment extends BaseCarQuotesFragment
        implements View.OnClickListener,
        LoadingView.IReloadDataDelegate,
        RefreshingListener,
        AdapterView.OnItemClickListener {

    /**
     * Tab codes stored in mSelectType and sent in the request as the select type;
     * updateTitleBarState maps each code to one highlighted tab.
     */
    public static final int PRICE_ZONE_BIGGEST = 1;
    public static final int PRICE_ZONE_NEW_PUBLIC = 2;
    public static final int PRICE_ZONE_EXPENSIVE = 3;
    public static final int PRICE_ZONE_CHEAPEST = 4;
    /**
     * Request code for the car brand screen, matched in onActivityResult to read the chosen series
     * id and name.
     */
    public static final int CAR_SELECT_COOD = 1002;

    private Button mCityBtn;
    private Button mCarBrandBtn;
    private LinearLayout mBackTv;

    private TextView mPriceBiggestTv;
    private TextView mPriceNewPublicTv;
    private TextView mPriceExpensiveTv;
    private TextView mPriceCheapestTv;

    private RelativeLayout mPriceBiggestLayout;
    private RelativeLayout mPriceNewPublicLayout;
    private RelativeLayout mPriceExpensiveLayout;
    private RelativeLayout mPriceCheapestLayout;
    private View mPriceBiggestBottomView;
    private View mPriceNewPublicBottomView;
    private View mPriceExpensiveBottomView;
    private View mPriceCheapestBooomView;

    /**
     * The tab shown at start; onCreateView highlights it and triggers the first load through
     * updateTitleBarState.
     */
    private int mSelectType = PRICE_ZONE_BIGGEST;

    /**
     * True while a footer load-more is in flight, so a successful result knows to end the footer's
     * refreshing state.
     */
    private boolean mIsFooterLoading = false;
    /**
     * mPageIndex is the page sent with the next request: 0 means a fresh load that replaces the
     * list, and after each success it is one past the page the server reported. mPageSize holds
     * the server's total page count.
     */
    private int mPageSize, mPageIndex = 0;

    private LoadingView mLoadingView;
    private PullToRefreshListView mListView;

    private PriceZoneNetEngine mEngine;
    private NetTask mNetTask;

    private CarPriceRequestModel requestModel = new CarPriceRequestModel();

    /**
     * Used as the series id when no series has been chosen or saved.
     */
    private String mCarSeriesId = "0";
    private List<CarPriceZoneModel> mList = new ArrayList<CarPriceZoneModel>();

    private CarPriceZoneListAdapter carPriceZoneListAdapter;
    private String mCarTypeName;
    private String mSelectCityName = "";
    /**
     * Sent to the net engine and passed as "pageEnter" to the city and detail screens.
     */
    private String mPageEnter = "3";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier call is reused, and it is first detached from its old parent
        // because an Android view can have only one parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }

        // initView must run before updateTitleBarState, because that call colours the tab views
        // and shows mLoadingView, both set up in initView.
        createView(inflater, R.layout.fragment_quotes_price_zone);

        initRquestModel();
        initView();
        initNetEngine();

        // Highlights the starting tab and, through reloadData, starts the first request for page
        // 0.
        updateTitleBarState(mSelectType);

        showLoadingView();

        return mView;
    }

    private void initRquestModel() {
    }

    private void initView() {
        mCityBtn = (Button) mView.findViewById(R.id.btn_city);
        mCarBrandBtn = (Button) mView.findViewById(R.id.btn_car_brand);
        mBackTv = (LinearLayout) mView.findViewById(R.id.back);

        mCityBtn.setOnClickListener(this);
        mCarBrandBtn.setOnClickListener(this);
        mBackTv.setOnClickListener(this);

        mListView = (PullToRefreshListView) mView.findViewById(R.id.price_zone_list_listview);

        carPriceZoneListAdapter = new CarPriceZoneListAdapter(mActivity, mList);

        mListView.setAdapter(carPriceZoneListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.needToRefreshOnHeader(false);
        mListView.setRefreshListener(this);

        initTopView();
        initWaitView();

        // A saved series name replaces the button's layout text; with none saved the button keeps
        // its default label.
        mCarTypeName = PrefTools.getPrefValueStringType(mActivity, "reduceCarTypeName");
        if (!TextUtils.isEmpty(mCarTypeName)) {
            mCarBrandBtn.setText(mCarTypeName);
        }

        // City fallback order: the saved "reduceCity" value, else the first entry from CityDAO,
        // else a fixed default city name.
        String[] city = CityDAO.getCityInfo(mActivity);
        String cityName = "";
        if (city != null) {
            cityName = city[0];
        }

        cityName = TextUtils.isEmpty(cityName) ? "深圳" : cityName;

        mSelectCityName = PrefTools.getPrefValueStringType(mActivity, "reduceCity");
        mSelectCityName = TextUtils.isEmpty(mSelectCityName) ? cityName : mSelectCityName;

        mCityBtn.setText(mSelectCityName);

        // The saved series id is used when present; an empty or missing value becomes "0".
        mCarSeriesId = PrefTools.getPrefValueStringType(mActivity, "reduceCarTypeId");
        mCarSeriesId = TextUtils.isEmpty(mCarSeriesId) ? "0" : mCarSeriesId;
    }

    private void initTopView() {
        // Each tab layout is clickable, and onClick maps its id to a tab code.
        mPriceBiggestLayout = (RelativeLayout) mView.findViewById(R.id.rl_price_zone_biggest);
        mPriceNewPublicLayout = (RelativeLayout) mView.findViewById(R.id.rl_price_zone_new_publc);
        mPriceExpensiveLayout = (RelativeLayout) mView.findViewById(R.id.rl_price_zone_expensive);
        mPriceCheapestLayout = (RelativeLayout) mView.findViewById(R.id.rl_price_zone_cheapest);

        mPriceBiggestLayout.setOnClickListener(this);
        mPriceNewPublicLayout.setOnClickListener(this);
        mPriceExpensiveLayout.setOnClickListener(this);
        mPriceCheapestLayout.setOnClickListener(this);

        mPriceNewPublicTv = (TextView) mView.findViewById(R.id.tv_price_zone_new_publc);
        mPriceBiggestTv = (TextView) mView.findViewById(R.id.tv_price_zone_biggest);
        mPriceExpensiveTv = (TextView) mView.findViewById(R.id.tv_price_zone_expensive);
        mPriceCheapestTv = (TextView) mView.findViewById(R.id.tv_price_zone_cheapest);

        // Underline views under each tab; exactly one is made visible per tab by
        // setTitleBarTextBg.
        mPriceBiggestBottomView = mView.findViewById(R.id.v_price_zone_biggest);
        mPriceNewPublicBottomView = mView.findViewById(R.id.v_price_zone_new_publc);
        mPriceExpensiveBottomView = mView.findViewById(R.id.v_price_zone_expensive);
        mPriceCheapestBooomView = mView.findViewById(R.id.v_price_zone_cheapest);
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

        // A missing result or any nonzero error code shows the error view and leaves the list and
        // paging unchanged.
        CarPriceZoneResultData resultData = (CarPriceZoneResultData) engine.getResultData();
        if (resultData == null || resultData.getErrorCode() != 0) {
            showErrorView();
            return;
        }

        List<CarPriceZoneModel> newList = resultData.getCarPriceZoneModels();
        if (mList == null) {
            showErrorView();
            return;
        }

        // Load-more is switched off first and switched back on below only when more pages remain.
        mListView.needToRefreshOnFooter(false);

        // Ends the footer spinner for a load started by onFooterRefreshing; a tab or filter reload
        // leaves this flag false.
        if (mIsFooterLoading) {
            mIsFooterLoading = false;
            mListView.footerRefreshingCompleted();
        }

        // On page 0 an empty response shows the empty view and returns before mList is touched;
        // otherwise the old rows are cleared so the new filter's rows replace them.
        if (mPageIndex == 0) {
            if (newList.size() == 0) {
                showEmptyView();
                return;
            }

            mList.clear();
            showListView();
        }

        // Later pages are appended to the rows already shown.
        mList.addAll(newList);
        mPageSize = resultData.getTotalPages();
        mPageIndex = resultData.getCurrentPage();

        // mPageIndex becomes one past the reported page. Example: currentPage 0 of totalPages 3
        // gives 1, so load-more stays on; after currentPage 2 it becomes 3, and 3 >= 3 turns
        // load-more off.
        mPageIndex++;
        if (mPageIndex >= mPageSize) {
            mListView.needToRefreshOnFooter(false);
        } else {
            mListView.needToRefreshOnFooter(true);
        }

        updateAdapter();

        // mPageIndex is 1 only after the response reported page 0, so the list scrolls to the top
        // for that page but not after load-more appends.
        if (mPageIndex == 1) {
            mListView.setSelection(0);
        }
    }

    private void updateAdapter() {

        // The adapter gets the current city name along with the rows before it is told to redraw.
        carPriceZoneListAdapter.setCityName(mSelectCityName);
        carPriceZoneListAdapter.setList(mList);
        carPriceZoneListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each tab click, even on the tab already selected, sets the code and reloads through
            // updateTitleBarState.
            case R.id.rl_price_zone_biggest:
                mSelectType = PRICE_ZONE_BIGGEST;
                updateTitleBarState(mSelectType);

                break;
            case R.id.rl_price_zone_new_publc:
                mSelectType = PRICE_ZONE_NEW_PUBLIC;
                updateTitleBarState(mSelectType);

                break;
            case R.id.rl_price_zone_expensive:
                mSelectType = PRICE_ZONE_EXPENSIVE;
                updateTitleBarState(mSelectType);

                break;
            case R.id.rl_price_zone_cheapest:
                mSelectType = PRICE_ZONE_CHEAPEST;
                updateTitleBarState(mSelectType);

                break;

            case R.id.back:
                onBackClick();
                break;

            // The chosen series comes back in onActivityResult under CAR_SELECT_COOD.
            case R.id.btn_car_brand:
                Intent carSelect = new Intent(mActivity, CarBrandSelectActivity.class);
                startActivityForResult(carSelect, CAR_SELECT_COOD);
                break;

            // The city screen is opened with "from" set to 3, and its result is read under
            // VAOCityChooseActivity.REQUEST_CODE.
            case R.id.btn_city:
                Intent intent = new Intent(mActivity, VAOCityChooseActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("pageEnter", mPageEnter);
                startActivityForResult(intent, VAOCityChooseActivity.REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * Colours the selected tab's text and shows only its underline, logs an analytics event with
     * the tab code, then reloads from page 0. An unknown code changes no colours but still logs
     * and reloads.
     */
    private void updateTitleBarState(int currentState) {
        switch (currentState) {
            case PRICE_ZONE_BIGGEST:
                setTitleBarTextBg(
                        R.color.home_tab_text_selected,
                        R.color.color_292929,
                        R.color.color_292929,
                        R.color.color_292929,
                        View.VISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE
                );
                break;

            case PRICE_ZONE_NEW_PUBLIC:
                setTitleBarTextBg(
                        R.color.color_292929,
                        R.color.home_tab_text_selected,
                        R.color.color_292929,
                        R.color.color_292929,
                        View.INVISIBLE,
                        View.VISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE
                );
                break;

            case PRICE_ZONE_EXPENSIVE:
                setTitleBarTextBg(
                        R.color.color_292929,
                        R.color.color_292929,
                        R.color.home_tab_text_selected,
                        R.color.color_292929,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.VISIBLE,
                        View.INVISIBLE
                );
                break;

            case PRICE_ZONE_CHEAPEST:
                setTitleBarTextBg(
                        R.color.color_292929,
                        R.color.color_292929,
                        R.color.color_292929,
                        R.color.home_tab_text_selected,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.VISIBLE
                );
                break;

            default:
                break;
        }

        MobclickAgent.onEvent(mActivity, "z5_3_3", mSelectType);

        reloadData();
    }

    /**
     * The four colour ids and four visibilities follow the same tab order: biggest, new public,
     * expensive, cheapest. seven to ten are the underline visibilities in that order.
     */
    private void setTitleBarTextBg(int biggest, int newPublic, int expensive,
                                   int cheapest, int seven, int eight, int nine, int ten) {
        mPriceBiggestTv.setTextColor(getResources().getColor(biggest));
        mPriceNewPublicTv.setTextColor(getResources().getColor(newPublic));
        mPriceExpensiveTv.setTextColor(getResources().getColor(expensive));
        mPriceCheapestTv.setTextColor(getResources().getColor(cheapest));

        mPriceBiggestBottomView.setVisibility(seven);
        mPriceNewPublicBottomView.setVisibility(eight);
        mPriceExpensiveBottomView.setVisibility(nine);
        mPriceCheapestBooomView.setVisibility(ten);
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {

    }

    private void initWaitView() {
        mLoadingView = new LoadingView(mActivity, mView, this);
    }

    /**
     * 点击重新获取数据
     */
    @Override
    public void reloadData() {
        // Paging restarts at page 0 so the next successful result clears mList instead of
        // appending.
        showLoadingView();
        mPageIndex = 0;
        loadData();
    }

    /**
     * 列表顶部刷新
     */
    @Override
    public void onHeaderRefreshing() {
    }

    /**
     * 列表底部刷新
     */
    @Override
    public void onFooterRefreshing() {
        // mPageIndex is left as the last success set it, so this request asks for the next page
        // with the same filters.
        mIsFooterLoading = true;

        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A running load is cancelled so its result cannot mix with this one.
        if (mNetTask != null) {
            mNetTask.cancel();
        }

        // A new request model is filled from the current filters at each call, so a change of
        // city, series or tab takes effect on the next request.
        requestModel = new CarPriceRequestModel();
        requestModel.setCarSeriesId(mCarSeriesId);
        requestModel.setCityName(mSelectCityName);
        requestModel.setSelectType(mSelectType);
        requestModel.setPageIndex(mPageIndex);

        mEngine = new PriceZoneNetEngine(requestModel, mPageEnter);
        mNetTask = new NetTask(mActivity, mEngine, 0);
        mNetTask.setListener(this);
        // Each load starts its own NetTask on a new thread; results return through
        // onTaskRunSuccessful or onTaskRunError.
        new Thread(mNetTask).start();
    }

    /**
     * 初始化网络引擎
     */
    private void initNetEngine() {
        // An initial engine and task are built per fragment view; each load replaces them, and
        // the task reports with tag 0.
        mEngine = new PriceZoneNetEngine(requestModel, mPageEnter);
        mNetTask = new NetTask(mActivity, mEngine, 0);
        mNetTask.setListener(this);
    }

    /**
     * 显示等待视图
     */
    private void showLoadingView() {
        // Each state view hides the list; only showListView makes it visible again.
        mListView.setVisibility(View.GONE);
        mLoadingView.showLoadingView();
    }

    /**
     * 显示错误界面
     */
    private void showErrorView() {
        mListView.setVisibility(View.GONE);
        mLoadingView.showErrorView(null, -1);
    }

    /**
     * 显示空界面
     */
    private void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mLoadingView.showEmptyView(mActivity.getResources().getString(R.string.car_reduce_price_empty), R.drawable.quotes_has_no_data);
    }

    /**
     * 显示列表，隐藏等待视图
     */
    private void showListView() {
        mListView.setVisibility(View.VISIBLE);
        mLoadingView.hideLoadingView();
    }

    /**
     * Any network failure, whether on a first load or on load-more, shows the full error view.
     */
    @Override
    public void onTaskRunError(int tag) {
        showErrorView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A city result replaces the city name, falling back to a fixed default when the returned
        // name is empty, and reloads from page 0.
        if (requestCode == VAOCityChooseActivity.REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                CityRule city = (CityRule) bundle.getSerializable("city");

                mSelectCityName = TextUtils.isEmpty(city.getName()) ? "深圳" : city.getName();
                mCityBtn.setText(mSelectCityName);

                reloadData();

                MobclickAgent.onEvent(mActivity, "z5_3_1", mSelectCityName);
            }
        } else if (requestCode == CAR_SELECT_COOD) {
            if (resultCode == Activity.RESULT_OK) {

                // A series result replaces both the id and the name. The button text changes only
                // when the name is non-empty, but the id is taken as returned.
                String carSeriesId = data.getStringExtra("carSeriesId");
                String carName = data.getStringExtra("carSeriesName");

                mCarTypeName = carName;
                if (!TextUtils.isEmpty(mCarTypeName)) {
                    mCarBrandBtn.setText(mCarTypeName);
                }

                mCarSeriesId = carSeriesId;

                reloadData();

                MobclickAgent.onEvent(mActivity, "z5_3_2", mCarTypeName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked row's id is passed as "seriesId" together with the current city to the
        // detail screen.
        CarPriceZoneModel model = mList.get(position);

        MobclickAgent.onEvent(mActivity, "z5_3_4");

        Intent intent = new Intent(mActivity, PriceReduceDetailActivity.class);
        intent.putExtra("seriesId", model.getId());
        intent.putExtra("city", mSelectCityName);
        intent.putExtra("pageEnter", mPageEnter);

        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running load from reporting to this fragment after it is destroyed.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask = null;
        }

        // The current city, series id and series name are handed to PrefTools so the next view can
        // start from them.
        PrefTools.saveRedeuceType(mActivity, mSelectCityName, mCarSeriesId, mCarTypeName);
    }
}
