/*
 * Lets the user pick a city from a list and returns it to the calling screen as a result. On start
 * it shows a wait view and runs a network task on a background thread, using a command and cache
 * file chosen by the caller's `from` code. Whether the task succeeds, fails or is cancelled, the
 * city list is parsed from that cache file and the list and search box are rebuilt. The row at
 * index 1 is then filled in by device location. Tapping a list row or a search suggestion logs
 * analytics events and ends the activity with RESULT_OK, the chosen city and, if one was passed
 * in, the car.
 */
package com.android.cheyooh.activity.violate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.CityRuleList;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.VAOCityListAdapter;
import com.android.cheyooh.adapter.VAOCitySearchWordsAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.VAOCityNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.AutoLocation;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Receives network-task callbacks (list loading) and location callbacks (the auto-location row)
 * through the two listener interfaces it implements.
 */
public class VAOCityChooseActivity extends BaseActivity implements NetTask.NetTaskListener, AutoLocation.AutoLocationListener {

    /**
     * City rows parsed from the cache file and shared by the list adapter, the search adapter and
     * the auto-location code; it stays null until the first successful parse.
     */
    private ArrayList<CityRule> mData = null;
    private PinnedHeaderListView mListView = null;
    private VAOCityListAdapter mAdapter = null;
    private AutoCompleteTextView mSearchWords = null;
    /**
     * City name passed in by the caller. It is used for the search hint and to pick which "same
     * city" or "different city" analytics event is logged.
     */
    private String mDeafaultCity = null;
    private TextView mTextHintTv;
    private ProgressBar mProgressBar;

    private NetTask mNetTask = null;
    /**
     * Kept after parsing so onFinish can look up the located city name in the same list.
     */
    private CityRuleList mCityRuleList = null;
    private AutoLocation mAutoLocation;

    /**
     * Caller codes read from the FROM extra. They pick the network command, the cache file and the
     * analytics event IDs.
     */
    public final static int FROM_ADDCAR = 0;
    public final static int FROM_EDITCAR = 1;
    public final static int FROM_QUERY = 2;
    public final static int FROM_CAR_QUOTES = 3;
    public final static int FROM_LICENSE_CITY = 4;

    public final static String FROM = "from";
    public final static String KEY_CITY = "city";

    public final static int REQUEST_CODE = 1000;

    /**
     * True from the start of a location request until onFinish runs; while it is set, taps on row
     * 1 are ignored.
     */
    private boolean mIsGettingPosition = false;
    /**
     * Set in onDestroy so that late network or location callbacks do not parse data, touch views
     * or start a new location request.
     */
    private boolean mIsDestroy = false;

    private UserCarInfo car = null;

    private int mFrom;
    /**
     * Default only; loadData always overwrites it to match the command it sends.
     */
    private String mCacheFilePath = CityRuleList.CACHE_QUERY_CITY_FILE;

    private static final long CACHE_TIME = 259200000L;
    private static final String TAG = "VAOCityChooseActivity";

    /**
     * Command names given to VAOCityNetEngine; loadData chooses one of them by mFrom.
     */
    public static final String CAR_CITY_CMD = "car_city";
    public static final String QUERY_CMD = "wz_city_list_v5";
    public static final String LICENSE_CITY_CMD = "driverLicense_city_list";
    private String mPageEnter = "3";

    private LinearLayout mContentLayout;
    private View mWaitView;

    @Override
    protected int getLayoutResId() {
        return R.layout.vao_city_choose_layout;
    }

