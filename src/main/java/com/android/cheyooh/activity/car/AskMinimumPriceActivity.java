/*
 * Runs the "ask for the lowest price" screen: it shows a car header, loads the distributors for
 * one car style in one city, lets the user tick distributors and enter name, phone and gender,
 * then submits the request. getIntentData fills the car, city and source fields from the launching
 * intent, and initView reads those fields to decide which requests to start. Up to four background
 * requests (car detail, distributor list, hot car style, submit) report back to
 * onTaskRunSuccessful or onTaskRunError, told apart by an integer tag. The set of chosen
 * distributor ids in disIdArray is shared by the preload, auto-select, click and submit steps. On
 * back, a car that was never submitted is still saved locally.
 */
package com.android.cheyooh.activity.car;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.car.AskCarPriceInfoModel;
import com.android.cheyooh.Models.car.CarDetailModel;
import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.Models.car.DistributorsModel;
import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.adapter.car.AskPriceAdapter;
import com.android.cheyooh.database.QuotesMyCarDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarDetailNetEngine;
import com.android.cheyooh.network.engine.car.GetDistributorsNetEngine;
import com.android.cheyooh.network.engine.car.HotCarDetailNetEngine;
import com.android.cheyooh.network.engine.car.SubmitAskPriceInfoNetEngine;
import com.android.cheyooh.network.resultdata.car.AskPriceResultData;
import com.android.cheyooh.network.resultdata.car.CarDetailResultData;
import com.android.cheyooh.network.resultdata.car.DistributorsResultData;
import com.android.cheyooh.network.resultdata.car.HotCarDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.statistic.CarStatisticUtils;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the title bar, reload, network task, list item click and view click callbacks itself,
 * so every callback on this screen lands in this activity.
 */
