/*
 * Shows a car, loads the distributors that sell it in a chosen city, lets the user tick
 * distributors and enter a name, phone number and gender, and then submits a price request for
 * them. onCreate must set up the views before getIntentData fills them, and only then start
 * loading. Both network calls run a NetTask on a new thread and report back through
 * onTaskRunSuccessful or onTaskRunError, told apart by the GET_DIS and ASK_PRICE tags. The
 * selected distributor ids live in disIdArray, which the intent, the loaded list, row clicks and
 * submitOrder all read or change. myCarModel collects the request and is written to preferences
 * and to the local car store.
 */
package com.android.cheyooh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.android.cheyooh.Models.ActivityModel;
import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.DistributorsModel;
import com.android.cheyooh.Models.QuotesMyCarModel;
import com.android.cheyooh.adapter.AskPriceAdapter;
import com.android.cheyooh.database.QuotesMyCarDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.GetDistributorsNetEngine;
import com.android.cheyooh.network.engine.SubmitAskPriceInfoNetEngine;
import com.android.cheyooh.network.resultdata.AskPriceResultData;
import com.android.cheyooh.network.resultdata.DistributorsResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.TitleBarLayout;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuotesAskPriceActivity extends Activity implements
        TitleBarLayout.TitleBarListener, LoadingView.IReloadDataDelegate,
        NetTask.NetTaskListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Entry-source codes passed in the "from" extra. They decide whether the city row is shown,
     * whether distributors are fetched, how the list is grouped and which analytics event is sent.
     */
    public static final int FROM_CAR_DETAIL_SELECT_CAR = 1;

    public static final int FROM_CAR_DETAIL_AUTO = 11;

    public static final int FROM_CAR_PICS_SELECT_CAR = 4;

    public static final int FROM_CAR_PICS_AUTO = 41;

    public static final int FROM_CAR_REDUCE_DETAIL = 21;

    public static final int FROM_CAR_REDUCE_LIST = 2;

    public static final int FROM_MY_CAR = 3;

    /**
     * Tag of the task that loads distributors. onTaskRunSuccessful and onTaskRunError use it to
     * tell this task from the submit task.
     */
    private static final int GET_DIS = 0x01;

    /**
     * Tag of the submit task. Any tag other than GET_DIS is handled as a submit result.
     */
    private static final int ASK_PRICE = 2;

    /**
     * Event kinds for umEvent: the result of a submission, or a click on the promotion button
     * shown after success.
     */
    private static final int UM_SUBMIT = 1;
    private static final int UM_APPLY_LOAD = 2;

    /**
     * Static, so every instance shares it and the latest getIntentData call wins. It keeps its
     * value after the activity is finished.
     */
    private static int mFrom = 1;

    private static final String TAG = "QuotesAskPriceActivity";

    /**
     * Becomes 1 once the car has been written to the local store, either by a successful submit or
     * by onBackClick, so that onBackClick does not write it again.
     */
    private int commitState = 0;

    /**
     * Intent extra keys. The two gotoAskPriceActivity methods write them and getIntentData reads
     * them.
     */
    private static final String CAR_NAME = "name";

    private static final String CAR_TYPE = "type";

    private static final String CAR_ID = "id";

    private static final String CAR_FROM = "from";

    private static final String CAR_CITY = "city";

    private static final String CAR_DIS_ID = "disId";

    private static final String CAR_PIC_URL = "picUrl";

    private static final String CAR_PRICE = "price";

    /**
     * Rows shown by mAdapter. The list is cleared and refilled in place, so the adapter and this
     * activity keep sharing the same instance.
     */
    private List<DistributorsModel> mList = new ArrayList<DistributorsModel>();

    private LoadingView mLoadingView;

    /**
     * The task that is running or last ran. onDestroy cancels it.
     */
    private NetTask mNetTask;

    private String mCarId;

    private String mCarName;

    private String mCarType;

    private String mCity;

    private String picUrl;

    private String price;

    /**
     * Passed unchanged to both network engines and to the city chooser.
     */
    private String mPageEnter;

    // list view and list adapter
    private PinnedHeaderListView mListView;
    private AskPriceAdapter mAdapter;

    // empty view for has no data
    private View mEmptyView;
    private TextView mEmptyTextView;

    // listView header view
    private View mHeaderView;
    private ImageView mCarPic;

    /**
     * Form fields inside the list header for the user's name and phone number. They are prefilled
     * from saved preferences.
     */
    private CommentEditText nameEditText;
    private CommentEditText phoneCommentEditText;

    private TextView mSubmitTextView;
    // successful view
    private View mSuccessfulView;
    /**
     * Created on the first submit and reused afterwards. Both submit callbacks dismiss it.
     */
    private ProgressDialog mProgressDialog;

    // has add empty view, use when add empty view need first to remove
    private boolean mHasAddEmptyView;
    // record selected distributors id array
    private Map<String, String> disIdArray = new HashMap<String, String>();

    // store ask price info
    private QuotesMyCarModel myCarModel = new QuotesMyCarModel();
    // cache selected distributor ids
    private StringBuffer mDidId = new StringBuffer();

    private RadioButton mManRBtn;
    private RadioButton mWomenRBtn;
    private int gender;

    /**
     * Promotion returned by a successful submit. clickAd opens its URL.
     */
    private ActivityModel activityModel;
    private TextView mCarNameTextView;
    private TextView mCarTypeTextView;
    private TextView mCityTextView;

    /**
     * Call order matters: initView finds the header widgets that getIntentData writes to, and
     * loadData's result handling relies on mLoadingView, which initWaitView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_ask_price, null);
        setContentView(v);
        initTitle(R.string.ask_price);

        initView();

        getIntentData();
        initWaitView(v);

        showLoadingView();
        loadData();
    }

    /**
     * Reads the launch extras and fills the header. It seeds disIdArray with any preselected
     * distributors and restores the user's saved contact details. Which city ends up used depends
     * on the entry source.
     */
    private void getIntentData() {
        picUrl = getIntent().getStringExtra(CAR_PIC_URL);
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.getInstance().displayImage(picUrl, mCarPic,
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small));
        } else {
            mCarPic.setImageResource(R.drawable.default_image_rectangle_small);
        }

        mCarType = getIntent().getStringExtra(CAR_TYPE);
        mCarName = getIntent().getStringExtra(CAR_NAME);
        mCarId = getIntent().getStringExtra(CAR_ID);
        mCity = getIntent().getStringExtra(CAR_CITY);
        price = getIntent().getStringExtra(CAR_PRICE);

        mPageEnter = getIntent().getStringExtra("pageEnter");

        mCarNameTextView.setText(mCarName);
        mCarTypeTextView.setText(mCarType);

        // Defaults to FROM_CAR_DETAIL_SELECT_CAR when the caller passed no "from" extra.
        mFrom = getIntent().getIntExtra(CAR_FROM, FROM_CAR_DETAIL_SELECT_CAR);
        // from car reduce detail or list page
        if (mFrom == FROM_CAR_REDUCE_DETAIL || mFrom == FROM_CAR_REDUCE_LIST) {
            // The reduce pages pass their distributor ids directly and do not allow changing the
            // city. The submit button is lifted 170 dp above the bottom, scaled by the screen
            // density. For example, at density 2.0 the bottom margin is 340 px, while the 40 px
            // side margins stay unscaled.
            String disString = getIntent().getStringExtra(CAR_DIS_ID);
            getDisIds(disString);
            mHeaderView.findViewById(R.id.layout_city).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mSubmitTextView
                    .getLayoutParams();
            DisplayMetrics d = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(d);
            int h = (int) (170 * d.density);
            layoutParams.setMargins(40, 0, 40, h);
        } else if (mFrom == FROM_CAR_DETAIL_SELECT_CAR || mFrom == FROM_CAR_DETAIL_AUTO
                || mFrom == FROM_CAR_PICS_SELECT_CAR || mFrom == FROM_CAR_PICS_AUTO) {
            mHeaderView.findViewById(R.id.layout_city).setVisibility(View.VISIBLE);
            // If this car and city were stored before, their distributor ids are preselected.
            QuotesMyCarModel hasCarModel = QuotesMyCarModel.isExistCar(this, mCarId, mCity);
            if (hasCarModel != null && !TextUtils.isEmpty(hasCarModel.getDistributorIds())) {
                getDisIds(hasCarModel.getDistributorIds());
            }
        } else if (mFrom == FROM_MY_CAR) {
            String disString = getIntent().getStringExtra(CAR_DIS_ID);
            getDisIds(disString);
        }
        // set user's original ask price info
        PrefTools.getAskUserInfo(myCarModel, this);
        nameEditText.setText(myCarModel.getName());
        phoneCommentEditText.setText(myCarModel.getPhoneNumber());
        gender = myCarModel.getGender();
        // Gender 1 checks the male button and 0 checks the female one. Any other stored value
        // leaves both buttons as the layout defines them.
        if (gender == 1) {
            mManRBtn.setChecked(true);
            mWomenRBtn.setChecked(false);
        } else if (gender == 0) {
            mWomenRBtn.setChecked(true);
            mManRBtn.setChecked(false);
        }

        // On the detail and picture pages, a city saved with earlier user info replaces the city
        // from the intent. The reduce and my-car pages always keep the city from the intent.
        if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST
                && mFrom != FROM_MY_CAR) {
            mCity = TextUtils.isEmpty(myCarModel.getCityName()) ? mCity : myCarModel.getCityName();
        }
        mCityTextView.setText(mCity);
    }

    /**
     * Adds comma-separated ids to disIdArray and skips empty pieces. The map acts as a set, so
     * repeated ids collapse into one. For example, "12,,34,12" adds 12 and 34. A null or empty
     * string adds nothing.
     */
    private void getDisIds(String disString) {
        if (!TextUtils.isEmpty(disString)) {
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
    }

    /**
     * The reduce pages never fetch distributors. They rely on the ids from the intent, so the
     * spinner is simply hidden. Every other entry point fetches distributors for the current car
     * and city on a background thread.
     */
    private void loadData() {
        if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST) {
            GetDistributorsNetEngine engine = new GetDistributorsNetEngine(
                    mCarId, mCity, mPageEnter);
            mNetTask = new NetTask(this, engine, GET_DIS);
            mNetTask.setListener(this);
            new Thread(mNetTask).start();
        } else {
            hideLoadingView();
        }
    }

    /**
     * Shows the large spinner over a transparent background.
     */
    private void showLoadingView() {
        mLoadingView.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        mLoadingView.showLargeWaitting();
    }

    private void initWaitView(View v) {
        mLoadingView = new LoadingView(this, v, this);
    }

    /**
     * Builds the list with a header holding the car info and the form. The header is added before
     * setAdapter. The empty-view text is kept in its tag so that showEmptyView can restore it
     * after showErrorView has overwritten it.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.list_view);
        mHeaderView = View.inflate(this, R.layout.view_distributor_header, null);
        mEmptyView = View.inflate(this, R.layout.view_ask_price_dis_empty, null);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.tv_empty);
        mEmptyTextView.setTag(mEmptyTextView.getText());
        mSuccessfulView = View.inflate(this, R.layout.view_ask_price_successful,
                null);

        mAdapter = new AskPriceAdapter(this, mList);
        mListView.addHeaderView(mHeaderView);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mCarNameTextView = (TextView) mHeaderView.findViewById(R.id.tv_name);
        mCarTypeTextView = (TextView) mHeaderView.findViewById(R.id.tv_type);
        mCarPic = (ImageView) mHeaderView.findViewById(R.id.iv_car_pic);
        mCityTextView = (TextView) mHeaderView.findViewById(R.id.tv_city);

        nameEditText = (CommentEditText) mHeaderView
                .findViewById(R.id.editTextTrueName);
        phoneCommentEditText = (CommentEditText) mHeaderView
                .findViewById(R.id.editTextPhoneNumber);
        // The gender buttons are looked up on the activity, not on mHeaderView. Their enclosing
        // rows also react to clicks.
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

            // Updates the pinned section header on every scroll, unless the list is hidden.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (view.getVisibility() == View.GONE) {
                    return;
                }

                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view)
                            .configureHeaderView(firstVisibleItem);
                }
            }
        });

        mSubmitTextView = (TextView) findViewById(R.id.bt_submit);
    }

    private void initTitle(int navigationTag) {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.showBackIndicator(true);
        titleLayout.showNavigation(false);
        titleLayout.setTitleText(navigationTag);

        titleLayout.setTitleBarListener(this);
    }

    /**
     * Cancels any running task so it does not report back after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * When the user leaves without a successful submit (commitState is not 1), the car is still
     * saved to the local car list. Leaving from the my-car page saves nothing. The saved
     * distributor ids come from an existing database record for this car and city, or null if
     * there is none. They do not come from the user's current ticks. If mCarId does not parse, 0
     * is used as the id. A price text containing "价" is stored as "0.00".
     */
    @Override
    public void onBackClick() {

        if (commitState != 1 && mFrom != FROM_MY_CAR) {
            int carId = 0;
            try {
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
            if (price.contains("价")) {
                price = "0.00";
            }
            myCarModel.setCurrentPrice(price);
            myCarModel.insertCar(this);
            commitState = 1;
        }
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    /**
     * Called by LoadingView's retry action and after a city change. It repeats the same fetch as
     * onCreate.
     */
    @Override
    public void reloadData() {
        loadData();
    }

    /**
     * Handles both tasks. For GET_DIS, a result with a non-zero error code, or no result at all,
     * shows the error view. A null list or an empty list shows the empty view. Otherwise rows are
     * preselected and shown. For the submit task, a zero error code switches the page to its
     * success state and stores the car. Any other result shows a toast.
     */
    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

        if (tag == GET_DIS) {
            DistributorsResultData resultData = (DistributorsResultData) engine
                    .getResultData();

            if (resultData != null && resultData.getErrorCode() == 0) {
                List<DistributorsModel> newList = resultData.getResultList();
                if (newList != null) {

                    hideLoadingView();

                    if (newList.size() == 0) {

                        showEmptyView();

                    } else {

                        // Preselection pass. Rows already in disIdArray are marked selected and
                        // chosen. Other rows of type 0 are auto-chosen and added to disIdArray
                        // until count reaches 3. Rows are visited in list order. For example, with
                        // rows A to E and {B} already stored: A is auto-chosen (count 1), B is
                        // preselected (count 2), C is auto-chosen (count 3), and D and E stay
                        // unticked. Rows without an id are never counted.
                        int count = 0;
                        for (int i = 0; i < newList.size(); i++) {
                            DistributorsModel model = newList.get(i);
                            if (!TextUtils.isEmpty(model.getDistributorId())) {
                                if (disIdArray.containsKey(model.getDistributorId())) {
                                    model.setSelected(true);
                                    model.setChoose(true);
                                    count++;
                                } else {

                                    if (model.getType() == 0 && count < 3) {
                                        model.setChoose(true);
                                        count++;
                                        if (!disIdArray.containsKey(model.getDistributorId())) {
                                            disIdArray.put(model.getDistributorId(), model.getDistributorId());
                                        }
                                    }
                                }
                            }
                        }

                        // The my-car page shows the rows grouped into sections and with their type
                        // label. Other pages show the flat list as it came back.
                        mList.clear();
                        if (mFrom == FROM_MY_CAR) {
                            mList.addAll(transformList(newList));
                            mAdapter.setShowDisType(true);
                        } else {
                            mList.addAll(newList);
                            mAdapter.setShowDisType(false);
                        }

                        removeEmptyView();
                        updateAdapter();
                        // The pinned header is set only after data is present.
                        mListView.setPinnedHeaderView(getLayoutInflater().inflate(
                                R.layout.car_list_section, mListView, false));
                    }
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView();
            }
        } else {
            AskPriceResultData resultData = (AskPriceResultData) engine
                    .getResultData();
            mProgressDialog.dismiss();
            if (resultData != null && resultData.getErrorCode() == 0) {

                activityModel = resultData.getActivityModel();
                if (activityModel != null) {
                    ((TextView) mSuccessfulView.findViewById(R.id.btn_ad)).setVisibility(View.VISIBLE);
                    ((TextView) mSuccessfulView.findViewById(R.id.btn_ad)).setText(activityModel.getActivityName());
                } else {
                    ((TextView) mSuccessfulView.findViewById(R.id.btn_ad)).setVisibility(View.GONE);
                }

                // On success the form and the submit button are hidden, and the success view is
                // added as an extra header. Clearing mList leaves only the headers visible.
                mHeaderView.findViewById(R.id.layout_info).setVisibility(
                        View.GONE);
                mSubmitTextView.setVisibility(View.GONE);
                mListView.addHeaderView(mSuccessfulView);

                mList.clear();
                updateAdapter();
                // The car is saved only after the server accepts the request. commitState then
                // stops onBackClick from saving it a second time.
                myCarModel.insertCar(this);
                commitState = 1;
                umEvent(UM_SUBMIT, "咨询成功");
            } else {
                // The server's error text is preferred when it has one. Otherwise a generic
                // failure message is used.
                String errorTip = getResources().getString(
                        R.string.submit_ask_price_failure);
                if (resultData != null && !TextUtils.isEmpty(resultData.getErrorTip())) {
                    errorTip = resultData.getErrorTip();
                }
                submitInfoFail(errorTip);
                umEvent(UM_SUBMIT, "咨询失败");
            }

        }
    }

    /**
     * Sends an analytics event whose id depends on the event kind and mFrom. A submit event
     * carries tag as its value, and the promotion click sends no value. An mFrom value with no
     * matching branch sends nothing.
     */
    private void umEvent(int type, String tag) {
        switch (type) {
            case UM_SUBMIT:
                if (mFrom == FROM_CAR_DETAIL_SELECT_CAR) {
                    MobclickAgent.onEvent(this, "3_7_1_2_1_2_1", tag);
                } else if (mFrom == FROM_CAR_PICS_SELECT_CAR) {
                    MobclickAgent.onEvent(this, "3_7_1_2_1_3_1_1_1", tag);
                } else if (mFrom == FROM_CAR_DETAIL_AUTO) {
                    MobclickAgent.onEvent(this, "3_7_2_4_2_1", tag);
                } else if (mFrom == FROM_CAR_REDUCE_DETAIL) {
                    MobclickAgent.onEvent(this, "3_7_3_3_1_1", tag);
                } else if (mFrom == FROM_CAR_REDUCE_LIST) {
                    MobclickAgent.onEvent(this, "3_7_3_4_1", tag);
                } else if (mFrom == FROM_MY_CAR) {
                    MobclickAgent.onEvent(this, "3_7_4_1_1", tag);
                } else if (mFrom == FROM_CAR_PICS_AUTO) {
                    MobclickAgent.onEvent(this, "3_7_2_4_3_1_1_1", tag);
                }
                break;

            case UM_APPLY_LOAD:
                if (mFrom == FROM_CAR_DETAIL_SELECT_CAR) {
                    MobclickAgent.onEvent(this, "3_7_1_2_1_2_1_1");
                } else if (mFrom == FROM_CAR_PICS_SELECT_CAR) {
                    MobclickAgent.onEvent(this, "3_7_1_2_1_3_1_1_1_1");
                } else if (mFrom == FROM_CAR_DETAIL_AUTO) {
                    MobclickAgent.onEvent(this, "3_7_2_4_2_1_1");
                } else if (mFrom == FROM_CAR_REDUCE_DETAIL) {
                    MobclickAgent.onEvent(this, "3_7_3_3_1_2");
                } else if (mFrom == FROM_CAR_REDUCE_LIST) {
                    MobclickAgent.onEvent(this, "3_7_3_4_2");
                } else if (mFrom == FROM_MY_CAR) {
                    MobclickAgent.onEvent(this, "3_7_4_1_2");
                } else if (mFrom == FROM_CAR_PICS_AUTO) {
                    MobclickAgent.onEvent(this, "3_7_2_4_3_1_1_1_1");
                }
                break;
        }
    }

    /**
     * Groups the type-0 rows into "already asked" (selected) and "not asked" (unselected)
     * sections. Each section starts with a type-1 heading row. belongTo is set to the heading's
     * own index in the result, and every child in that section gets the same value. For example, 2
     * selected and 3 unselected rows give a heading at 0 with children at 1 and 2, then a heading
     * at 3 with children at 4 to 6. Rows of any other type are dropped.
     */
    @SuppressLint("InflateParams")
    private List<DistributorsModel> transformList(List<DistributorsModel> list) {
        // create new list
        List<DistributorsModel> newList = new ArrayList<DistributorsModel>();

        // add different parent type to list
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

        // first to add ask dis agency

        if (aleadyAskList.size() > 0) {

            int belongTo = newList.size();

            newList.add(createDistributorsModeParentType(belongTo, getResources().getString(R.string.aleady_ask_dis)));

            for (DistributorsModel model : aleadyAskList) {
                model.setBelongTo(belongTo);
                model.setType(0);
                newList.add(model);
            }
        }

        if (unAskList.size() > 0) {
            int belongTo = newList.size();

            newList.add(createDistributorsModeParentType(belongTo, getResources().getString(R.string.un_ask_dis)));

            for (int i = 0; i < unAskList.size(); i++) {
                DistributorsModel model = unAskList.get(i);
                // Every not-yet-asked distributor is put into disIdArray. On the my-car page they
                // are all included in a submit unless the user unticks them.
                if (!disIdArray.containsKey(model.getDistributorId())) {
                    disIdArray.put(model.getDistributorId(), model.getDistributorId());
                }

                model.setBelongTo(belongTo);
                model.setType(0);
                newList.add(model);
            }
        }

        return newList;

    }

    /**
     * Builds a section heading row. It has no distributor id of its own.
     */
    private DistributorsModel createDistributorsModeParentType(int belongTo, String name) {
        DistributorsModel distributorsModel = new DistributorsModel();
        distributorsModel.setType(1);
        distributorsModel.setBelongTo(belongTo);
        distributorsModel.setName(name);
        return distributorsModel;
    }

    /**
     * The header count must be refreshed whenever headers are added or removed, because the
     * adapter uses it. mList is passed again even though it is the same instance the adapter was
     * built with.
     */
    private void updateAdapter() {
        mAdapter.setHeaderCount(mListView.getHeaderViewsCount());
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the empty header only if it was added, and clears the flag so it is not removed
     * twice.
     */
    private void removeEmptyView() {
        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
            mHasAddEmptyView = false;
        }
    }

    /**
     * Shows the empty message as a list header and clears the rows. The adapter is detached while
     * the header is added, because older ListView versions accept headers only while no adapter is
     * set. The text is restored from the tag in case showErrorView replaced it.
     */
    private void showEmptyView() {
        if (mHasAddEmptyView) {
            mListView.removeHeaderView(mEmptyView);
        }
        mHasAddEmptyView = true;
        mEmptyTextView.setText((CharSequence) mEmptyTextView.getTag());
        mListView.setAdapter(null);
        mListView.addHeaderView(mEmptyView);
        mListView.setAdapter(mAdapter);

        mList.clear();
        updateAdapter();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadingView();
    }

    /**
     * showEmptyView resets the empty text, so the error text must be set after it, not before.
     * When the device is offline, a network message is shown instead of the general load failure.
     */
    private void showErrorView() {
        mLoadingView.hideLoadingView();
        String tipString;
        if (!NetTools.isNetworkAvailable(this)) {
            tipString = getResources().getString(R.string.net_err_load_failed);
        } else {
            tipString = getResources().getString(R.string.load_failed);
        }
        showEmptyView();
        mEmptyTextView.setText(tipString);
    }

    /**
     * When the device is offline, the network message replaces failInfo.
     */
    private void submitInfoFail(String failInfo) {
        String tipString;
        if (!NetTools.isNetworkAvailable(this)) {
            tipString = getResources().getString(R.string.net_err_load_failed);
        } else {
            tipString = failInfo;
        }
        Toast.makeText(this, tipString, Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed distributor load shows the error view. A failed submit closes the progress dialog,
     * logs a failure event and shows the generic failure message.
     */
    @Override
    public void onTaskRunError(int tag) {
        if (tag == GET_DIS) {
            showErrorView();
        } else {
            umEvent(UM_SUBMIT, "咨询失败");
            mProgressDialog.dismiss();
            submitInfoFail(getResources().getString(R.string.submit_ask_price_failure));
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    /**
     * Launch variant with preset distributor ids, given as a comma-separated string. getDisIds
     * reads it on the reduce and my-car pages.
     */
    public static void gotoAskPriceActivityWithDistributor(Context activity, String carId,
                                                           String cityName, String carName, String carType, String carPic, String disId,
                                                           String currentPrice, int from, String pageEnter) {
        Intent intent = new Intent();
        intent.setClass(activity, QuotesAskPriceActivity.class);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(CAR_DIS_ID, disId);
        intent.putExtra(CAR_FROM, from);
        intent.putExtra(CAR_PRICE, currentPrice);
        intent.putExtra("pageEnter", pageEnter);
        activity.startActivity(intent);
    }

    /**
     * Launch variant with no preset distributors. The detail and picture pages get their
     * preselection from the stored car record instead.
     */
    public static void gotoAskPriceActivity(Context activity, String carId,
                                            String cityName, String carName, String carType, String carPic,
                                            String currentPrice, int mFrom, String pageEnter) {
        Intent intent = new Intent();
        intent.setClass(activity, QuotesAskPriceActivity.class);
        intent.putExtra(CAR_CITY, cityName);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(CAR_PIC_URL, carPic);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(CAR_FROM, mFrom);
        intent.putExtra(CAR_PRICE, currentPrice);
        intent.putExtra("pageEnter", pageEnter);
        activity.startActivity(intent);
    }

    /**
     * Opens the city chooser with request code 1000. The result comes back in onActivityResult.
     */
    public void selectCity(View v) {
        Intent intent = new Intent(this, VAOCityChooseActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("pageEnter", mPageEnter);
        startActivityForResult(intent, 1000);
    }

    /**
     * A chosen city with an empty name falls back to a fixed default city. The list is then
     * reloaded for the new city, and an empty view left from the previous city is removed first.
     * disIdArray is not cleared here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            CityRule cityRule = (CityRule) data.getExtras().getSerializable("city");
            mCity = TextUtils.isEmpty(cityRule.getName()) ? "深圳" : cityRule.getName();
            mCityTextView.setText(mCity);
            removeEmptyView();
            showLoadingView();
            reloadData();
        }
    }

    /**
     * Validates in this order, stopping at the first failure: the distributor list must not be
     * empty (the reduce pages skip this check because they never load one), at least one id must
     * be in disIdArray, the name must pass StringUtil.isChines, and the phone must pass
     * StringUtil.isMobile. Each failed check shows its own toast.
     */
    public void submitOrder(View v) {
        // 如果经销商列表长度为0
        if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST && (mList == null || mList.size() == 0)) {
            Toast.makeText(this,
                    getResources().getString(R.string.has_no_dis),
                    Toast.LENGTH_SHORT).show();
        } else if (disIdArray.size() == 0) {
            Toast.makeText(this,
                    getResources().getString(R.string.not_select_dis),
                    Toast.LENGTH_SHORT).show();
        } else {
            String name = nameEditText.getEditableText().toString();
            if (!TextUtils.isEmpty(name) && StringUtil.isChines(name)) {
                String phoneNumber = phoneCommentEditText.getEditableText()
                        .toString();
                if (!TextUtils.isEmpty(phoneNumber)
                        && StringUtil.isMobile(phoneNumber)) {

                    // get select distributors id
                    mDidId.setLength(0);
                    Set<Map.Entry<String, String>> set = disIdArray.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        mDidId.append(entry.getValue());
                        mDidId.append(",");
                    }

                    // The model is filled, the contact details are saved to preferences, and then
                    // the submit task starts.
                    insertCar(name, phoneNumber);
                    saveInfo();
                    initAskPriceEngine();
                } else {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(R.string.agency_phonenumber_tip),
                            Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(
                        this,
                        getResources().getString(R.string.agency_turename_tip),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only fills myCarModel for the request. It is written to the car store in onTaskRunSuccessful
     * after a successful submit. mCarId must be numeric here. As in onBackClick, a price
     * containing "价" is replaced by "0.00".
     */
    private void insertCar(String name, String phoneNumber) {
        myCarModel.setName(name);
        myCarModel.setPhoneNumber(phoneNumber);
        myCarModel.setCityName(mCity);
        myCarModel.setCsId(Integer.parseInt(mCarId));
        myCarModel.setDistributorIds(mDidId.toString());
        myCarModel.setCsName(mCarName);
        myCarModel.setType(mCarType);
        myCarModel.setCsPic(picUrl);
        myCarModel.setGender(gender);
        if (price.contains("价")) {
            price = "0.00";
        }
        myCarModel.setCurrentPrice(price);
    }

    /**
     * Shows the progress dialog first. The submit callbacks dismiss it in every outcome.
     */
    private void initAskPriceEngine() {
        showProgress(null, "正在提交信息...");
        SubmitAskPriceInfoNetEngine engine = new SubmitAskPriceInfoNetEngine(myCarModel, mPageEnter);
        mNetTask = new NetTask(this, engine, ASK_PRICE);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * The first call creates the dialog with this message. Later calls only show it again, so the
     * message given on later calls is not applied.
     */
    private void showProgress(CharSequence title, CharSequence message) {

        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.showProgress(this, title,
                    message, false, true);
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * Toggles a distributor row. selected and choose are each flipped, and disIdArray then follows
     * choose. For example, a row auto-chosen while loading (selected false, choose true) becomes
     * selected true and choose false, so its id is removed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mListView.getHeaderViewsCount() != 0)
            position = position - mListView.getHeaderViewsCount();

        // Header clicks give a negative index and are skipped. Section rows from transformList
        // carry no distributor id and are skipped too.
        if (position >= 0) {
            DistributorsModel model = mList.get(position);
            if (model != null && model.getDistributorId() != null) {

                model.setSelected(!model.isSelected());
                model.setChoose(!model.isChoose());
                if (model.isChoose()) {
                    if (!disIdArray.containsKey(model.getDistributorId())) {
                        disIdArray.put(model.getDistributorId(), model.getDistributorId());
                    }
                } else {
                    disIdArray.remove(model.getDistributorId());
                }
                updateAdapter();
            }
        }
    }

    /**
     * Stores the name, phone, gender and city from myCarModel. getIntentData reads them back on
     * the next visit.
     */
    private void saveInfo() {
        PrefTools.saveAskUserInfo(this, myCarModel);
    }

    /**
     * Sets gender, 1 for male and 0 for female. Both buttons are set explicitly so exactly one
     * stays checked, whether the button or its row was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

            default:
                break;
        }
    }

    /**
     * Opens the promotion returned by a successful submit. It does nothing until that submit has
     * succeeded and only runs when the promotion has a URL.
     */
    public void clickAd(View v) {
        if (activityModel != null && !TextUtils.isEmpty(activityModel.getActicityUrl())) {
            umEvent(UM_APPLY_LOAD, "");
            ActivityUtil.gotoActivitys(this, activityModel.getActicityUrl(), null);
        }
    }
}
