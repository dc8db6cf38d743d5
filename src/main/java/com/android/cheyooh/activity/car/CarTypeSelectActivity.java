/*
 * Lets the user pick one car style from a CarDetailModel handed over in the intent; no request is
 * made, and the model is shown directly. Its years fill a horizontal list, and the first year, or
 * the one tapped later, is expanded into a pinned-header list of styles. Choosing a style logs an
 * analytics event, returns that CarStyleModel to the caller with RESULT_OK under CAR_DETAIL_MODEL,
 * and closes. mFrom, read from the intent, picks between two analytics keys throughout.
 */
package com.android.cheyooh.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.cheyooh.Models.car.CarDetailModel;
import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.car.CarDetailListAdapter;
import com.android.cheyooh.adapter.car.CarYearAdapter;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.car.HorizontalListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 车型选择界面
 */
public class CarTypeSelectActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, CarDetailListAdapter.OnCarTypeSelectListener, View.OnClickListener,
        LoadingView.IReloadDataDelegate
{
    // 传递名字
    public static final String CAR_NAME = "name";
    // 车型品牌
    public static final String ID = "id";
    // 车型详细数据,直接传递
    public static final String CAR_DETAIL_MODEL = "car_detail_model";
    // 询价信息model
    public static final String ASK_PRICE_INFO_MODEL = "askPriceInfoModel";
    private String mCarName;
    private CarDetailModel mModel;
    private HorizontalListView mYearListView;
    private PinnedHeaderListView mCarListView;
    private CarYearAdapter mYearAdpater;
    private CarDetailListAdapter mCarListAdapter;
    private ArrayList<String> mYears;
    private LoadingView mLoadingView;
	/**
	 * Default when there is no intent bundle or no from extra; every analytics branch here treats
	 * QUOTES_SELECT_CAR as one case and any other value as the other.
	 */
	private int mFrom = CarQuotesMainActivity.QUOTES_SELECT_CAR;
    /**
     * Background image for the overlay that showGuide adds.
     */
    private int mGuideResourceId = R.drawable.car_detail_guide;
    private static final int UM_APPLY_LOAD = 1;
    
    // 车型选择后Activity返回对应的Requsetcode
    public static final int FROM_ASK_MIN_PRICE = 11;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_car_type_select_layout;
    }

    @Override
    protected void getIntentData()
    {
        // With no extras, mCarName and mModel stay null: the title gets no text and showData
        // leaves the loading view up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mCarName = bundle.getString(CAR_NAME);
            mModel = (CarDetailModel) bundle.getSerializable(CAR_DETAIL_MODEL);
            mFrom = bundle.getInt("from", CarQuotesMainActivity.QUOTES_SELECT_CAR);
        }
    }

    @Override
    protected void initView()
    {
        // initWaitView must run before startNetData, which shows the loading view that
        // initWaitView creates.
        initViews();
        initWaitView(findViewById(R.id.layout_activity_car_detail));
        startNetData();
    }

    @Override
    protected void initTitle()
    {
        TitleBarLayout titleBarLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBarLayout.setTitleBarListener(this);
        titleBarLayout.setTitleText(mCarName);
    }

    @Override
    protected void initData()
    {
    }

    /**
     * 显示加载中并展示传入的车款数据
     */
    private void startNetData()
    {
        mLoadingView.showLoadingView();
        // showData runs straight after, so with a non-null model the loading view is hidden again
        // at once; only a null model leaves it visible.
        showData();
    }

    private void initViews()
    {
        mYearListView = (HorizontalListView) findViewById(R.id.lv_years);
        mYearListView.setOnItemClickListener(onYearItemListener);
        mCarListView = (PinnedHeaderListView) findViewById(R.id.lv_cars);
    }

    /**
     * 初始化LoadingView
     * 
     * @param v
     */
    protected void initWaitView(View v)
    {
        mLoadingView = new LoadingView(this, v, this);
    }

    /**
     * 填充车款信息
     * 
     * @param year
     */
    private void showCarList(String year)
    {
        // A new adapter is built on each year change from the model's list for that year, so
        // nothing from the previous year is kept.
        mCarListAdapter = new CarDetailListAdapter(this, mModel.getCarListData(year), this);
        // The header is inflated against the list with attachToRoot false, so it gets the list's
        // layout params without being added as a child.
        mCarListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.car_list_section, mCarListView, false));
        mCarListView.setAdapter(mCarListAdapter);
        
        // Each call installs a fresh scroll listener that repositions the pinned header for the
        // first visible row; it checks the view's visibility and type before casting.
        mCarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			
				if (view.getVisibility() != View.GONE && view instanceof PinnedHeaderListView) {
					((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
				}
			}
		});
        
        mCarListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示车系年款
     */
    private void showYearList()
    {
        mYearAdpater = new CarYearAdapter(this, mModel.getYears());
        mYearListView.setAdapter(mYearAdpater);
        mYearAdpater.notifyDataSetChanged();
    }

    @Override
    public void onBackClick()
    {
        finish();
    }

    @Override
    public void onNaviItemClick(int index)
    {
    }

    private void showData()
    {
        if (mModel != null)
        {
        	// The loading view is hidden as soon as a model exists, even when the model has no
        	// years and neither list is filled.
        	mLoadingView.hideLoadingView();
        	
            mYears = mModel.getYears();
            if (mYears != null && mYears.size() > 0)
            {
                showYearList();
                // The first year is shown by default, before any year has been tapped.
                showCarList(mYears.get(0));
            }
      
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
			case R.id.bt_apply_loan://申请贷款
				umEvent(UM_APPLY_LOAD);
				// The analytics event is logged even when there is no ad model or its URL is
				// empty; navigation happens only when both are present.
				if(mModel.getAdModel() != null && !TextUtils.isEmpty(mModel.getAdModel().getUrl())){
					ActivityUtil.gotoActivitys(CarTypeSelectActivity.this, mModel.getAdModel().getUrl(), null);
				}
				break;
			default:
				break;
        }
    }

    /**
     * 友盟统计
     * @param type
     */
    private void umEvent(int type){
    	switch (type) {
			case UM_APPLY_LOAD:
				// QUOTES_SELECT_CAR, also the default of mFrom, logs the first key; all other
				// sources log the second.
				if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
					MobclickAgent.onEvent(CarTypeSelectActivity.this, "3_7_1_2_1_1");
				}else {
					MobclickAgent.onEvent(CarTypeSelectActivity.this, "3_7_2_4_1");
				}
				break;

			default:
				break;
		}
    }
    
    /**
     * 年份点击事件
     */
    private AdapterView.OnItemClickListener onYearItemListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The position indexes the same getYears() list the year adapter was built from, so it
            // maps straight to a year string.
            String year = mModel.getYears().get(position);
            mYearAdpater.setSelectIndex(position);
            showCarList(year);
            if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
            	MobclickAgent.onEvent(mContext, "z5_1_4_2");
			}else {
				MobclickAgent.onEvent(mContext, "z5_2_4_2");
			}
        }

    };

    @Override
    public void reloadData()
    {
    	
    }

    @Override
    public void onCarTypeSelect(CarStyleModel model)
    {
    	if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
    		// The chosen style's name is passed as the event label.
    		MobclickAgent.onEvent(this, "z5_1_4_5", model.getName());
    	}else {
			MobclickAgent.onEvent(this, "z5_2_4_5", model.getName());
    	}
        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The result reuses the CAR_DETAIL_MODEL key but now carries a CarStyleModel, not the
        // CarDetailModel this activity received under the same key.
        bundle.putSerializable( CAR_DETAIL_MODEL, model);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCloseClick()
    {
    }

    @Override
    public void onActionClick()
    {
    }

    /**
     * 显示车款选择页面引导页
     */
    private void showGuide(){
    	View v = getWindow().getDecorView().findViewById(R.id.layout_activity_car_detail);
    	ViewParent pvp = v.getParent();
    	if (pvp instanceof FrameLayout) {
    		final FrameLayout frameLayout = (FrameLayout) pvp;
    		View vv = new View(this);
    		// The overlay is added without layout params, so it takes the FrameLayout's defaults,
    		// and a tap on it removes it again.
    		vv.setBackgroundResource(mGuideResourceId);
    		frameLayout.addView(vv);
    		vv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					frameLayout.removeView(v);
				}

			});
    	}

    }
}
