/*
 * Shows the violation query screen for one car, driven by a single CityMuchModels that is built
 * from the car passed in the intent. A horizontally scrolling one-row GridView of city tabs and a
 * ViewPager of per-city fragments read that shared model and are kept in step. Tab clicks and page
 * swipes both update nowPosition, and the enlarged tab is tracked in zText so only one tab is
 * zoomed at a time. The title bar menu edits the car, adds or deletes a city, deletes the car or
 * opens a FAQ or external site, and add/edit results come back through onActivityResult, which
 * saves the car locally and, when logged in, uploads it on a background NetTask. On back, summed
 * violation counts, points and fines are written into the car before finishing.
 */
package com.android.cheyooh.activity.violate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.activity.BaseFragmentActivity;
import com.android.cheyooh.adapter.WzCityQueryFragmentAdapter;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.AdvertisementNetEngine;
import com.android.cheyooh.network.engine.violate.DeleteCarNetEngine;
import com.android.cheyooh.network.engine.violate.EditCarNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.PushTagUtil;
import com.android.cheyooh.util.ADViewUtil;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.ZoomTextView;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 违章查询车辆（显示）界面
 */
public class TrafficViolationQueryActivity extends BaseFragmentActivity
        implements TitleBarLayout.TitleBarListener, ViewPager.OnPageChangeListener, NetTask.NetTaskListener,
        AdapterView.OnItemClickListener, ADViewUtil.OnAdArticleOnClickListener {

    public static final String CITY_SEPARATION_SIGN = "_";
    /**
     * FROM_* values travel in the FROM extra and end up in mFrom; within this class only FROM_ADD
     * changes behaviour, by awarding the add_car integral in initView.
     */
    public static final int FROM_HOME = 0;
    public static final int FROM_ADD = 1;
    public static final int FROM_EDIT = 2;
    public static final int FROM_CITY_SWITCH = 3;
    public static final String FROM = "from";
    /**
     * Intent extra key holding the serialized UserCarInfo; getIntentData reads the car back with
     * the same key.
     */
    public static final String EXTRA_KEY_USER_CAR = "user_car";

    private LinearLayout wzActivityLayout;
    /**
     * Static, so the bottom ad result fetched by one instance is reused by later instances of this
     * activity in the same process without a new request.
     */
    private static AdvertisementResultData wzBottomAdResultData;

    /**
     * Tag of the task that uploads the car after a city change; on success onTaskRunSuccessful
     * only logs it.
     */
    public final int TAG_NET_ADD_CITY = 32;
    /**
     * Tag of the server car deletion task; both its success and error paths dismiss
     * mProgressDialog.
     */
    private static final int NET_TAG_DEL_CAR = 4098;

    /**
     * Width of one city tab in dp; updateGridViewWidth converts it to pixels into itemWidth.
     */
    private static final int GRID_ITEM_WIDTH_DIP = 72;

    private int mFrom = FROM_HOME;

    /**
     * Shown only while a server car deletion is running.
     */
    private ProgressDialog mProgressDialog;
    private NetTask mDelTask;
    private NetTask mNetTask;

    @Override
    protected void getIntentData() {
        // Builds the city list from the car before any view uses cityMaps. A missing FROM extra
        // leaves mFrom at FROM_HOME; the query overload that passes -1 omits it on purpose.
        Intent it = getIntent();
        if (it != null) {
            mCurrentCar = (UserCarInfo) it.getSerializableExtra(EXTRA_KEY_USER_CAR);
            cityMaps.initcitys(mCurrentCar);

            mFrom = it.getIntExtra(FROM, FROM_HOME);
        }else{
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_traffic_violation_query;
    }

    @Override
    protected void initView() {
        wzActivityLayout = (LinearLayout) findViewById(R.id.traffic_violation_query_bottom_ad);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_common_info));

        // Only a screen opened right after adding a car awards the add_car integral.
        if (mFrom == FROM_ADD) {
            IntegralUtils.addIntegral(this, null, IntegralEvent.add_car);
        }
    }

    @Override
    protected void initData() {
        // The zoom runs 100 ms later through mHandler. By then initYearCityView, called on the
        // next line, has assigned cityTabs, which the posted runnable reads.
        cityTabsZoomAnim(0, 100);
        initYearCityView();
        initContentFragment();

        // Requests the ad only when the static cache is empty; tag 14 is the one
        // onTaskRunSuccessful uses to store and show the result.
        if (wzBottomAdResultData == null) {
            NetTask task = new NetTask(this, new AdvertisementNetEngine("ad_wz_detail_bottom"), 14);
            task.setListener(this);
            new Thread(task).start();
        } else {
            showBottomAdLayout(wzBottomAdResultData);
        }

        MobclickAgent.onEvent(mContext, "z1_3_4");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the task and drops its listener so a late result does not call back into a
        // destroyed activity.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
            mNetTask = null;
        }
        super.onDestroy();
    }

    private ViewPager cityViewPager;
    private WzCityQueryFragmentAdapter mFragmentAdapter;

    // 初始化内容区域
    private void initContentFragment() {
        cityViewPager = (ViewPager) findViewById(R.id.cityFragmentViewPager);
        mFragmentAdapter = new WzCityQueryFragmentAdapter(getSupportFragmentManager());
        // The offscreen limit equals the city count, so every city fragment is kept alive while
        // swiping. ViewPager raises a limit below 1 to its default.
        cityViewPager.setOffscreenPageLimit(cityMaps.getCityCount());
        mFragmentAdapter.setCitys(cityMaps);
        cityViewPager.setAdapter(mFragmentAdapter);
        cityViewPager.setOnPageChangeListener(this);
    }

    private HorizontalScrollView cityTabScrollView;
    private GridView cityTabs;
    private CityTabAdapter cityTabsAdapter;

    // 初始化城市选项卡区域
    private void initYearCityView() {

        cityTabScrollView = (HorizontalScrollView) findViewById(R.id.layout_city);
        // The tab adapter and the fragment adapter share the same cityMaps instance.
        cityTabsAdapter = new CityTabAdapter(cityMaps);

        cityTabs = (GridView) findViewById(R.id.cityTabs);

        updateGridViewWidth();

        cityTabs.setAdapter(cityTabsAdapter);
        cityTabs.setOnItemClickListener(this);
    }

    /**
     * 动态调整gridview的宽度 用于tab的累加效果
     */
    private void updateGridViewWidth() {
        // The grid is made exactly itemWidth times the city count wide, with one column per city,
        // so all tabs sit in one row inside the HorizontalScrollView. For example, if dip2px gives
        // 144 px, 3 cities give a 432 px wide grid with 3 columns.
        ViewGroup.LayoutParams params = cityTabs.getLayoutParams();
        itemWidth = UITools.dip2px(this, GRID_ITEM_WIDTH_DIP);
        params.width = itemWidth * cityMaps.getCityCount();
        cityTabs.setLayoutParams(params);
        cityTabs.setNumColumns(cityMaps.getCityCount());
    }

    private int nowPosition = -1;
    private ZoomTextView zText;

    /**
     * First removes every pending callback on mHandler, so with rapid page changes only the last
     * requested tab is zoomed. The runnable scrolls to the tab, zooms its text, narrows the
     * previously zoomed text and remembers the new one in zText. If no view is found, nothing is
     * zoomed.
     */
    private void cityTabsZoomAnim(final int position, long delayTime) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPosition = position;
                scrollItem(position);
                View view = getViewByPosition(position, cityTabs);
                if (view != null) {
                    View city = view.findViewById(R.id.city);
                    ZoomTextView nowText = (ZoomTextView) city;
                    nowText.zoom();
                    if (zText != null) {
                        zText.narrow();
                    }
                    zText = nowText;
                }
            }
        }, delayTime);
    }

    @Override
    protected void initTitle() {
        // Uses mCurrentCar.getLpn(), so a car must be present here.
        mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleLayout.setPopupWindowWidth(120);
        mTitleLayout.showNavigation(true);
        mTitleLayout.setTitleBarListener(this);
        mTitleLayout.setTitleText(mCurrentCar.getLpn());

        // The order added here defines the itemPosition values in onNaviItemClick: 0 edit car, 1
        // add city, 2 delete city, 3 delete plate, 4 FAQ. An item appended by addNavigationTmbSite
        // becomes index 5.
        ArrayList<TitleBarLayout.NaviItem> items = new ArrayList<TitleBarLayout.NaviItem>();
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_edit_city_icon,
                getString(R.string.edit_car)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_add_city_icon,
                getString(R.string.add_wzquery_city)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_deletecity_icon,
                getString(R.string.delete_wzquery_city)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.dele_car_pai,
                getString(R.string.delete_wzquery_pai)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_commonquestion_icon,
                getString(R.string.common_question)));
        mTitleLayout.setNavigationList(items);

        mTitleLayout.setTitleBarListener(this);
    }

    private String tmbSite;

    /**
     * Stores the URL that navigation item 5 opens; onNaviItemClick ignores an empty value.
     */
    public void setTmbSite(String tmbSite) {
        this.tmbSite = tmbSite;
    }

    public void addNavigationTmbSite() {
        // The item is appended after the five fixed items, so it only maps to case 5 of
        // onNaviItemClick when added once.
        mTitleLayout.addNavigationItem(R.drawable.goto_tmd_icon, getString(R.string.goto_tmb_site));
        mTitleLayout.notifyAdapterChange();
    }

    public void removeNavigationTmbSite() {
        mTitleLayout.removeNavigationItem(R.drawable.goto_tmd_icon);
        mTitleLayout.notifyAdapterChange();
    }

    /**
     * Makes the bottom ad layout visible once its image has loaded; cancel, failure and start are
     * ignored.
     */
    private class ImageDownLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String arg0, View view) {
        }

        @Override
        public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
            wzActivityLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String arg0, View view, FailReason arg2) {
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
        }
    }

    public UserCarInfo getCarInfo() {
        return mCurrentCar;
    }

    private TitleBarLayout mTitleLayout;

    private UserCarInfo mCurrentCar;

    /**
     * Returns a new list in which a header entry (viewType 1) precedes the first violation of each
     * year seen. The header takes that violation's time and the car's vao. For years A, A, B the
     * result is header, v1, v2, header, v3. A year that reappears later gets no second header, and
     * empty input gives an empty list.
     */
    private List<TrafficViolation> addYearItem(List<TrafficViolation> data) {
        List<TrafficViolation> newData = new ArrayList<TrafficViolation>();
        HashSet<String> years = new HashSet<String>();
        for (TrafficViolation tv : data) {
            if (!years.contains(tv.getYear())) {
                years.add(tv.getYear());
                TrafficViolation yearTv = new TrafficViolation();
                yearTv.setTime(tv.getTime());
                yearTv.setVao(mCurrentCar.getVao());
                yearTv.setViewType(1);
                newData.add(yearTv);
                newData.add(tv);
            } else {
                newData.add(tv);
            }
        }
        return newData;
    }

    public static void query(Context context, UserCarInfo car, int from) {
        Intent it = new Intent();
        // With no car there is nothing to query, so the car editor opens instead, without extras.
        if (car == null) {
            it.setClass(context, EditCarActivity.class);
        } else {
            it.setClass(context, TrafficViolationQueryActivity.class);
            it.putExtra(EXTRA_KEY_USER_CAR, car);
            it.putExtra(FROM, from);
        }
        context.startActivity(it);
    }

    public static void query(Context context, Fragment f, final UserCarInfo car) {
        // -1 makes the four-argument overload leave out the FROM extra, so the opened screen falls
        // back to FROM_HOME.
        query(context, f, car, -1);
    }

    public static void query(Context context, Fragment f, final UserCarInfo car, int from) {
        Intent it = new Intent();
        if (car == null) {
            it.setClass(context, EditCarActivity.class);
        } else {
            it.setClass(context, TrafficViolationQueryActivity.class);
            if (from >= 0) {
                it.putExtra(FROM, from);
            }
            it.putExtra(EXTRA_KEY_USER_CAR, car);
        }
        // Starts through the fragment rather than the context.
        f.startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragments that start an activity for result have their index packed into the upper 16
        // bits of the request code, so only the low 16 bits are compared below.
        int rawRequestCode = requestCode;
        requestCode = requestCode & 0xFFFF;
        if (resultCode == RESULT_OK) {
            // A city was chosen: copy the returned car's id into the current car, add or select
            // the city, then persist the car.
            if (requestCode == VAOCityChooseActivity.REQUEST_CODE) {
                Bundle bundle = data.getExtras();
                CityRule cityRule = (CityRule) bundle.getSerializable("city");
                // Bundle.getInt returns 0 (FROM_HOME) when the result carries no "from".
                mFrom = bundle.getInt("from");
                UserCarInfo car = (UserCarInfo) bundle.getSerializable("car");
                if (car != null)
                    mCurrentCar.setCarId(car.getCarId());

                if (cityRule != null) {
                    updateCityList(cityRule.getCityCode(), cityRule.getName());
                    savaAndUpdateUserData();
                }
            } else if (requestCode == EditCarActivity.REQUEST_EDIT_CAR_CODE) {

                Bundle bundle = data.getExtras();
                UserCarInfo userCarInfo = (UserCarInfo) bundle
                        .getSerializable("user_car");
                CityMuchModels.City queryCity = (CityMuchModels.City) bundle
                        .getSerializable("query_city");

                mFrom = bundle.getInt("from");

                // The edited car replaces the current one whole, and the fragments are told to
                // rebind.
                if (userCarInfo != null) {
                    mCurrentCar = userCarInfo;
                    mFragmentAdapter.notifyDataSetChanged();
                }

            }
        }
        // Passes the unmasked code so that FragmentActivity can still use the upper bits to route
        // the result to the fragment that asked for it.
        super.onActivityResult(rawRequestCode, resultCode, data);
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onNaviItemClick(int itemPosition) {

        // Cases follow the order of the items built in initTitle.
        switch (itemPosition) {
            case 0:
                MobclickAgent.onEvent(this, "z1_3_4_6_1");
                Intent intent = new Intent(TrafficViolationQueryActivity.this,
                        EditCarActivity.class);

                // The city on the visible page is handed to the editor as query_city.
                CityMuchModels.City currentCity = cityMaps.getCitysAtPosition(cityViewPager
                        .getCurrentItem());
                intent.putExtra("query_city", currentCity);

                LogUtil.e("mCurrentCar", mCurrentCar.getVao());
                intent.putExtra("car", mCurrentCar);

                startActivityForResult(intent, EditCarActivity.REQUEST_EDIT_CAR_CODE);
                break;
            case 1:
                MobclickAgent.onEvent(this, "z1_3_4_6_2");
                // 点击添加城市
                intent = new Intent(TrafficViolationQueryActivity.this,
                        VAOCityChooseActivity.class);

                intent.putExtra("car", mCurrentCar);

                if (mCurrentCar != null) {
                    CityMuchModels.City city = cityMaps.getCitysAtPosition(cityViewPager.getCurrentItem());
                    if (city != null)
                        intent.putExtra("city", city.getName());
                }

                startActivityForResult(intent, VAOCityChooseActivity.REQUEST_CODE);
                break;
            case 2:
                MobclickAgent.onEvent(this, "z1_3_4_6_3");
                // At least one city must remain, so deletion needs two or more; otherwise a limit
                // toast is shown.
                if (cityMaps != null && cityMaps.getCityCount() > 1) {
                    final TextDialog dialog = new TextDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.showTitle(R.string.tip);
                    String content = getString(R.string.delete_wzquery_city_tip);
                    CityMuchModels.City city = cityMaps.getCitysAtPosition(cityViewPager
                            .getCurrentItem());
                    if (city != null)
                        content = getString(R.string.delete_wzquery_city_tip2) + city.getName();
                    dialog.setContent(content);
                    dialog.showButton1(getString(android.R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The current page is read when OK is pressed, so the city
                                    // deleted is the one visible then.
                                    deleteCityList(cityViewPager.getCurrentItem());
                                    dialog.dismiss();
                                }
                            });
                    dialog.showButton2(getString(android.R.string.no),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.delete_city_limit_one),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:// 删除车牌号
                String local = mCurrentCar.getLocal();
                // When local is "1", the car is first deleted on the server and removed locally
                // only if that succeeds; any other value deletes it from the local database right
                // away.
                if (local != null && local.equals("1")) {
                    startDeleteCar(mCurrentCar.getLpn());
                } else {
                    deleteLocalCar(mCurrentCar);
                }
                break;
            case 4:
                MobclickAgent.onEvent(this, "z1_3_4_6_4");
                Intent intent1 = new Intent(this, FAQActivity.class);
                intent1.putExtra("from", 3);
                startActivity(intent1);
                break;

            case 5:
                MobclickAgent.onEvent(this, "1_7_3");
                LogUtil.d("TrafficViolationQueryActivity", " tmbSite >> " + tmbSite);
                try {
                    // An empty URL does nothing. A malformed URI or the lack of a handling
                    // activity only prints the exception instead of crashing.
                    if (!TextUtils.isEmpty(tmbSite)) {
                        Uri uri = Uri.parse(tmbSite);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    /**
     * Runs DeleteCarNetEngine on a new thread behind the progress dialog; the outcome arrives as
     * NET_TAG_DEL_CAR in onTaskRunSuccessful or onTaskRunError.
     */
    private void startDeleteCar(String mDelCarLpn) {
        mProgressDialog.show();
        DeleteCarNetEngine engine = new DeleteCarNetEngine(mDelCarLpn);
        mDelTask = new NetTask(mContext, engine, NET_TAG_DEL_CAR);
        mDelTask.setListener(this);
        new Thread(mDelTask).start();
    }

    private void deleteLocalCar(UserCarInfo mDeleteCar) {
        // Removes the car from the local database and clears mCurrentCar, so the guarded code in
        // onBackPressed skips it. Push tags are refreshed, a success toast is shown and the screen
        // closes.
        UserCarDatabase database = UserCarDatabase.instance(this);
        database.delete(mDeleteCar);
        mCurrentCar = null;
        PushTagUtil.execute(mContext);
        Toast.makeText(this, getResources().getString(R.string.delete_car_success),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    private void deleteCarFail() {
        Toast.makeText(this, getResources().getString(R.string.delete_car_fail), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Holds 100 until updateGridViewWidth sets the real pixel width of a tab.
     */
    private int itemWidth = 100;

    private void scrollItem(int clickPosition) {
        if (clickPosition >= 0) {
            if (clickPosition == 0) {
                cityTabScrollView.smoothScrollTo(0, 0);
            } else {
                // Leaves half of the previous tab visible to the left of the target. With a tab
                // width of 144 and position 3: 2*144 + 72 = 360. Negative positions are ignored
                // and position 0 scrolls back to the start.
                int toX = (clickPosition - 1) * itemWidth + itemWidth / 2;
                cityTabScrollView.smoothScrollTo(toX, 0);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted by
     * cityTabsZoomAnim run on the UI thread where they may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clears the user-visible hint of the old page's fragment and zooms the clicked tab at
        // once, since its view is already known. nowPosition is updated before setCurrentItem, so
        // the following onPageSelected sees the same position and does not start a second, delayed
        // zoom.
        if (position != nowPosition) {
            Fragment fragment = mFragmentAdapter.getItem(nowPosition);
            fragment.setUserVisibleHint(false);
            scrollItem(position);

            View city = view.findViewById(R.id.city);
            ZoomTextView nowText = (ZoomTextView) city;
            nowText.zoom();
            if (zText != null) {
                zText.narrow();
            }
            zText = nowText;
            nowPosition = position;
            cityViewPager.setCurrentItem(position, true);
            MobclickAgent.onEvent(mContext, "z1_3_4_7");
        }

    }

    @Override
    public void hideArticleLayout() {
    }

    @Override
    public void OnArticleClick(AdvertisementModel advertiseModel) {
        // Passes the clicked ad to ActivityUtil with the "ad_cpc_statistics" label.
        ActivityUtil.onAdActivityClicked(this, advertiseModel, "ad_cpc_statistics");
    }

    public int getFrom() {
        return mFrom;
    }

    /**
     * Renders one ZoomTextView city name per tab from the shared CityMuchModels. setModes rebinds
     * the model and notifies the grid. getView returns null for positions outside the model.
     */
    class CityTabAdapter extends BaseAdapter {

        private CityMuchModels modes;
        ZoomTextView title;

        public CityTabAdapter(CityMuchModels models) {
            modes = models;
        }

        public void setModes(CityMuchModels modes) {
            this.modes = modes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return modes.getCityCount();
        }

        @Override
        public Object getItem(int position) {
            return modes.getCitysAtPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= 0 && position < modes.getCityCount()) {
                if (convertView == null) {

                    convertView = getLayoutInflater().inflate(
                            R.layout.item_violate_common_city, null);
                    title = (ZoomTextView) convertView.findViewById(R.id.city);
                    // The text view is cached as a tag keyed by the layout resource id, so
                    // recycled rows skip findViewById.
                    convertView.setTag(R.layout.item_violate_common_city, title);
                } else {
                    title = (ZoomTextView) convertView.getTag(R.layout.item_violate_common_city);
                }
                title.setText(modes.getCitysAtPosition(position).getName());
                return convertView;
            }
            return null;
        }
    }

    // 根据索引获取grid的view
    private View getViewByPosition(int pos, GridView listView) {
        // When pos falls inside the computed range, the grid child already on screen is returned.
        // Otherwise the adapter builds a new view, not attached to the grid, with no convertView.
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            return listView.getChildAt(pos - firstListItemPosition);

        }
    }

    /**
     * One model shared by both adapters and changed in place by the add and delete paths;
     * refrenshCityAdapter hands it to both adapters again so they redraw.
     */
    private CityMuchModels cityMaps = new CityMuchModels();

    @Override
    public void onPageScrollStateChanged(int scrollState) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to a new page zooms its tab after 100 ms. Positions already recorded by
        // onItemClick or updateCityList are skipped.
        if (position != nowPosition) {
            cityTabsZoomAnim(position, 100);
            Log.d("Sinco", "onPageSelected : " + position);
        }
        nowPosition = position;
    }

    private void deleteCityList(int position) {
        // Removes the city, rebuilds the car's vao and cityId strings from the remaining cities,
        // saves the car, then selects the tab before the deleted one. Deleting position 0 passes
        // -1, which refrenshCityAdapter clamps to 0.
        if (position >= 0 && position <= cityMaps.getCityCount()) {
            cityMaps.deletecitys(position);
            if (mCurrentCar != null) {
                mCurrentCar.setVao(cityMaps.getVaoNameStr());
                mCurrentCar.setCityId(cityMaps.getVaoKeyStr());
            }
            savaAndUpdateUserData();
            // 刷新城市顶栏
            refrenshCityAdapter(position - 1, true);
        }
    }

    // 更新城市列表
    private void updateCityList(String cityId, String cityName) {
        // An existing city name is selected rather than added twice. A new one is appended and
        // selected as the last tab; with 2 cities a new name lands at index 2.
        int position;
        boolean isMove = true;
        // 判断城市是否已存在
        if ((position = cityMaps.isCityNameHave(cityName)) >= 0) {

        } else {
            cityMaps.addcitys(cityId, cityName);
            position = cityMaps.getCityCount() - 1;
        }

        // The position is clamped into the list, and becomes -1 when the list is empty.
        if (cityMaps.getCityCount() > 0) {
            if (position < 0) {
                position = 0;
            } else if (position >= cityMaps.getCityCount()) {
                position = cityMaps.getCityCount() - 1;
            }
        } else {// 查不到城市不可点击
            position = -1;
        }

        // Selecting the tab that is already current skips the re-zoom. nowPosition is set first,
        // so the pager change made in refrenshCityAdapter does not trigger onPageSelected's zoom
        // as well.
        if (nowPosition == position) {
            isMove = false;
        }
        nowPosition = position;
        refrenshCityAdapter(position, isMove);

        if (mCurrentCar != null) {
            mCurrentCar.setVao(cityMaps.getVaoNameStr());
            mCurrentCar.setCityId(cityMaps.getVaoKeyStr());
        }
    }

    /**
     * Negative positions become 0. Both adapters are rebound and the grid is resized to the new
     * count, the tab zoom runs after 200 ms when isMove is set, and the pager moves only when the
     * position exists.
     */
    private void refrenshCityAdapter(int pos, boolean isMove) {
        if (pos < 0) {
            pos = 0;
        }
        cityTabsAdapter.setModes(cityMaps);

        updateGridViewWidth();
        if (isMove) {
            cityTabsZoomAnim(pos, 200);
        }
        mFragmentAdapter.setCitys(cityMaps);

        if (pos >= 0 && pos < cityMaps.getCityCount())
            cityViewPager.setCurrentItem(pos, true);
    }

    private void mergerCity(String cityName, String cityId, String queryCity) {
        // A city id already in the list is jumped to with its tab zoomed; otherwise the city is
        // appended under queryCity and the adapters are refreshed.
        int pos = cityMaps.isCityIdHave(cityId);
        if (pos >= 0) {
            cityTabsZoomAnim(pos, 100);
            cityViewPager.setCurrentItem(pos, true);
        } else {
            cityMaps.addcitys(cityId, queryCity);
            pos = cityMaps.getCityCount();
            refrenshCityAdapter(pos, true);
        }
    }

    private void savaAndUpdateUserData() {
        // The car is always written to the local database. When the user is logged in it is also
        // uploaded on a background thread under TAG_NET_ADD_CITY. Any exception here is caught and
        // ignored, so a failed save shows nothing to the user.
        try {
            mCurrentCar.saveToDb(this);
            if (UserInfo.isLogin(this)) {
                EditCarNetEngine engine = new EditCarNetEngine(mContext, mCurrentCar, mCurrentCar.getLpn());
                NetTask task = new NetTask(mContext, engine, TAG_NET_ADD_CITY);
                task.setListener(this);
                new Thread(task).start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskRunSuccessful(int requestCode, BaseNetEngine engine) {
        switch (requestCode) {
            case 14:
                // Cached in the static field so later instances reuse the ad without fetching it
                // again.
                wzBottomAdResultData = (AdvertisementResultData) engine.getResultData();
                showBottomAdLayout(wzBottomAdResultData);
                break;

            case TAG_NET_ADD_CITY:
                Log.e("TAG_NET_ADD_CITY", "添加成功");
                break;

            case NET_TAG_DEL_CAR:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                SimpleResultData result = (SimpleResultData) engine.getResultData();
                // An error code of 0 counts as success and leads to the local delete and finish; a
                // null result or any other code shows the failure toast.
                if (result != null && result.getErrorCode() == 0) {
                    deleteLocalCar(mCurrentCar);
                } else {
                    deleteCarFail();
                }
                break;
            default:
        }
    }

    private void showBottomAdLayout(AdvertisementResultData resultData) {
        // Shows the layout only when at least one ad model exists. Each call adds a further ad
        // view to the layout.
        if (resultData != null && resultData.getModels() != null
                && resultData.getModelCount() > 0) {
            wzActivityLayout.setVisibility(View.VISIBLE);
            wzActivityLayout.addView(ADViewUtil.getPicAdArticle(mContext, this,
                    resultData));
        }
    }

    @Override
    public void onTaskRunError(int requestCode) {
        // Only a failed car deletion is reported; failures of the ad fetch and of the city upload
        // are ignored.
        if (NET_TAG_DEL_CAR == requestCode) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            deleteCarFail();
        }
    }

    @Override
    public void onTaskRunCanceled(int requestCode) {

    }

    /**
     * Stores one city's violation count, fine and points in the shared model for the totals
     * computed in onBackPressed. The position is accepted only when it is below the city count.
     */
    public void setWzInfoAtPos(int position, int count, int money, int point) {
        // 设置具体信息
        if (cityMaps != null && cityMaps.getCityCount() > 0 && position < cityMaps.getCityCount()) {
            cityMaps.setWzInfoAtPos(position, count, money, point);
        }
    }

    @Override
    public void onBackPressed() {
        // 回键更新车辆的数据
        if (mCurrentCar != null && cityMaps != null) {
            // Each total is the sum over all cities, stored as a string; counts of 2 and 3 give
            // "5". updateCarInfo persists them, and finish() closes the screen in place of the
            // default back handling.
            mCurrentCar.setIllegalCount("" + cityMaps.getSumWzCount());
            mCurrentCar.setPoints("" + cityMaps.getSumWzPoint());
            mCurrentCar.setFine("" + cityMaps.getSumWzMoney());
            mCurrentCar.updateCarInfo(this);
        }
        finish();
    }
}
