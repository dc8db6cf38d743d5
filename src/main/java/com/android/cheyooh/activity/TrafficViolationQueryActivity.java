/*
 * Shows one car's query screen, with one tab and one ViewPager page for each city held in a
 * CityMuchModels that is seeded from the car in the launching Intent. The tab GridView and the
 * ViewPager are kept in step. Clicking a tab moves the pager, and selecting a page schedules a
 * delayed zoom and scroll of the matching tab, with nowPosition and zText tracking the enlarged
 * tab. Title-bar items open car editing, city choosing, city deletion, FAQ and an external site.
 * Results from editing and city choosing change cityMaps and mCurrentCar, then both adapters are
 * rebuilt through refrenshCityAdapter. City changes are saved locally and, when logged in, sent by
 * a NetTask on a new thread, and on back the per-city totals are written into the car.
 */
package com.android.cheyooh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.ActivityModel;
import com.android.cheyooh.Models.CityMuchModels;
import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.adapter.WzCityQueryFragmentAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.EditCarNetEngine;
import com.android.cheyooh.network.resultdata.ActivityResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.HomeBannerView;
import com.android.cheyooh.view.TitleBarLayout;
import com.android.cheyooh.view.ZoomTextView;
import com.android.cheyooh.view.dialog.TextDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Implements the listener interfaces itself, so callbacks from the banner, title bar, tab grid,
 * pager and network task all arrive on this one instance and share its fields.
 */