    @Override
    protected void getIntentData() {
        // Must run before initView, because loadData reads mFrom to choose its command.
        Intent intent = getIntent();

        mDeafaultCity = intent.getStringExtra(KEY_CITY);
        car = (UserCarInfo) intent.getSerializableExtra("car");
        // With no FROM extra the activity behaves as if opened from the add-car screen.
        mFrom = intent.getIntExtra(FROM, FROM_ADDCAR);

        if (FROM_CAR_QUOTES == mFrom) {
            mPageEnter = intent.getStringExtra("pageEnter");
        }
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {

    }

    /**
     * 启动自动定位
     */
    private void startAutoLocation() {
        // A network callback can arrive after the activity is destroyed; starting location then
        // would leave a listener pointing at a dead activity.
        if (mIsDestroy) {
            LogUtil.d(TAG, "destroyed");
            return;
        }
        // 设置获取标志
        mIsGettingPosition = true;
        // Each call creates a new AutoLocation, so a retry from the list replaces the reference
        // that onDestroy stops.
        mAutoLocation = new AutoLocation(this, this);
        mAutoLocation.startLocation();
    }

    @Override
    protected void initView() {
        initViews();
        // loadData calls showWaitView, which needs the views found by initViews first.
        loadData();
    }

    private void initViews() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.showNavigation(false);
        title.setTitleText(R.string.choose_city);
        title.setTitleBarListener(new TitleBarLayout.TitleBarListener() {

            @Override
            public void onNaviItemClick(int itemId) {
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
            }
        });

        mContentLayout = (LinearLayout) findViewById(R.id.vao_city_choose_content_layout);
        mListView = (PinnedHeaderListView) findViewById(R.id.vao_city_choose_listview);
        mWaitView = findViewById(R.id.vao_city_choose_wait_view);
        mSearchWords = (AutoCompleteTextView) findViewById(R.id.vao_city_choose_search_edit);
        mProgressBar = (ProgressBar) findViewById(R.id.wait_view_layout_progress_bar);
        mTextHintTv = (TextView) findViewById(R.id.wait_view_layout_textview);
    }

    private void showWaitView() {
        mContentLayout.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextHintTv.setVisibility(View.VISIBLE);
        mTextHintTv.setText(R.string.loading_wait);
    }

