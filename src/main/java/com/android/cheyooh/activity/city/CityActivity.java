/*
 * Lets the user pick a city from a list parsed from a bundled XML asset, from a live text search,
 * or from a device-located entry, then hands back the choice. On resume an empty list is parsed on
 * a background thread and flattened into allCity. On the UI thread it then gets a GPS header and
 * row, a second header and a letter-navigation row before it is bound to the pinned-header list.
 * Location starts at that point, and its callback replaces the GPS row at position 1, which every
 * location-related method assumes. Every selection path ends in finishOnResult, which either
 * launches a caller-supplied target activity or returns name and code as an OK result, logging
 * analytics events keyed by the caller's from value.
 */
package com.android.cheyooh.activity.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.city.CityListAdapter.AutoLocationCallback;
import com.android.cheyooh.util.AutoLocation;
import com.android.cheyooh.util.AutoLocation.AutoLocationListener;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener, TitleBarListener,
		AutoLocationListener, AutoLocationCallback {

	/**
	 * Extra key for the caller's origin. It selects which analytics event ids are sent, and it
	 * defaults to 0 when absent.
	 */
	public static final String FROM = "from";

	/**
	 * Extra key for an optional Activity class to open with the chosen city instead of returning a
	 * result.
	 */
	public static final String TARGET_ACTIVITY = "targetActivity";
	
	/**
	 * Request code used by every startCityChoose overload, so callers can match it in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE = 1003;

	/**
	 * Asset file parsed by ReadCityXML into the grouped city list.
	 */
	private static final String ASSETS_CITY = "simple_city_1.xml";

	private CityListAdapter mAdapter;

	private AutoLocation mAutoLocation;

	private ImageButton mBtnToup;
	private View cityShowView;
	private View citySearchView;
	private PinnedHeaderListView mListView = null;
	private ListView citySearchResultListView;
	/**
	 * Flat list of every city taken from the type 2 groups of cityList. Search and location lookup
	 * read it, so it must be filled before either runs.
	 */
	private List<CityModel> allCity;
	/**
	 * Current search results. The same list instance is handed to the search adapter, and result
	 * clicks index into it by position.
	 */
	private List<CityModel> searchCity;
	/**
	 * Rows of the main list. Index 1 is reserved for the GPS-located row once initCityData has
	 * run. An empty list means the data has not been loaded yet.
	 */
	private List<CityListItem> cityList = new ArrayList<CityListItem>();

	private EditText citySearchEdit;
	private View citySearchClearBtn;
	private TextView searchHint;

	private CitySearchResutlAdapter citySearchResultAdapter;

	/**
	 * City name shown in the search hint text; null or empty selects the plain hint.
	 */
	private String mDeafaultCity = null;

	private int mFrom;

	private Class<? extends Activity> mTargetActivity;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_city_new;
	}

	@Override
	protected void getIntentData() {
		Intent i = getIntent();
		// Read with default 0, so overloads that omit FROM behave as origin 0.
		mFrom = i.getIntExtra(FROM, 0);
		Bundle bundle = i.getExtras();
		if (bundle != null) {
			mDeafaultCity = bundle.getString("defaultCity");
			mTargetActivity = (Class<? extends Activity>) bundle
					.getSerializable(TARGET_ACTIVITY);
		}
	}

	@Override
	protected void initView() {
		initSearchResultList();
		initCityShowList();
		initSearchHint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while the list is still empty, so returning to the screen after a successful
		// load does not reparse the asset or restart location.
		if (cityList.size() == 0) {
			loadXMLCityData();
		}
	}

	/**
	 * 重新家在xml配置信息
	 */
	private void loadXMLCityData() {
		// Parsing runs off the UI thread. The adapter is only built later through runOnUiThread,
		// because views may only be touched on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				cityList = initCitys();
				allCity = screenCity(cityList);
				refreshCityListView();
			}
		}).start();
	}

	/**
	 * 主线程刷新城市列表
	 */
	private void refreshCityListView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initCityData();
			}
		});
	}

	private void initCityData() {
		if (cityList.size() != 0) {
			// The second parsed row is retyped to 4 before any inserts. After the inserts it sits
			// at index 3, and cityChooseUmengEvent reports clicks on type 4 cities separately from
			// type 2.
			cityList.get(1).setType(4);
			CityListItem gps = new CityListItem();
			gps.setType(0);
			gps.setName("GPS定位城市");
			// Inserting the header at 0 and the GPS row at 1 shifts all parsed rows down by two.
			cityList.add(0, gps);

			CityListItem gpsCity = new CityListItem();
			gpsCity.setType(1);
			gpsCity.setName("正在定位");
			gpsCity.setLocationStatus(2);
			// Location is started before the placeholder row is inserted. onFinish later
			// overwrites index 1, so the placeholder must already be there when the callback
			// arrives.
			startLocation();
			cityList.add(1, gpsCity);

			CityListItem more = new CityListItem();
			more.setType(0);
			more.setName("更多城市");
			// Example: 10 parsed rows become 12 after the two inserts, so this header goes in at
			// 4, after the first two parsed rows, giving 13 rows. The navigation row then goes in
			// at 5, giving 14.
			if (cityList.size() > 5) {
				cityList.add(4, more);
			}

			CityListItem moreNavi = new CityListItem();
			moreNavi.setType(3);
			List<CityModel> navis = initLetter();
			moreNavi.setList(navis);
			if (cityList.size() > 6) {
				cityList.add(5, moreNavi);
			}

			mAdapter = new CityListAdapter(this, cityList, this);
			mListView.setAdapter(mAdapter);
			// The search entry stays unclickable until now, so search cannot open before allCity
			// has been filled.
			searchHint.setClickable(true);
		}
	}

	/**
	 * retrieve all city
	 */
	private List<CityModel> screenCity(List<CityListItem> cityList) {
		// Only type 2 rows carry city lists. Headers, the GPS row and navigation rows are skipped.
		List<CityModel> citys = new ArrayList<CityModel>();
		for (int i = 0; i < cityList.size(); i++) {
			CityListItem item = cityList.get(i);
			if (item.getType() == 2) {
				citys.addAll(item.getList());
			}
		}
		return citys;
	}

	private void initSearchHint() {
		searchHint = (TextView) findViewById(R.id.city_choose_search_edit);
		searchHint.setClickable(false);
		searchHint.setOnClickListener(this);
		if (TextUtils.isEmpty(mDeafaultCity)) {
			searchHint.setText(R.string.city_new_search_hint);
		} else {
			searchHint.setText(this.getString(R.string.city_new_search_hint2,
					mDeafaultCity));
		}
	}

	private List<CityModel> initLetter() {
		List<CityModel> navis = new ArrayList<CityModel>();
		// Builds navigation entries for the letters A to Z, cast from their char codes, except I,
		// O, U and V.
		for (int i = 65; i < 91; i++) {
			if (i == 79 || i == 85 || i == 73 || i == 86) {
			} else {
				String str = String.valueOf((char) i);
				navis.add(new CityModel(str, "", "", "", 1));
			}
		}
		return navis;
	}

	private List<CityListItem> initCitys() {
		ReadCityXML read = new ReadCityXML();
		List<CityListItem> list = null;
		// Any parse or IO failure is printed and null is returned to the caller.
		try {
			list = read.parse(this.getResources().getAssets()
					.open(ASSETS_CITY));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void initCityShowList() {
		mBtnToup = (ImageButton) findViewById(R.id.city_choose_btn_toup);
		mBtnToup.setOnClickListener(this);

		mListView = (PinnedHeaderListView) findViewById(R.id.city_choose_listview);
		mListView.setOnItemClickListener(this);

		mListView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.item_city_choice_list_section, mListView, false));
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Hidden lists are ignored. The pinned header follows the first visible row, and
				// the to-top button shows once more than four rows are scrolled past.
				if (view.getVisibility() != View.GONE) {
					if (view instanceof PinnedHeaderListView) {
						((PinnedHeaderListView) view)
								.configureHeaderView(firstVisibleItem);
					}

					if (firstVisibleItem > 3) {
						mBtnToup.setVisibility(View.VISIBLE);
					} else {
						mBtnToup.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void initSearchResultList() {
		citySearchResultAdapter = new CitySearchResutlAdapter(this);
		citySearchResultListView = (ListView) findViewById(R.id.city_search_result_list);
		citySearchResultListView.setAdapter(citySearchResultAdapter);
		citySearchResultListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on the adapter listing searchCity in the same order, so that the clicked
				// position maps to the same city.
				CityModel city = searchCity.get(position);
				finishOnResult(city.getName(), city.getCode());
				searchCityClickUmentEvent(city.getName());
			}
		});
		citySearchResultListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard as soon as the results are touched. Returning false leaves
				// scrolling and item clicks to the list.
				InputMethodManager imm = (InputMethodManager) CityActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

		cityShowView = findViewById(R.id.city_choose_search_view);
		citySearchView = findViewById(R.id.city_search_result_view);
		citySearchClearBtn = findViewById(R.id.city_search_edit_clear);

		findViewById(R.id.city_search_cancel).setOnClickListener(this);
		cityShowView.setOnClickListener(this);
		citySearchView.setOnClickListener(this);
		citySearchClearBtn.setOnClickListener(this);

		citySearchEdit = (EditText) findViewById(R.id.city_search_edit);
		citySearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text. Every edit re-runs the search,
				// including the empty text set by enterSearchView and the clear button.
				if (s.length() > 0) {
					citySearchClearBtn.setVisibility(View.VISIBLE);
				} else {
					citySearchClearBtn.setVisibility(View.GONE);
				}
				showSearchResult(s);
			}
		});
	}

	private void searchCityClickUmentEvent(String city) {
		String event = null;
		// Origins 1 and 2 share one event id. Any other origin leaves the event null.
		switch (mFrom) {
		case 0:
			event = "z0_2_7";
			break;
		case 1:
			event = "z1_1_7";
			break;
		case 2:
			event = "z1_1_7";
			break;
		}
		MobclickAgent.onEvent(this, event, city);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
		title.showNavigation(false);
		title.setTitleText(R.string.choose_city);
		title.setTitleBarListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onBackClick() {
		// The title-bar back button first leaves search mode and only closes the screen from the
		// list view.
		if (citySearchView.getVisibility() == View.VISIBLE) {
			enterListView();
		} else {
			finish();
		}
	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onFinish(AMapLocation location, int error) {
		String name = null;
		String code = null;
		// On success the location is stored app-wide. Its city name is then matched against the
		// local data, because only a local match yields a code.
		if (error == 0) {
			CheyoohApp.currentPosition = location;
			String cityName = location.getCity();
			location.getCityCode();
			// 通过城市名称从本地查到城市
			String[] city = getCityCodeByCityName(cityName);
			name = city[0];
			code = city[1];
		}

		CityListItem gpsCity = new CityListItem();
		gpsCity.setType(1);
		// A name with no local code counts as failure. getCityCodeByCityName returns an empty code
		// when nothing matches, so an unmatched city also shows the failure row.
		if (name != null && !TextUtils.isEmpty(code)) {
			gpsCity.setName(name);
			gpsCity.setCode(code);
			gpsCity.setLocationStatus(1);
		} else {
			gpsCity.setName("定位失败");
			gpsCity.setLocationStatus(0);
			umengEventLocationSuccess(false);
		}
		// Replaces the placeholder at index 1 and refreshes the adapter. This needs initCityData
		// to have built both.
		cityList.set(1, gpsCity);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 定位城市以后，在本地城市数据库中查到本城市
	 */
	private String[] getCityCodeByCityName(String cityName) {
		// Starts as the located name with an empty code, which is returned unchanged when no local
		// city matches.
		String[] city = { cityName, "" };
		if (!TextUtils.isEmpty(cityName)) {
			boolean findRes = false;
			for (int i = 0; i < allCity.size(); i++) {
				CityModel c = allCity.get(i);
				// Whichever name is shorter must occur inside the other. For example, a located
				// name "AB" matches a local "A", and "A" matches "AB" the other way round. The
				// first match in allCity order wins, and the method returns at once.
				if (cityName.length() == c.getName().length()) {
					if (cityName.equals(c.getName())) {
						findRes = true;
					}
				} else if (cityName.length() > c.getName().length()) {
					if (cityName.indexOf(c.getName()) != -1) {
						findRes = true;
					}
				} else {
					if (c.getName().indexOf(cityName) != -1) {
						findRes = true;
					}
				}
				if (findRes) {
					city[0] = c.getName();
					city[1] = c.getCode();
					return city;
				}
			}
		}
		return city;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.city_choose_btn_toup) {
			toTop();
		} else if (v.getId() == R.id.city_choose_search_edit) {
			enterSearchView();
		} else if (v.getId() == R.id.city_search_cancel) {
			enterListView();
		} else if (v.getId() == R.id.city_search_edit_clear) {
			// Clearing the text fires the watcher, which hides this button and empties the
			// results.
			citySearchEdit.setText("");
		}
	}

	private void enterSearchView() {
		cityShowView.setVisibility(View.GONE);
		citySearchView.setVisibility(View.VISIBLE);

		// Resetting the text empties any earlier query through the watcher before the keyboard is
		// shown.
		citySearchEdit.setText("");

		citySearchEdit.setFocusable(true);
		citySearchEdit.setFocusableInTouchMode(true);
		citySearchEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) CityActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(citySearchEdit, 0);

		if (searchCity != null) {
			searchCity.clear();
			citySearchResultAdapter.notifyDataSetChanged();
		}
	}

	private void enterListView() {
		cityShowView.setVisibility(View.VISIBLE);
		citySearchView.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(citySearchEdit.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 定位城市
		if (position == 1) {
			CityListItem item = cityList.get(position);
			if (item.getLocationStatus() == 1) {
				finishOnResult(item.getName(), item.getCode());
				umengEventLocationCityClick(item.getName());
			}
		}
	}

	private void umengEventLocationCityClick(String city) {
		String event = null;
		switch (mFrom) {
		case 0:
			event = "z0_2_3";
			break;
		case 1:
			event = "z1_1_3";
			break;
		case 2:
			event = "z1_1_3";
			break;
		}
		MobclickAgent.onEvent(this, event, city);
	}

	private void startLocation() {
		// A new AutoLocation is made on each call, so a retry does not reuse the previous
		// request's object.
		mAutoLocation = new AutoLocation(CityActivity.this, this);
		mAutoLocation.startLocation();
	}

	private void toTop() {
		mListView.setSelection(0);
		toTopUmengEvent();
	}

	private void toTopUmengEvent() {
		String event = "z0_2_8";
		switch (mFrom) {
		case 0:
			event = "z0_2_8";
			break;
		case 1:
			event = "z1_1_8";
			break;
		case 2:
			event = "z1_1_8";
			break;

		}
		MobclickAgent.onEvent(this, event);
	}

	private void toLetter(String letter) {
		int index = 0;
		// Jumps to the section header (type 0) whose name equals the letter. With no such header
		// the index stays 0 and the list goes to the top.
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getType() == 0) {
				if (letter != null && letter.equals(cityList.get(i).getName())) {
					index = i;
					break;
				}
			}
		}
		mListView.setSelection(index);
	}

	@Override
	public void onNaviItemClick(int position) {

	}

	@Override
	public void doAutoLocation() {
	// Retry from the GPS row: it restarts location and puts the locating placeholder (status 2)
	// back at index 1 until onFinish replaces it.
	startLocation();
	CityListItem gpsCity = new CityListItem();
	gpsCity.setType(1);
	gpsCity.setName("正在定位");
	gpsCity.setLocationStatus(2);
	cityList.set(1, gpsCity);
	mAdapter.notifyDataSetChanged();
}

