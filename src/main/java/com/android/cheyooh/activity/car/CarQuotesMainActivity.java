/*
 * Hosts the car-quotes screen as a bottom tab bar of four fragments, built in initView from three
 * parallel arrays (fragment classes, icons, titles), so index i of each belongs to tab i.
 * getTabItemView keeps each tab's indicator view; those views later get touch listeners, and the
 * my-car one a red dot refreshed from QuotesMyCarModel.hasNewPrice on resume and through
 * updateBottomView. A recommendation request runs on a background thread, and its result renames
 * the third tab and fills the static title and URL fields. Back either removes SelectCarFragment's
 * child or leaves for the home page.
 */
package com.android.cheyooh.activity.car;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.fragment.car.QuotesMyCarFragment;
import com.android.cheyooh.fragment.car.QuotesSelectCarTypeFragment;
import com.android.cheyooh.fragment.car.RecommendationFragment;
import com.android.cheyooh.fragment.car.SelectCarFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarRecommendationNetEngine;
import com.android.cheyooh.network.resultdata.car.CarRecommendationResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.statistic.CarStatisticUtils;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

public class CarQuotesMainActivity extends QuoteBaseFragmentActivity implements NetTask.NetTaskListener {
    public static final String FROM = "from";
    /**
     * These values equal the tab positions in fragmentArray: 0 select-car-type, 1 auto-select, 2
     * reduce-zone (RecommendationFragment), 3 my-car; initView pairs each indicator view with the
     * constant of the same index.
     */
    public static int QUOTES_SELECT_CAR = 0;
    public static int QUOTES_AUTO_SELECT = 1;
    public static int QUOTES_REDUCE_ZONE = 2;
    public static int QUOTES_MY_CAR = 3;
    
    /**
     * Static, so the last loaded recommendation outlives this activity instance; both stay empty
     * strings until a recommendation request succeeds.
     */
    public static String mRecommendationTitle = "";
    public static String mRecommendationUrl = "";

	private String pageFrom = "";

    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;
	private String[] mTextviewArray;

    // Fragment数组界面
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = { QuotesSelectCarTypeFragment.class, SelectCarFragment.class,
            RecommendationFragment.class, QuotesMyCarFragment.class };
    // 选项卡图片
    private int mImageViewArray[] = { R.drawable.quotes_select_car_bottom_bar, R.drawable.quotes_auto_select_car_bar,
            R.drawable.quotes_price_zone_bar, R.drawable.quotes_my_cars };

    private View mSelectCarTypeView;
    private View mAutoSelectView;
    private View mReducePriceView;
    private View myCarView;

