/*
 * Shows a paged list of car price entries for one city, one car series and one of four tabs, and
 * opens a detail screen when an entry is tapped. onCreateView builds the view once, reads the
 * saved city and series from preferences, and starts the first load by selecting the initial tab.
 * Each change of tab, city or series goes through reloadData, which resets the page index to 0 and
 * calls loadData; a footer pull calls loadData with the next page index. Results come back through
 * onTaskRunSuccessful, which fills mList, tracks the next page and turns footer loading on or off.
 * onDestroy cancels the running task and saves the current city and series.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.CarPriceRequestModel;
import com.android.cheyooh.Models.CarPriceZoneModel;
import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.activity.CarBrandSelectActivity;
import com.android.cheyooh.activity.PriceReduceDetailActivity;
import com.android.cheyooh.activity.VAOCityChooseActivity;
import com.android.cheyooh.adapter.CarPriceZoneListAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.PriceZoneNetEngine;
import com.android.cheyooh.network.resultdata.CarPriceZoneResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuotesPriceZoneFragment extends BaseCarQuotesFragment  implements View.OnClickListener ,LoadingView.IReloadDataDelegate,PullToRefreshListView.RefreshingListener,AdapterView.OnItemClickListener{
   
	 /**
	  * Tab codes held in mSelectType and sent as the select type of every request;
	  * updateTitleBarState matches them by their literal values 1 to 4.
	  */
	 public static final int PRICE_ZONE_BIGGEST = 1;
	 public static final int PRICE_ZONE_NEW_PUBLIC = 2;
	 public static final int PRICE_ZONE_EXPENSIVE = 3;
	 public static final int PRICE_ZONE_CHEAPEST = 4;
	 
	 /**
	  * Request code for the car series picker, matched in onActivityResult; the city picker uses
	  * the literal 1000 instead.
	  */
	 public static final int CAR_SELECT_COOD = 1002;


	private int mSelectType = PRICE_ZONE_BIGGEST;
	private Button mCityBtn;
	private Button mCarBrandBtn;
	private RelativeLayout mPriceBiggestLayout;
	private RelativeLayout mPriceNewPublicLayout;
	private RelativeLayout mPriceExpensiveLayout;
	private RelativeLayout mPriceCheapestLayout;
	
	private TextView mPriceBiggestTv;
	private TextView mPriceNewPublicTv;
	private TextView mPriceExpensiveTv;
	private TextView mPriceCheapestTv;
	
	private View mPriceBiggestBottomView;
	private View mPriceNewPublicBottomView;
	private View mPriceExpensiveBottomView;
	private View mPriceCheapestBooomView;
	
	
	
	private LoadingView mLoadingView;
	private PullToRefreshListView mListView;
	private TextView mBackTv;
	//列表Adapter
	private CarPriceZoneListAdapter carPriceZoneListAdapter;
	/**
	 * Set only by onFooterRefreshing, so the success handler closes the footer spinner only after
	 * a next-page load.
	 */
	private boolean mIsFooterLoading = false;
	//数据引擎
	private PriceZoneNetEngine mEngine;
	//网络任务
	private NetTask mNetTask;
	//页码
	private int mPageIndex = 0; //页码
	/**
	 * Set from the result's total page count and compared with mPageIndex to decide whether the
	 * footer may load another page.
	 */
	private int mPageSize; //总页数
	//请求参数
	private CarPriceRequestModel requestModel = new CarPriceRequestModel();
	//当前选择的参数
	private String  mCarSeriesId = "0"; //车ID
	private String mCarTypeName;
	//列表数据源
	private List<CarPriceZoneModel> mList = new ArrayList<CarPriceZoneModel>();
	
	
	/**
	 * City sent with every request and also passed to the adapter and to the detail screen.
	 */
	private String mSelectCityName = "";
	/**
	 * Passed to the net engine, the city chooser and the detail screen.
	 */
	private String mPageEnter = "3";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view is detached from its old parent, since a view can have only one parent,
		// and is returned without reinitialising, so loaded data and list state survive.
		if (null != mView) {
		    ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
            return mView;
		}
		 // Order matters: createView sets mView before initView looks up children, and initView
		 // creates mLoadingView before any show call uses it.
		 createView(inflater, R.layout.fragment_quotes_price_zone);
		 initRquestModel();
		 initView();
		 initNetEngine();
		 // Also starts the first request, because updateTitleBarState ends by calling reloadData.
		 updateTitleBarState(mSelectType);
		 showLoadingView();
		 return mView;
	}
	private void initView(){
		mCityBtn = (Button)mView.findViewById(R.id.btn_city);
		mCarBrandBtn = (Button)mView.findViewById(R.id.btn_car_brand);
		mBackTv = (TextView)mView.findViewById(R.id.back);
		mCityBtn.setOnClickListener(this);
		mCarBrandBtn.setOnClickListener(this);
		mBackTv.setOnClickListener(this);
		mListView = (PullToRefreshListView)mView.findViewById(R.id.price_zone_list_listview);
		// The adapter is given the same mList that onTaskRunSuccessful fills.
		carPriceZoneListAdapter = new CarPriceZoneListAdapter(mActivity, mList);
	    mListView.setAdapter(carPriceZoneListAdapter);
	    mListView.setOnItemClickListener(this);
	    // Pull-down refresh is turned off, which is why onHeaderRefreshing is empty.
	    mListView.needToRefreshOnHeader(false);
	    mListView.setRefreshListener(this);
	    initTopView();
	    initWaitView();
	    //车和城市初始化
		mCarTypeName = PrefTools.getPrefValueStringType(mActivity,
				"reduceCarTypeName");
		if (!TextUtils.isEmpty(mCarTypeName)) {
			mCarBrandBtn.setText(mCarTypeName);
		}
		// City priority: saved preference, then the first element from CityDAO, then 深圳. Example:
		// no saved city and CityDAO returns null, so the button shows 深圳.
		String[] city = CityDAO.getCityInfo(mActivity);
		String cityName = "";
		
		if (city != null) {
			cityName = city[0];
		}
		String cityTmp = cityName;
		if (TextUtils.isEmpty(cityName)) {
			cityTmp = "深圳";
		}
		mSelectCityName = PrefTools.getPrefValueStringType(mActivity,
				"reduceCity");
		mSelectCityName = (TextUtils.isEmpty(mSelectCityName)) ? cityTmp : mSelectCityName;
		mCityBtn.setText(mSelectCityName);
		
		mCarSeriesId = PrefTools.getPrefValueStringType(mActivity,
				"reduceCarTypeId");
		// With no saved series the id falls back to "0".
		mCarSeriesId=  (TextUtils.isEmpty(mCarSeriesId)) ? "0" : mCarSeriesId;
	}
	private void initRquestModel(){
		
	}
	private void initTopView(){
		
		mPriceBiggestLayout = (RelativeLayout)mView.findViewById(R.id.rl_price_zone_biggest);
		mPriceNewPublicLayout = (RelativeLayout)mView.findViewById(R.id.rl_price_zone_new_publc);
		mPriceExpensiveLayout = (RelativeLayout)mView.findViewById(R.id.rl_price_zone_expensive);
		mPriceCheapestLayout = (RelativeLayout)mView.findViewById(R.id.rl_price_zone_cheapest);
		
		mPriceBiggestLayout.setOnClickListener(this);
		mPriceNewPublicLayout.setOnClickListener(this);
		mPriceExpensiveLayout.setOnClickListener(this);
		mPriceCheapestLayout.setOnClickListener(this);
		
		mPriceNewPublicTv = (TextView)mView.findViewById(R.id.tv_price_zone_new_publc);
		mPriceBiggestTv = (TextView)mView.findViewById(R.id.tv_price_zone_biggest);
		mPriceExpensiveTv = (TextView)mView.findViewById(R.id.tv_price_zone_expensive);
		mPriceCheapestTv = (TextView)mView.findViewById(R.id.tv_price_zone_cheapest);
		
		mPriceBiggestBottomView = mView.findViewById(R.id.v_price_zone_biggest);
		mPriceNewPublicBottomView = mView.findViewById(R.id.v_price_zone_new_publc);
		mPriceExpensiveBottomView = mView.findViewById(R.id.v_price_zone_expensive);
		mPriceCheapestBooomView = mView.findViewById(R.id.v_price_zone_cheapest);
		
		
	}


	// 访问网络成功处理
	@Override
	public void onTaskRunSuccessful(int tag, final BaseNetEngine engine) {	
			// loadData replaces mEngine on every call, so a late result from an earlier, cancelled
			// request fails this check and is dropped.
			if (engine != mEngine) {
				return;
			}
			CarPriceZoneResultData resultData = (CarPriceZoneResultData)engine.getResultData();
			if (null != resultData && resultData.getErrorCode() == 0) {	
				List<CarPriceZoneModel> newList = resultData.getCarPriceZoneModels();
				if(mList != null ){
					// The footer is turned off first and turned back on below only when more pages
					// remain.
					mListView.needToRefreshOnFooter(false);
					if (mIsFooterLoading) {
						mIsFooterLoading = false;
						mListView.footerRefreshingCompleted();
					}
					// For a first page, an empty result shows the empty view and leaves the old
					// entries in place; otherwise entries from the previous tab, city or series
					// are cleared before appending.
					if (mPageIndex == 0) {
						if (newList.size() == 0) {
							showEmptyView();
							return;
						}
						mList.clear();
						showListView();
					}
					mList.addAll(newList);
					// Next page index is the result's current page plus one. Example: current page
					// 2 of 3 total gives mPageIndex 3, and 3 >= 3 turns the footer off.
					mPageSize = resultData.getTotalPages();
					mPageIndex = resultData.getCurrentPage();
					mPageIndex ++;
					if(mPageIndex >= mPageSize){
						mListView.needToRefreshOnFooter(false);
						
					}else{
						mListView.needToRefreshOnFooter(true);
					}
					updateAdapter();
					// A next index of 1 means the result was page 0, so the list scrolls back to
					// the top.
					if(mPageIndex == 1){
						mListView.setSelection(0);
					}
				}else{
					showErrorView();
				}
				
			}else{
				showErrorView();
			}
	}
	private void updateAdapter() {
		// The city name is pushed to the adapter on every update, since it can change between
		// reloads.
		carPriceZoneListAdapter.setCityName(mSelectCityName);
		carPriceZoneListAdapter.setList(mList);
		carPriceZoneListAdapter.notifyDataSetChanged();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackClick();
			break;
		case R.id.btn_city:
				Intent intent = new Intent(mActivity, VAOCityChooseActivity.class);
				intent.putExtra("from", 3);
				intent.putExtra("pageEnter", mPageEnter);
				// The result comes back in onActivityResult under request code 1000.
				startActivityForResult(intent,1000);
			break;
		case R.id.btn_car_brand:
				// 启动选车
				Intent carSelect = new Intent(mActivity,CarBrandSelectActivity.class);
				startActivityForResult(carSelect, CAR_SELECT_COOD);
			break;
		// Clicking a tab reloads even when that tab is already selected.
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

		default:
			break;
		}

	}
	/**
	 * 更新显示标题栏
	 * 
	 * @param pos
	 */
	private void updateTitleBarState(int pos) {
		// An unknown value leaves the tab styling unchanged but still reloads.
		switch (pos) {
		case 1:
			setTitleBarTextBg(R.color.home_tab_text_selected,R.color.text_color_black_292929,R.color.text_color_black_292929,R.color.text_color_black_292929,View.VISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);		
			break;
		case 2:
			setTitleBarTextBg(R.color.text_color_black_292929,R.color.home_tab_text_selected,R.color.text_color_black_292929,R.color.text_color_black_292929,View.INVISIBLE,View.VISIBLE,View.INVISIBLE,View.INVISIBLE);		

			break;
		case 3:
			setTitleBarTextBg(R.color.text_color_black_292929,R.color.text_color_black_292929,R.color.home_tab_text_selected,R.color.text_color_black_292929,View.INVISIBLE,View.INVISIBLE,View.VISIBLE,View.INVISIBLE);		

			break;
		case 4:
			setTitleBarTextBg(R.color.text_color_black_292929,R.color.text_color_black_292929,R.color.text_color_black_292929,R.color.home_tab_text_selected,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.VISIBLE);		
			break;
		default:
			break;
		}
		reloadData();
	}

	/**
	 * Arguments follow tab order biggest, new, expensive, cheapest: four color resource ids, then
	 * four underline visibilities.
	 */
	private void setTitleBarTextBg(int textBigBgid,int textNewBgid,int textExpBgid,int textcheBgid,int view_big,int view_new,int view_exp,int view_che) {
		mPriceBiggestTv.setTextColor(this.getResources()
				.getColor(textBigBgid));
		mPriceNewPublicTv.setTextColor(this.getResources()
				.getColor(textNewBgid));
		mPriceExpensiveTv.setTextColor(this.getResources()
				.getColor(textExpBgid));
		mPriceCheapestTv.setTextColor(this.getResources()
				.getColor(textcheBgid));
		mPriceBiggestBottomView.setVisibility(view_big);
		mPriceNewPublicBottomView.setVisibility(view_new);
		mPriceExpensiveBottomView.setVisibility(view_exp);
		mPriceCheapestBooomView.setVisibility(view_che);
	
	}
	/**
	 * loading
	 */
	private void initWaitView(){
		// This fragment is passed as the reload delegate, so the loading view can call reloadData.
		mLoadingView = new LoadingView(mActivity, mView, this);
	}
	
	@Override
	public void reloadData() {
		showLoadingView();
		// Resetting to page 0 makes the success handler replace the list rather than append to it.
		mPageIndex = 0;
		loadData();
	}
	
	
	@Override
	public void onHeaderRefreshing() {
		
	}
	@Override
	public void onFooterRefreshing() {
		// mPageIndex already holds the next page set by the previous successful result, so
		// loadData requests that page.
		mIsFooterLoading = true;
		loadData();
	}
	
	/**
	 * The current selection is copied into a new request model on every call, and any earlier
	 * task is cancelled. The network task then runs on a new thread, and its result arrives
	 * through onTaskRunSuccessful or onTaskRunError.
	 */
	private void loadData(){
		if (mNetTask != null) {
			mNetTask.cancel();
		}
		requestModel = new CarPriceRequestModel();
		requestModel.setCarSeriesId(mCarSeriesId);
		requestModel.setCityName(mSelectCityName);
		requestModel.setSelectType(mSelectType);
		requestModel.setPageIndex(mPageIndex);
		// A new engine and task pair is built for each request, which keeps the identity check in
		// onTaskRunSuccessful tied to the latest one.
		initNetEngine();
		mEngine.setCarPriceRequestModel(requestModel);
		new Thread(mNetTask).start();
	}
	
	private void initNetEngine() {
		// Each call replaces both mEngine and mNetTask, so only the latest task is tracked for
		// cancellation.
		mEngine = new PriceZoneNetEngine(requestModel,mPageEnter);
		mNetTask = new NetTask(mActivity, mEngine, 0);
		mNetTask.setListener(this);
	}

	private void showLoadingView() {
		mListView.setVisibility(View.GONE);
		mLoadingView.showLoadingView();
	}

	private void showErrorView() {
		mListView.setVisibility(View.GONE);
		mLoadingView.showErrorView(null, -1);
	}

	private void showEmptyView() {
		mListView.setVisibility(View.GONE);
		mLoadingView.showEmptyView(mActivity.getResources().getString(R.string.car_reduce_price_empty), R.drawable.quotes_has_no_data);
	}

	private void showListView() {
		mListView.setVisibility(View.VISIBLE);
		mLoadingView.hideLoadingView();
	}

	@Override
	public void onTaskRunError(int tag) {
		showErrorView();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			// -1 is Activity.RESULT_OK; the chosen CityRule arrives as the serializable extra
			// "city", and an empty name falls back to 深圳.
			if (resultCode == -1) {
				Bundle bundle = data.getExtras();
				CityRule cityRule = (CityRule) bundle.getSerializable("city");
				mSelectCityName = (TextUtils.isEmpty(cityRule.getName())) ? "深圳"
						: cityRule.getName();
			
				mCityBtn.setText(mSelectCityName);
				reloadData();
			}

		} else if (requestCode == CAR_SELECT_COOD) {
			if (resultCode == -1) {
				// 车系ID
				String carSeriesId = data.getStringExtra("carSeriesId");
				String carSeriesName = data.getStringExtra("carSeriesName");
				mCarTypeName = carSeriesName;
				if (!TextUtils.isEmpty(mCarTypeName)) {
					mCarBrandBtn.setText(mCarTypeName);
				}
				mCarSeriesId = carSeriesId;
				reloadData();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		   // The tapped entry's id is sent as the series id, together with the current city.
		   CarPriceZoneModel observableModel = mList.get(position);
		   MobclickAgent.onEvent(mActivity, "3_7_3_3");
			Intent intent = new Intent(mActivity,PriceReduceDetailActivity.class);
			intent.putExtra("seriesId", observableModel.getId());
			intent.putExtra("city", mSelectCityName);
			intent.putExtra("pageEnter", mPageEnter);
			mActivity.startActivity(intent);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending request once the fragment is destroyed; the current city,
		// series id and series name are then saved through PrefTools.
		if (mNetTask != null) {
			mNetTask.cancel();
			mNetTask = null;
		}
		PrefTools.saveRedeuceType(mActivity, mSelectCityName, mCarSeriesId, mCarTypeName);
	}
	
	
	
}