@Override
public void letterClick(String letter) {
	toLetter(letter);
	// Jumping to a letter scrolls the list down, so the to-top button is shown at once instead of
	// waiting for a scroll event.
	mBtnToup.setVisibility(View.VISIBLE);
	letterClickUmentEvent(letter);
}

private void letterClickUmentEvent(String letter) {
	String event = "z0_2_5";
	switch (mFrom) {
	case 0:
		event = "z0_2_5";
		break;
	case 1:
		event = "z1_1_5";
		break;
	case 2:
		event = "z1_1_5";
		break;

	}
	MobclickAgent.onEvent(this, event, letter);
}

@Override
public void cityClick(CityModel city, int cityType) {
	finishOnResult(city.getName(), city.getCode());
	cityChooseUmengEvent(city.getName(), cityType);
}

private void cityChooseUmengEvent(String name, int cityType) {
	String event = "z0_2_6";
	// Type 2 cities and the type 4 row set in initCityData get different event ids. Any other type
	// keeps the default id.
	if (cityType == 2) {
		switch (mFrom) {
		case 0:
			event = "z0_2_6";
			break;
		case 1:
			event = "z1_1_6";
			break;
		case 2:
			event = "z1_1_6";
			break;

		}
	} else if (cityType == 4) {
		switch (mFrom) {
		case 0:
			event = "z0_2_4";
			break;
		case 1:
			event = "z1_1_4";
			break;
		case 2:
			event = "z1_1_4";
			break;

		}
	}
	MobclickAgent.onEvent(CityActivity.this, event, name);
}