@SuppressWarnings("deprecation")
public class AskMinimumPriceActivity extends BaseActivity implements
        TitleBarLayout.TitleBarListener, LoadingView.IReloadDataDelegate, NetTask.NetTaskListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "AskMinimumPriceActivity";

    /**
     * Task tag for the submit request. Tag 1 (GET_DIS) is the distributor list, 3 (HOT_CAR) the
     * hot car style, and 0 the car detail request. These tags are separate from the FROM_* and
     * UM_* codes even where the numbers match.
     */
    private static final int ASK_PRICE = 2;

    /**
     * The FROM_* values arrive in the CAR_FROM extra. They decide where preselected distributor
     * ids come from, whether the distributor list is fetched at all, and which analytics event id
     * umEvent sends.
     */
    public static final int FROM_CAR_DETAIL_SELECT_CAR = 1; // 从车型选择界面跳转过来

    public static final int FROM_CAR_REDUCE_LIST = 2; // 从降价车型列表界面跳转过来

    public static final int FROM_MY_CAR = 3; // 从我的车辆里面界面跳转过来

    public static final int FROM_CAR_DETAIL_AUTO = 11; // 从车型详情界面跳转过来

    public static final int FROM_CAR_PICS_SELECT_CAR = 4; // 从车辆详情选车合图降価跳过来的

    public static final int FROM_CAR_REDUCE_DETAIL = 21; // 从降价详情界面跳转过来

    public static final int FROM_CAR_REDUCE_DETAIL_ITEM = 22; // 从降价详情底部界面跳转过来

    public static final int FROM_CAR_PICS_AUTO = 41; // 从车辆图片界面选车子降価跳过来的

    /**
     * Set in getIntentData and falls back to FROM_CAR_DETAIL_SELECT_CAR when the extra is absent.
     */
    private static int mFrom = FROM_CAR_DETAIL_SELECT_CAR;

    /**
     * Extra key under which gotoCarImages passes mAskPriceInfoModel to CarImagesActivity.
     */
    public static final String ASK_PRICE_INFO_MODEL = "askPriceInfoModel";

    private PinnedHeaderListView mListView;

    private AskPriceAdapter mAdapter;

    private NetTask mNetTask;

    private LoadingView mLoadingView;

    private View mHeaderView;

    private View mEmptyView;

    private TextView mEmptyTextView;

    private View mSuccessfulView;

    private View mYiCheLogoView;

    private RelativeLayout mYiCheLayout;

    private ImageView mCarPic;

    private TextView mCarNameTextView;

    private TextView mCarTypeTextView;

    private TextView mCarStyleTextView;

    private TextView mImagesTextView;

    private CarDetailModel mModel;

    private ArrayList<String> mYears;

    private TextView mCityTextView;

    private TextView mDistributorCityTextView;

    /**
     * ID and CAR_ID share the key "id". ID carries the brand id to CarImagesActivity, while CAR_ID
     * carries the car style id into this screen.
     */
    public static final String ID = "id";

    /**
     * The value under this key becomes mId, the id sent to CarDetailNetEngine and
     * HotCarDetailNetEngine.
     */
    private static final String CAR_BRANDID = "brandId";

    private static final String CAR_NAME = "name";

    private static final String CAR_PIC_URL = "picUrl";

    private static final String CAR_TYPE = "type";

    private static final String CAR_CITY = "city";

    private static final String CAR_DIS_ID = "disId";

    private static final String CAR_FROM = "from";

    private static final String CAR_PRICE = "price";

    private static final String CAR_YEAR = "year";

    private static final String CAR_POWER = "power";

    private static final String CAR_GEARBOX = "gearbox";

    private static final String CAR_ID = "id";

    /**
     * Taken from the intent, then CityDAO, then a fixed default name. It can later be replaced by
     * the saved user city or by the city picker. Each distributor query and adapter refresh uses
     * the current value.
     */
    private String mCity;

    /**
     * Backs the adapter. A list row at click position p maps to mList index p minus the header
     * count.
     */
    private List<DistributorsModel> mList = new ArrayList<DistributorsModel>();

    /**
     * Records whether mEmptyView is attached as a header, so it is removed before being re-added
     * and never stacked twice.
     */
    private boolean mHasAddEmptyView = false;

    /**
     * Records whether the logo footer is attached; updateAdapter and showEmptyView keep it in step
     * with the list.
     */
    private boolean mHasAddFooterView = false;

    /**
     * Type codes for umEvent. The success path passes 3, which falls into the "other" branches.
     */
    private static final int UM_SUBMIT = 1;

    private static final int UM_PICS = 2;

    /**
     * One model is reused for the whole screen. It is filled from preferences in initFirstData and
     * from the form in insertCar. It is written to the local car store on back or on a successful
     * submit, and to preferences by saveInfo.
     */
    private QuotesMyCarModel myCarModel = new QuotesMyCarModel();

    /**
     * Before storing, a value that is empty or contains the character 价 is replaced with "0.00".
     */
    private String price = "";

    private String mCarId;

    private String mCarType;

    private String mCarName;

    private String picUrl;

    private String mCarYear;

    private String mPower;

    private String mGearBox;

    /**
     * Built only in changeCarData, so it stays null until a car style has been resolved.
     */
    private AskCarPriceInfoModel mAskPriceInfoModel;

    /**
     * Rebuilt on every submit as the chosen ids joined by commas, each followed by a comma.
     */
    private StringBuffer mDidId = new StringBuffer();

    private CarStyleModel mCarStyleModel;

    private String mId = "";

    private RadioButton mManRBtn;

    private RadioButton mWomenRBtn;

    private CommentEditText nameEditText;

    private CommentEditText phoneCommentEditText;

    private TextView mSubmitTextView;

    /**
     * 1 means man and 0 means woman, as set in onClick and restored in initFirstData.
     */
    private int gender;

    private static final int GET_DIS = 1;

    private static final int HOT_CAR = 3;

    /**
     * Set to 1 after a successful submit or after onBackClick has saved the car, so the car is not
     * inserted twice.
     */
    private int commitState = 0; // 提交状态，1表示提交过数据

    /**
     * Used as a set: key and value are the same distributor id, so adding an id twice keeps one
     * entry. Being a HashMap, its iteration order in submitOrder is unspecified.
     */
    private Map<String, String> disIdArray = new HashMap<String, String>();

    /**
     * Passed unchanged to every network engine and to the city picker.
     */
    private String mPageEnter;

    private ProgressDialog mProgressDialog;

    /**
     * Comes from a successful submit result and controls both the ad button text and the target of
     * clickAd.
     */
    private AdvertisementModel activityModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ask_minimum_price;
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleBerLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBerLayout.setTitleBarListener(this);
        titleBerLayout.setTitleText(R.string.ask_price);
    }

    /**
     * Nothing is loaded here; loading starts from initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * 请求车型详情数据
     */
    private void startNetData() {
        // The response is handled by the tag 0 branch of onTaskRunSuccessful, which fills mModel.
        mLoadingView.showLoadingView();
        CarDetailNetEngine engine = new CarDetailNetEngine(mId, mPageEnter);
        ActivityUtil.requestData(this, engine, this);
    }

    /**
     * Fills the header from the intent fields, preloads distributor ids according to mFrom,
     * restores the saved user form, picks the city and then fetches distributors. It runs from
     * initView when a style id is known. It runs again after the car detail arrives, except for
     * FROM_MY_CAR; repeated ids collapse in disIdArray.
     */
    private void initFirstData() {
        // 图片
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader
                    .getInstance()
                    .displayImage(
                            picUrl,
                            mCarPic,
                            DisplayImageOptionsFactory
                                    .newInstacne()
                                    .createDisplayImageOptions(
                                            R.drawable.default_image_rectangle_small));
        } else {
            mCarPic.setImageResource(R.drawable.default_image_rectangle_small);
        }
        // 车名
        if (!TextUtils.isEmpty(mCarName)) {
            mCarNameTextView.setText(mCarName);
        } else {
            mCarNameTextView.setText("");
        }

        if (mModel == null) {
            mCarStyleTextView.setText("");
            mImagesTextView.setVisibility(View.GONE);
        }

        // 车型
        String info = "";
        if (!TextUtils.isEmpty(mCarYear)) {
            // The summary line joins only the non-empty parts. For example, year Y, type T and
            // gearbox G give "Y款 T G", and with an empty type it gives "Y款 G".
            info = info + mCarYear + "款 ";
        }
        if (!TextUtils.isEmpty(mCarType)) {
            info = info + mCarType + " ";
        }

        if (!TextUtils.isEmpty(mGearBox)) {
            info = info + mGearBox;
        }
        mCarTypeTextView.setText(info);
        mHeaderView.findViewById(R.id.layout_city).setVisibility(View.GONE);
        // For the price-reduction sources, distributor ids come only from the intent's disId
        // extra. loadData skips the network fetch for these sources, so submit relies on these ids
        // with an empty list.
        if (mFrom == FROM_CAR_REDUCE_DETAIL || mFrom == FROM_CAR_REDUCE_LIST) {
            // 降价车型界面询价按钮获取经销商id
            String disString = getIntent().getStringExtra(CAR_DIS_ID);
            getDisIds(disString);
            mHeaderView.findViewById(R.id.layout_city).setVisibility(
                    View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubmitTextView
                    .getLayoutParams();
            DisplayMetrics d = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(d);
            // 170 dp is converted to pixels, so a density of 2.0 gives a 340 px bottom margin on
            // the submit button. The 40 side margins are raw pixels.
            int h = (int) (170 * d.density);
            layoutParams.setMargins(40, 0, 40,
                    h);
        } else if (mFrom == FROM_CAR_DETAIL_SELECT_CAR
                || mFrom == FROM_CAR_DETAIL_AUTO || mFrom == 4 || mFrom == FROM_CAR_PICS_AUTO) {
            mHeaderView.findViewById(R.id.layout_city).setVisibility(View.GONE);

            // 查找本地车辆经销商
            if (!TextUtils.isEmpty(mCarId)) {
                // Distributors stored with a locally saved car of the same style and city come
                // back preselected.
                QuotesMyCarModel hasCarModel = QuotesMyCarModel
                        .isExistCar(this, mCarId, mCity);
                if (hasCarModel != null
                        && !TextUtils.isEmpty(hasCarModel.getDistributorIds())) {
                    getDisIds(hasCarModel.getDistributorIds());
                }
            }
        } else if (mFrom == FROM_MY_CAR) {
            // 我的车辆经销商id
            getDisIds(getIntent().getStringExtra(CAR_DIS_ID));
        }

        // 初始化用户数据的基本信息
        PrefTools.getAskUserInfo(myCarModel, this);
        nameEditText.setText(myCarModel.getName());
        phoneCommentEditText.setText(myCarModel.getPhoneNumber());

        // Any gender value other than 1 or 0 leaves both radio buttons as they are.
        gender = myCarModel.getGender();
        if (gender == 1) {
            mManRBtn.setChecked(true);
            mWomenRBtn.setChecked(false);
        } else if (gender == 0) {
            mWomenRBtn.setChecked(true);
            mManRBtn.setChecked(false);
        }

        // 城市
        if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST
                && mFrom != FROM_MY_CAR) {
            mCity = TextUtils.isEmpty(myCarModel.getCityName()) ? mCity
                    : myCarModel.getCityName();
        }

        mCityTextView.setText(mCity);
        mDistributorCityTextView.setText(mCity);
        // The fetch runs last so that it uses the final mCity and so that disIdArray is already
        // filled for the matching done in the GET_DIS branch.
        showLoadingView();
        loadData();
    }

    @Override
    protected void getIntentData() {
        // Every missing string extra leaves its field null, including price, which replaces its ""
        // default.
        mId = getIntent().getStringExtra(CAR_BRANDID);
        picUrl = getIntent().getStringExtra(CAR_PIC_URL);
        mCarType = getIntent().getStringExtra(CAR_TYPE);
        mCarName = getIntent().getStringExtra(CAR_NAME);
        mCarId = getIntent().getStringExtra(CAR_ID);
        mCity = getIntent().getStringExtra(CAR_CITY);
        price = getIntent().getStringExtra(CAR_PRICE);
        mPageEnter = getIntent().getStringExtra("pageEnter");
        mPower = getIntent().getStringExtra(CAR_POWER);
        mCarYear = getIntent().getStringExtra(CAR_YEAR);
        mGearBox = getIntent().getStringExtra(CAR_GEARBOX);

        mFrom = getIntent().getIntExtra(CAR_FROM, FROM_CAR_DETAIL_SELECT_CAR);
        // The fallback chain is the intent city, then the first entry of CityDAO.getCityInfo, then
        // a fixed default name.
        if (TextUtils.isEmpty(mCity)) {
            String cname = "";
            String[] city = CityDAO.getCityInfo(this);
            if (city != null) {
                cname = CityDAO.getCityInfo(this)[0];
            }
            if (TextUtils.isEmpty(cname)) {
                cname = "深圳";
            }
            mCity = cname;
        }
    }

    /**
     * Adds ids to disIdArray without clearing it. For example, "12,,34," adds 12 and 34, since
     * split drops the trailing empty piece and the empty middle piece is skipped. A string without
     * a comma is stored whole, and null or empty input adds nothing.
     */
    private void getDisIds(String disString) {
        if (TextUtils.isEmpty(disString)) {
            return;
        }
        if (disString.contains(",")) {
            String[] ss = disString.split(",");
            for (int i = 0; i < ss.length; i++) {
                if (!TextUtils.isEmpty(ss[i])) {
                    disIdArray.put(ss[i], ss[i]);
                }
            }
        } else {
            disIdArray.put(disString, disString);
        }
    }

    private void loadData() {
        // The reduction sources never query distributors, so only the loading view is hidden.
        if (mFrom == FROM_CAR_REDUCE_DETAIL || mFrom == FROM_CAR_REDUCE_LIST) {
            hideLoadingView();
            return;
        }
        GetDistributorsNetEngine engine = new GetDistributorsNetEngine(
                mCarId, mCity, mPageEnter);
        // mNetTask keeps only the latest distributor or submit task; this is the one onDestroy
        // cancels. The result arrives with tag GET_DIS.
        mNetTask = new NetTask(this, engine, GET_DIS);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    private void showLoadingView() {
        // A transparent background keeps the header visible behind the spinner.
        mLoadingView.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        mLoadingView.showLargeWaitting();
    }

    private void initWaitView(final View view) {
        mLoadingView = new LoadingView(this, view, this);
    }

    @Override
    protected void initView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.list_view);
        mHeaderView = View.inflate(this, R.layout.view_distributor_header,
                null);

        mEmptyView = View.inflate(this, R.layout.view_ask_price_dis_empty, null);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.tv_empty);

        mSuccessfulView = View.inflate(this,
                R.layout.view_ask_price_successful, null);
        mYiCheLogoView = View.inflate(this, R.layout.yiche_logo_layout, null);
        mYiCheLayout = (RelativeLayout) findViewById(R.id.yiche_layout);

        // The adapter holds mList, so later changes to mList followed by updateAdapter show up in
        // the list.
        mAdapter = new AskPriceAdapter(this, mList, mCity);
        // The header is added before setAdapter and becomes the first row, which is why click
        // positions are offset later.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mCarNameTextView = (TextView) mHeaderView.findViewById(R.id.tv_name);
        mDistributorCityTextView = (TextView) mHeaderView
                .findViewById(R.id.car_distributor_city_text);

        mImagesTextView = (TextView) mHeaderView.findViewById(R.id.tv_images);
        mImagesTextView.setOnClickListener(this);
        mCarStyleTextView = (TextView) mHeaderView.findViewById(R.id.tv_type);
        mCarTypeTextView = (TextView) mHeaderView.findViewById(R.id.tv_car_type);
        mCarPic = (ImageView) mHeaderView.findViewById(R.id.iv_car_pic);
        mCityTextView = (TextView) mHeaderView.findViewById(R.id.tv_city);

        nameEditText = (CommentEditText) mHeaderView
                .findViewById(R.id.editTextTrueName);
        phoneCommentEditText = (CommentEditText) mHeaderView
                .findViewById(R.id.editTextPhoneNumber);

        // The radio buttons are looked up from the activity layout, not from mHeaderView.
        mManRBtn = (RadioButton) findViewById(R.id.rb_man);
        mWomenRBtn = (RadioButton) findViewById(R.id.rb_women);
        mManRBtn.setOnClickListener(this);
        mWomenRBtn.setOnClickListener(this);
        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_women).setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (view.getVisibility() == View.GONE) {
                    return;
                }

                // Keeps the pinned section header in step with the first visible row while
                // scrolling.
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view)
                            .configureHeaderView(firstVisibleItem);
                }
            }
        });

        mSubmitTextView = (TextView) findViewById(R.id.bt_submit);
        // The loading view must exist before startNetData or initFirstData, since both show or
        // hide it.
        initWaitView(getRootView());
        if (!TextUtils.isEmpty(mId)) {
            startNetData();
        }
        // Without a style id, the hot car request supplies one. initFirstData then runs only after
        // the car detail succeeds.
        if (!TextUtils.isEmpty(mCarId)) {
            initFirstData();
        } else {
            startHotCarNetData();
        }

        mYiCheLayout.setVisibility(View.GONE);
    }

    /**
     * The task is kept in a local variable, so onDestroy's cancel does not reach it. Its result
     * arrives with tag HOT_CAR.
     */
    private void startHotCarNetData() {
        HotCarDetailNetEngine engine = new HotCarDetailNetEngine(mId);
        NetTask netTask = new NetTask(this, engine, HOT_CAR);
        netTask.setListener(this);
        new Thread(netTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the task last stored in mNetTask is cancelled.
        if (null != mNetTask) {
            mNetTask.cancel();
            mNetTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onBackClick() {
        // An unsubmitted car, from any source except FROM_MY_CAR, is saved locally on leaving. It
        // keeps whatever distributor ids are already stored for the same car and city.
        if (commitState != 1 && mFrom != FROM_MY_CAR) {
            int carId = 0;
            try {
                // A null or non-numeric style id leaves carId at 0.
                carId = Integer.parseInt(mCarId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            QuotesMyCarModel mcm = QuotesMyCarDatabase.newInstance(this)
                    .isExist(carId, mCity);
            String distri = null;
            if (mcm != null) {
                distri = mcm.getDistributorIds();
            }
            myCarModel.setDistributorIds(distri);
            myCarModel.setCityName(mCity);
            myCarModel.setCsId(carId);
            myCarModel.setCsName(mCarName);
            myCarModel.setType(mCarType);
            myCarModel.setCsPic(picUrl);
            myCarModel.setGender(gender);
            if (TextUtils.isEmpty(price) || price.contains("价")) {
                price = "0.00";
            }
            myCarModel.setCurrentPrice(price);
            myCarModel.setCarYear(mCarYear);
            myCarModel.setPower(mPower);
            myCarModel.setGearBox(mGearBox);
            myCarModel.setBrandId(mId);
            myCarModel.insertCar(this);
            commitState = 1;
        }

        // The screen finishes whether or not anything was saved.
        finish();
    }

    @Override
    public void onNaviItemClick(int item) {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void reloadData() {
        // Reruns only the distributor query; the car detail is not fetched again.
        loadData();
    }

    private void showCarInfo() {
        if (mModel == null) {
            mCarStyleTextView.setText("");
            mImagesTextView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mModel.getCategory())
                && TextUtils.isEmpty(mModel.getLevel())) {
            mCarStyleTextView.setText("");
        } else {
            // Category and level are joined with a space, for example "SUV compact". When both are
            // empty the text is cleared.
            mCarStyleTextView.setText(mModel.getCategory() + " "
                    + mModel.getLevel());
        }
        mImagesTextView.setText(mModel.getPicCount() + "张图片");
        // The images link is shown only when the picture count parses to a non-zero number.
        if (!isValidPicNum()) {
            mImagesTextView.setVisibility(View.GONE);
        } else {
            mImagesTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // Tag 0 carries the car detail for brand id mId.
        if (tag == 0) {
            CarDetailResultData resultData = (CarDetailResultData) engine
                    .getResultData();

            if (resultData != null && resultData.getErrorCode() == 0) {
                mModel = resultData.getResultData();
                if (mModel != null) {
                    mLoadingView.hideLoadingView();
                    if (TextUtils.isEmpty(mModel.getPicUrl())) {
                        picUrl = mModel.getPicUrl();
                    }
                    // Searches each year's style list for the style whose id equals mCarId. The
                    // break leaves only the inner loop, and hasModel stops the search in later
                    // years, so the first match wins.
                    mYears = mModel.getYears();
                    if (mYears != null && mYears.size() > 0) {
                        boolean hasModel = false;
                        if (!TextUtils.isEmpty(mCarId)) {
                            for (String year : mYears) {
                                if (!hasModel) {
                                    ArrayList<CarStyleModel> csmArray = mModel
                                            .getCarListData(year);
                                    for (CarStyleModel m : csmArray) {
                                        if (m != null
                                                && !TextUtils.isEmpty(m.getId())
                                                && m.getId().equals(mCarId)) {
                                            mCarStyleModel = m;
                                            changeCarData();
                                            hasModel = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // With no match, the entry at index 1 of the first year's list is used
                        // when that list has at least two entries. For example, three styles and
                        // no match give the second style. A list with one entry changes nothing.
                        ArrayList<CarStyleModel> list = mModel
                                .getCarListData(mYears.get(0));
                        if (list.size() >= 2) {
                            // 如果list的长度小于2的话，不进行下一行代码
                            if (mCarStyleModel == null) {
                                // 如果mCarStyleModel为空，导致后面的changeCarData方法没有执行
                                // 同样导致了mAskPriceInfoModel对象为null，后面调用到它对象的地方都会抛出空指针
                                mCarStyleModel = list.get(1);
                                if (mCarStyleModel != null) {
                                    changeCarData();
                                }
                            } else {
                                changeCarData();
                            }
                        }
                    }
                    // The header is refreshed and the form re-initialised now that mModel exists.
                    // FROM_MY_CAR skips the second initFirstData.
                    showCarInfo();
                    if (mFrom != FROM_MY_CAR) {
                        initFirstData();
                    }
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        } else if (tag == GET_DIS) {
            DistributorsResultData resultData = (DistributorsResultData) engine
                    .getResultData();
            if (resultData != null && resultData.getErrorCode() == 0) {
                List<DistributorsModel> newList = resultData.getResultList();
                if (newList != null) {
                    hideLoadingView();
                    if (newList.size() == 0) {
                        showEmptyView();
                    } else {
                        // Distributors with an id already in disIdArray become both selected and
                        // chosen. Others of type 0 are auto-chosen while the running count is
                        // below 3, and their ids join disIdArray. For example, with {A} preloaded
                        // and A, B, C, D all of type 0, A is selected and B and C are chosen,
                        // reaching a count of 3, so D stays unchosen.
                        int count = 0;
                        for (int i = 0; i < newList.size(); i++) {
                            DistributorsModel model = newList.get(i);
                            if (!TextUtils.isEmpty(model.getDistributorId())) {
                                if (disIdArray.size() > 0
                                        && disIdArray.containsKey(model
                                                .getDistributorId())) {
                                    model.setSelected(true);
                                    model.setChoose(true);
                                    count++;
                                } else if (model.getType() == 0 && count < 3) { // 如果没有传经销商id或者本地没有数据则默认选择提供底价的经销商
                                    model.setChoose(true);
                                    count++;
                                    if (!disIdArray.containsKey(model
                                            .getDistributorId())) {
                                        disIdArray.put(
                                                model.getDistributorId(),
                                                model.getDistributorId());
                                    }
                                }
                            }
                        }

                        mList.clear();
                        // FROM_MY_CAR keeps only type 0 distributors, reordered by transformList.
                        // Other sources show the list as received.
                        if (mFrom == FROM_MY_CAR) {
                            mList.addAll(transformList(newList));
                            mAdapter.setShowDisType(true);
                        } else {
                            mList.addAll(newList);
                            mAdapter.setShowDisType(true);
                        }

                        // A previous empty header is removed before the footer and header count
                        // are recomputed.
                        removeEmptyView();
                        updateAdapter();
                        mListView
                                .setPinnedHeaderView(getLayoutInflater()
                                        .inflate(R.layout.car_list_section,
                                                mListView, false));
                    }
                } else {
                    showEmptyView();
                }
            } else {
                showEmptyView();
            }
        } else if (tag == HOT_CAR) {
            HotCarDetailResultData resultData = (HotCarDetailResultData) engine
                    .getResultData();
            if (resultData != null && resultData.getErrorCode() == 0) {
                CarStyleModel model = resultData.getResultData();
                if (model != null) {
                    mCarStyleModel = model;
                    // changeCarData reads mModel, so the style is applied only once the car detail
                    // has arrived; otherwise it is just kept.
                    if (mModel != null) {
                        updateCarDetail();
                    }
                }
            }
            if (mModel != null) {
            }
        } else if (tag == ASK_PRICE) {
            AskPriceResultData resultData = (AskPriceResultData) engine
                    .getResultData();
            // The dialog is dismissed before either outcome is handled.
            mProgressDialog.dismiss();
            if (resultData != null && resultData.getErrorCode() == 0) {
                activityModel = resultData.getActivityModel();
                if (activityModel != null) {
                    mSuccessfulView.findViewById(R.id.btn_ad).setVisibility(
                            View.VISIBLE);
                    ((TextView) mSuccessfulView.findViewById(R.id.btn_ad))
                            .setText(activityModel.getTitle());
                } else {
                    mSuccessfulView.findViewById(R.id.btn_ad).setVisibility(
                            View.GONE);
                }
                // On success the form and submit button are hidden, the success view becomes a
                // further header and the distributor rows are cleared.
                mHeaderView.findViewById(R.id.layout_info).setVisibility(
                        View.GONE);
                mSubmitTextView.setVisibility(View.GONE);
                mYiCheLayout.setVisibility(View.VISIBLE);
                mListView.addHeaderView(mSuccessfulView);
                mList.clear();
                // The added header changes the header count, which updateAdapter passes on to the
                // adapter.
                updateAdapter();
                // myCarModel was filled by insertCar before the request; only now is it written to
                // the local store.
                myCarModel.insertCar(this);
                commitState = 1;
                // Type 3 is neither UM_SUBMIT nor UM_PICS, so the source's "other" event id is
                // used.
                umEvent(mFrom, 3);
                CarStatisticUtils.startCarStatistic(this,
                        "saveModels",
                        1,
                        CarStatisticUtils.getModels(this, mId, mCarId, "1"),
                        null);
                IntegralUtils.addIntegral(this, null,
                        IntegralEvent.ask_price);
            } else {
                // The server's error tip replaces the default failure text when present.
                String errorTip = getResources().getString(
                        R.string.submit_ask_price_failure);
                if (resultData != null && !TextUtils.isEmpty(resultData.getErrorTip())) {
                    errorTip = resultData.getErrorTip();
                }
                submitInfoFail(errorTip);
            }
        }
    }

    /**
     * Only UM_PICS logs anything; other types are ignored.
     */
    private void umEvent(int type) {
        switch (type) {
        case UM_PICS:
            // 降价看图片
            if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR)
                MobclickAgent.onEvent(this, "z5_1_4_1");
            else {
                MobclickAgent.onEvent(this, "z5_2_4_1");
            }
            break;
        default:
            break;
        }
    }

    private void umEvent(int From, int type) {
        umEvent(From, type, "咨询成功");
    }

    private void umEvent(int From, int type, String other) {
        // Maps source and type to an event id, with the label passed in as other. The
        // reduce-detail, reduce-detail-item, my-car and both pics sources use one id whatever the
        // type. Unknown sources log nothing.
        switch (From) {
        case FROM_CAR_DETAIL_SELECT_CAR:
            if (type == UM_SUBMIT)
                // 询底价
                MobclickAgent.onEvent(mContext, "z5_1_4_3_1", other);
            else if (type == UM_PICS) {
                // 降价看图片
                MobclickAgent.onEvent(mContext, "z5_1_4_4_1", other);
            } else
                // 其他
                MobclickAgent.onEvent(mContext, "z5_1_4_5_1", other);
            break;
        case FROM_CAR_DETAIL_AUTO:
            if (type == UM_SUBMIT)
                // 询底价
                MobclickAgent.onEvent(mContext, "z5_2_4_3_1", other);
            else if (type == UM_PICS) {
                // 降价看图片
                MobclickAgent.onEvent(mContext, "z5_2_4_4_1", other);
            } else
                // 其他
                MobclickAgent.onEvent(mContext, "z5_2_4_5_1", other);
            break;
        case FROM_CAR_REDUCE_LIST:
            if (type == UM_SUBMIT)
                // 询底价
                MobclickAgent.onEvent(mContext, "z5_3_5_1", other);
            else if (type == UM_PICS) {
                // 降价看图片
                MobclickAgent.onEvent(mContext, "z5_3_6_1", other);
            } else
                // 其它
                MobclickAgent.onEvent(mContext, "z5_3_7_1", other);
            break;
        case FROM_CAR_REDUCE_DETAIL:
            MobclickAgent.onEvent(mContext, "z5_3_4_1_1", other);
            break;
        case FROM_CAR_REDUCE_DETAIL_ITEM:
            MobclickAgent.onEvent(mContext, "z5_3_4_3_1", other);
            break;
        case FROM_MY_CAR:
            MobclickAgent.onEvent(mContext, "z5_4_1_1", other);
            break;
        case FROM_CAR_PICS_SELECT_CAR:
            MobclickAgent.onEvent(mContext, "z5_1_4_1_1_1_1", other);
            break;
        case FROM_CAR_PICS_AUTO:
            MobclickAgent.onEvent(mContext, "z5_2_4_1_1_1_1", other);
            break;
        default:
            break;
        }

    }

    /*
     * 重组list
     */
    private List<DistributorsModel> transformList(List<DistributorsModel> list) {
        // Keeps only type 0 distributors, with already-selected ones first and then the rest.
        // belongTo records the index where each group starts. For example, [A selected, B type 1,
        // C, D selected] gives [A, D, C], with A and D belonging to 0 and C to 2.
        List<DistributorsModel> newList = new ArrayList<DistributorsModel>();
        List<DistributorsModel> aleadyAskList = new ArrayList<DistributorsModel>();
        List<DistributorsModel> unAskList = new ArrayList<DistributorsModel>();

        for (DistributorsModel model : list) {
            if (model.getType() == 0) {
                if (model.isSelected()) {
                    aleadyAskList.add(model);
                } else {
                    unAskList.add(model);
                }
            }
        }

        int belongTo;
        if (aleadyAskList.size() > 0) {
            belongTo = newList.size();
            for (DistributorsModel model : aleadyAskList) {
                // The ids of the selected group are also added to disIdArray, so they are
                // submitted.
                if (!disIdArray.containsKey(model.getDistributorId())) {
                    disIdArray.put(model.getDistributorId(),
                            model.getDistributorId());
                }
                model.setBelongTo(belongTo);
                model.setType(0);
                newList.add(model);
            }
        }
        if (unAskList.size() > 0) {
            belongTo = newList.size();
            for (int i = 0; i < unAskList.size(); i++) {
                DistributorsModel model = unAskList.get(i);
                model.setBelongTo(belongTo);
                model.setType(0);
                newList.add(model);
            }
        }
        return newList;
    }

    private DistributorsModel createDistributorsModeParentType(int belongTo,
            String name) {
        DistributorsModel distributorsModel = new DistributorsModel();
        distributorsModel.setType(1);
        distributorsModel.setBelongTo(belongTo);
        distributorsModel.setName(name);
        return distributorsModel;
    }

    /**
     * The logo footer is removed and added again so that there is exactly one and it sits last;
     * with an empty list it is removed.
     */
    private void updateAdapter() {
        if (mList.size() > 0) {
            if (mHasAddFooterView) {
                mListView.removeFooterView(mYiCheLogoView);
            }
            mListView.addFooterView(mYiCheLogoView);
            mHasAddFooterView = true;
        } else {
            if (mHasAddFooterView) {
                mListView.removeFooterView(mYiCheLogoView);
                mHasAddFooterView = false;
            }
        }
        // The adapter receives the current header count, the list and the city on each refresh.
        mAdapter.setHeaderCount(mListView.getHeaderViewsCount());
        mAdapter.setListAndCity(mList, mCity);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only removes the header; mList and the adapter are left as they are.
     */
    private void removeEmptyView() {
        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
            mHasAddEmptyView = false;
        }
    }

    /**
     * Replaces the list with a single no-distributor message header and drops the footer.
     */
    private void showEmptyView() {
        mLoadingView.hideLoadingView();

        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
        }
        if (mHasAddFooterView) {
            mListView.removeFooterView(mYiCheLogoView);
            mHasAddFooterView = false;
        }

        mHasAddEmptyView = true;
        mEmptyTextView.setText(getString(R.string.has_no_dis));
        mListView.addHeaderView(mEmptyView);
        mList.clear();
        updateAdapter();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadingView();
    }

    /**
     * The message depends on connectivity: an offline message when there is no network, otherwise
     * a generic load failure.
     */
    private void showErrorView() {
        mLoadingView.hideLoadingView();
        String tipString;
        if (!NetTools.isNetworkAvailable(this)) {
            tipString = getResources()
                    .getString(R.string.net_err_load_failed);
        } else {
            tipString = getResources().getString(R.string.load_failed);
        }
        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
        }
        mHasAddEmptyView = true;
        mEmptyTextView.setText(tipString);
        mListView.addHeaderView(mEmptyView);
        mList.clear();
        updateAdapter();
    }

    /**
     * When offline, the network message replaces the given text.
     */
    private void submitInfoFail(String failInfo) {
        String tipString;
        if (!NetTools.isNetworkAvailable(this)) {
            tipString = getResources()
                    .getString(R.string.net_err_load_failed);
        } else {
            tipString = failInfo;
        }
        Toast.makeText(this, tipString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskRunError(int tag) {
        // A hot car failure shows the error view only if the car detail never loaded.
        if (tag == 0 || tag == GET_DIS || (tag == HOT_CAR && mModel == null)) {
            showErrorView();
        } else if (tag == ASK_PRICE) {
            // The null check covers an error arriving before the dialog was ever created.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            submitInfoFail(getResources().getString(
                    R.string.submit_ask_price_failure));
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    /**
     * This launcher also passes the disId extra, which the reduction and my-car sources read in
     * initFirstData.
     */
    public static void gotoAskMinimumPriceActivityWithDistributor(
            Context activity, String brandId, String carId, String cityName,
            String carName, String carType, String carPic, String disId,
            String currentPrice, String power, String year, String gearBox,
            int from, String pageEnter) {
        Intent intent = new Intent();
        intent.setClass(activity, AskMinimumPriceActivity.class);
        intent.putExtra(CAR_BRANDID, brandId);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(CAR_DIS_ID, disId);
        intent.putExtra(CAR_FROM, from);
        intent.putExtra(CAR_PRICE, currentPrice);
        intent.putExtra(CAR_POWER, power);
        intent.putExtra(CAR_YEAR, year);
        intent.putExtra(CAR_GEARBOX, gearBox);
        intent.putExtra("pageEnter", pageEnter);
        activity.startActivity(intent);
    }

    /**
     * The id passed here goes under CAR_BRANDID and no style id is sent, so the screen takes the
     * hot car path.
     */
    public static void gotoAskMinimumPriceActivity(Context activity,
            String carId, String carName, String carPic, int mFrom,
            String pageEnter) {
        Intent intent = new Intent();
        intent.setClass(activity, AskMinimumPriceActivity.class);
        intent.putExtra(CAR_BRANDID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_FROM, mFrom);
        intent.putExtra("pageEnter", pageEnter);
        activity.startActivity(intent);
    }

    /**
     * 经销商询底价
     * 
     * @param activity
     * @param brandId
     *            要选取的车品牌id
     * @param carId
     *            要选取的车型id
     * @param cityName
     *            要选取的城市名
     * @param carName
     *            品牌名
     * @param carType
     *            车型名
     * @param carPic
     *            图片url
     * @param currentPrice
     *            经销商报价
     * @param power
     *            排量
     * @param year
     *            车款年
     * @param gearBox
     *            挡位
     * @param mFrom
     *            来源类型
     */
    public static void gotoAskMinimumPriceActivity(Context activity,
            String brandId, String carId, String cityName, String carName,
            String carType, String carPic, String currentPrice, String power,
            String year, String gearBox, int mFrom, String pageEnter) {
        // Same extras as the distributor launcher minus disId, and FLAG_ACTIVITY_CLEAR_TOP is
        // added.
        Intent intent = new Intent();
        intent.setClass(activity, AskMinimumPriceActivity.class);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_BRANDID, brandId);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(CAR_FROM, mFrom);
        intent.putExtra(CAR_PRICE, currentPrice);
        intent.putExtra(CAR_POWER, power);
        intent.putExtra(CAR_YEAR, year);
        intent.putExtra(CAR_GEARBOX, gearBox);
        intent.putExtra("pageEnter", pageEnter);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void selectCity(View v) {
        // The chosen city comes back to onActivityResult under VAOCityChooseActivity.REQUEST_CODE.
        Intent intent = new Intent(this, VAOCityChooseActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("pageEnter", mPageEnter);
        startActivityForResult(intent, VAOCityChooseActivity.REQUEST_CODE);
    }

    public void selectCarType(View v) {
        // Without a brand id the tip icon is hidden and no picker opens.
        if (TextUtils.isEmpty(mId)) {
            v.findViewById(R.id.image_tip).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.image_tip).setVisibility(View.VISIBLE);

            Intent intent = new Intent(this, CarTypeSelectActivity.class);
            intent.putExtra(CAR_FROM, FROM_CAR_DETAIL_AUTO);
            intent.putExtra(CAR_NAME, mCarName);
            intent.putExtra("car_detail_model", mModel);
            // FROM_CAR_DETAIL_AUTO (11) is reused as the request code that onActivityResult
            // checks.
            startActivityForResult(intent, FROM_CAR_DETAIL_AUTO);
        }
    }

    public void gotoCarImages() {
        // The event is logged even when there are no images to open.
        umEvent(UM_PICS);
        if (isValidPicNum()) {
            Intent i = new Intent(this, CarImagesActivity.class);
            i.putExtra(ID, mId);
            i.putExtra(ASK_PRICE_INFO_MODEL, mAskPriceInfoModel);
            i.putExtra(CAR_FROM, mFrom);
            startActivity(i);
            CarStatisticUtils.startCarStatistic(this,
                    "saveImages",
                    0,
                    CarStatisticUtils.getImages(this, mId), null);
        }
    }

    private boolean isValidPicNum() {
        // A null model or unparseable count counts as 0. For example, "12" gives true and "0"
        // gives false; any non-zero value, negatives included, passes.
        int count = 0;
        if (mModel != null) {
            String num = mModel.getPicCount();
            try {
                count = Integer.parseInt(num);
            } catch (NumberFormatException e) {

            }
        }
        return (count != 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VAOCityChooseActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                CityRule cityRule = (CityRule) data.getExtras().getSerializable(
                        CAR_CITY);
                // An empty city name falls back to the fixed default. The distributors are then
                // reloaded for the new city.
                mCity = TextUtils.isEmpty(cityRule.getName()) ? "深圳" : cityRule
                        .getName();
                mCityTextView.setText(mCity);
                mDistributorCityTextView.setText(mCity);
                removeEmptyView();
                showLoadingView();
                reloadData();
            }
        } else if (requestCode == FROM_CAR_DETAIL_AUTO) {
            if (resultCode == RESULT_OK) {
                // The picked style replaces mCarStyleModel, and the header and distributors are
                // refreshed from it.
                mCarStyleModel = (CarStyleModel) data.getExtras()
                        .getSerializable("car_detail_model");
                updateCarDetail();
            }
        }
    }

    private void updateCarDetail() {
        // Applies mCarStyleModel, rebuilds the summary line the same way as initFirstData, reloads
        // distributors and logs a model statistic with "0". A successful submit sends "1".
        changeCarData();
        String info = "";
        if (!TextUtils.isEmpty(mCarYear)) {
            info = info + mCarYear + "款 ";
        }
        if (!TextUtils.isEmpty(mCarType)) {
            info = info + mCarType + " ";
        }

        if (!TextUtils.isEmpty(mGearBox)) {
            info = info + mGearBox;
        }
        mCarTypeTextView.setText(info);
        removeEmptyView();
        showLoadingView();
        reloadData();
        CarStatisticUtils.startCarStatistic(this,
                "saveModels",
                1,
                CarStatisticUtils.getModels(this, mId, mCarId, "0"), null);
    }

    private void changeCarData() {
        // Needs both mCarStyleModel and mModel to be non-null. It copies the style fields and
        // builds mAskPriceInfoModel with the city current at the time of the call.
        mCarId = mCarStyleModel.getId();
        mCarType = mCarStyleModel.getName();
        price = mCarStyleModel.getPrice();
        mCarYear = mCarStyleModel.getCarYear();
        mPower = mCarStyleModel.getPower();
        mGearBox = mCarStyleModel.getGearBox();
        mAskPriceInfoModel = new AskCarPriceInfoModel(mId,
                mCarStyleModel.getId(), mCity, mModel.getName(),
                mCarStyleModel.getName(), mModel.getPicUrl(),
                mCarStyleModel.getPrice(), mFrom, mPageEnter);
        mAskPriceInfoModel.setPower(mPower);
        mAskPriceInfoModel.setCarYear(mCarYear);
        mAskPriceInfoModel.setGearBox(mGearBox);

    }

    public void submitOrder(View v) {
        // The checks run in order: distributors listed (reduction sources are exempt), at least
        // one id chosen, name accepted by isChines, phone accepted by isMobile. Each failure shows
        // a toast and stops.
        if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST
                && (mList == null || mList.size() == 0)) {
            Toast.makeText(this, getResources().getString(R.string.has_no_dis),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (disIdArray.size() == 0) {
            Toast.makeText(this,
                    getResources().getString(R.string.not_select_dis),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String name = nameEditText.getEditableText().toString();
        if (TextUtils.isEmpty(name) || !StringUtil.isChines(name)) {
            Toast.makeText(this,
                    getResources().getString(R.string.agency_turename_tip),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneNumber = phoneCommentEditText.getEditableText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isMobile(phoneNumber)) {
            Toast.makeText(
                    this,
                    getResources().getString(R.string.agency_phonenumber_tip),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, ids {12, 34} produce "12,34,", or "34,12," depending on the order the
        // HashMap iterates in.
        mDidId.setLength(0);
        Set<Map.Entry<String, String>> set = disIdArray.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            mDidId.append(entry.getValue());
            mDidId.append(",");
        }
        // The model is filled, the form is saved to preferences and the request starts, in that
        // order.
        insertCar(name, phoneNumber);
        saveInfo();
        initAskPriceEngine();
    }

    private void insertCar(String name, String phoneNumber) {
        // Only fills myCarModel; the local store is written in the success branch. mCarId must
        // parse as an integer here.
        myCarModel.setName(name);
        myCarModel.setPhoneNumber(phoneNumber);
        myCarModel.setCityName(mCity);
        myCarModel.setCsId(Integer.parseInt(mCarId));
        myCarModel.setDistributorIds(mDidId.toString());
        myCarModel.setCsName(mCarName);
        myCarModel.setType(mCarType);
        myCarModel.setCsPic(picUrl);
        myCarModel.setGender(gender);
        if (TextUtils.isEmpty(price) || price.contains("价")) {
            price = "0.00";
        }
        myCarModel.setCurrentPrice(price);

        myCarModel.setCarYear(mCarYear);
        myCarModel.setPower(mPower);
        myCarModel.setGearBox(mGearBox);
        myCarModel.setBrandId(mId);
    }

    private void initAskPriceEngine() {
        showProgress(null, "正在提交信息...");

        SubmitAskPriceInfoNetEngine engine = new SubmitAskPriceInfoNetEngine(
                myCarModel, mPageEnter);
        // Stored in mNetTask, so this submit task, not the distributor task, is what onDestroy
        // cancels.
        mNetTask = new NetTask(this, engine, ASK_PRICE);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    private void showProgress(CharSequence title, CharSequence message) {
        // Created once and shown again on later submits.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.showProgress(this, title,
                    message, false, true);
        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (mListView.getHeaderViewsCount() != 0) {
            // For example, with one header, position 3 becomes mList index 2. Positions falling on
            // header or footer rows then leave the range.
            position -= mListView.getHeaderViewsCount();
        }
        // 点击头部或底部视图时不处理
        if (position < 0 || position >= mList.size()) {
            return;
        }
        DistributorsModel model = mList.get(position);
        if (model != null) {
            int count = 0;
            // Choosing is blocked when five are already chosen; unchoosing is always allowed.
            if (!model.isChoose()) {
                for (DistributorsModel m : mList) {
                    if (m != null) {
                        if (m.isChoose()) {
                            count++;
                        }
                    }
                }
                if (count > 4) {
                    Toast.makeText(this, "最多选5家...",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Both flags are toggled, and disIdArray is updated to match so that submit sees the
            // change.
            model.setSelected(!model.isSelected());
            model.setChoose(!model.isChoose());
            if (model.isChoose()) {
                if (!disIdArray.containsKey(model.getDistributorId())) {
                    disIdArray.put(model.getDistributorId(),
                            model.getDistributorId());
                }
            } else {
                disIdArray.remove(model.getDistributorId());
            }

            updateAdapter();
        }
    }

    private void saveInfo() {
        PrefTools.saveAskUserInfo(this, myCarModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The row and its radio button set the same gender and keep the two buttons mutually
        // exclusive.
        case R.id.ll_man:
        case R.id.rb_man:
            gender = 1;
            mWomenRBtn.setChecked(false);
            mManRBtn.setChecked(true);
            break;
        case R.id.ll_women:
        case R.id.rb_women:
            gender = 0;
            mManRBtn.setChecked(false);
            mWomenRBtn.setChecked(true);
            break;
        case R.id.tv_images:
            gotoCarImages();
            break;
        default:
            break;
        }
    }

    public void clickAd(View v) {
        // Does nothing without a successful submit result carrying a link.
        if (activityModel != null
                && !TextUtils.isEmpty(activityModel.getLinkUrl())) {
            ActivityUtil.gotoActivitys(this, activityModel.getLinkUrl(), null);
        }
    }
}
