/*
 * Shows a city picker built from a list read from the bundled "cities" asset: a pinned-header list
 * whose entry 1 is kept for the located city, plus a search box with suggestions drawn from the
 * same list. initView loads the data first, because the list adapter, the search adapter and the
 * location callbacks all share the one mData list. A location result rewrites entry 1 and
 * refreshes the adapter. A tap on the list or on a search suggestion goes through finishOnResult,
 * which logs analytics events and then either opens the caller's target activity or returns the
 * city name and code as the result. Static helpers start this screen for a result and unpack that
 * result.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;

import com.amap.api.location.AMapLocation;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.CityListProto.City;
import com.android.cheyooh.Models.CityListProto.CityList;
import com.android.cheyooh.adapter.CityListAdapter;
import com.android.cheyooh.adapter.CityListAdapter.AutoLocationCallback;
import com.android.cheyooh.adapter.CitySearchWordsAdapter;
import com.android.cheyooh.util.AutoLocation;
import com.android.cheyooh.util.AutoLocation.AutoLocationListener;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityChooseActivity extends BaseActivity implements
		AutoLocationListener, OnItemClickListener, OnClickListener,
		TitleBarListener {
	private static final String TAG = "CityChooseActivity";
	private PinnedHeaderListView mListView = null;
	private CityListAdapter mAdapter = null;
	private List<City> mData = null;
	private AutoCompleteTextView mSearchWords = null;
	/**
	 * City name passed by the caller under "defaultCity"; used for the search hint and to tell
	 * whether the chosen city matches it.
	 */
	private String mDeafaultCity = null;
	/**
	 * True from startAutoLocation until onFinish; while set, taps on list position 1 (the location
	 * slot) are ignored.
	 */
	private boolean mIsGettingPosition = false;
	/**
	 * Kept so onDestroy can stop an outstanding request; each startAutoLocation call replaces it.
	 */
	private AutoLocation mAutoLocation = null;
	public static final String TARGET_ACTIVITY = "targetActivity";

	/**
	 * Caller origin codes passed under FROM; the analytics helpers below match only
	 * FROM_LOADING_ACTIVITY, FROM_AD_BANNER and FROM_WEATHER_ACTIVITY.
	 */
	public static final int FROM_AD_BANNER = 1;
	public static final int FROM_ADDCAR_ACTIVITY = 3;
	public static final int FROM_EDITCAR_ACTIVITY = 4;
	public static final int FROM_QUERY_ACTIVITY = 5;
	public static final int FROM_OTHRER = 6;
	public static final int FROM_LOADING_ACTIVITY = 0;
	public static final int FROM_WEATHER_ACTIVITY = 2;

	public static final String FROM = "from";
	private int mFrom;
	private TitleBarLayout mTitleLayout;
	/**
	 * Used by every startCityChoose overload and checked again by getCityChooseResult.
	 */
	public static final int REQUEST_CODE = 1003;

	private Class<? extends Activity> mTargetActivity;
	/**
	 * Codes written into the location slot: AL_STATUS_NORMAL while a lookup is running,
	 * AL_STATUS_ERROR when it failed or no listed city matched.
	 */
	public static final String AL_STATUS_NORMAL = "-1";
	public static final String AL_STATUS_ERROR = "-2";

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_city_choose;
	}

	@Override
	protected void getIntentData() {
		Intent i = getIntent();
		// Falls back to FROM_LOADING_ACTIVITY when the caller used an overload without a from
		// argument.
		mFrom = i.getIntExtra(FROM, FROM_LOADING_ACTIVITY);
		Bundle bundle = i.getExtras();

		mDeafaultCity = bundle.getString("defaultCity");
		// Absent for overloads without a target, which leaves mTargetActivity null so
		// finishOnResult returns a result instead of opening another screen.
		mTargetActivity = (Class<? extends Activity>) bundle.getSerializable(
				TARGET_ACTIVITY);
	}

	@Override
	protected void initView() {
		// Order matters: both adapters wrap mData, so it must be loaded before the list and search
		// views are built, and location results write into the adapter that initListView creates.
		loadData();
		initListView();
		initSearchWords();
		startAutoLocation();
	}

	@Override
	protected void initData() {

	}

	private void loadData() {

		try {
			// The asset is a serialized CityList message; on any failure mData stays null and only
			// a log line is written.
			InputStream ifs = getAssets().open("cities");
			CityList list = CityList.parseFrom(ifs);
			List<City> data = list.getCityList();
			// Entries are copied into a new ArrayList, and the later set() calls on entry 1 modify
			// that list.
			mData = new ArrayList<City>();
			mData.addAll(data);
			ifs.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "loadData error");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if location was never started.
		if (null != mAutoLocation) {
			mAutoLocation.stop();
		}
	}
	
	@Override
	protected void initTitle() {
		mTitleLayout = (TitleBarLayout)findViewById(R.id.title_layout);
		mTitleLayout.showNavigation(false);
		// On first use (no saved current city or code) the home icon is hidden and no title-bar
		// listener is set, so the back and close actions below are not wired.
		if (isFirstIn()) {
			mTitleLayout.hideTitleBarHomeIcon(false);
		} else {		
			mTitleLayout.showTitleBarHomeIcon();
			mTitleLayout.setTitleBarListener(this);		
		}
		mTitleLayout.setTitleText(R.string.choose_city);
	}

	private void startAutoLocation() {
		// Set before the request starts, so the location slot cannot be tapped until onFinish
		// clears it.
		mIsGettingPosition = true;
		mAutoLocation = new AutoLocation(this, this);
		mAutoLocation.startLocation();
	}

	private void initListView() {
		mListView = (PinnedHeaderListView) findViewById(R.id.city_choose_listview);
		mListView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.item_city_choice_list_section, mListView, false));
		// The adapter calls this to retry location. It puts a "locating city..." placeholder with
		// code AL_STATUS_NORMAL into entry 1, keeping that entry's group and type and using the
		// same "#####" pinyin as onFinish, then refreshes and starts a new request.
		mAdapter = new CityListAdapter(this, mData, new AutoLocationCallback() {

			@Override
			public void doAutoLocation() {
				City city = mData.get(1);
				City.Builder builder = City.newBuilder();
				builder.setBelongTo(city.getBelongTo());
				builder.setPinyin("#####");
				builder.setType(city.getType());
				builder.setName("正在定位城市...");
				builder.setCode(AL_STATUS_NORMAL);
				City newCity = builder.build();
				mData.set(1, newCity);
				mAdapter.notifyDataSetChanged();
				startAutoLocation();
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the pinned section header in step with the first visible row; skipped
				// while the list is GONE.
				if (view.getVisibility() != View.GONE) {
					if (view instanceof PinnedHeaderListView) {
						((PinnedHeaderListView) view)
								.configureHeaderView(firstVisibleItem);
					}
				}
			}
		});
		mListView.setOnItemClickListener(this);
	}

	private void initSearchWords() {
		mSearchWords = (AutoCompleteTextView) findViewById(R.id.city_choose_search_edit);
		mSearchWords.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UITools.hideSoftInput(mSearchWords);
				mSearchWords.dismissDropDown();
				// The position indexes the adapter's filtered objects rather than mData, so the
				// city is read from the adapter.
				CitySearchWordsAdapter adapet = (CitySearchWordsAdapter) mSearchWords
						.getAdapter();
				ArrayList<City> list = adapet.getObjects();
				City c = list.get(position);
				String cityName = c.getName();
				String cityId = c.getCode();
				selectSearchCityUmengEvent(cityName);
				finishOnResult(cityName, cityId);
			}
		});
		// Suggestions appear after one typed character.
		mSearchWords.setThreshold(1);
		mSearchWords.setAdapter(new CitySearchWordsAdapter(this, mData));
		// With no default city a generic hint is shown; otherwise the current-city label is
		// followed by that name.
		if (null == mDeafaultCity || mDeafaultCity.length() == 0) {
			mSearchWords.setHint(R.string.city_search_default_hint);
		} else {
			String tips = getResources().getString(R.string.current_city);
			mSearchWords.setHint(tips + mDeafaultCity);
		}
	}

	// 选择的城市
	private void selectCityEvent(String city) {
		String event = null;
		// Each selection gets an event id chosen only from the caller origin.
		switch (mFrom) {
		case FROM_LOADING_ACTIVITY:
			event = "0_1";
			break;

		case FROM_AD_BANNER:
			event = "1_1_1";
			break;
		case FROM_WEATHER_ACTIVITY:
			event = "1_2_1_1";
			break;

		}

		MobclickAgent.onEvent(this, event, city);
	}

	// 选择与默认城市是否相同
	private void selectSameCityEvent(String city, boolean same) {
		String event = null;
		switch (mFrom) {
		case FROM_AD_BANNER:
			if (same) {
				event = "1_1_1_1";
			} else {
				event = "1_1_1_2";
			}
			break;
		case FROM_WEATHER_ACTIVITY:
			if (same) {
				event = "1_2_1_1_1";
			} else {
				event = "1_2_1_1_2";
			}
			break;

		}

		MobclickAgent.onEvent(this, event, city);
	}

	private void finishOnResult(String cityName, String cityId) {
		// Every selection path ends here. The general event is logged first, then the same-city
		// event, but only when a default city was given, compared by exact name.
		selectCityEvent(cityName);
		if (!TextUtils.isEmpty(mDeafaultCity)) {
			selectSameCityEvent(cityName, mDeafaultCity.equals(cityName));
		}
		// With a target class the city is forwarded to it as extras and this screen closes;
		// without one it goes back to the starter as RESULT_OK under the "cityName"/"cityId" keys
		// that getCityChooseResult reads.
		if (null != mTargetActivity) {
			Intent intent = new Intent(this, mTargetActivity);
			Bundle bundle = new Bundle();
			bundle.putString("cityName", cityName);
			bundle.putString("cityId", cityId);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("cityName", cityName);
			bundle.putString("cityId", cityId);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The Context must be an Activity because it is cast to start this screen for REQUEST_CODE;
	 * the overloads differ only in whether they add from, target or both.
	 */
	public static void startCityChoose(Context c, String defaultCity) {
		Intent i = new Intent(c, CityChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("defaultCity", defaultCity);
		i.putExtras(bundle);
		((Activity) c).startActivityForResult(i, REQUEST_CODE);
	}

	public static void startCityChoose(Context c, String defaultCity, int from) {
		Intent i = new Intent(c, CityChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("defaultCity", defaultCity);
		bundle.putInt(FROM, from);
		i.putExtras(bundle);
		((Activity) c).startActivityForResult(i, REQUEST_CODE);
	}
	
	public static void startCityChoose(Context c, String defaultCity,
			Class<? extends Activity> target) {
		Intent i = new Intent(c, CityChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("defaultCity", defaultCity);
		bundle.putSerializable(TARGET_ACTIVITY, target);
		i.putExtras(bundle);
		((Activity) c).startActivityForResult(i, REQUEST_CODE);
	}

	public static void startCityChoose(Context c, String defaultCity, int from,
			Class<? extends Activity> target) {
		Intent i = new Intent(c, CityChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(FROM, from);
		bundle.putString("defaultCity", defaultCity);
		bundle.putSerializable(TARGET_ACTIVITY, target);
		i.putExtras(bundle);
		((Activity) c).startActivityForResult(i, REQUEST_CODE);
	}

	/**
	 * The Fragment variants start this screen through the Fragment, so the result comes back to
	 * that Fragment; the Context is only used to build the Intent.
	 */
	public static void startCityChoose(Context c, Fragment f, String defaultCity) {
		Intent i = new Intent(c, CityChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("defaultCity", defaultCity);
		i.putExtras(bundle);
		f.startActivityForResult(i, REQUEST_CODE);
	}

	public static void startCityChoose(Context c, Fragment f,
			String defaultCity, int from) {
		Intent i = new Intent(c, CityChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(FROM, from);
		bundle.putString("defaultCity", defaultCity);
		i.putExtras(bundle);
		f.startActivityForResult(i, REQUEST_CODE);
	}

	/**
	 * Returns {cityName, cityId} only when resultCode is RESULT_OK, requestCode is REQUEST_CODE
	 * and data is non-null, and null otherwise. A missing cityId becomes "-1", so a result holding
	 * only "cityName"="X" yields {"X", "-1"}.
	 */
	public static String[] getCityChooseResult(int requestCode, int resultCode,
			Intent data) {
		String[] ss = null;
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE
				&& null != data) {
			Bundle bundle = data.getExtras();
			if (null == bundle) {
				LogUtil.w(TAG, "bundle is null");
			} else {
				String cityName = bundle.getString("cityName");
				String cityId = bundle.getString("cityId");
				// cityId是可选的，有时不会返回
				// 对返回的cityId做处理
				if (null == cityId) {
					cityId = "-1";
				}

				ss = new String[] { cityName, cityId };
				LogUtil.i(TAG, "cityName:" + cityName + " cityId:" + cityId);
			}
		} else {
			LogUtil.w(TAG, "requestCode:" + requestCode + " resultCode:"
					+ resultCode + " data:" + data);
		}

		return ss;
	}

	@Override
	public void onFinish(AMapLocation location, int error) {
		LogUtil.i(TAG, "location onFinish    error=" + error + "city :"
				+ location.getCity() + location.getCityCode());
		String s = null;
		String code = null;
		// 获取数据成功，检查位置是否在范围内
		if (error == 0) {
			CheyoohApp.currentPosition = location;
			String cityName = location.getCity();
			// The code comes from the location at first, but s stays null unless a list entry
			// matches, so an unmatched city still ends in the failure entry.
			code = location.getCityCode();
			if (!TextUtils.isEmpty(cityName)) {
				boolean findRes = false;
				// With equal lengths the names must be equal; otherwise the longer name must
				// contain the shorter. For example, a located "ABC" matches a list entry "AB". The
				// first match supplies both the name and the code.
				for (City c : mData) {
					if (cityName.length() == c.getName().length()) {
						if (cityName.equals(c.getName()))
							findRes = true;
					} else if (cityName.length() > c.getName().length()) {
						if (cityName.indexOf(c.getName()) != -1)
							findRes = true;
					} else {
						if (c.getName().indexOf(cityName) != -1)
							findRes = true;
					}

					if (findRes) {
						s = c.getName();
						code = c.getCode();
						break;
					}
				}
			}
		}
		// Entry 1 is rebuilt through a Builder, copying its group and type so the slot stays in
		// the same section.
		City city = mData.get(1);
		City.Builder builder = City.newBuilder();
		builder.setBelongTo(city.getBelongTo());
		builder.setPinyin("#####");
		builder.setType(city.getType());
		// The failure text asks the user to check the network and carries code AL_STATUS_ERROR.
		if (null == s || null == code) {
			builder.setName("定位失败，请检查您的网络");
			builder.setCode(AL_STATUS_ERROR);
		} else {
			builder.setName(s);
			builder.setCode(code);
		}

		City newCity = builder.build();
		mData.set(1, newCity);
		mAdapter.notifyDataSetChanged();
		// Cleared last, so the slot becomes tappable only once it holds the final entry.
		mIsGettingPosition = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.e(TAG, "isGettingPosition:" + mIsGettingPosition
				+ " position:" + position);
		// Taps on position 1 are dropped while a location request is running; other positions
		// always go through.
		if (!(mIsGettingPosition && position == 1)) {
			City c = mData.get(position);
			String cityName = c.getName();
			String cityId = c.getCode();
			// The position picks the analytics bucket: 1 is the located city, 3 through 12 count
			// as hot cities, and every other position, including 0 and 2, counts as the full list.
			if (position == 1) {
				selectLocationCityUmengEvent(cityName);
			} else if (2 < position && position < 13) {
				selectHotCityUmengEvent(cityName);
			} else {
				selectOtherCityUmengEvent(cityName);
			}
			finishOnResult(cityName, cityId);
		}
	}

	// 选择定位获得的城市
	private void selectLocationCityUmengEvent(String city) {
		if (mFrom == FROM_LOADING_ACTIVITY) {
			MobclickAgent.onEvent(this, "0_2", city);
		} else if (mFrom == FROM_AD_BANNER) {
			MobclickAgent.onEvent(this, "1_1_1_3", city);
		} else if (mFrom == FROM_WEATHER_ACTIVITY) {
			MobclickAgent.onEvent(this, "1_2_1_1_3", city);
		}
	}

	// 选择从搜索栏获得的城市
	private void selectSearchCityUmengEvent(String city) {
		if (mFrom == FROM_LOADING_ACTIVITY) {
			MobclickAgent.onEvent(this, "0_5", city);
		} else if (mFrom == FROM_AD_BANNER) {
			MobclickAgent.onEvent(this, "1_1_1_6", city);
		} else if (mFrom == FROM_WEATHER_ACTIVITY) {
			MobclickAgent.onEvent(this, "1_2_1_1_6", city);
		}
	}

	// 选择从热门城市获得的城市
	private void selectHotCityUmengEvent(String city) {
		if (mFrom == FROM_LOADING_ACTIVITY) {
			MobclickAgent.onEvent(this, "0_3", city);
		} else if (mFrom == FROM_AD_BANNER) {
			MobclickAgent.onEvent(this, "1_1_1_4", city);
		} else if (mFrom == FROM_WEATHER_ACTIVITY) {
			MobclickAgent.onEvent(this, "1_2_1_1_4", city);
		}
	}

	// 选择从列举表获得的城市
	private void selectOtherCityUmengEvent(String city) {
		if (mFrom == FROM_LOADING_ACTIVITY) {
			MobclickAgent.onEvent(this, "0_4", city);
		} else if (mFrom == FROM_AD_BANNER) {
			MobclickAgent.onEvent(this, "1_1_1_5", city);
		} else if (mFrom == FROM_WEATHER_ACTIVITY) {
			MobclickAgent.onEvent(this, "1_2_1_1_5", city);
		}
	}
	
    /**
     * True when either saved value in "home_setting" is empty or missing; for example, a stored
     * city with no code still counts as first use.
     */
    private boolean isFirstIn() {
		SharedPreferences sp = getSharedPreferences("home_setting",
				Context.MODE_PRIVATE);
		String city = sp.getString("currentCity", "");
		String code = sp.getString("currentCityCode", "");

		if (city.equals("") || code.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the title's left area closes the screen; other views are ignored.
		if (id == R.id.title_left_layout) {
			finish();
		} 
	}

	@Override
	public void onCloseClick() {
		finish();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {
		
	}

	@Override
	public void onActionClick() {
		
	}

}
