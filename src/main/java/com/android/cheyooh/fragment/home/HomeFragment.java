/*
 * Builds the home tab of the main screen and keeps it current. The hosting HomePageActivity pushes
 * weather, city and car-sync results into updateAdView. Background NetTasks report ad, goods and
 * delete results to the onTask* callbacks. Ad results fill the banner, icon grids, pictures, text
 * links and puzzle blocks. A two-tab panel lists the user's cars and driver licenses from local
 * databases, with delete flows that go through the server or straight to the database. The
 * activity must be a HomePageActivity, and initView must run before the data and refresh methods,
 * because they use the views and adapters it creates.
 */
package com.android.cheyooh.fragment.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.activity.CityChooseActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.HomePageActivity.IUpdateAdViewCallBack;
import com.android.cheyooh.activity.SettingActivity;
import com.android.cheyooh.activity.city.CityActivity;
import com.android.cheyooh.activity.home.WeatherActivity;
import com.android.cheyooh.activity.license.DriverLicenseAddUpdateDeleteActivity;
import com.android.cheyooh.activity.license.DriverLicenseQueryActivity;
import com.android.cheyooh.activity.violate.AddCarActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.adapter.ads.AdGridAdapter;
import com.android.cheyooh.adapter.home.HomeFragmentGoodsAdapter;
import com.android.cheyooh.adapter.home.HomeFragmentLicenseListViewAdapter;
import com.android.cheyooh.adapter.home.HomeFragmentViolateListViewAdapter;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.database.IntegralDatabase;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.fragment.BaseFragment;
import com.android.cheyooh.interfaces.OnAdActivityClickListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.HomeAdvertisemenNetEngine;
import com.android.cheyooh.network.engine.violate.DeleteCarNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.network.resultdata.home.HomeAdvertisemenResultData;
import com.android.cheyooh.network.resultdata.weather.WeatherOilResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NetTask.NetTaskListener;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.push.PushTagUtil;
import com.android.cheyooh.push.TagNewUtil;
import com.android.cheyooh.service.SynDataInfoService;
import com.android.cheyooh.util.ADViewUtil;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.DeployFrameGridView;
import com.android.cheyooh.view.DeployListView;
import com.android.cheyooh.view.LeftRightLayout;
import com.android.cheyooh.view.PuzzleLayout;
import com.android.cheyooh.view.bannerview.BannerView;
import com.android.cheyooh.view.breakrules.BreakRulesView;
import com.android.cheyooh.view.dialog.PushDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.home.GridViewGallery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnClickListener,
        BannerView.BannerWeatherClickListener,
        IUpdateAdViewCallBack, NetTaskListener {

    private static final String TAG = "HomeFragment";
    /**
     * Tag of the driver-license delete task, checked in onTaskRunSuccessful and onTaskRunError; it
     * must differ from the other task tags so each callback reaches the right branch.
     */
    private static final int TAG_NET_TASK_DELETE = 21;
    public static HomeFragment instance = null;

    private HomePageActivity mActivity;
    private View mWaitView;
    private ProgressBar mWaitPgb;
    private TextView mWaitTv;

    /**
     * Lets UpdataView skip its first call, since initData has already loaded the lists by then;
     * later calls reload them.
     */
    private boolean isFirst = true;

    // ----layout
    private ScrollView homeRootScrollView;
    // ----home ad
    public static final int NET_TAG_HOME_AD = 29;
    /**
     * Both ad tags share the case labels of updateAdView with HomePageActivity's tags, so a clash
     * between the constants would not compile.
     */
    public static final int NET_TAG_HOME_GOODS = 30;
    private static final String PORT_driverLicense_delete = "driverLicense_delete";
    private HomeFragmentGoodsAdapter mGoodsAdapter;
    private DeployListView mGoodsListView;
    private ImageView signImg, ivClose;

    // ---ad Banner top
    private BannerView homeAdBannerTop;
    private List<AdvertisementModel> TopBannerDatas;
    private List<AdvertisementModel> MiddleAdIconDatas;
    // ---ad page adapter
    private DeployFrameGridView homeServiceGrid;
    // ---ad bottom banner
    private RelativeLayout homeAdBottomParentLayout;
    private ImageView mBottomBannerClose;
    /**
     * Posts the delayed database reloads in getLocalData and refreshLicenseData; it is created
     * with the fragment, so it uses the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();
    // ---query violate cars
    private static final int NET_TAG_DEL_CAR = 4098;
    /**
     * Shared by both tab RadioButtons: the checked one takes the navigation-bar colour and the
     * unchecked one turns grey, so the colours follow every setChecked call in
     * changeViolateTabBtn.
     */
    private CompoundButton.OnCheckedChangeListener violateTabCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                buttonView.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.color_858585));
            }
        }
    };
    private BreakRulesView homeBreakTop;
    private LeftRightLayout leftRightLayout;
    private PuzzleLayout homePuzzleLayout;

    /**
     * Shows the wait layout, then fetches the home ads on a new thread. The result comes back
     * through onTaskRunSuccessful with NET_TAG_HOME_AD, or through onTaskRunError on failure. The
     * retry button set up in showErrorView calls this method.
     */
    private void initFragmentData() {
        showWaitView();

        HomeAdvertisemenNetEngine adNetEngine = new HomeAdvertisemenNetEngine(
                "ad_home_ads");
        NetTask adNetTask = new NetTask(getActivity(), adNetEngine,
                NET_TAG_HOME_AD);
        adNetTask.setListener(this);
        adNetTasks.add(adNetTask);
        new Thread(adNetTask).start();
    }

    private TextView txtLink1, txtLink2, txtLink3, txtLink4;
    private ImageView threeIconImage1, threeIconImage2, threeIconImage3, threeIconImage4;
    private LinearLayout textLinkLayout;
    private LinearLayout homeThreeIconLayout, threeLayout4;
    private View viewThree, viewThreeLine4;
    // ----ad bottom pic
    private ImageView twoImg;
    // ---ad middle one jump
    private ImageView homeHotIcon;
    private View viewOne;
    private View viewTwo;
    private View viewFour;
    private View viewHotLine;
    private GridViewGallery mHomeSecondaryLayout;
    private WebView mWebView;

    // ---violate
    private DeployListView mViolateListView;
    private HomeFragmentViolateListViewAdapter mViolateAdapter;
    private List<UserCarInfo> mViolateList;
    private UserCarInfo mDelCarInfo;
    // ---license
    private RadioButton violateTabViewLeft;
    private RadioButton violateTabViewRight;
    private static final int REQUEST_CODE_LICENSE_ADD = 11;
    private DeployListView mLicenseListView;
    private HomeFragmentLicenseListViewAdapter mLicenseAdapter;
    private List<DriverLicenseModel> mLicenseList;
    /**
     * Which tab of the car/license panel is showing: true for cars, false for licenses. onClick
     * sets it, and UpdataView and onResume read it to restore or refresh that tab.
     */
    private boolean showLeftView = true;
    private View violateLeftView;
    private View violateRightView;
    private View violateEmptyAddView;
    private View licenseEmptyAddView;
    private View violateAddView;
    private View licenseAddView;
    private NetTask mDelTask;
    private NetTask mDeleteLicenseTask;
    private DriverLicenseModel deletLicense;
    private ProgressDialog mProgressDialog;

    /**
     * Each home-ad task started by initFragmentData is appended here, so the started tasks stay
     * reachable from the fragment.
     */
    private LinkedList<NetTask> adNetTasks = new LinkedList<NetTask>();

    /**
     * Reloads every license row from DriverLicenseDatabase when the license-sync broadcast
     * arrives. mLicenseAdapter must already exist, which holds because initView registers this
     * receiver only after initViolateViews. onDestroy unregisters it.
     */
    private BroadcastReceiver syncLicenseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mLicenseList = DriverLicenseDatabase.instance(context).selectAll();
            mLicenseAdapter.setList(mLicenseList);
        }
    };

    /**
     * The cast throws ClassCastException if the host is not a HomePageActivity. Registering as the
     * ad callback here lets the activity call updateAdView with weather, city and sync results.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HomePageActivity) activity;
        mActivity.setAdCallback(this);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_page_home_fragment;
    }

    /**
     * Binds every view and installs listeners. The order matters: homeBreakTop must be found
     * before initViolateViews, which passes the car list to it. The adapters from initViolateViews
     * must exist before syncLicenseReceiver is registered at the end. mProgressDialog uses
     * mActivity, which onAttach has already set.
     */
    @Override
    protected void initView(View view) {
        HomeFragment.instance = this;
        mWaitView = view.findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) view.findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) view.findViewById(R.id.wait_view_layout_textview);
        mWaitView.setVisibility(View.VISIBLE);

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(getString(R.string.loading_common_info));
        viewHotLine = view.findViewById(R.id.home_hot_line);
        homeHotIcon = (ImageView) view.findViewById(R.id.home_hot_icon);
        homeRootScrollView = (ScrollView) view.findViewById(R.id.home_frag_scrollview);
        /**
         * Set EdgeEffect Overscroll Mode
         */
        homeRootScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // The scroll view starts at the top. setOverScrollMode above removes the edge glow when
        // the page is pulled past either end.
        homeRootScrollView.setY(0);
        // ----ad top banners
        homeAdBannerTop = (BannerView) view.findViewById(R.id.home_banner_top);
        homeAdBannerTop.setBannerWeatherClickListener(this);
        homeAdBannerTop.setBannerClickListener(onAdActivityClickListener);
        viewOne = view.findViewById(R.id.view_one);
        viewTwo = view.findViewById(R.id.view_two);
        viewThree = view.findViewById(R.id.view_three);
        viewFour = view.findViewById(R.id.view_four);
        homePuzzleLayout = (PuzzleLayout) view.findViewById(R.id.home_puzzle_layout);
        txtLink1 = (TextView) view.findViewById(R.id.text_link_txt1);
        txtLink2 = (TextView) view.findViewById(R.id.text_link_txt2);
        txtLink3 = (TextView) view.findViewById(R.id.text_link_txt3);
        txtLink4 = (TextView) view.findViewById(R.id.text_link_txt4);
        textLinkLayout = (LinearLayout) view.findViewById(R.id.text_link_layout);
        twoImg = (ImageView) view.findViewById(R.id.home_hot_icon_two);

        homeBreakTop = (BreakRulesView) view.findViewById(R.id.home_break_top);

        // 第二屏
        mHomeSecondaryLayout = (GridViewGallery) view.findViewById(R.id.home_scroll_gridview_category);

        homeThreeIconLayout = (LinearLayout) view.findViewById(R.id.three_icon_layout);

        threeIconImage1 = (ImageView) view.findViewById(R.id.three_icon_img1);
        threeIconImage2 = (ImageView) view.findViewById(R.id.three_icon_img2);
        threeIconImage3 = (ImageView) view.findViewById(R.id.three_icon_img3);
        threeIconImage4 = (ImageView) view.findViewById(R.id.three_icon_img4);
        viewThreeLine4 = view.findViewById(R.id.three_line_img4);
        threeLayout4 = (LinearLayout) view.findViewById(R.id.three_layout4);

        leftRightLayout = (LeftRightLayout) view.findViewById(R.id.home_left_right_layout);

        mGoodsListView = (DeployListView) view.findViewById(R.id.home_page_home_fragment_goodsListView);
        signImg = (ImageView) view.findViewById(R.id.sign);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        mGoodsAdapter = new HomeFragmentGoodsAdapter(mContext);

        homeServiceGrid = (DeployFrameGridView) view.findViewById(R.id.home_service_category);
        homeServiceGrid.setOnItemClickListener(HomeIconItemClick);
        TopBannerDatas = new ArrayList<AdvertisementModel>();
        // 添加天气广告位占位
        AdvertisementModel weatherModel = new AdvertisementModel();
        // Until ad data arrives, the banner holds one model with click type 50, so it has a page
        // to show next to the weather; initAdData later replaces the whole list with the server's
        // top banners.
        weatherModel.setClickType(50);
        TopBannerDatas.add(weatherModel);
        homeAdBannerTop.setBanners(TopBannerDatas);
        // The stored city is an array whose first element is the name shown on the banner. If
        // nothing is stored yet, the banner keeps its default city.
        String[] cityinfo = CityDAO.getCityInfo(getActivity());
        if (cityinfo != null) {
            homeAdBannerTop.setCity(cityinfo[0]);
        }

        initBottomBanner(view);
        initViolateViews(view);

        // The action string must match the one used by the code that sends the license-sync
        // broadcast, or the license tab is not refreshed after a sync.
        mActivity.registerReceiver(syncLicenseReceiver, new IntentFilter(
                "com.android.cheyooh.SyncLicenseData.success"));
    }

    @Override
    protected void initTitle(View view) {

    }

    /**
     * Reacts only to taps on the service icon grid. A null item at that position is ignored, and
     * any other item opens its ad target with the click-statistics request id.
     */
    private OnItemClickListener HomeIconItemClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (parent == homeServiceGrid) {
                AdvertisementModel model =
                        (AdvertisementModel) parent.getAdapter().getItem(position);
                if (null != model) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            model, requestID);
                }

            }
        }
    };

    /**
     * Passed to the top banner, so a tap on any banner page opens that ad's target with the same
     * statistics request id as the other ad slots.
     */
    private OnAdActivityClickListener onAdActivityClickListener = new OnAdActivityClickListener() {

        @Override
        public void onAdItemClick(AdvertisementModel model) {
            String requestID = "ad_cpc_statistics_v5";
            ActivityUtil.onAdActivityClicked(mContext, model,
                    requestID);
        }
    };

    /**
     * With isHintNoDate false, the spinner is hidden and a retry image is shown. Tapping it
     * restores the loading text, hides the button and calls initFragmentData again; hintResId is
     * ignored in this branch, which is why callers pass -1. With isHintNoDate true, the no-data
     * image and the given text are shown, and the click listener is removed.
     */
    private void showErrorView(boolean isHintNoDate, int hintResId) {
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) mWaitView.findViewById(R.id.wait_view_layout_button);
        if (!isHintNoDate) {
            mWaitTv.setText(R.string.loading_failed_retry);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.wait_view_retry);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWaitPgb.setVisibility(View.VISIBLE);
                    mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
                    mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.GONE);
                    mWaitView.setOnClickListener(null);
                    initFragmentData();
                }
            });
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.no_data);
            imageView.setOnClickListener(null);
            mWaitTv.setText(hintResId);
        }
    }

    /**
     * Runs in this order: the push-reminder check first, then, for a logged-in user, the data-sync
     * service and the app's license sync. After that, the car list is loaded and the car tab is
     * selected. The sync results arrive later through updateAdView (CAR_SYNDATA) and
     * syncLicenseReceiver.
     */
    @Override
    protected void initData() {
        checkMsgPushOpen();
        if (UserInfo.isLogin(mContext)) {
            Intent i = new Intent(mContext, SynDataInfoService.class);
            mContext.startService(i);
            CheyoohApp app = (CheyoohApp) mActivity.getApplication();
            app.syncLicenseData();
        }
        getLocalData();
        changeViolateTabBtn(true);
    }

    /**
     * The first call is skipped because initData already did the same work. Each later call
     * reloads the cars and reselects whichever tab the user last chose.
     */
    @Override
    protected void UpdataView() {
        if (isFirst) {
            isFirst = false;
        } else {
            getLocalData();
            changeViolateTabBtn(showLeftView);
        }
    }

    /**
     * Called by the pager outside the normal lifecycle, possibly before initView has created the
     * banner, hence the null checks. The banner auto-scrolls only while the tab is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (homeAdBannerTop != null) {
                homeAdBannerTop.startSwitch();
            }
        } else {
            if (homeAdBannerTop != null) {
                homeAdBannerTop.stopSwitch();
            }
        }
    }

    /**
     * The license list is refreshed on resume only while the license tab is showing, so a license
     * added in DriverLicenseAddUpdateDeleteActivity appears on return. The banner resumes
     * switching pages.
     */
    @Override
    public void onResume() {
        if (!showLeftView) {
            refreshLicenseData();
        }
        if (homeAdBannerTop != null) {
            homeAdBannerTop.startSwitch();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (homeAdBannerTop != null) {
            homeAdBannerTop.stopSwitch();
        }
        super.onPause();
    }

    /**
     * Does nothing until initViolateViews has created the adapter. The reload runs 300 ms later on
     * mHandler. It reads every car from UserCarDatabase, then resizes the list so all rows fit
     * without inner scrolling, then hands the same list to the scrolling headline view.
     */
    private void getLocalData() {
        if (mViolateAdapter != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mViolateListView.setFocusable(false);
                    mViolateList = UserCarDatabase.instance(mContext).findAllCar();
                    mViolateAdapter.setList(mViolateList);
                    setChildListViewHight(mViolateListView);
                    // 更新头条滚动状态
                    homeBreakTop.setBanners(mViolateList);
                }
            }, 300L);
        }
    }

    /**
     * Same 300 ms deferred pattern as getLocalData, but it only swaps the license list into the
     * adapter; it does not resize the list view.
     */
    private void refreshLicenseData() {
        if (mLicenseAdapter != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mLicenseList = DriverLicenseDatabase.instance(getActivity()).selectAll();
                    mLicenseAdapter.setList(mLicenseList);
                }
            }, 300L);
        }
    }

    /**
     * Several ids share one handler. The add row and the empty-state button of each tab lead to
     * the same add action. The two tab buttons also record the chosen tab in showLeftView. The
     * bottom-ad close animates its layout away, and iv_close hides the sign-in image together with
     * its own close button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fragment_license_addLayout:
            case R.id.home_fragment_license_empty_btn:
                MobclickAgent.onEvent(mContext, "z1_4_1");
                addLicense();
                break;
            case R.id.home_fragment_violate_left:
                showLeftView = true;
                changeViolateTabBtn(true);
                break;
            case R.id.home_fragment_violate_right:
                showLeftView = false;
                changeViolateTabBtn(false);
                break;
            case R.id.home_fragment_violate_empty_btn:
            case R.id.home_fragment_violate_addLayout:
                MobclickAgent.onEvent(mActivity, "z1_3_1");
                addViolateCar();
                break;
            case R.id.clear:
                ADViewUtil.animHideAdExitLayout(mContext, homeAdBottomParentLayout);
                break;
            case R.id.iv_close:
                // 关闭签到
                signImg.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the license editor with action 1 under REQUEST_CODE_LICENSE_ADD; onActivityResult has
     * no branch for this code, so the new license appears through onResume or the sync receiver.
     */
    private void addLicense() {
        Intent it = new Intent(getActivity(), DriverLicenseAddUpdateDeleteActivity.class);
        it.putExtra("driver_license_action", 1);
        startActivityForResult(it, REQUEST_CODE_LICENSE_ADD);
    }

    private void addViolateCar() {
        gotoActivity(AddCarActivity.class);
    }

    private void initBottomBanner(View v) {
        homeAdBottomParentLayout = (RelativeLayout) v
                .findViewById(R.id.layout_bottom_ad_parent_layout);
        mBottomBannerClose = (ImageView) v.findViewById(R.id.clear);
        mBottomBannerClose.setOnClickListener(this);
    }

    /**
     * Wires both tabs, their list views and their empty and add rows, all to this fragment's
     * onClick. mViolateList and mLicenseList may still be null here; initData and the tab switches
     * fill them later.
     */
    private void initViolateViews(View view) {
        violateTabViewLeft = (RadioButton) view
                .findViewById(R.id.home_fragment_violate_left);
        violateTabViewRight = (RadioButton) view
                .findViewById(R.id.home_fragment_violate_right);
        violateLeftView = view.findViewById(R.id.home_page_violate_layout);
        violateRightView = view.findViewById(R.id.home_page_license_layout);
        violateEmptyAddView = view.findViewById(R.id.home_fragment_violate_empty_layout);
        licenseEmptyAddView = view.findViewById(R.id.home_fragment_license_empty_layout);
        violateAddView = view.findViewById(R.id.home_fragment_violate_addLayout);
        licenseAddView = view.findViewById(R.id.home_fragment_license_addLayout);

        view.findViewById(R.id.home_fragment_violate_empty_btn).setOnClickListener(this);
        view.findViewById(R.id.home_fragment_license_empty_btn).setOnClickListener(this);

        violateAddView.setOnClickListener(this);
        licenseAddView.setOnClickListener(this);
        violateTabViewLeft.setOnClickListener(this);
        violateTabViewRight.setOnClickListener(this);
        violateTabViewLeft
                .setOnCheckedChangeListener(violateTabCheckChangeListener);
        violateTabViewRight
                .setOnCheckedChangeListener(violateTabCheckChangeListener);

        mViolateListView = (DeployListView) view
                .findViewById(R.id.home_page_home_fragment_violateListView);
        mViolateAdapter = new HomeFragmentViolateListViewAdapter(mContext);
        mViolateAdapter.setList(mViolateList);
        mViolateListView.setAdapter(mViolateAdapter);
        mViolateListView.setOnItemClickListener(violateListItemClick);
        mViolateListView.setOnItemLongClickListener(violateListItemLongClick);
        // 更新头条滚动状态
        homeBreakTop.setBanners(mViolateList);

        mLicenseListView = (DeployListView) view
                .findViewById(R.id.home_page_home_fragment_licenseListView);
        mLicenseAdapter = new HomeFragmentLicenseListViewAdapter(mContext);
        mLicenseAdapter.setList(mLicenseList);
        mLicenseListView.setAdapter(mLicenseAdapter);
        mLicenseListView.setOnItemClickListener(licenseListItemClick);
        mLicenseListView.setOnItemLongClickListener(licenseListItemLongClick);
    }

    /**
     * Shows one tab's panel and hides the other. It then picks between the empty-state view and
     * the add row by the adapter's current row count; for example, a car adapter with two cars
     * shows the add row, and one with none shows the empty view. Selecting the license tab also
     * queues a 300 ms license reload, and each call logs a tab analytics event.
     */
    private void changeViolateTabBtn(boolean isLeft) {
        if (isLeft) {
            violateTabViewLeft.setChecked(true);
            violateLeftView.setVisibility(View.VISIBLE);
            violateRightView.setVisibility(View.GONE);
            if (mViolateAdapter != null && mViolateAdapter.getCount() > 0) {
                violateEmptyAddView.setVisibility(View.GONE);
                violateAddView.setVisibility(View.VISIBLE);
            } else {
                violateEmptyAddView.setVisibility(View.VISIBLE);
                violateAddView.setVisibility(View.GONE);
            }
            MobclickAgent.onEvent(mContext, "z1_3");
        } else {
            violateTabViewRight.setChecked(true);
            violateLeftView.setVisibility(View.GONE);
            violateRightView.setVisibility(View.VISIBLE);
            refreshLicenseData();
            if (mLicenseAdapter != null && mLicenseAdapter.getCount() > 0) {
                licenseEmptyAddView.setVisibility(View.GONE);
                licenseAddView.setVisibility(View.VISIBLE);
            } else {
                licenseEmptyAddView.setVisibility(View.VISIBLE);
                licenseAddView.setVisibility(View.GONE);
            }
            MobclickAgent.onEvent(mContext, "z1_4");
        }
    }

    /**
     * Handles two results. From the city picker, the pair (name, code) is saved, pushed as a push
     * tag and shown, and the weather is reloaded, but only when the code differs from the stored
     * one. From the weather screen, the stored city is simply re-read and the weather reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CityActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String[] strings =
                        CityChooseActivity.getCityChooseResult(requestCode,
                                resultCode, data);
                if (strings != null) {
                    if (isNeedUpdateWeather(strings[1])) {
                        CityDAO.setCityInfo(mContext, strings[0], strings[1]);// 选择完成，保存到配置文件里
                        TagNewUtil.setCityTag(mContext, strings[0]);
                        PushTagUtil.execute(mContext);
                        homeAdBannerTop.setCity(strings[0]);
                        mActivity.loadWeather();
                    }
                }
            }
        } else if (requestCode == WeatherActivity.REQ_CODE_WEATHER_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                String[] cityinfo = CityDAO.getCityInfo(mActivity);
                if (cityinfo != null) {
                    homeAdBannerTop.setCity(cityinfo[0]);
                    mActivity.loadWeather();
                }
            }
        }
    }

    /**
     * True when no city is stored yet, or when the stored code at index 1 differs from newcode.
     * For example, stored code "A" and new code "A" give false, so re-picking the same city does
     * not reload the weather.
     */
    private boolean isNeedUpdateWeather(String newcode) {
        String[] cityinfo = CityDAO.getCityInfo(mContext);
        if (cityinfo == null) {
            return true;
        } else {
            if (TextUtils.equals(newcode, cityinfo[1])) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Opens the city picker with this fragment as the result target, so the choice returns through
     * onActivityResult under CityActivity.REQUEST_CODE. With no stored city, the tap does nothing.
     */
    @Override
    public void onCityChoose() {
        MobclickAgent.onEvent(mActivity, "z1_1");
        String[] cityinfo = CityDAO.getCityInfo(mContext);
        if (cityinfo != null) {
            CityActivity.startCityChoose(mContext, HomeFragment.this,
                    cityinfo[0],
                    1);
        }
    }

    @Override
    public void onWeatherDetail() {
        MobclickAgent.onEvent(mActivity, "z1_2");
        Intent it = new Intent(mContext, WeatherActivity.class);
        startActivityForResult(it, WeatherActivity.REQ_CODE_WEATHER_CITY);
    }

    /**
     * Entry point for results pushed by HomePageActivity. Weather data goes to the banner. A city
     * change re-reads the stored city. A car sync reloads the cars, shows the car tab and
     * refreshes push tags. The two ad tags are handled the same way as in onTaskRunSuccessful.
     */
    @Override
    public void updateAdView(int tag, BaseResultData result) {
        switch (tag) {
            case HomePageActivity.NET_TAG_WEATHER:
                WeatherOilResultData word = (WeatherOilResultData) result;
                homeAdBannerTop.setWeatherOil(word);
                break;
            case HomePageActivity.NET_TAG_CHANGE_WEATHER_CITY:
                String[] cityinfo = CityDAO.getCityInfo(mActivity);
                if (cityinfo != null && cityinfo.length > 0) {
                    homeAdBannerTop.setCity(cityinfo[0]);
                }
                break;
            case HomePageActivity.CAR_SYNDATA:
                getLocalData();
                changeViolateTabBtn(true);
                PushTagUtil.execute(mContext);
                break;
            case NET_TAG_HOME_AD:
                HomeAdvertisemenResultData homeADReusltData = (HomeAdvertisemenResultData) result;
                if (homeADReusltData == null || homeADReusltData.getmTopBannerList().size() == 0
                        && homeADReusltData.getmCommonIconList().size() == 0) {
                    // showWaitView reveals the wait layout and hides the scroll view, and then the
                    // "no data" image and text replace its spinner and loading message.
                    showWaitView();
                    showErrorView(true, R.string.no_data);
                    return;
                }
                initAdData(homeADReusltData);
                break;
            case NET_TAG_HOME_GOODS:
                AdvertisementResultData adResultData = (AdvertisementResultData) result;
                initGoodsData(adResultData);
                break;
        }
    }

    /**
     * Shows the spinner and loading text and hides the whole scroll view, so no half-filled page
     * is visible while ads load or when the no-data state follows.
     */
    private void showWaitView() {
        mWaitPgb.setVisibility(View.VISIBLE);
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
        homeRootScrollView.setVisibility(View.GONE);
        mWaitTv.setText(R.string.loading_wait);
    }

    /**
     * Reveals the page and fills each ad slot from its own list in the result. A slot whose list
     * is missing or too short is hidden along with its divider view, so the layout closes up
     * around it. Click listeners capture the models, so a tap opens the ad that was current when
     * this ran.
     */
    private void initAdData(HomeAdvertisemenResultData homeADReusltData) {
        mWaitView.setVisibility(View.GONE);
        homeRootScrollView.setVisibility(View.VISIBLE);

        TopBannerDatas = homeADReusltData.getmTopBannerList();
        homeAdBannerTop.setBanners(TopBannerDatas);
        homeAdBannerTop.startSwitch();

        // ---first grid view
        MiddleAdIconDatas = homeADReusltData.getmHotIconList();
        // The grid needs more than three icons and shows at most eight. For example, ten icons
        // show the first eight through a subList view, five icons show all five, and three icons
        // hide the grid.
        if (MiddleAdIconDatas != null && MiddleAdIconDatas.size() > 3) {
            // at most 8 icons
            List<AdvertisementModel> list;
            if (MiddleAdIconDatas.size() > 8) {
                list = MiddleAdIconDatas.subList(0, 8);
            } else {
                list = MiddleAdIconDatas;
            }
            AdGridAdapter middleAdIconAdapter = new AdGridAdapter(mContext, list);
            homeServiceGrid.setShowLand(true);
            homeServiceGrid.setAdapter(middleAdIconAdapter);

        } else {
            homeServiceGrid.setVisibility(View.GONE);

        }

        // ---------------- view one :one hot icon
        if (homeADReusltData.getmFirstPicList() != null &&
                homeADReusltData.getmFirstPicList().size() > 0) {
            // Only the first entry of the first-picture list is used. A missing or empty list
            // hides the picture and its line.
            final AdvertisementModel model = homeADReusltData.getmFirstPicList().get(0);
            homeHotIcon.setVisibility(View.VISIBLE);
            viewHotLine.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(homeADReusltData
                    .getmFirstPicList().get(0).getPicUrl(),
                    homeHotIcon, DisplayImageOptionsFactory.newInstacne()
                            .createDisplayImageOptions(R.drawable.info_list_default_pic));
            homeHotIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            model, requestID);
                }
            });
        } else {
            homeHotIcon.setVisibility(View.GONE);
            viewHotLine.setVisibility(View.GONE);
        }

        // view one: second grid icon
        if (homeADReusltData.getmCommonIconList() != null) {
            addHomeSecondaryAD(homeADReusltData.getmCommonIconList());
        }

        // -----------------------------three icon
        if (homeADReusltData.getmThreeItemList() != null &&
                homeADReusltData.getmThreeItemList().size() >= 3) {
            final AdvertisementModel model1 = homeADReusltData.getmThreeItemList().get(0);
            final AdvertisementModel model2 = homeADReusltData.getmThreeItemList().get(1);
            final AdvertisementModel model3 = homeADReusltData.getmThreeItemList().get(2);
            homeThreeIconLayout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(homeADReusltData
                    .getmThreeItemList().get(0).getPicUrl(),
                    threeIconImage1,
                    DisplayImageOptionsFactory.newInstacne()
                            .createDisplayImageOptions(R.drawable.info_list_default_pic));
            ImageLoader.getInstance().displayImage(homeADReusltData
                    .getmThreeItemList().get(1).getPicUrl(),
                    threeIconImage2,
                    DisplayImageOptionsFactory.newInstacne()
                            .createDisplayImageOptions(R.drawable.info_list_default_pic));
            ImageLoader.getInstance().displayImage(homeADReusltData
                    .getmThreeItemList().get(2).getPicUrl(),
                    threeIconImage3,
                    DisplayImageOptionsFactory.newInstacne()
                            .createDisplayImageOptions(R.drawable.info_list_default_pic));
            threeIconImage1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            model1,
                            requestID);

                }
            });
            threeIconImage2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            model2,
                            requestID);

                }
            });
            threeIconImage3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            model3,
                            requestID);

                }
            });

            threeLayout4.setVisibility(View.GONE);
            viewThreeLine4.setVisibility(View.GONE);
            if (homeADReusltData.getmThreeItemList().size() >= 4) {
                threeLayout4.setVisibility(View.VISIBLE);
                viewThreeLine4.setVisibility(View.VISIBLE);
                final AdvertisementModel model4 = homeADReusltData.getmThreeItemList().get(3);
                ImageLoader.getInstance().displayImage(homeADReusltData
                        .getmThreeItemList().get(3).getPicUrl(),
                        threeIconImage4,
                        DisplayImageOptionsFactory.newInstacne()
                                .createDisplayImageOptions(R.drawable.info_list_default_pic));
                threeIconImage4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String requestID = "ad_cpc_statistics_v5";
                        ActivityUtil.onAdActivityClicked(mContext,
                                model4,
                                requestID);

                    }
                });
                if (homeADReusltData.getmThreeItemList().size() >= 5) {// 签到图片处理
                    final AdvertisementModel model5 = homeADReusltData.getmThreeItemList().get(4);
                    // Glide loads the sign-in picture into signImg, and the close button appears
                    // only once the drawable is ready, so it never shows beside an empty image.
                    // Its click uses a different request id from the other ads.
                    Glide.with(mContext).load(homeADReusltData.getmThreeItemList().get(4).getPicUrl()
                    ).crossFade()
                            .into(new GlideDrawableImageViewTarget(signImg) {
                                @Override
                                public void onResourceReady(GlideDrawable resource,
                                                            GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);
                                    ivClose.setVisibility(View.VISIBLE);
                                }
                            });
                    signImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String requestID = "activity_target=signin";
                            ActivityUtil.onAdActivityClicked(mContext,
                                    model5,
                                    requestID);
                        }
                    });
                }
            }

        } else {
            homeThreeIconLayout.setVisibility(View.GONE);
        }
        // second pic
        if (homeADReusltData.getmSecondPicList() != null &&
                homeADReusltData.getmSecondPicList().size() > 0) {
            final AdvertisementModel model = homeADReusltData.getmSecondPicList().get(0);
            viewOne.setVisibility(View.VISIBLE);
            twoImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(homeADReusltData
                            .getmSecondPicList().get(0).getPicUrl(),
                    twoImg,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(
                            R.drawable.info_list_default_pic));
            twoImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            model,
                            requestID);
                }
            });
        } else {
            twoImg.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
        }

        // The left/right block shows whenever its list has at least one entry; LeftRightLayout
        // does its own layout of the items.
        if (homeADReusltData.getmLeftRightList() != null &&
                homeADReusltData.getmLeftRightList().size() > 0) {
            leftRightLayout.setVisibility(View.VISIBLE);
            leftRightLayout.setData(homeADReusltData.getmLeftRightList());

        } else {
            leftRightLayout.setVisibility(View.GONE);
        }
        // Text links need at least three entries. With exactly three, the fourth view is hidden;
        // with four or more, the fourth is filled and entries past index 3 are ignored. Each
        // colour is applied only when its colour string is non-empty.
        if (homeADReusltData.getmTextLinkList() != null &&
                homeADReusltData.getmTextLinkList().size() >= 3) {
            viewTwo.setVisibility(View.VISIBLE);
            textLinkLayout.setVisibility(View.VISIBLE);
            txtLink1.setText(homeADReusltData.getmTextLinkList().get(0).getTitle());
            txtLink2.setText(homeADReusltData.getmTextLinkList().get(1).getTitle());
            txtLink3.setText(homeADReusltData.getmTextLinkList().get(2).getTitle());
            // Text颜色
            setTextViewColor(txtLink1,
                    homeADReusltData.getmTextLinkList().get(0).getColorTitle());
            setTextViewColor(txtLink2,
                    homeADReusltData.getmTextLinkList().get(1).getColorTitle());
            setTextViewColor(txtLink3,
                    homeADReusltData.getmTextLinkList().get(2).getColorTitle());
            if (homeADReusltData.getmTextLinkList().size() == 3) {
                txtLink4.setVisibility(View.GONE);
            } else {
                txtLink4.setText(homeADReusltData.getmTextLinkList().get(3).getTitle());
                setTextViewColor(txtLink4,
                        homeADReusltData.getmTextLinkList().get(3).getColorTitle());
                txtLink4.setVisibility(View.VISIBLE);
                txtLink4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String requestId = "ad_cpc_statistics_v5";
                        ActivityUtil.onAdActivityClicked(mContext, homeADReusltData.
                                getmTextLinkList().get(3), requestId);

                    }
                });
            }

            txtLink1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            homeADReusltData.getmTextLinkList().get(0), requestID);
                }
            });
            txtLink2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            homeADReusltData.getmTextLinkList().get(1), requestID);
                }
            });
            txtLink3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String requestID = "ad_cpc_statistics_v5";
                    ActivityUtil.onAdActivityClicked(mContext,
                            homeADReusltData.getmTextLinkList().get(2), requestID);
                }
            });
        } else {
            viewTwo.setVisibility(View.GONE);
            textLinkLayout.setVisibility(View.GONE);

        }
        // The puzzle layout needs at least three items. When it is hidden, viewThree is hidden as
        // well.
        if (homeADReusltData.getmPuzzleList() != null && homeADReusltData.getmPuzzleList().size() >= 3) {
            homePuzzleLayout.setVisibility(View.VISIBLE);
            homePuzzleLayout.setData(homeADReusltData.getmPuzzleList());
        } else {
            homePuzzleLayout.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
        }
    }

    /**
     * Skips a null view or an empty colour, leaving the layout's colour. Color.parseColor accepts
     * forms such as "#RRGGBB" and throws IllegalArgumentException on a string it cannot parse,
     * which is not caught here.
     */
    private void setTextViewColor(TextView textView, String colorString) {
        if (textView == null || TextUtils.isEmpty(colorString)) {
            return;
        }
        int color = Color.parseColor(colorString);
        textView.setTextColor(color);
    }

    /**
     * With at least one model, the goods list is shown, made non-focusable and bound to the
     * models, and a tap opens the model at the tapped position. A null result or an empty list
     * hides the list and the viewFour divider.
     */
    private void initGoodsData(final AdvertisementResultData adResultData) {
        if (adResultData != null && adResultData.getModels().size() > 0) {
            setChildListViewHight(mGoodsListView);
            mGoodsListView.setVisibility(View.VISIBLE);
            mGoodsListView.setFocusable(false);
            mGoodsAdapter.setList(adResultData.getModels());
            mGoodsListView.setAdapter(mGoodsAdapter);
            mGoodsListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            String requestID = "ad_cpc_statistics_v5";
                            ActivityUtil.onAdActivityClicked(
                                    mContext,
                                    adResultData.getModels()
                                            .get(position),
                                    requestID);

                        }
                    });
        } else {
            mGoodsListView.setVisibility(View.GONE);
            viewFour.setVisibility(View.GONE);
        }
    }

    /**
     * Converts an intrinsic density-independent pixel unit to the equivalent
     * device-specific pixel unit (such as a single pixel) based on the density
     * scale of the current screen. The result is rounded to the nearest pixel.
     *
     * @param ctx      Context used to read the display metrics.
     * @param dipValue Value in dps.
     * @return Value in device specific pixels.
     */
    public static int dip2px(Context ctx, float dipValue) {
        float f = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 25 dp at density 3.0 gives 75.5, which becomes 75 px, and 15 dp at density 1.5
        // gives exactly 23 px.
        return (int) (dipValue * f + 0.5F);
    }

    /**
     * Height is one fifth of the screen width plus a margin: 25 dp when there are more than five
     * entries, otherwise 15 dp. For example, on a 1080 px wide screen at density 3.0 with six
     * entries: 1080 / 5 = 216, plus 75, gives 291 px. The params are LinearLayout params, so the
     * gallery's parent must be a LinearLayout.
     */
    private void addHomeSecondaryAD(List<AdvertisementModel> datas) {
        if (datas != null && datas.size() > 0) {
            mHomeSecondaryLayout.setVisibility(View.VISIBLE);
            final int one_component_width = 5;
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().
                    getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            int height;
            if (datas.size() > 5) {
                height = width / one_component_width + dip2px(mContext, 25);
            } else {
                height = width / one_component_width + dip2px(mContext, 15);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    height);
            mHomeSecondaryLayout.setLayoutParams(params);
            mHomeSecondaryLayout.setList(datas);
        } else {
            mHomeSecondaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the server-side car delete and shows the progress dialog. The result comes back under
     * NET_TAG_DEL_CAR, where mDelCarInfo is used again, so that field must still point at the
     * chosen car until the task finishes.
     */
    private void startDeleteCar(String mDelCarLpn) {
        mProgressDialog.show();
        DeleteCarNetEngine engine = new DeleteCarNetEngine(mDelCarLpn);
        mDelTask = new NetTask(mContext, engine, NET_TAG_DEL_CAR);
        mDelTask.setListener(this);
        new Thread(mDelTask).start();
    }

    /**
     * Removes the car from UserCarDatabase, queues the list reload, clears mDelCarInfo, shows the
     * car tab and refreshes push tags. The tab's empty-or-add choice is made on the adapter's
     * count before the delayed reload runs.
     */
    private void deleteLocalCar(UserCarInfo mDeleteCar) {
        UserCarDatabase.instance(mActivity).delete(mDeleteCar);
        getLocalData();
        mDelCarInfo = null;
        changeViolateTabBtn(true);
        PushTagUtil.execute(mContext);
        Toast.makeText(
                mActivity,
                mActivity.getResources().getString(R.string.delete_car_success),
                Toast.LENGTH_SHORT).show();
    }

    private void deleteCarFail() {
        Toast.makeText(mActivity, mActivity.getResources()
                        .getString(R.string.delete_car_fail),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * A tap logs an analytics event and opens the violation query for the tapped car, passing 0 as
     * the third argument.
     */
    private OnItemClickListener violateListItemClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            MobclickAgent.onEvent(mActivity, "z1_3_2");
            UserCarInfo carInfo =
                    (UserCarInfo) parent.getAdapter().getItem(position);
            TrafficViolationQueryActivity.query(mContext, carInfo, 0);
        }
    };

    /**
     * The long-pressed car is stored in mDelCarInfo before the dialog opens, because the confirm
     * handler and the later network callback both read that field. Returning true consumes the
     * long press, so no ordinary click follows.
     */
    private OnItemLongClickListener violateListItemLongClick = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            mDelCarInfo = (UserCarInfo) parent.getAdapter().getItem(position);
            final TextDialog dlg = new TextDialog(mContext);
            dlg.setCanceledOnTouchOutside(false);
            dlg.showTitle(R.string.tip)
                    .setContent(R.string.confirm_to_delete)
                    .showButton1(getString(R.string.confirm),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dlg.cancel();
                                    MobclickAgent.onEvent(mContext, "z1_3_3", "确定删除");
                                    try {
                                        // With no network, nothing is deleted and the failure
                                        // toast is shown. A car whose local flag is "1" is deleted
                                        // on the server first; any other car is removed from the
                                        // database directly. Exceptions from either path are only
                                        // printed.
                                        if (NetTools.isNetworkAvailable(mContext)) {
                                            String local = mDelCarInfo.getLocal();
                                            if (local != null && local.equals("1")) {
                                                startDeleteCar(mDelCarInfo.getLpn());
                                            } else {
                                                deleteLocalCar(mDelCarInfo);
                                            }
                                        } else {
                                            deleteCarFail();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .showButton2(getString(R.string.cancel),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dlg.cancel();
                                    MobclickAgent.onEvent(mContext, "z1_3_3", "取消删除");
                                }
                            }).show();
            return true;
        }
    };

    /**
     * Consumes the long press and opens the delete confirmation for that license.
     */
    private OnItemLongClickListener licenseListItemLongClick = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            DriverLicenseModel model = (DriverLicenseModel) parent.getAdapter().getItem(position);
            showDeleteLicense(model);
            return true;
        }
    };

    /**
     * Indexes mLicenseList directly, so the position must fall inside it. An item without a
     * license number opens nothing; otherwise the number is passed to the query screen as the
     * "driver_license_no" extra.
     */
    private OnItemClickListener licenseListItemClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mLicenseList == null || mLicenseList.size() <= position) {
                return;
            }
            MobclickAgent.onEvent(mContext, "z1_4_2");
            Intent it = new Intent(getActivity(), DriverLicenseQueryActivity.class);
            DriverLicenseModel model = mLicenseList.get(position);
            if (model == null || TextUtils.isEmpty(model.getLicenseNo())) {
                return;
            }
            it.putExtra("driver_license_no",
                    model.getLicenseNo());
            startActivity(it);
        }
    };

    /**
     * Dispatches on the task tag. Car delete: an error code of 0 removes the car locally, anything
     * else shows the failure toast. License delete: code 0 deletes the stored license and shows
     * the license tab, otherwise the server's error tip is shown. The two ad tags use the same
     * handling as updateAdView.
     */
    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == NET_TAG_DEL_CAR) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            SimpleResultData result = (SimpleResultData) engine.getResultData();
            if (result != null && result.getErrorCode() == 0) {
                MobclickAgent.onEvent(mActivity, "1_6_1");
                deleteLocalCar(mDelCarInfo);
            } else {
                deleteCarFail();
            }
        } else if (TAG_NET_TASK_DELETE == tag) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            SimpleBaseResultData result = (SimpleBaseResultData) engine.getResultData();
            if (result.getErrorCode() == 0) {
                Toast.makeText(mActivity, R.string.home_page_delete_license_success,
                        Toast.LENGTH_LONG).show();
                if (deletLicense != null) {
                    DriverLicenseDatabase.instance(mActivity).delete(deletLicense);
                }
                changeViolateTabBtn(false);
            } else {
                Toast.makeText(mActivity, result.getErrorTip(), Toast.LENGTH_SHORT).show();
            }

        } else if (NET_TAG_HOME_AD == tag) {
            HomeAdvertisemenResultData homeADReusltData = (HomeAdvertisemenResultData) engine.getResultData();
            // Falls back to the no-data state when the result is null, or when both the top-banner
            // list and the common-icon list are empty; one non-empty list is enough to build the
            // page.
            if (homeADReusltData == null || homeADReusltData.getmTopBannerList().size() == 0 &&
                    homeADReusltData.getmCommonIconList().size() == 0) {
                showWaitView();
                showErrorView(true, R.string.no_data);
                return;
            }
            initAdData(homeADReusltData);
        } else if (NET_TAG_HOME_GOODS == tag) {

            AdvertisementResultData adResultData =
                    (AdvertisementResultData) engine.getResultData();
            initGoodsData(adResultData);

        }
    }

    /**
     * Delete failures dismiss the progress dialog and show a failure toast. After the tag-specific
     * handling, every failure also puts the wait layout into its retry state; showErrorView does
     * not change whether that layout is visible.
     */
    @Override
    public void onTaskRunError(int tag) {
        if (NET_TAG_DEL_CAR == tag) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            deleteCarFail();
        } else if (TAG_NET_TASK_DELETE == tag) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(mActivity, R.string.home_page_delete_license_fail, Toast.LENGTH_SHORT)
                    .show();
        }
        showErrorView(false, -1);
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    /**
     * Pairs with the registration at the end of initView.
     */
    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(syncLicenseReceiver);
        super.onDestroy();
    }

    /**
     * The confirm button starts the delete before dismissing the dialog. Cancel only logs an
     * analytics event and closes the dialog.
     */
    private void showDeleteLicense(final DriverLicenseModel model) {
        final TextDialog dlg = new TextDialog(mContext);
        dlg.setCanceledOnTouchOutside(false);
        dlg.showTitle(R.string.tip)
                .setContent(R.string.home_page_delete_license)
                .showButton1(getString(R.string.confirm),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "z1_4_3", "确认删除");
                                deleteLicense(model);
                                dlg.dismiss();
                            }
                        })
                .showButton2(getString(R.string.cancel),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "z1_4_3", "取消删除");
                                dlg.cancel();
                            }
                        }).show();
    }

    /**
     * A logged-in user needs the network; offline gives a toast and returns false. A license with
     * an empty item id is left alone. Otherwise one NetTask is created once and reused with a new
     * engine for each delete, and deletLicense records the row to remove when the result arrives.
     * A guest's license is deleted from the database at once, and the license tab is shown on
     * success.
     */
    private boolean deleteLicense(DriverLicenseModel license) {
        if (UserInfo.isLogin(mContext)) {
            if (!NetTools.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, R.string.net_error_please_check,
                        Toast.LENGTH_LONG)
                        .show();
                return false;
            }
            if (!TextUtils.isEmpty(license.getItemId())) {
                // Builds a query fragment such as "&itemId=7&licenseNo=X" for the license-delete
                // port, using the item id and license number as they are.
                String param = "&itemId=" + license.getItemId() + "&licenseNo=" +
                        license.getLicenseNo();
                BaseNetEngine engine = new BaseNetEngine(PORT_driverLicense_delete, param);
                if (mDeleteLicenseTask == null) {
                    mDeleteLicenseTask = new NetTask(mContext, engine, TAG_NET_TASK_DELETE);
                    mDeleteLicenseTask.setListener(this);
                } else {
                    mDeleteLicenseTask.setEngine(engine);
                }
                new Thread(mDeleteLicenseTask).start();
                deletLicense = license;
                mProgressDialog.show();
            }
        } else {
            boolean ok = DriverLicenseDatabase.instance(mContext).delete(license);
            if (ok) {
                Toast.makeText(mContext, R.string.home_page_delete_license_success,
                        Toast.LENGTH_LONG).show();
                changeViolateTabBtn(false);
            } else {
                Toast.makeText(mContext, R.string.home_page_delete_license_fail,
                        Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    /**
     * 计算ListView的高度
     */
    private void setChildListViewHight(ListView mListView) {
        // Sums the measured heights of all rows plus the dividers between them and fixes the list
        // to that height, so every row shows at once. For example, three rows of 120 px with a 2
        // px divider give 360 + 2 × 2 = 364 px; an empty adapter gives 0. measure(0, 0) measures
        // each row with an unspecified size.
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, mListView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = totalHeight
                    + (mListView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
            mListView.setLayoutParams(params);
        }
    }

    /**
     * Runs only while push messages are disabled. It reminds the user at most once per 15-day
     * window (15 × 86,400,000 ms = 1,296,000,000 ms), measured from the time stored under
     * "msg_not_push_time". Either button in the dialog stores the current time, which starts a new
     * window.
     */
    private void checkMsgPushOpen() {
        final boolean isPushOpen = PushReceiver.getPushEnable(mContext);
        if (!isPushOpen) {
            final SharedPreferences sp =
                    mContext.getSharedPreferences("push_cfg.xml", Activity.MODE_PRIVATE);
            // 15 days
            final long mounth = 1296000000L;
            final long currentTime = System.currentTimeMillis();
            long oldTime = sp.getLong("msg_not_push_time", 0);
            // On the first check, the current time is saved, but the local oldTime stays 0. The
            // difference then equals the whole current epoch time, which is larger than the
            // window, so the reminder appears on that first check as well.
            if (oldTime == 0) {
                sp.edit().putLong("msg_not_push_time", currentTime).commit();
            }
            if ((currentTime - oldTime) >= mounth) {
                PushDialog.showDialog(
                        mContext,
                        mContext.getResources().getString(R.string.open_message_push_notice),
                        mContext.getResources()
                                .getString(R.string.open_message_push_notice_content),
                        mContext.getResources().getString(R.string.go_to_set),
                        mContext.getResources().getString(R.string.cancel),
                        new PushDialog.OnButtonClickListener() {

                            @Override
                            public void onConfirmClick() {
                                Intent intent =
                                        new Intent(mContext, SettingActivity.class);
                                startActivity(intent);
                                sp.edit()
                                        .putLong("msg_not_push_time", currentTime)
                                        .commit();
                            }

                            @Override
                            public void onCancelClick() {
                                sp.edit()
                                        .putLong("msg_not_push_time", currentTime)
                                        .commit();
                            }

                        });
            }
        }
    }

    // 签到：已登录时加积分，未登录时跳转到用户页
    public void addSign(final String TASK_ID, final String TASK_EVENT) {
        // For a logged-in user, the event decides the limits. The four one-time events are limited
        // to their first occurrence. Ad clicks may count five times, and every other event once.
        // When IntegralDatabase refuses another count, a "task already done" dialog is shown and
        // the sign-in image is hidden; otherwise the points are added, and on success a broadcast
        // is sent and the image is hidden.
        if (UserInfo.isLogin(mContext)) {  //登录了
            LogUtil.d(TAG, "sign开始");
            boolean ONLY_FIRST = false;
            int MAX_COUNT = 1;
            if (TASK_EVENT.equals(IntegralEvent.register) ||
                    TASK_EVENT.equals(IntegralEvent.complete_user_info) ||
                    TASK_EVENT.equals(IntegralEvent.add_car) ||
                    TASK_EVENT.equals(IntegralEvent.add_driverlicense)) {
                ONLY_FIRST = true;
            }
            if (TASK_EVENT.equals(IntegralEvent.advertisement_click)) MAX_COUNT = 5;
            if (!IntegralDatabase.instance(mContext).canAddCount(TASK_ID, TASK_EVENT, MAX_COUNT, ONLY_FIRST)) {
                IntegralUtils.showDialog2(getActivity(), "今日任务每日签到已完成", ONLY_FIRST);
                // 隐藏签到
                signImg.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
            } else {
                IntegralUtils.addIntegral(getActivity(), TASK_ID, TASK_EVENT, new IntegralUtils.OnAddFinishListener() {
                    @Override
                    public void onFinish() {
                        LogUtil.d(TAG, "sign成功");
                        Intent intent = new Intent();
                        intent
                                .setAction("ccom.android.cheyooh.SING_SUCCESS");
                        mContext.sendBroadcast(intent);
                        signImg.setVisibility(View.GONE);
                        ivClose.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        LogUtil.d(TAG, "sign失败");
                    }
                });
            }
        } else {
            // A guest is sent to fragment index 3, and the user tab's radio button is checked. The
            // activity's isClicksign flag is set only when the "IS_FIRST" preference in
            // "home_setting" is true; it defaults to false.
            boolean isFirst = mContext.getSharedPreferences("home_setting",
                    Context.MODE_PRIVATE).getBoolean(
                    "IS_FIRST", false);
            HomePageActivity homeActivity = (HomePageActivity) getActivity();
            if (isFirst) {
                homeActivity.isClicksign = true;
            }
            homeActivity.changeFragment(3);
            RadioButton button4 = (RadioButton) getActivity().findViewById(R.id.home_menu_user);
            button4.setChecked(true);
        }
    }
}
