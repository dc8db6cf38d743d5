/*
 * Hosts the four-tab home screen: the bottom radio buttons map clicks to indexes 0–3, and
 * changeFragment adds each tab's fragment on first use, tagged with its class name, then only
 * hides and shows it afterwards. When a connectivity broadcast reports the network available, it
 * starts background NetTasks for user details, weather, home ads, goods and the VAOCity list.
 * onTaskRunSuccessful stores error-free results in homeADMap keyed by tag and forwards most of
 * them to the single IUpdateAdViewCallBack. A receiver registered in initData and unregistered in
 * onDestroy also handles sync completion and location success; location success may offer, once,
 * to switch the saved city.
 */
package com.android.cheyooh.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.activity.car.QuoteBaseFragmentActivity;
import com.android.cheyooh.fragment.home.FinancialFragment;
import com.android.cheyooh.fragment.home.HomeFragment;
import com.android.cheyooh.fragment.home.InfoFragment;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.VAOCityNetEngine;
import com.android.cheyooh.network.engine.home.HomeAdvertisemenNetEngine;
import com.android.cheyooh.network.engine.home.ProduceNetEngine;
import com.android.cheyooh.network.engine.user.UserDetailInfoNetEngine;
import com.android.cheyooh.network.engine.weather.WeatherOilNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.user.UserDetailInfoResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.PushTagUtil;
import com.android.cheyooh.push.TagNewUtil;
import com.android.cheyooh.util.AndroidLoactionUtil;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class HomePageActivity extends QuoteBaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetTask.NetTaskListener {

	/**
	 * Request tags identify which task finished in onTaskRunSuccessful, double as keys in
	 * homeADMap, and are the first argument the ad callback receives.
	 */
	public static final int NET_TAG_NEW_NOTIFY = 1;
	public static final int NET_QUOTES = 7;
	public static final int NET_TAG_MORE_TOOLS = 6;
	public static final int NET_TAG_ACTIVITY = 5;
	/**
	 * Sent to the ad callback with a null result when the sync-success broadcast arrives, so the
	 * receiver must not read the result for this tag.
	 */
	public static final int CAR_SYNDATA = 4097;
	
	/**
	 * Sent with a null result after the user accepts switching to the located city.
	 */
	public static final int NET_TAG_CHANGE_WEATHER_CITY = 17;
	public static final int NET_TAG_WEATHER = 16;
	public static final int NET_TAG_WZ_BOTTOM = 14;
	public static final int NET_TAG_HOME_AD = 29;
	public static final int NET_TAG_HOME_GOODS = 30;
	/**
	 * currentFragment and currentIndex always change together at the end of changeFragment;
	 * currentIndex starts at -1 so the first call never matches.
	 */
	private Fragment currentFragment;
	private FragmentManager mFM;
	/**
	 * Array order defines the tab indexes, and each class name is also the fragment tag, so a
	 * fragment restored by the FragmentManager is found again under the same tag.
	 */
	private Class[] fragmentArray = {HomeFragment.class,InfoFragment.class,FinancialFragment.class,UserFragment.class};
	private RadioButton btnHome;
	private RadioButton btnInfo;
	private RadioButton btnFind;
	private RadioButton btnUser;
	/**
	 * Created lazily on the first stored result, so getBaseResultDataModels returns null for every
	 * tag until then.
	 */
	private Map<Integer, BaseResultData> homeADMap;
	/**
	 * Only one callback is held; each setAdCallback call replaces the previous one.
	 */
	private IUpdateAdViewCallBack mUpdateAdViewCallback;
	/**
	 * Only the ad and goods tasks are recorded here, so clearADNetTask cancels those and not the
	 * weather or city-list tasks.
	 */
	private LinkedList<NetTask> adNetTasks = new LinkedList<NetTask>();
	private static final String TAG = "HomePageActivity";
	/**
	 * Zero means no earlier back press has been recorded.
	 */
	private long mLastClickBackTime = 0;
	private static final int NET_TAG_VAOCITY = 20;
	public boolean isClicksign;
	public void setAdCallback(IUpdateAdViewCallBack adCallback) {
		this.mUpdateAdViewCallback = adCallback;
	}

	public static interface IUpdateAdViewCallBack {
		void updateAdView(int tag, BaseResultData response);
	}
	private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Each time connectivity returns, user details, ads and the city list are
				// requested again; losing it only shows a toast.
				if (NetTools.isNetworkAvailable(HomePageActivity.this)) {
					loadUserDetailInfo();
					loadAdertisement();
					updateVAOCity();
					LogUtil.d(TAG, "CONNECTIVITY_ACTION loadAdertisement !!");
				} else {
					Toast.makeText(mContext, R.string.net_no_available,Toast.LENGTH_LONG).show();
				}
			} else if(intent.getAction().equals("com.android.cheyooh.SynDataInfoService.success")) {
				LogUtil.d(TAG, "mNetReceiver !");
				updateAdViewCallback(CAR_SYNDATA,null);
			} else if(intent.getAction().equals("LocationService.locationSuccess")) {
				showDialogByChangeCity();
			}
		}
	};
	@Override
	protected void getIntentData() {
		Intent it = getIntent();
		setCityInfo(it);
	}


	protected int getLayoutResId() {
		return R.layout.activity_homepage;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		initUmeng();
		mFM = getSupportFragmentManager();
		initBottomBtn();
		changeFragment(0);
		
		// 打开应用积分
		IntegralUtils.addIntegral(this, null, IntegralEvent.app_start);
	}
	
	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {
		initJpush();
		// Registered here and unregistered in onDestroy; the three actions match the branches in
		// mNetReceiver.onReceive.
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.android.cheyooh.SynDataInfoService.success");
		intentFilter.addAction("LocationService.locationSuccess");
		registerReceiver(mNetReceiver, intentFilter);

		// The handler passed here adds nothing to the default message handling.
		AndroidLoactionUtil util = AndroidLoactionUtil.getInstance(
				getApplicationContext(), new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					}

				});
				util.request();
		registJpushTag();
	}

	@Override
	public void onClick(View v) {
		// An unknown view id returns currentIndex, which makes changeFragment a no-op.
		int index = getIndexByClickView(v);
		changeFragment(index);
	}
	
	private void initBottomBtn() {
		btnHome = (RadioButton)findViewById(R.id.home_menu_home);
		btnInfo = (RadioButton)findViewById(R.id.home_menu_info);
		btnFind = (RadioButton)findViewById(R.id.home_menu_find);
		btnUser = (RadioButton)findViewById(R.id.home_menu_user);
		btnHome.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
		btnFind.setOnClickListener(this);
		btnUser.setOnClickListener(this);
		btnHome.setOnCheckedChangeListener(this);
		btnInfo.setOnCheckedChangeListener(this);
		btnFind.setOnCheckedChangeListener(this);
		btnUser.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
		} else {
			buttonView.setTextColor(getResources().getColor(R.color.color_555555));
		}
	}

	private void initUmeng() {
		// 意见反馈新回复提醒
		UMFeedbackService.enableNewReplyNotification(this,NotificationType.AlertDialog);
		// 检查版本更新信息
		UmengUpdateAgent.update(this);
	}
	
	private int currentIndex = -1;
	/**
	 * Three cases: a fragment not yet in the manager is created and added while the current one is
	 * hidden; a fragment that exists while currentFragment is null means the manager kept
	 * fragments this instance does not track, so every other tab is hidden first; otherwise
	 * current and target are swapped. Example: start at -1, changeFragment(0) adds Home;
	 * changeFragment(1) adds Info and hides Home; changeFragment(0) finds Home and swaps it back.
	 */
	public void changeFragment(int toIndex) {
		if (toIndex != currentIndex) {
			FragmentTransaction trans = mFM.beginTransaction();
			String fragmentTag = getFragmentNameByIndex(toIndex);
			Fragment indexFragment = mFM.findFragmentByTag(fragmentTag);
			if (indexFragment == null) {
				indexFragment = getFragmentByIndex(toIndex);
				trans.add(R.id.home_activity_realtabcontent,indexFragment, fragmentTag);
				indexFragment.setUserVisibleHint(true);	
				if (currentFragment != null) {
					trans.hide(currentFragment);
					currentFragment.setUserVisibleHint(false);
				}
			} else if (currentFragment == null) {
				for (int i = 0; i < fragmentArray.length; i++) {
					if (i != toIndex) {
						String tagName = fragmentArray[i].getName();
						Fragment tagFragment = mFM.findFragmentByTag(tagName);
						if (tagFragment != null) {
							trans.hide(tagFragment);
						}
					}
				}
				trans.show(indexFragment);
				indexFragment.setUserVisibleHint(true);
			} else {
				trans.hide(currentFragment).show(indexFragment);
				indexFragment.setUserVisibleHint(true);
				currentFragment.setUserVisibleHint(false);
			}
			// commitAllowingStateLoss lets the switch go through even after state has been saved,
			// accepting that it may not survive a state restore.
			trans.commitAllowingStateLoss();
			currentFragment = indexFragment;
			currentIndex = toIndex;
		}
	}

	private Fragment getFragmentByIndex(int index) {
		// An index past the array returns null.
		if (index < fragmentArray.length) {
			try {
				// newInstance needs a public no-argument constructor; failures are printed and
				// fall through to return null.
				return (Fragment) fragmentArray[index].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private String getFragmentNameByIndex(int index) {
		return index < fragmentArray.length ? fragmentArray[index].getName() : null;
	}

	@SuppressLint("NewApi")
	private int getIndexByClickView(View v) {
		int index = currentIndex;
		switch (v.getId()) {
		case R.id.home_menu_home:
			// Each tab click also logs its own analytics event before the index is returned.
			MobclickAgent.onEvent(mContext, "z1");
			index = 0;
			break;

		case R.id.home_menu_info:
			MobclickAgent.onEvent(mContext, "2");
			index = 1;
			break;

		case R.id.home_menu_find:
			MobclickAgent.onEvent(mContext, "z3");
			index = 2;
			break;

		case R.id.home_menu_user:
			MobclickAgent.onEvent(mContext, "z4");
			index = 3;
			break;

		default:
			break;
		}
		return index;
	}
	
	/**
	 * Both name and id must be non-empty; they go to the "home_setting" keys that
	 * changeToLoactionCity writes and showDialogByChangeCity reads, then the city push tag is set
	 * and tags are sent. Extras lacking either value save nothing.
	 */
	public void setCityInfo(Intent it) {
		Bundle cityInfoBundle = it.getExtras();
		if (cityInfoBundle != null) {
			String cityName = cityInfoBundle.getString("cityName");
			String cityCode = cityInfoBundle.getString("cityId");
			if (!TextUtils.isEmpty(cityName)
					&& !TextUtils.isEmpty(cityCode)) {
				SharedPreferences preferences = getSharedPreferences(
						"home_setting", 0);
				SharedPreferences.Editor editor = preferences.edit();

				editor.putString("currentCity", cityName);
				editor.putString("currentCityCode", cityCode);
				editor.commit();

				TagNewUtil.setCityTag(this, cityName);
				PushTagUtil.execute(mContext);

				LogUtil.d(TAG, "city info saved:" + cityName);
			}
		} else {
			showDialogByChangeCity();
		}
	}
	
	private void updateAdViewCallback(int which, BaseResultData result) {
		if (mUpdateAdViewCallback != null) {
			mUpdateAdViewCallback.updateAdView(which, result);
		}
	}
	
	/** 加载天气信息 */
	public void loadWeather() {
		// Nothing is requested when CityDAO returns null; otherwise the second element is the
		// value handed to the weather engine.
		String[] citys = CityDAO.getCityInfo(this);
		if (citys != null) {
			NetTask netTask = new NetTask(this, new WeatherOilNetEngine(
					citys[1]), NET_TAG_WEATHER);

			netTask.setListener(this);
			new Thread(netTask).start();
		}
	}
	/** 加载用户信息**/
	private void loadUserDetailInfo(){
		// Details are fetched only for a logged-in user whose login name is still empty; tag 34
		// routes the result to the save branch in onTaskRunSuccessful.
		if(UserInfo.isLogin(mContext) && 
				TextUtils.isEmpty(UserInfo.getUserLogInName(mContext))){
			UserDetailInfoNetEngine.start(mContext, 34, this);
		}
	}
	/**
	 * Every call starts two new threads and appends to adNetTasks, so callers that reload call
	 * clearADNetTask first.
	 */
	public void loadAdertisement() {
		loadWeather();
		HomeAdvertisemenNetEngine ne = new HomeAdvertisemenNetEngine(
				"ad_home_ads");
		NetTask nt = new NetTask(this, ne, NET_TAG_HOME_AD);
		nt.setListener(this);
		adNetTasks.add(nt);
		new Thread(nt).start();

		ProduceNetEngine pe = new ProduceNetEngine(
				"ad_home_produce_ads");
		NetTask pn = new NetTask(this, pe, NET_TAG_HOME_GOODS);
		pn.setListener(this);
		adNetTasks.add(pn);
		new Thread(pn).start();
	}

	/**更新违章查询城市*/
	private void updateVAOCity(){
		// This activity is not set as the listener here, so its result does not come back through
		// onTaskRunSuccessful.
		NetTask nt = new NetTask(this, new VAOCityNetEngine(this,"wz_city_list_v5"),
				NET_TAG_VAOCITY);
		new Thread(nt).start();
	}
	
	public BaseResultData getBaseResultDataModels(int which) {
		BaseResultData result = null;
		if (homeADMap != null) {
			result = homeADMap.get(which);
		}
		return result;
	}

	@SuppressLint("UseSparseArrays")
	public synchronized void setBaseResultDataModels(int which,
			BaseResultData result) {
		if (homeADMap == null) {
			homeADMap = new HashMap<Integer, BaseResultData>();
		}
		homeADMap.put(which, result);
	}
	
	public void registJpushTag(){
		// Logged-in users get their own push alias, others an empty one; tags are sent either way.
		if (UserInfo.isLogin(mContext)) {
			TagNewUtil.setPushAlias(mContext);
		}else{
			TagNewUtil.setPushAlias(mContext, "");
		}
		PushTagUtil.execute(mContext);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine ne) {
		// A non-zero error code drops the result without storing it. Example: tag 29 with code 0
		// is stored under 29 and passed to the callback; tag 6 is only stored; tag 34 is stored
		// and saved but never passed on.
		BaseResultData result = ne.getResultData();
		if (result.getErrorCode() != 0) {
			return;
		}
		setBaseResultDataModels(tag, result);
		if(tag == NET_TAG_MORE_TOOLS){
			return;
		}
		if(tag == 34){
			UserDetailInfoNetEngine.save(mContext, (UserDetailInfoResultData)ne.getResultData());
		} else {
			if (mUpdateAdViewCallback != null) {
				mUpdateAdViewCallback.updateAdView(tag, result);
			}
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		
	}

	@Override
	public void onTaskRunError(int tag) {
		// Failures are only logged; no cached result is cleared or retried.
		LogUtil.e("cache", "onTaskRunError");
	}

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms. Example: a press at 10000 ms records the time and
		// toasts; one at 11500 ms differs by 1500 and finishes; one at 12500 ms would just record
		// again.
		long batkPresstime = System.currentTimeMillis();
		if (mLastClickBackTime != 0 && 
				Math.abs(batkPresstime - mLastClickBackTime) < 2000) {
			finish();
			super.onBackPressed();
		} else {
			Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
			mLastClickBackTime = batkPresstime;
		}
	}
	
	/**
	 * Running tasks lose their listener before cancel so they cannot call back into this activity;
	 * the list is then emptied, finished tasks included.
	 */
	private void clearADNetTask() {
		if (adNetTasks.size() > 0) {
			for (int i = 0; i < adNetTasks.size(); i++) {
				NetTask task = adNetTasks.get(i);
				if (task != null && task.isTaskRunning()) {
					task.setListener(null);
					task.cancel();
				}
			}
			adNetTasks.clear();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is removed before tasks are cancelled so no broadcast can start new ones
		// during teardown.
		unregisterReceiver(mNetReceiver);
		clearADNetTask();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Push and analytics services receive the same resume and pause events as the activity.
		JPushInterface.onResume(mContext);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(mContext);
		MobclickAgent.onPause(mContext);
		super.onPause();
	}
	
	/**
	 * Writes the same keys as setCityInfo but leaves the push tags unchanged.
	 */
	private void changeToLoactionCity(String locationCity, String code) {
		SharedPreferences preferences = getSharedPreferences("home_setting", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("currentCity", locationCity);
		editor.putString("currentCityCode", code);
		editor.commit();
	}
	/**
	 * 定位城市和当前选择城市进行对比
	 */
	private void showDialogByChangeCity(){
		// 定位城市与当前城市不同时提示切换，只提示一次
		if(CheyoohApp.currentPosition != null){
			// The dialog needs a current position, then runs at most once per preference store:
			// "tipShow" is written after showing, whatever the user answers. All four values must
			// be non-empty and the names must differ; codes are not compared.
			SharedPreferences preferences = getSharedPreferences("home_setting", 0);
			boolean isTip = preferences.getBoolean("tipShow", false);
			if(!isTip){
				final String currentCity = preferences.getString("currentCity", null);
				final String currentCityCode = preferences.getString("currentCityCode", null);
				final String locationCity = preferences.getString("locationCity", null);
			    final String locationCityCode = preferences.getString("locationCityCode", null);
			    boolean isDifferent = !TextUtils.isEmpty(currentCity) && !TextUtils.isEmpty(currentCityCode) && 
			    		!TextUtils.isEmpty(locationCity) && !TextUtils.isEmpty(locationCityCode) && 
			    		!currentCity.equals(locationCity);
			    if(isDifferent){
			    	final TextDialog dialog = new TextDialog(this);
			    	dialog.showTitle(R.string.tip);
			    	dialog.setContent(getString(R.string.home_location_city,locationCity,locationCity));
			    	dialog.showButton1(android.R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Accepting saves the located city, tells the callback with tag 17,
							// cancels pending ad tasks and reloads ads and weather for the new
							// city.
							dialog.dismiss();
							//刷新数据和存locationCity，locationCityCode
							changeToLoactionCity(locationCity,locationCityCode);
							if (mUpdateAdViewCallback != null) {
								mUpdateAdViewCallback.updateAdView(NET_TAG_CHANGE_WEATHER_CITY, null);
							}
							clearADNetTask();
							loadAdertisement();
							MobclickAgent.onEvent(HomePageActivity.this, "z0_3", "切换");
						}
					});
			    	dialog.showButton2(android.R.string.cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							MobclickAgent.onEvent(HomePageActivity.this, "z0_3", "不切换");
						}
					});
			    	dialog.show();
			    	preferences.edit().putBoolean("tipShow", true).commit();
			    }
			}
		}
	}

	@Override
	public void updateBottomView(int index) {
		
	}

	@Override
	public int getType() {
		return 1;
	}
	private void initJpush() {
		// A stopped push service is resumed rather than initialised again.
		JPushInterface.setDebugMode(true);
		if (JPushInterface.isPushStopped(HomePageActivity.this)) {
			JPushInterface.resumePush(HomePageActivity.this);
		} else {
			JPushInterface.init(HomePageActivity.this);
		}
	}
}