@Override
public void onBackPressed() {
	// Hardware back behaves like the title-bar back: it leaves search mode first.
	if (citySearchView.getVisibility() == View.VISIBLE) {
		enterListView();
	} else {
		super.onBackPressed();
	}
}

private void showSearchResult(CharSequence s) {
	if (s.length() > 0) {
		List<CityModel> search = searchCity(allCity, s.toString());
		// The first search keeps the returned list itself. Later searches refill that same
		// instance, so the adapter and the click handler keep sharing it.
		if (searchCity == null) {
			searchCity = search;
		} else {
			searchCity.clear();
			searchCity.addAll(search);
		}
		citySearchResultAdapter.setList(searchCity);
	} else {
		if (searchCity != null) {
			searchCity.clear();
			citySearchResultAdapter.setList(searchCity);
		}
	}
}

/**
 * Filters the cities by Chinese name, full pinyin or short pinyin.
 * 
 * @param all
 * @param filter
 * @return the matching cities, or null if there are no cities
 */
private List<CityModel> searchCity(List<CityModel> all, String filter) {
	List<CityModel> search;
	// No city data yields null rather than an empty list.
	if (all == null || all.size() == 0) {
		search = null;
	} else {
		search = new ArrayList<CityModel>();
		for (int i = 0; i < all.size(); i++) {
			CityModel model = all.get(i);
			String name = model.getName();
			String py = model.getPinyin();
			if (py == null || name == null) {
				continue;
			}
			// A single non-Chinese character must start the pinyin or start a later
			// space-separated syllable. A single Chinese character only needs to occur in the
			// name.
			if (filter.length() == 1) {
				if (StringUtil.isChines(filter)) {
					if (name.indexOf(filter) > -1) {
						addModel(search, model);
					}
				} else {
					if (py.startsWith(filter)) {
						addModel(search, model);
					} else if (py.indexOf(" " + filter) > 0) {
						addModel(search, model);
					}
				}
			} else {
				if (StringUtil.isChines(filter)) {
					// For longer Chinese input the shorter string must occur in the other. Typing
					// a full name plus extra characters still finds the city.
					if (name.length() > filter.length()) {
						if (name.indexOf(filter) > -1) {
							addModel(search, model);
						}
					} else {
						if (filter.indexOf(name) > -1) {
							addModel(search, model);
						}
					}
				} else {
					// Only multi-syllable pinyin is searched syllable by syllable. For example,
					// "jin" matches "bei jing" through "jing", but "beij" does not span syllables.
					// The short pinyin is then checked as a plain substring.
					if (py.indexOf(" ") > 0) {
						String[] pys = py.split(" ");
						for (int j = 0; j < pys.length; j++) {
							if (pys[j].indexOf(filter) > -1) {
								addModel(search, model);
								break;
							}
						}
					}
					String spy = model.getShortpy();
					if (spy != null) {
						if (spy.indexOf(filter) > -1) {
							if (!search.contains(model)) {
								addModel(search, model);
							}
						}
					}
				}
			}
		}
	}
	return search;
}