    private void showContentView() {
        mContentLayout.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);
    }

    private void reloadViews() {
        reloadListView();
        reloadSearchWords();
        showContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        if (null != mNetTask) {
            mNetTask.setListener(null);
            mNetTask.cancel();
            mNetTask = null;
        }
        if (null != mAutoLocation) {
            mAutoLocation.stop();
        }
    }

    private void loadData() {
        // The content stays hidden until reloadViews runs after parsing, so the user never sees an
        // empty list.
        showWaitView();
        VAOCityNetEngine engine;
        // Example: FROM_LICENSE_CITY sends "driverLicense_city_list" and parses
        // CACHE_LICENSE_CITY_FLLE. FROM_ADDCAR, FROM_EDITCAR and FROM_QUERY all use
        // "wz_city_list_v5" with the query cache file.
        if (FROM_CAR_QUOTES == mFrom) {
            engine = new VAOCityNetEngine(this, CAR_CITY_CMD, mPageEnter);
            mCacheFilePath = CityRuleList.CACHE_CAR_CITY_FLLE;
        } else if (FROM_LICENSE_CITY == mFrom) {
            engine = new VAOCityNetEngine(this, LICENSE_CITY_CMD);
            mCacheFilePath = CityRuleList.CACHE_LICENSE_CITY_FLLE;
        } else {
            engine = new VAOCityNetEngine(this, QUERY_CMD);
            mCacheFilePath = CityRuleList.CACHE_QUERY_CITY_FILE;
        }

        // The request runs on its own thread. Its result reaches this activity only through the
        // listener callbacks, and those ignore the tag 0.
        mNetTask = new NetTask(this, engine, 0);
        mNetTask.setListener(this);
        Thread thread = new Thread(mNetTask);
        thread.start();
    }

    private void reloadListView() {
        // The header is inflated against the list for its layout params but is not attached,
        // because the list draws it itself as the pinned section header.
        mListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.city_list_section, mListView, false));
        mAdapter = new VAOCityListAdapter(this, mData, new VAOCityListAdapter.AutoLocationCallback() {

            @Override
            public void doAutoLocation() {
                // The adapter's retry callback resets row 1 to a "locating" state with
                // AL_STATUS_NORMAL as its code, redraws the list, then starts a new location
                // request.
                CityRule cr = mData.get(1);
                cr.setName("正在定位城市...");
                cr.setCityCode(AL_STATUS_NORMAL);

                mAdapter.notifyDataSetChanged();

                startAutoLocation();
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Moves the pinned header to match the first visible row, so the section title
                // follows scrolling.
                if (view.getVisibility() != View.GONE && view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the auto-location row can't be chosen while locating
                if (mIsGettingPosition && position == 1) {
                    return;
                }
                // The tapped row is remembered so that onBackPressed can report it as well.
                mSelectCity = mData.get(position);

                String firstEvent = null;
                if (mFrom == FROM_ADDCAR) {
                    firstEvent = "z1_3_1_1_1";
                }
                else if (mFrom == FROM_EDITCAR) {
                    firstEvent = "z1_3_4_6_2_1";
                }
                else if (mFrom == FROM_LICENSE_CITY) {
                    firstEvent = "z1_4_1_1_1";
                }
                MobclickAgent.onEvent(VAOCityChooseActivity.this, firstEvent, mSelectCity.getName());

                String event = null;
                // A second event is logged depending on whether the auto-location row (index 1) or
                // an ordinary city was picked. Example: from the edit-car screen, tapping row 1
                // logs z1_3_4_6_2_1 and then z1_3_4_6_2_2.
                if (position == 1) {
                    if (mFrom == FROM_ADDCAR) {
                        event = "z1_3_1_1_4";
                    }
                    else if (mFrom == FROM_EDITCAR) {
                        event = "z1_3_4_6_2_2";
                    }
                    else if (mFrom == FROM_LICENSE_CITY) {
                        event = "z1_4_1_1_2";
                    }
                    MobclickAgent.onEvent(VAOCityChooseActivity.this, event, mSelectCity.getName());
                }
                else {
                    if (mFrom == FROM_ADDCAR) {
                        event = "z1_3_1_1_5";
                    }
                    else if (mFrom == FROM_EDITCAR) {
                        event = "z1_3_4_6_2_3";
                    }
                    else if (mFrom == FROM_LICENSE_CITY) {
                        event = "z1_4_1_1_3";
                    }
                    MobclickAgent.onEvent(VAOCityChooseActivity.this, event, mSelectCity.getName());
                }
                // Only for the add-car flow, and only when a default city was given, is a third
                // event logged telling whether the pick equals that city.
                if (mFrom == FROM_ADDCAR) {
                    if (!TextUtils.isEmpty(mDeafaultCity)) {
                        if (mDeafaultCity.equals(mSelectCity.getName())) {
                            event = "z1_3_1_1_2";
                        }
                        else {
                            event = "z1_3_1_1_3";
                        }
                        MobclickAgent.onEvent(mContext, event, mSelectCity.getName());
                    }
                }
                // Every tap that gets past the row-1 guard ends the activity here.
                finishOnResult(mSelectCity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        String event = null;
        if (mFrom == FROM_ADDCAR) {
            event = "z1_3_1_1_5";
        }
        else if (mFrom == FROM_EDITCAR) {
            event = "z1_3_4_6_2_5";
        }
        else if (mFrom == FROM_LICENSE_CITY) {
            event = "z1_4_1_1_3";
        }
        // The event is sent only if a city was chosen earlier; otherwise back just closes the
        // screen with no result set.
        if (mSelectCity != null) {
            MobclickAgent.onEvent(this, event, mSelectCity.getName());
        }
        super.onBackPressed();
    }

    private CityRule mSelectCity;

    private void reloadSearchWords() {
        mSearchWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UITools.hideSoftInput(mSearchWords);
                mSearchWords.dismissDropDown();

                VAOCitySearchWordsAdapter adapet = (VAOCitySearchWordsAdapter) mSearchWords
                        .getAdapter();
                ArrayList<CityRule> list = adapet.getObjects();
                mSelectCity = list.get(position);
                String event;
                if (mFrom == FROM_ADDCAR) {
                    event = "z1_3_1_1_6";
                }
                else if (mFrom == FROM_EDITCAR) {
                    event = "z1_3_4_6_2_4";
                }
                else {
                    event = "z1_4_1_1_4";
                }
                MobclickAgent.onEvent(VAOCityChooseActivity.this, event, mSelectCity.getName());

                finishOnResult(mSelectCity);
            }
        });
        // Suggestions appear after the first typed character, and they are filtered from the same
        // mData the list uses.
        mSearchWords.setThreshold(1);
        mSearchWords.setAdapter(new VAOCitySearchWordsAdapter(this, mData));
        // With a default city the hint reads the "current city" text followed by that name, e.g.
        // "current city" + "Beijing".
        if (mDeafaultCity == null || mDeafaultCity.length() == 0) {
            mSearchWords.setHint(R.string.city_search_default_hint);
        }
        else {
            String tips = getResources().getString(R.string.current_city);
            mSearchWords.setHint(tips + mDeafaultCity);
        }
    }

    private void finishOnResult(CityRule city) {
        String event;

        // The match or no-match event is logged only when a default city exists. The general event
        // below is always logged, even when mDeafaultCity is null.
        if (!TextUtils.isEmpty(mDeafaultCity)) {
            if (mDeafaultCity.equals(city.getName())) {
                if (mFrom == FROM_ADDCAR) {
                    event = "1_4_1_1_1";
                }
                else if (mFrom == FROM_EDITCAR) {
                    event = "1_7_1_7_1_1";
                }
                else {
                    event = "1_7_2_1_1";
                }
                MobclickAgent.onEvent(this, event, mDeafaultCity);
            }
            else {
                if (mFrom == FROM_ADDCAR) {
                    event = "1_4_1_1_2";
                }
                else if (mFrom == FROM_EDITCAR) {
                    event = "1_7_1_7_1_2";
                }
                else {
                    event = "1_7_2_1_2";
                }
                MobclickAgent.onEvent(this, event, mDeafaultCity);
            }
        }

        // FROM_QUERY, FROM_CAR_QUOTES and FROM_LICENSE_CITY all fall into the last branch.
        if (mFrom == FROM_ADDCAR) {
            event = "1_4_1_1";
        }
        else if (mFrom == FROM_EDITCAR) {
            event = "1_7_1_7_1";
        }
        else {
            event = "1_7_2_1";
        }
        MobclickAgent.onEvent(this, event, mDeafaultCity);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CITY, city);
        // If the passed car is already stored, its stored ID is copied onto it so the caller
        // receives the saved record's ID. The result is then marked FROM_CAR_QUOTES whatever mFrom
        // was.
        if (car != null) {
            UserCarInfo newUserCar = car.isExsitsInDb(this);
            if (newUserCar != null) {
                car.setCarId(newUserCar.getCarId());
            }
            bundle.putSerializable("car", car);
            bundle.putInt(FROM, FROM_CAR_QUOTES);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void reloadContent() {
        if (mIsDestroy) {
            return;
        }

        // Parses whatever the cache file now holds, so a failed or cancelled request still shows a
        // previously cached list if one exists.
        mCityRuleList = new CityRuleList(this, 1, mCacheFilePath);
        if (mCityRuleList.isParserSuccess()) {
            LogUtil.i(TAG, "load private data");
            mData = mCityRuleList.getRuleList();
            reloadViews();
        }
        else {
            // On a parse failure the wait view stays on screen and mData keeps its previous value.
            Toast.makeText(this, "解析文件失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        LogUtil.i(TAG, "onTaskRunSuccessful");
        // Location starts only after a successful download; on error or cancel the list is shown
        // but row 1 stays as parsed.
        reloadContent();
        startAutoLocation();
    }

    @Override
    public void onTaskRunError(int tag) {
        LogUtil.i(TAG, "onTaskRunError");
        reloadContent();
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        reloadContent();
    }

    private void onAutoLocationCompleted(CityRule rule) {
        if (mIsDestroy || null == mData) {
            return;
        }

        // Row 1 is the auto-location row. It is updated in place, so the list and the search
        // adapter both see the new values.
        CityRule cr = mData.get(1);
        if (null == rule) {
            cr.setName("定位失败，请检查您的网络");
            cr.setCityCode(AL_STATUS_ERROR);
        }
        else {
            String name = rule.getName();
            String code = rule.getCityCode();
            // A located rule missing either its name or its code is treated the same as no rule,
            // and the row gets the network-failure text with AL_STATUS_ERROR.
            if ((null != name) && (null != code)) {
                cr.setCityCode(code);
                cr.setName(name);
                cr.setShort_name(rule.getShort_name());
                cr.setPy(rule.getPy());
                rule.cloneRules(cr);
            }
            else {
                cr.setName("定位失败，请检查您的网络");
                cr.setCityCode(AL_STATUS_ERROR);
            }
        }
        // Redraw so row 1 shows the located city or the failure message.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Codes written into row 1's city code: NORMAL while locating, ERROR after a failure. They
     * keep those states apart from real city codes.
     */
    public static final String AL_STATUS_NORMAL = "-1";
    public static final String AL_STATUS_ERROR = "-2";

    @Override
    public void onFinish(AMapLocation location, int errorCode) {
        LogUtil.i(TAG, "location onFinish    cityName=" + errorCode);
        // Cleared before any early return, so row 1 becomes selectable again even when the
        // location fails.
        mIsGettingPosition = false;
        if (errorCode == 0) {
            CheyoohApp.currentPosition = location;
            String cityName = location.getCity();
            if (null != mData) {
                // A located city name that is not in the parsed list gives a null rule, and row 1
                // shows the failure message.
                CityRule rule = mCityRuleList.getCityRule(cityName);
                if (null == rule) {
                    onAutoLocationCompleted(null);
                }
                else {
                    onAutoLocationCompleted(rule);
                }
            }
            else {
                onAutoLocationCompleted(null);
            }
        }
        else {
            onAutoLocationCompleted(null);
        }
    }

}