public class TrafficViolationQueryActivity extends FragmentActivity implements HomeBannerView.HomeBannerListener,
        TitleBarLayout.TitleBarListener, AdapterView.OnItemClickListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, NetTask.NetTaskListener {
    /**
     * Intent extra key carrying one of the FROM_* values; getData reads it into mFrom, and results
     * from the edit and city screens overwrite it.
     */
    public static final String FROM = "from";
    public static final int FROM_HOME = 0;
    public static final int FROM_ADD = 1;
    public static final int FROM_EDIT = 2;
    public static final int FROM_CITY_SWITCH = 3;
    public static final String CITY_SEPARATION_SIGN = "_";
    // 城市标签固定宽度 72dip
    private static final int GRID_ITEM_WIDTH_DIP = 72;

    /**
     * Set in getData and later handed to NetTask when a city change is sent to the server.
     */
    private Context context;
    private TitleBarLayout mTitleLayout;
    private NetTask mNetTask;
    /**
     * Tag given to the edit NetTask so that onTaskRunSuccessful can recognise that request's
     * result.
     */
    public final int TAG_NET_ADD_CITY = 0x20;
    public static final String EXTRA_KEY_USER_CAR = "user_car";
    /**
     * Car being queried: deserialized from the launch Intent, replaced by an edit result, and
     * given new vao and city id values whenever cityMaps gains or loses a city.
     */
    private UserCarInfo mCurrentCar;
    // 0 --- fromhome
    // 1 --- AddCar
    // 2 --- EditCar
    // 3 --- fromCityChoose
    private int mFrom = 0;

    private WzCityQueryFragmentAdapter mFragmentAdapter;
    private LinearLayout wzActivityLayout;

    private String tmbSite;
    HomeBannerView bottomBannerView = null;
    private ImageView wzActivityImageView;
    private ActivityModel wzActivityModel;

    /**
     * The same instance is handed to the tab adapter and the fragment adapter, so after any change
     * to it refrenshCityAdapter must run to bring both views and the grid width back in line.
     */
    private CityMuchModels cityMaps = new CityMuchModels();
    private GridView cityTabs;
    private HorizontalScrollView cityTabScrollView;
    private ViewPager cityViewPager;
    private CityTabAdapter cityTabsAdapter;
    private ZoomTextView zText;
    /**
     * Pixel width of one tab; the 100 default is replaced in updateGridViewWidth before scrollItem
     * uses it.
     */
    private int itemWidth = 100;

    /**
     * Index of the enlarged tab; -1 means none yet, so a first click or selection at index 0 is
     * not treated as a repeat.
     */
    private int nowPosition = -1;
    /**
     * Created during field initialisation on the main thread; used only to post delayed tab
     * animations.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_violation_query_layout);
        // getData must run first: initTitle reads mCurrentCar and the adapters read cityMaps.
        // getActivityModel comes after initViews because it changes the ad layout that
        // initActivityView looks up.
        getData();
        initViews();
        getActivityModel();

        // 初始化城市标签视图
        cityTabsZoomAnim(0, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner view exists only after the rotating-ad mode was chosen; it is restarted here
        // and stopped in onPause.
        if (bottomBannerView != null) bottomBannerView.startSwitch();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (bottomBannerView != null) bottomBannerView.stopSwitch();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any task held in mNetTask and removes its listener, so a late result does not
        // call back into this finished activity.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
            mNetTask = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // initTitle must come before initNavigation, which uses mTitleLayout.
        initTitle();
        initNavigation();
        initYearCityView();
        initContentFragment();
        initActivityView();
    }

    private void initContentFragment() {
        cityViewPager = (ViewPager) findViewById(R.id.cityFragmentViewPager);
        mFragmentAdapter = new WzCityQueryFragmentAdapter(getSupportFragmentManager());
        // Keeps every city page alive; with 3 cities the limit is 3, so swiping between them does
        // not recreate fragments.
        cityViewPager.setOffscreenPageLimit(cityMaps.getCityCount());
        mFragmentAdapter.setCitys(cityMaps);
        cityViewPager.setAdapter(mFragmentAdapter);
        cityViewPager.setOnPageChangeListener(this);

    }

    private void initYearCityView() {
        cityTabScrollView = (HorizontalScrollView) findViewById(R.id.layout_city);
        cityTabsAdapter = new CityTabAdapter(cityMaps);
        cityTabs = (GridView) findViewById(R.id.cityTabs);
        // Sized before the adapter is attached so the first layout already places all tabs in one
        // row.
        updateGridViewWidth();
        cityTabs.setAdapter(cityTabsAdapter);
        cityTabs.setOnItemClickListener(this);
    }

    private void updateGridViewWidth() {
        ViewGroup.LayoutParams params = cityTabs.getLayoutParams();
        itemWidth = UITools.dip2px(this, GRID_ITEM_WIDTH_DIP);
        // Example: at a density of 2.0, 72dip is 144px, so 3 cities give a grid 432px wide with 3
        // columns, one row that scrolls inside the HorizontalScrollView.
        params.width = itemWidth * cityMaps.getCityCount();
        cityTabs.setLayoutParams(params);
        cityTabs.setNumColumns(cityMaps.getCityCount());
    }

    private void cityTabsZoomAnim(final int position, long delayMillis) {
        // Drops any pending animation, so rapid page changes only animate the last position asked
        // for.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The position is recorded only when the delayed runnable runs, not when it is
                // posted.
                nowPosition = position;
                scrollItem(position);

                // May return a freshly inflated view for a tab outside the visible range; null
                // means the position is outside the adapter.
                View view = getViewByPosition(position, cityTabs);
                if (view == null) return;
                ZoomTextView nowText = (ZoomTextView) view.findViewById(R.id.city);
                // Enlarges the new tab and shrinks the one enlarged before, then remembers the new
                // one, so only the latest tab stays enlarged.
                nowText.zoom();
                if (zText != null) zText.narrow();
                zText = nowText;
            }
        }, delayMillis);
    }

    private void initTitle() {
        mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleLayout.setPopupWindowWidth(120);
        mTitleLayout.showBackIndicator(true);
        mTitleLayout.showNavigation(true);
        mTitleLayout.setTitleBarListener(this);
        // mCurrentCar must be non-null here, since its lpn becomes the title.
        mTitleLayout.setTitleText(mCurrentCar.getLpn());
    }

    private void initNavigation() {
        // Item order matters: onNaviItemClick switches on the index, 0 to 3 here, and
        // addNavigationTmbSite appends index 4.
        ArrayList<TitleBarLayout.NaviItem> items = new ArrayList<TitleBarLayout.NaviItem>();
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_edit_city_icon, getString(R.string.modify_car_info)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_add_city_icon, getString(R.string.add_wzquery_city)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_deletecity_icon, getString(R.string.delete_wzquery_city)));
        items.add(new TitleBarLayout.NaviItem(R.drawable.wzquery_commonquestion_icon, getString(R.string.common_question)));
        mTitleLayout.setNavigationList(items);
        mTitleLayout.setTitleBarListener(this);
    }

    /**
     * Read by navigation item 4; a null or empty value makes that item do nothing.
     */
    public void setTmbSite(String tmbSite) {
        this.tmbSite = tmbSite;
    }

    /**
     * Appends the fifth item, handled as index 4 in onNaviItemClick; removeNavigationTmbSite finds
     * it again by the same drawable id.
     */
    public void addNavigationTmbSite() {
        mTitleLayout.addNavigationItem(R.drawable.goto_tmd_icon, getString(R.string.goto_tmb_site));
        mTitleLayout.notifyAdapterChange();
    }

    public void removeNavigationTmbSite() {
        mTitleLayout.removeNavigationItem(R.drawable.goto_tmd_icon);
        mTitleLayout.notifyAdapterChange();
    }

    private void initActivityView() {
        wzActivityLayout = (LinearLayout) findViewById(R.id.traffic_violation_query_layout_total);
        wzActivityImageView = (ImageView) findViewById(R.id.iv_activity_pic);
        // The whole ad area is clickable; onClick uses whatever wzActivityModel was chosen for
        // display.
        wzActivityLayout.setOnClickListener(this);
    }

    private void getData() {
        context = this;
        Intent it = getIntent();
        if (it != null) {
            // cityMaps is seeded from this car, so the tabs and pages built later show its cities.
            mCurrentCar = (UserCarInfo) it.getSerializableExtra(EXTRA_KEY_USER_CAR);
            cityMaps.initcitys(mCurrentCar);
            // A missing extra falls back to FROM_HOME.
            mFrom = it.getIntExtra(FROM, FROM_HOME);
        } else {
            finish();
        }
    }

    public UserCarInfo getCarInfo() {
        // Returns the current car, which onActivityResult may replace with a new object.
        return mCurrentCar;
    }

    private void getActivityModel() {
        ActivityResultData data = ((CheyoohApp) this.getApplication()).getActivityModels(14);
        // With no data or zero models the ad area is hidden. For any showType other than "0", "1"
        // or "2", the area is left as the layout sets it.
        if (data != null && data.getModelCount() > 0) {

            String showType = data.getShowType();
            if (showType.equals("0")) { // 不滚动显示

                showSingleBottomAD(data, false);

            } else if (showType.equals("1")) { // 滚动显示

                showWheelBottomAD(data);

            } else if (showType.equals("2")) { // 随机显示

                showSingleBottomAD(data, true);

            }

        } else {
            wzActivityLayout.setVisibility(View.GONE);
        }
    }

    private void showSingleBottomAD(ActivityResultData resultData, boolean showRandom) {

        if (showRandom) {

            // Picks any index from 0 to size-1, e.g. 0, 1 or 2 for three models.
            int rand = new Random().nextInt(resultData.getModels().size());

            wzActivityModel = resultData.getModels().get(rand); // 随机一条AD

        } else {
            wzActivityModel = resultData.getModels().get(0);
        }

        // The area is not made visible here; ImageDownLoadingListener shows it only once the
        // picture has loaded, with a transparent placeholder meanwhile.
        ImageLoader.getInstance().displayImage(wzActivityModel.getActivityPic(), wzActivityImageView,
                DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.transparent),
                new ImageDownLoadingListener());
    }

    /**
     * Only a completed load shows the ad area; a failed or cancelled load leaves its visibility
     * unchanged.
     */
    private class ImageDownLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            wzActivityLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingStarted(String imageUri, View view) {}
    }

    private void showWheelBottomAD(ActivityResultData resultData) {
        // Removes the single-image children so the banner is the area's only child; an existing
        // banner view is reused instead of created again.
        wzActivityLayout.removeAllViews();
        wzActivityLayout.setVisibility(View.VISIBLE);

        if (bottomBannerView == null) bottomBannerView = new HomeBannerView(this, false);
        bottomBannerView.setListener(TrafficViolationQueryActivity.this);
        bottomBannerView.setBanners(resultData.getHomeBanners());
        bottomBannerView.setViewPageGestureEndabled(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBannerView.setLayoutParams(layoutParams);
        wzActivityLayout.addView(bottomBannerView);
        bottomBannerView.setShowPageChooser(false);
        // A non-empty display time is parsed as a float for the switch period; an empty or null
        // one gives 3.0.
        bottomBannerView.setPeriodTime(!TextUtils.isEmpty(resultData.getDisplayTime()) ? Float.valueOf(resultData.getDisplayTime()).floatValue()
                : 3.0F);
        bottomBannerView.startSwitch();
    }

    @Override
    public void onClick(View v) {
        // Only the ad area is handled. An URL value of "1" opens the car quotes screen, any other
        // value is passed with the picture URL to ActivitiesActivity, and a null URL does nothing.
        switch (v.getId()) {
            // 广告点击事件
            case R.id.traffic_violation_query_layout_total:
                if (wzActivityModel.getActicityUrl() != null) {

                    // 1，爱车报价页面

                    // 2，网页链接

                    Intent intent;

                    if (wzActivityModel.getActicityUrl().equals("1")) {

                        intent = new Intent(this, CarQuotesMainActivity.class);
                    } else {

                        intent = new Intent(this, ActivitiesActivity.class);
                        intent.putExtra("url", wzActivityModel.getActicityUrl());
                        intent.putExtra("imageUrl", wzActivityModel.getActivityPic());

                    }
                    this.startActivity(intent);
                }
                return;
        }
    }

    /**
     * Inserts a header entry before the first entry of each year met, in input order. Example:
     * years 2015, 2015, 2014 give [header 2015, a, b, header 2014, c]. A header copies the entry's
     * time, takes the car's vao and has view type 1.
     */
    private List<TrafficViolation> addYearItem(List<TrafficViolation> data) {
        List<TrafficViolation> newData = new ArrayList<TrafficViolation>();
        HashSet<String> years = new HashSet<String>();
        for (TrafficViolation tv : data) {
            // 每个年份的第一条前插入一条年份标题项
            if (!years.contains(tv.getYear())) {
                years.add(tv.getYear());
                TrafficViolation yearTv = new TrafficViolation();
                yearTv.setTime(tv.getTime());
                yearTv.setVao(mCurrentCar.getVao());
                yearTv.setViewType(1);
                newData.add(yearTv);
            }
            newData.add(tv);
        }
        return newData;
    }

    /**
     * A null car opens EditCarActivity instead, with no extras; otherwise the car and the from
     * value go to this screen.
     */
    public static void query(Context context, UserCarInfo car, int from) {
        Intent it = new Intent();
        if (car == null) {
            it.setClass(context, EditCarActivity.class);
        } else {
            it.setClass(context, TrafficViolationQueryActivity.class);
            it.putExtra(EXTRA_KEY_USER_CAR, car);
            it.putExtra(FROM, from);
        }
        context.startActivity(it);
    }

    /**
     * Started from the fragment and without a from value, so getData falls back to FROM_HOME.
     */
    public static void query(Context context, Fragment f, UserCarInfo car) {
        Intent it = new Intent();
        if (car == null) {
            it.setClass(context, EditCarActivity.class);
        } else {
            it.setClass(context, TrafficViolationQueryActivity.class);
            it.putExtra(EXTRA_KEY_USER_CAR, car);
        }
        f.startActivity(it);
    }

    /**
     * Same as the overload above, but also passes the from value.
     */
    public static void query(Context context, Fragment f, UserCarInfo car, int from) {
        Intent it = new Intent();
        if (car == null) {
            it.setClass(context, EditCarActivity.class);
        } else {
            it.setClass(context, TrafficViolationQueryActivity.class);
            it.putExtra(FROM, from);
            it.putExtra(EXTRA_KEY_USER_CAR, car);
        }
        f.startActivity(it);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns at once for any result other than OK, so the result checks inside the cases
        // always pass.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Result of navigation item 1: only the returned car's id is copied, and the chosen
            // city is then selected or added before the car is saved.
            case 1000:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    CityRule cr = (CityRule) bundle.getSerializable("city");
                    mFrom = bundle.getInt(FROM);
                    UserCarInfo car = (UserCarInfo) bundle.getSerializable("car");
                    if (car != null) this.mCurrentCar.setCarId(car.getCarId());
                    if (cr != null) {
                        updateCityList(cr.getCityCode(), cr.getName());
                        savaAndUpdateUserData();
                    }
                }
                break;

            // Result of navigation item 0: the returned car replaces mCurrentCar, and the edited
            // city is found again by id. A negative position is raised to 0 by
            // refrenshCityAdapter, and the switch happens without tab animation.
            case 1003:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    UserCarInfo userCarInfo = (UserCarInfo) bundle.getSerializable("user_car");
                    CityMuchModels.City editCity = (CityMuchModels.City) bundle.getSerializable("query_city");
                    mFrom = bundle.getInt(FROM);
                    if (userCarInfo != null) {
                        mCurrentCar = userCarInfo;
                        int position = cityMaps.isCityIdHave(editCity.getId());
                        refrenshCityAdapter(position, false);
                        mTitleLayout.setTitleText(mCurrentCar.getLpn());
                    }
                }
                break;
        }
    }

    /**
     * Saves to the local database first. When logged in, it also runs EditCarNetEngine on a new
     * thread, whose success comes back to onTaskRunSuccessful under TAG_NET_ADD_CITY.
     */
    private void savaAndUpdateUserData() {
        try {
            mCurrentCar.saveToDb(this);
            if (UserInfo.isLogin(this)) {
                EditCarNetEngine editCarNetEngine = new EditCarNetEngine(mCurrentCar, mCurrentCar.getLpn());
                NetTask editTask = new NetTask(context, editCarNetEngine, TAG_NET_ADD_CITY);
                editTask.setListener(this);
                new Thread(editTask).start();
            }
        } catch (Exception e) {}
    }

    @Override
    public void onBackClick() {
        // Goes through onBackPressed so the per-city totals are stored in the car before leaving.
        onBackPressed();
    }

    @Override
    public void onNaviItemClick(int position) {
        // Positions follow the item order built in initNavigation.
        switch (position) {
            // 1.修改车辆信息
            case 0:
                MobclickAgent.onEvent(this, "1_7_1");
                Intent intent = new Intent(this, EditCarActivity.class);
                // The city shown on the current page is sent as "query_city", and the 1003 result
                // uses it to find the tab again.
                CityMuchModels.City currentCity = cityMaps.getCitysAtPosition(cityViewPager.getCurrentItem());
                intent.putExtra("query_city", currentCity);
                LogUtil.e("mCurrentCar", mCurrentCar.getVao());
                intent.putExtra("car", mCurrentCar);
                startActivityForResult(intent, 1003);
                break;

            // 2.新增查违章城市
            case 1:
                MobclickAgent.onEvent(this, "1_7_2");
                intent = new Intent(this, VAOCityChooseActivity.class);
                intent.putExtra("car", mCurrentCar);
                if (mCurrentCar != null)
                    intent.putExtra("city", cityMaps.getCitysAtPosition(cityViewPager.getCurrentItem()).getName());
                startActivityForResult(intent, 1000);
                break;

            // 3.删除查违章城市
            case 2:
                // Deletion is offered only while more than one city exists, so this path never
                // empties cityMaps.
                if (cityMaps != null && cityMaps.getCityCount() > 1) {
                    final TextDialog dialog = new TextDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.showTitle(R.string.tip);
                    String content = getString(R.string.delete_wzquery_city_tip);
                    CityMuchModels.City city = cityMaps.getCitysAtPosition(cityViewPager.getCurrentItem());
                    if (city != null) content = getString(R.string.delete_wzquery_city_tip2) + city.getName();
                    dialog.setContent(content);
                    dialog.showButton1(getString(android.R.string.ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads the current page when the user confirms, not when the dialog
                            // was opened.
                            deleteCityList(cityViewPager.getCurrentItem());
                            dialog.dismiss();
                        }
                    });
                    dialog.showButton2(getString(android.R.string.no), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.delete_city_limit_one), Toast.LENGTH_SHORT).show();
                }
                break;

            // 4.常见问题
            case 3:
                intent = new Intent(this, FAQActivity.class);
                intent.putExtra(FROM, FROM_CITY_SWITCH);
                startActivity(intent);
                break;

            // 5.去TMB
            case 4:
                MobclickAgent.onEvent(this, "1_7_3");
                LogUtil.d("TrafficViolationQueryActivity", " tmbSite >> " + tmbSite);
                try {
                    // An empty site is ignored; errors from parsing or starting the view Intent
                    // are caught and printed.
                    if (!TextUtils.isEmpty(tmbSite)) {
                        Uri uri = Uri.parse(tmbSite);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Example: with itemWidth 144 and position 3, toX = 2*144 + 144/2 = 360. Position 0 scrolls to
     * the left edge, and negative positions do nothing.
     */
    private void scrollItem(int clickPosition) {
        // 对选中项自动滚动至视图中心
        if (clickPosition >= 0) {
            if (clickPosition == 0) cityTabScrollView.smoothScrollTo(0, 0);
            else {
                int toX = (clickPosition - 1) * itemWidth + itemWidth / 2;
                cityTabScrollView.smoothScrollTo(toX, 0); // 滚动效果
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeat clicks on the enlarged tab are ignored. nowPosition is updated before the pager
        // moves, so the onPageSelected that follows sees the same index and does not animate
        // again.
        if (position != nowPosition) {
            scrollItem(position);

            ZoomTextView nowText = (ZoomTextView) view.findViewById(R.id.city);
            nowText.zoom();
            if (zText != null) zText.narrow();
            zText = nowText;
            nowPosition = position;

            cityViewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Banner callbacks with no work on this screen.
     */
    @Override
    public void onCityChoose() {}

    @Override
    public void onWeatherDetail() {}

    @Override
    public void onBannerClicked(int type, String url, String imgUrl) {
        // Stops rotation before leaving; onResume starts it again on return.
        bottomBannerView.stopSwitch();

        ActivityUtil.onBannerClicked(this, type, url, imgUrl);
    }

    public int getFrom() {
        // How the screen was reached; results from the edit and city screens update it.
        return mFrom;
    }

    /**
     * Returns the attached child when the position is in the range checked here; otherwise asks
     * the adapter for a new, unattached view.
     */
    private View getViewByPosition(int pos, GridView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * One tab per city, read straight from the shared cityMaps.
     */
    class CityTabAdapter extends BaseAdapter {

        private CityMuchModels modes;
        /**
         * Holds the text view of whichever row was bound last.
         */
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
            View view = null;
            // Positions outside the city list yield a null view.
            if (position >= 0 && position < modes.getCityCount()) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.wz_common_city_item, null);
                    title = (ZoomTextView) convertView.findViewById(R.id.city);
                    // The text view is stored under the layout id as tag, so a reused row skips
                    // findViewById.
                    convertView.setTag(R.layout.wz_common_city_item, title);
                } else {
                    title = (ZoomTextView) convertView.getTag(R.layout.wz_common_city_item);
                }
                title.setText(modes.getCitysAtPosition(position).getName());
                view = convertView;
            }

            return view;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe animates the matching tab after 100ms. nowPosition is set here at once and set
        // again when the animation runs.
        if (position != nowPosition) {
            cityTabsZoomAnim(position, 100);

            Log.d("Sinco", "onPageSelected : " + position);
        }
        nowPosition = position;

    }

    /**
     * After removing the city, the car's vao and city id are rebuilt from the cities left, then
     * saved. The pager moves to the previous page; deleting index 0 gives -1, which
     * refrenshCityAdapter raises to 0. Example: deleting index 2 of 3 shows index 1.
     */
    private void deleteCityList(int position) {
        if (position >= 0 && position <= cityMaps.getCityCount()) {
            cityMaps.deletecitys(position);
            if (mCurrentCar != null) {
                this.mCurrentCar.setVao(cityMaps.getVaoNameStr());
                this.mCurrentCar.setCityId(cityMaps.getVaoKeyStr());
            }

            savaAndUpdateUserData();
            refrenshCityAdapter(position - 1, true);
        }
    }

    /**
     * A city whose name is already listed is only selected again; a new one is appended and shown
     * last. Example: with 2 cities, a new name goes to index 2. The caller saves right after this
     * returns, so the car fields must be set here first.
     */
    private void updateCityList(String cityId, String cityName) {
        int showIndex = -1;
        int position = cityMaps.isCityNameHave(cityName);
        if (position >= 0) showIndex = position;
        else {
            cityMaps.addcitys(cityId, cityName);
            showIndex = cityMaps.getCityCount() - 1;
        }

        // 目标索引边界控制
        if (cityMaps.getCityCount() > 0) {
            if (showIndex < 0) showIndex = 0;
            else if (showIndex >= cityMaps.getCityCount()) showIndex = cityMaps.getCityCount() - 1;
        } else showIndex = -1;

        // No tab animation when the target is already the enlarged tab.
        boolean isMove = nowPosition == showIndex ? false : true;
        nowPosition = showIndex;
        refrenshCityAdapter(showIndex, isMove);

        if (mCurrentCar != null) {
            this.mCurrentCar.setVao(cityMaps.getVaoNameStr());
            this.mCurrentCar.setCityId(cityMaps.getVaoKeyStr());
        }
    }

    /**
     * Gives both adapters the current cityMaps, resizes the grid, optionally animates the tab
     * after 200ms, and moves the pager only to a valid index.
     */
    private void refrenshCityAdapter(int toIndex, boolean isMove) {
        if (toIndex < 0) toIndex = 0;

        cityTabsAdapter.setModes(cityMaps);
        updateGridViewWidth();

        if (isMove) cityTabsZoomAnim(toIndex, 200);
        mFragmentAdapter.setCitys(cityMaps);

        if (toIndex >= 0 && toIndex < cityMaps.getCityCount()) {
            cityViewPager.setCurrentItem(toIndex, true);
        }
    }

    /**
     * Selects the city with the given id if it is listed; otherwise appends it and refreshes the
     * adapters. primaryCity is not read.
     */
    private void mergerCity(String primaryCity, String newCityId, String newCityName) {
        int cityPosition = cityMaps.isCityIdHave(newCityId);
        if (cityPosition >= 0) {
            cityTabsZoomAnim(cityPosition, 100);
            cityViewPager.setCurrentItem(cityPosition, true);
        } else {
            cityMaps.addcitys(newCityId, newCityName);
            cityPosition = cityMaps.getCityCount();
            refrenshCityAdapter(cityPosition, true);
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // Only the city save's success is logged; errors and cancels are ignored.
        switch (tag) {
            case TAG_NET_ADD_CITY:
                Log.e("TAG_NET_ADD_CITY", "添加成功");
                break;
        }
    }

    @Override
    public void onTaskRunError(int tag) {

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    /**
     * Stores one city's count, money and points when the position is below the city count;
     * onBackPressed later sums these into the car.
     */
    public void setWzInfoAtPos(int position, int count, int money, int point) {
        if (cityMaps != null && cityMaps.getCityCount() > 0 && position < cityMaps.getCityCount())
            cityMaps.setWzInfoAtPos(position, count, money, point);
    }

    @Override
    public void onBackPressed() {
        // The summed totals are written into the car as strings and stored through updateCarInfo
        // before the screen closes.
        if (mCurrentCar != null && cityMaps != null) {
            mCurrentCar.setIllegalCount("" + cityMaps.getSumWzCount());
            mCurrentCar.setPoints("" + cityMaps.getSumWzPoint());
            mCurrentCar.setFine("" + cityMaps.getSumWzMoney());
            mCurrentCar.updateCarInfo(this);
        }
        super.onBackPressed();
        finish();
    }
}
