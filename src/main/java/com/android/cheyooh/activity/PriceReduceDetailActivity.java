/*
 * Shows the detail of one series' price-reduction offer. The series id, city and entry page arrive
 * as intent extras, and a NetTask runs the detail request on a new thread. The task callbacks then
 * switch the screen between the loading, empty, error and content states. On success the returned
 * model fills the header views, stores the dealer coordinates and address for the map screen, and
 * builds one middle row per price zone. Clicks on the ask-price button, ad line, shop address and
 * zone rows forward to the ask-price, ad target or dealer map screens, and all of them read the
 * model field that the successful load sets.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.cheyooh.Models.CarPriceZoneModel;
import com.android.cheyooh.Models.CarReducePriceDetailModel;
import com.android.cheyooh.interfaces.IReducePriceViewClickListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.CarReducePriceDetailNetEngine;
import com.android.cheyooh.network.resultdata.CarReducePriceDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.ReducePriceMiddleModleViewFactoty;
import com.android.cheyooh.view.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PriceReduceDetailActivity extends Activity implements TitleBarLayout.TitleBarListener, View.OnClickListener,
        LoadingView.IReloadDataDelegate, NetTask.NetTaskListener, IReducePriceViewClickListener{
	
	/**
	 * Intent extra keys that callers use for the series id and city; the entry page is read under
	 * a separate literal key, "pageEnter".
	 */
	public static final String SERIES_ID = "seriesId";
	public static final String CITY = "city";
	
	private NetTask mNetTask;
    private LoadingView mLoadingView;
    private ScrollView mScrollView;
    private String mSeriesId;
    private String mCityName;
    /**
     * Detail from the last successful request. It stays null until onTaskRunSuccessful assigns it,
     * and the click handlers read it.
     */
    private CarReducePriceDetailModel model;
    
    private TextView mShopNameTextView;
    private TextView mShopAddressTextView;
    private TextView mTyepName;
    private TextView mNewPriceTextView;
    private TextView mOriginalPrice;
    private TextView mReducePrice;
    private TextView mRangeTextView;
    private TextView mLastDayTextView;
    private TextView mADTextView;
    private TextView mActivityDate;
    private TextView mAskPriceTextView;
    private ImageView mCarPic;
    private List<CarPriceZoneModel> carPriceZoneModels;
    
    private LinearLayout mContainerLayout;
    
    /**
     * Dealer coordinates and address copied in initData and passed unchanged, as string extras, to
     * the dealer map screen.
     */
    private String lat;
    private String lng;
    private String shopAddress;
    /**
     * Entry page tag forwarded both to the request engine and to the ask-price screen; onCreate
     * overwrites the initial value with whatever getStringExtra returns.
     */
    private String mPageEnter = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_price_reduce_detail, null);
        setContentView(v);
        mSeriesId = getIntent().getStringExtra(SERIES_ID);
        mCityName = getIntent().getStringExtra(CITY);
        mPageEnter = getIntent().getStringExtra("pageEnter");
        initTitle(R.string.reduce_preice_detail);
        initView();
        initWaitView(v);
        // Both initView and initWaitView must have run first, because showLoadingView touches both
        // mScrollView and mLoadingView.
        showLoadingView();
        loadData();
    }
    
    private void initTitle(int titleId) {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.showBackIndicator(true);
        titleLayout.showNavigation(false);
        titleLayout.setTitleText(titleId);
        titleLayout.setTitleBarListener(this);
    }
    
    private void initView(){
    	mScrollView = (ScrollView) findViewById(R.id.scrollView1);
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
    	// Draws a line through the original price text; Paint.setFlags replaces the paint's whole
    	// flag set rather than adding one flag.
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

    @Override
    public void onNaviItemClick(int position) {}
    
    /**
     * Cancels any in-flight request and clears the reference before the screen finishes.
     */
    private void onFinish() {
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask = null;
        }
        finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ad:
			// The ad click does nothing unless the model carries an ad with a non-empty URL.
			if(model.getAdModel()!= null && !TextUtils.isEmpty(model.getAdModel().getUrl())){
				MobclickAgent.onEvent(this, "3_7_3_3_3");
				ActivityUtil.gotoActivitys(this, model.getAdModel().getUrl(), null);
			}
			break;
		case R.id.tv_car_ask_price:
			MobclickAgent.onEvent(this, "3_7_3_3_1");
			// Requests a quote for the offer's own car, passing the model's dealer id and new
			// price, with PAGE_CAR_SELECT as the source page.
			QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(this, model.getSeriesId(), mCityName,
					model.getCsName(), model.getType(), model.getCsPic(), model.getDealerId(), model.getNewPrice(), QuoteBaseFragmentActivity.PAGE_CAR_SELECT, mPageEnter);
			break;
		case R.id.tv_shop_location:
			MobclickAgent.onEvent(this, "3_7_3_3_2");
			// Opens the dealer map with the coordinates and address stored by initData; they
			// travel as strings and are parsed by the map screen.
			Intent mapIntent = new Intent(PriceReduceDetailActivity.this, QutoesDealerDetailMapActivity.class);
			mapIntent.putExtra(QutoesDealerDetailMapActivity.LAT, lat);
			mapIntent.putExtra(QutoesDealerDetailMapActivity.LNG, lng);
			mapIntent.putExtra(QutoesDealerDetailMapActivity.ADDRESS, shopAddress);
			startActivity(mapIntent);
			break;
		default:
			break;
		}
	}
	
	private void loadData() {
        CarReducePriceDetailNetEngine engine = new CarReducePriceDetailNetEngine(mSeriesId, mPageEnter);
        // Tag 0 is the only request tag used here, and the callbacks never look at it.
        mNetTask = new NetTask(this, engine, 0);
        mNetTask.setListener(this);
        // Each call, including every reloadData retry, builds a fresh engine and task and runs it
        // on a new plain thread.
        new Thread(mNetTask).start();
    }
	
	private void initWaitView(View v) {
        // The loading view receives this activity as its reload delegate, so reloadData is its
        // route back into loadData.
        mLoadingView = new LoadingView(this, v, this);
    }

    @Override
    public void reloadData() {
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
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		CarReducePriceDetailResultData resultData = (CarReducePriceDetailResultData) engine.getResultData();
		// A null result or any non-zero error code shows the empty view, while a valid response
		// that has no model shows the error view instead.
		if (resultData == null || resultData.getErrorCode() != 0) {
			this.showEmptyView();
		} else {
			// The field is assigned before initData runs, so later clicks read the same model that
			// filled the views.
			model = resultData.getCarReducePriceDetailModel();
			if (model != null) {
				this.showScrollView();
				initData(model);
			} else {
				this.showErrorView();
			}
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		this.showErrorView();
	}
	
	@Override
	public void onTaskRunCanceled(int tag) {
	}
	
	/**
	 * The parameter shadows the field; when called from onTaskRunSuccessful, both hold the same
	 * object.
	 */
	private void initData(CarReducePriceDetailModel model){
		lat = model.getLat();
		lng = model.getLng();
		shopAddress = model.getShopAddress();
		mTyepName.setText(model.getType());
		// Each price is formatted through the R.string.wan template with a single argument.
		mNewPriceTextView.setText(getResources().getString(R.string.wan, model.getNewPrice()));
		mOriginalPrice.setText(getResources().getString(R.string.wan, model.getOriginalPrice()));
		mReducePrice.setText(getResources().getString(R.string.wan, model.getReduce()));
		mRangeTextView.setText(getResources().getString(R.string.sale, model.getRange()));
		mLastDayTextView.setText(model.getLastDay());
		// A null picture URL shows the small rectangle drawable directly; the same drawable is
		// also handed to the options factory for the loader.
		if(model.getPic() != null){
			ImageLoader.getInstance().displayImage(model.getPic(), mCarPic, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small));
		}else{
			mCarPic.setImageResource(R.drawable.default_image_rectangle_small);
		}
		
		// Date, shop name and shop address keep their layout text when the model value is null or
		// empty.
		if(!TextUtils.isEmpty(model.getActivityDate())){
			mActivityDate.setText(model.getActivityDate());
		}
		if(!TextUtils.isEmpty(model.getShopName()))
			mShopNameTextView.setText(model.getShopName());
		if(!TextUtils.isEmpty(model.getShopAddress()))
			mShopAddressTextView.setText(model.getShopAddress());
		// The ad line is shown whenever an ad object exists, even with an empty URL; the click
		// handlers check the URL separately.
		if(model.getAdModel()!= null){
			mADTextView.setVisibility(View.VISIBLE);
			mADTextView.setText(model.getAdModel().getName());
		}else{
			mADTextView.setVisibility(View.GONE);
		}
		
		// Adds one factory view per zone to the container, binding each zone after its view is
		// created; a null list adds nothing. The factory gets this activity as its click listener,
		// so row taps arrive in onReducePriceViewClick.
		carPriceZoneModels = model.getCarPriceZoneModels();
		ReducePriceMiddleModleViewFactoty factoty = new ReducePriceMiddleModleViewFactoty(this, getLayoutInflater(),this);
		if(carPriceZoneModels != null ){
			for (CarPriceZoneModel carPriceZoneModel : carPriceZoneModels) {
				mContainerLayout.addView(factoty.createView());
				factoty.setCarPriceZoneModel(carPriceZoneModel);
			}
		}
	}

	@Override
	public void onReducePriceViewClick(CarPriceZoneModel clickModel) {
		if (clickModel != null) {
			QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(this, clickModel.getCarId(), mCityName,
					clickModel.getCsName(), clickModel.getTypeName(), clickModel.getCsPic(), clickModel.getId(), model.getNewPrice(),
					QuoteBaseFragmentActivity.PAGE_CAR_SELECT, mPageEnter);
		}
	}
	
	/**
	 * Public with a single View parameter, which is the shape a layout onClick attribute calls.
	 * Unlike the tv_ad case in onClick, it logs no analytics event.
	 */
	public void clickAd(View view) {
		if(model.getAdModel()!= null && !TextUtils.isEmpty(model.getAdModel().getUrl())){
			ActivityUtil.gotoActivitys(this, model.getAdModel().getUrl(), null);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session timing is paired between onResume here and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