    /**
     * No call to super, so the framework saves no view or fragment state for this screen and
     * nothing of it is restored on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState){
    }
    
    /**
     * 获取Tabhost对应的View
     * 
     * @param index
     *            第几个Tab
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        // Only the my-car tab (index 3) can show the red dot, and only when hasNewPrice reports
        // new prices; every other tab hides it.
        if (index == 3) {
            myCarView = view;
            if (QuotesMyCarModel.hasNewPrice(this)) {
                view.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
        }

        // These references let initView attach listeners and updateMycarRedPointState reach the
        // dot later, so all four indexes must pass through here first.
        if (index == 0) {
            mSelectCarTypeView = view;
        } else if (index == 1) {
            mAutoSelectView = view;
        } else if (index == 2) {
            mReducePriceView = view;
        }
        return view;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rechecks on every resume so the dot reflects prices changed while another screen was in
        // front; myCarView must already be set by initView.
        updateMycarRedPointState(QUOTES_MY_CAR);
    }

    @Override
    public void updateBottomView(int tabId) {
        updateMycarRedPointState(tabId);
    }

    /**
     * 更新我的车色块
     * 
     * @param tab
     */
    private void updateMycarRedPointState(int tab) {
        // Only QUOTES_MY_CAR (3) has an effect: the dot's visibility is recomputed from
        // hasNewPrice on each call, so it can both appear and disappear.
        if (tab == QUOTES_MY_CAR) {
            if (QuotesMyCarModel.hasNewPrice(this)) {
                myCarView.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
            } else {
                myCarView.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
            }
        }
        if (tab == QUOTES_AUTO_SELECT) {
        }

        if (tab == QUOTES_SELECT_CAR) {
        }
    }

    
    private void showConver(final int guideResourceId){
    	View v = getWindow().getDecorView().findViewById(R.id.layout_activity_carquotes);
    	ViewParent pvp = v.getParent();
    	if (pvp instanceof FrameLayout) {
    		final FrameLayout frameLayout = (FrameLayout) pvp;
    		View vv = new View(this);
    		// On SDK 19 and later the overlay gets explicit full-size params with a 20dp top
    		// margin; below that addView gives it the FrameLayout's default params with no margin.
    		if (Build.VERSION.SDK_INT >= 19) {
    			android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	    	lp.topMargin = UITools.dip2px(this, 20);
    	    	vv.setLayoutParams(lp);
			}
    		vv.setBackgroundResource(guideResourceId);
    		frameLayout.addView(vv);
    		vv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the overlay removes it from the same FrameLayout it was added to.
					frameLayout.removeView(v);
				}

			});
    	}

    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getType()
    {
        return 2;
    }

    /**
     * 返回所要加载的layout id
     *
     * @return layout id
     */
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_carquotes;
    }

    /**
     * 从intent中获取数据
     */
    @Override
    protected void getIntentData()
    {
    	pageFrom = getIntent().getStringExtra(FROM);
    }

    /**
     * 获取布局
     */
    @Override
    protected void initView()
    {
        // 初始化底部Item
        mTextviewArray = new String[] { getResources().getString(R.string.quotes_select_car_type),
                getResources().getString(R.string.quotes_auto_select), getResources().getString(R.string.quotes_reduce_price),
                getResources().getString(R.string.quotes_my_cars) };
        
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(R.id.carquotes_tab_host);
        // setup must precede addTab; R.id.realtabcontent is the container for the tab fragments,
        // which onBackPressed and the task callbacks later query.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // 去掉分割线
        mTabHost.getTabWidget().setDividerDrawable(null);

        // These fields are only non-null because the loop above called getTabItemView for indexes
        // 0 to 3; each indicator view gets a touch listener built with its tab constant.
        myCarView.setOnTouchListener(new UmEventListener(QUOTES_MY_CAR));
        mSelectCarTypeView.setOnTouchListener(new UmEventListener(QUOTES_SELECT_CAR));
        mAutoSelectView.setOnTouchListener(new UmEventListener(QUOTES_AUTO_SELECT));
        mReducePriceView.setOnTouchListener(new UmEventListener(QUOTES_REDUCE_ZONE));

        loadData();
        CarStatisticUtils.startCarStatistic(mContext, "saveUserInfo", 1, CarStatisticUtils.getUserInfo(mContext), null);
    }

    public void loadData()
    {
    	CarRecommendationNetEngine netEngine = new CarRecommendationNetEngine();
        // Task id 0 is the only id started here, which is why the callbacks below act only on
        // taskId 0.
        NetTask mNetTask = new NetTask(this, netEngine, 0);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    @Override
    protected void initTitle()
    {
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {
    }

    
    @Override  
    public void onBackPressed()  {
    	
    	Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    	// While SelectCarFragment is the visible tab, back only removes its child fragment and the
    	// activity stays; on any other tab it opens the home page with pageFrom and finishes.
    	if (fragment instanceof SelectCarFragment) {
			((SelectCarFragment)fragment).removeChildFragment();
		}else {
			ActivitiesActivity.gotoHomePageFromLoading(mContext, pageFrom);
			finish();
		}
    } 

	
	@Override
	public void onTaskRunSuccessful(int taskId, BaseNetEngine engine) {
		if(taskId == 0){
			CarRecommendationResultData result = (CarRecommendationResultData) engine.getResultData();
			// A null result leaves the tab label and the static fields as they were.
			if(result != null){
				// Child 2 of the tab widget is the RecommendationFragment tab, so the returned
				// title becomes its label.
				TextView recommendTxt = (TextView)mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
				recommendTxt.setText(result.getResult().getData().getTitle());
				mRecommendationTitle = result.getResult().getData().getTitle();
				mRecommendationUrl = result.getResult().getData().getLink_url();
				
				// Only when tab 2 is current and its fragment is a RecommendationFragment is it
				// asked to update, after the static fields have been set.
				if(mTabHost != null && mTabHost.getCurrentTab() == 2){
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			    	if (fragment instanceof RecommendationFragment) {
						((RecommendationFragment)fragment).updateView();
					}
				}
			}
		}
	}

	@Override
	public void onTaskRunError(int taskId) {
		if (taskId == 0) {
			// On failure a showing recommendation fragment is still asked to update, with the
			// static fields unchanged from an earlier success or still empty.
			if(mTabHost != null && mTabHost.getCurrentTab() == 2){
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		    	if (fragment instanceof RecommendationFragment) {
					((RecommendationFragment)fragment).updateView();
				}
			}
		}
	}

	@Override
	public void onTaskRunCanceled(int taskId) {
		
	}

}