/**
 * Drops models without a name and de-duplicates by name. Of two cities sharing a name, only the
 * first one found is kept.
 */
private void addModel(List<CityModel> search, CityModel model) {
	String name = model.getName();
	if (name == null) {
		return;
	}
	boolean isRepeat = false;
	for (int i = 0; i < search.size(); i++) {
		if (name.equals(search.get(i).getName())) {
			isRepeat = true;
			break;
		}
	}
	if (!isRepeat) {
		search.add(model);
	}
}

private void umengEventLocationSuccess(boolean ok) {
	String event = null;
	switch (mFrom) {
	case 0:
		event = "z0_2_2";
		break;
	case 1:
		event = "z1_1_2";
		break;
	case 2:
		event = "z1_1_2";
		break;
	}
	// Only the failure branch of onFinish calls this, with false.
	if (ok) {
		MobclickAgent.onEvent(this, event, "定位成功");
	} else {
		MobclickAgent.onEvent(this, event, "定位失败");
	}
}

private void finishOnResult(String cityName, String cityId) {
	// The selection event is logged before the screen finishes.
	selectCityEvent(cityName);
	// With a target, the city is passed forward to a newly started activity and no result is set.
	// Without one, the caller receives RESULT_OK with the same cityName and cityId extras.
	if (mTargetActivity != null) {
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

private void selectCityEvent(String city) {
	String event = null;
	switch (mFrom) {
	case 0:
		event = "z0_2_1";
		break;
	case 1:
		event = "z1_1_1";
		break;
	case 2:
		event = "z1_1_1";
		break;
	}
	MobclickAgent.onEvent(this, event, city);
}

/**
 * The context must be an Activity, since it is cast to start for a result. FROM is not put, so
 * mFrom reads as 0.
 */
public static void startCityChoose(Context c, String defaultCity,
		Class<? extends Activity> target) {
	Intent i = new Intent(c, CityActivity.class);
	Bundle bundle = new Bundle();
	bundle.putString("defaultCity", defaultCity);
	bundle.putSerializable(TARGET_ACTIVITY, target);
	i.putExtras(bundle);
	((Activity) c).startActivityForResult(i, REQUEST_CODE);
}

public static void startCityChoose(Context c, String defaultCity,
		int from, Class<? extends Activity> target) {
	Intent i = new Intent(c, CityActivity.class);
	Bundle bundle = new Bundle();
	bundle.putInt(FROM, from);
	bundle.putString("defaultCity", defaultCity);
	bundle.putSerializable(TARGET_ACTIVITY, target);
	i.putExtras(bundle);
	((Activity) c).startActivityForResult(i, REQUEST_CODE);
}

/**
 * Without a target class, the selection always comes back as a result, delivered to this Fragment.
 */
public static void startCityChoose(Context c, Fragment f,
		String defaultCity, int from) {
	Intent i = new Intent(c, CityActivity.class);
	Bundle bundle = new Bundle();
	bundle.putInt(FROM, from);
	bundle.putString("defaultCity", defaultCity);
	i.putExtras(bundle);
	f.startActivityForResult(i, REQUEST_CODE);
}

/**
 * Without a target class, the selection comes back to the calling Activity as a result.
 */
public static void startCityChoose(Context c, String defaultCity,
		int from) {
	Intent i = new Intent(c, CityActivity.class);
	Bundle bundle = new Bundle();
	bundle.putString("defaultCity", defaultCity);
	bundle.putInt(FROM, from);
	i.putExtras(bundle);
	((Activity) c).startActivityForResult(i, REQUEST_CODE);
}

}
