/*
 * Shows the price-cut detail page for one car series. getIntentData reads the series id, city and
 * entry source from the launching intent, and initTitle starts a background NetTask while a
 * loading view covers the content. When the task reports back, onTaskRunSuccessful switches to the
 * content, error or empty view. With a model, initData fills the texts, picture, ad line and one
 * child view per price-zone entry. The click handlers read the model and shop coordinates kept
 * from the last successful load, so they act on whatever that load delivered.
 */
package com.android.cheyooh.activity.car;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.Models.car.CarReducePriceDetailModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.interfaces.IReducePriceViewClickListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarReducePriceDetailNetEngine;
import com.android.cheyooh.network.resultdata.car.CarReducePriceDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.ReducePriceMiddleModleViewFactoty;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PriceReduceDetailActivity extends BaseActivity implements
        TitleBarLayout.TitleBarListener, View.OnClickListener, LoadingView.IReloadDataDelegate,
        NetTask.NetTaskListener, IReducePriceViewClickListener {
    /**
     * Intent extra keys; the entry-source extra is read under the literal key "pageEnter" instead.
     */
    public static final String SERIES_ID = "seriesId";
    public static final String CITY = "city";

    private String mSeriesId;
    private String mCityName;
    /**
     * The empty default is overwritten in getIntentData by getStringExtra, which yields null when
     * the launcher sent no pageEnter extra; that value is passed on to the net engine and the
     * ask-price screens.
     */
    private String mPageEnter= "";

    private NetTask mNetTask;
    private LoadingView mLoadingView;

    private TextView mTyepName;
    private TextView mNewPriceTextView,mOriginalPrice;
    private TextView mReducePrice, mRangeTextView,mADTextView;
    private TextView mLastDayTextView, mAskPriceTextView;
    private TextView mActivityDate;
    private TextView mShopNameTextView;
    private TextView mShopAddressTextView;
    private List<CarPriceZoneModel> carPriceZoneModels;
    private LinearLayout mContainerLayout;
    private ImageView mCarPic;
    private ScrollView mScrollView;

    /**
     * Set only by a successful load whose result carries a model; read later by the click handlers
     * and the price-zone callback.
     */
    private CarReducePriceDetailModel model;

    /**
     * Shop coordinates and address copied from the model in initData and forwarded as string
     * extras to the dealer map screen.
     */
    private String lat;
    private String lng;
    private String shopAddress;

    @Override
    protected void getIntentData() {
        mSeriesId = getIntent().getStringExtra(SERIES_ID);
        mCityName = getIntent().getStringExtra(CITY);
        mPageEnter = getIntent().getStringExtra("pageEnter");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_price_reduce_detail;
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleBarListener(this);
        initWaitView(getRootView());
        // showLoadingView hides mScrollView, which initView assigns, so initView must have run
        // before this point.
        showLoadingView();
        loadData();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mScrollView = (ScrollView)findViewById(R.id.scrollView1);
        mTyepName = (TextView) findViewById(R.id.tv_type_name);
        mNewPriceTextView = (TextView) findViewById(R.id.tv_new_price);
        mOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mReducePrice = (TextView) findViewById(R.id.tv_reduce);
        mRangeTextView = (TextView) findViewById(R.id.tv_range);
        mLastDayTextView = (TextView) findViewById(R.id.tv_last_day);
        mCarPic = (ImageView) findViewById(R.id.iv_car_pic);
        mADTextView = (TextView) findViewById(R.id.tv_ad);
        mAskPriceTextView = (TextView) findViewById(R.id.tv_car_ask_price);
        mContainerLayout = (LinearLayout) findViewById(R.id.layout_container);
        mADTextView.setOnClickListener(this);
        mAskPriceTextView.setOnClickListener(this);
        mActivityDate = (TextView) findViewById(R.id.tv_activity_date);
        mShopAddressTextView = (TextView) findViewById(R.id.tv_shop_location);
        mShopNameTextView = (TextView) findViewById(R.id.tv_shop_name);
        mShopAddressTextView.setOnClickListener(this);
        // Strikes through the original price to set it against the new one; setFlags replaces the
        // paint's whole flag set rather than adding one flag.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        onFinish();

    }
    private void onFinish() {
        // Cancels a still-running request before closing and clears the reference, so a repeated
        // call goes straight to finish.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask = null;
        }
        finish();
    }

    @Override
    public void onNaviItemClick(int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ad:
                // The ad opens only when the model has an ad with a non-empty URL; otherwise the
                // tap does nothing and no event is sent.
                if(null!= model.getAdModel()&& !TextUtils.isEmpty(model.getAdModel().getUrl())){
                    MobclickAgent.onEvent(this, "3_7_3_3_3");
                    ActivityUtil.gotoActivitys(this, model.getAdModel().getUrl(), null);
                }
                break;
            case R.id.tv_car_ask_price:
                MobclickAgent.onEvent(this,"z5_3_4_1");
                // Same ask-price call as onReducePriceViewClick, but with this page's series,
                // dealer and type and the constant 21 where the price-zone path passes 22.
                QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(this,model.getSeriesId(), mCityName, model.getCsName(), model.getType(), model.getCsPic(), model.getDealerId(),
                        model.getNewPrice(), 21, mPageEnter, "3");
                break;
            case R.id.tv_shop_location:
                MobclickAgent.onEvent(this, "z5_3_4_2");
                Intent mapIntent = new Intent(this, QutoesDealerDetailMapActivity.class);
                // These literal keys match QutoesDealerDetailMapActivity's LAT, LNG and ADDRESS
                // constants, which that screen reads in its initData.
                mapIntent.putExtra("lat",lat);
                mapIntent.putExtra("lng", lng);
                mapIntent.putExtra("address",shopAddress);
                startActivity(mapIntent);
                break;
            default:
                break;
        }

    }

    /**
     * 初始化网络引擎
     */
    private void loadData() {
        // Each call builds a fresh engine and task with tag 0 and runs it on a new thread; results
        // come back through the NetTaskListener methods below.
        CarReducePriceDetailNetEngine engine = new CarReducePriceDetailNetEngine(mSeriesId, mPageEnter);
        mNetTask = new NetTask(this, engine,0);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * 初始化加载/缺省/错误页面
     *
     * @param v
     */
    private void initWaitView(View v) {
        // Passing this as the reload delegate makes the LoadingView's retry action call
        // reloadData.
        mLoadingView = new LoadingView(this, v, this);
    }


    @Override
    public void reloadData() {
        // A retry from the error or empty view sends a fresh request through loadData.
        loadData();
    }

    private void showLoadingView() {
        mLoadingView.showLoadingView();
        mScrollView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mScrollView.setVisibility(View.GONE);
        mLoadingView.showEmptyView(getResources().getString(R.string.car_auto_select_empty), R.drawable.no_order);
    }

    private void showScrollView() {
        mScrollView.setVisibility(View.VISIBLE);
        mLoadingView.hideLoadingView();
    }

    private void showErrorView() {
        mScrollView.setVisibility(View.GONE);
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine netEngine) {
        CarReducePriceDetailResultData resultData = (CarReducePriceDetailResultData) netEngine
                .getResultData();
        // Three outcomes: error code 0 with a model shows the content; error code 0 without a
        // model shows the error view; a null result or any non-zero code shows the empty view.
        if(null!= resultData&&resultData.getErrorCode()==0){
            model = resultData.getCarReducePriceDetailModel();

            if (null != model) {
                showScrollView();
                initData(model);
            } else {
                showErrorView();
            }
        }else{
            showEmptyView();
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // A failed request shows the error view, from which the user can retry.
        showErrorView();
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }

    /**
     * Called with the model field, so the parameter and the field are the same object here.
     */
    private void initData(CarReducePriceDetailModel model) {
        lat = model.getLat();
        lng = model.getLng();
        // Kept for the map intent; shopAddress is stored even when empty, although the label below
        // is only updated for non-empty text.
        shopAddress = model.getShopAddress();
        mTyepName.setText(model.getType());
        mNewPriceTextView.setText(getResources().getString(R.string.wan,model.getNewPrice()));
        mOriginalPrice.setText(getResources().getString(R.string.wan,model.getOriginalPrice()));
        mReducePrice.setText(getResources().getString(R.string.wan,model.getReduce()));
        mRangeTextView.setText(getResources().getString(R.string.sale,model.getRange()));
        mLastDayTextView.setText(model.getLastDay());
        // Only a null URL falls back to the default drawable; an empty string still goes to
        // ImageLoader.
        if(null!= model.getPic()){
            ImageLoader.getInstance().displayImage(model.getPic(), mCarPic,
            DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small));
        }else{
            mCarPic.setImageResource(R.drawable.default_image_rectangle_small);
        }
        // Empty or null activity date, shop name or address leaves whatever text the layout
        // already shows.
        if(!TextUtils.isEmpty(model.getActivityDate())){
            mActivityDate.setText(model.getActivityDate());
        }
        if(!TextUtils.isEmpty(model.getShopName())){
            mShopNameTextView.setText(model.getShopName());
        }
        if(!TextUtils.isEmpty(model.getShopAddress())){
            mShopAddressTextView.setText(model.getShopAddress());
        }

        // The ad line is shown with the ad's name only when the model carries an ad; otherwise it
        // is removed from the layout.
        if(null!= model.getAdModel()){
            mADTextView.setVisibility(View.VISIBLE);
            mADTextView.setText(model.getAdModel().getName());
        }else{
            mADTextView.setVisibility(View.GONE);
        }
        carPriceZoneModels = model.getCarPriceZoneModels();

        ReducePriceMiddleModleViewFactoty factoty = new ReducePriceMiddleModleViewFactoty(
                this, getLayoutInflater(), this);
        if (carPriceZoneModels != null) {
            // One factory serves every entry: each pass creates a view, appends it to the
            // container, then hands the entry to the factory; views are appended, never cleared,
            // on each call.
            for (CarPriceZoneModel carPriceZoneModel : carPriceZoneModels) {
                mContainerLayout.addView(factoty.createView());
                factoty.setCarPriceZoneModel(carPriceZoneModel);
            }
        }
    }

    @Override
    public void onReducePriceViewClick(CarPriceZoneModel clickModel) {
        // A null entry is ignored; otherwise the entry's car id, names, picture and id are
        // combined with this page's new price.
        if (clickModel != null) {
            MobclickAgent.onEvent(mContext,"z5_3_4_3");
            //分销接口
            QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(this, clickModel.getCarId(), mCityName,
                    clickModel.getCsName(), clickModel.getTypeName(), clickModel.getCsPic(), clickModel.getId(),
                    model.getNewPrice(), 22, mPageEnter,"3");
        }
    }

    public void clickAd(View view){
        // Same guard as the tv_ad branch of onClick, but records no analytics event.
        if(null!= model.getAdModel()&&!TextUtils.isEmpty(model.getAdModel().getUrl())){
            ActivityUtil.gotoActivitys(this, model.getAdModel().getUrl(), null);
        }
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {

    }

}
