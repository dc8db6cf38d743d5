/*
 * Runs one traffic violation query for a single car in a single city and shows the result inside a
 * TrafficViolationQueryActivity page. onCreateView inflates the layout once, and initData reads
 * the city and page position from the arguments and the car from the host activity, then starts a
 * WZWebQueryTask. That task's listener either asks for a captcha or hands a result string,
 * possibly empty, to queryNew, which runs a NetTask on a new thread under a shared three-minute
 * CacheStrategy. onTaskRunSuccessful fills the list and reports count, money and points back to
 * the activity, or shows an error tip and, for some statuses, an edit-car prompt. Pull refresh and
 * a return from EditCarActivity rerun the chain through reload, and dialogs are shown or hidden as
 * the page's visibility hint changes.
 */
package com.android.cheyooh.fragment.violate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.Models.violate.ViolationComparator;
import com.android.cheyooh.activity.WzAgencyMainActivity;
import com.android.cheyooh.activity.violate.EditCarActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.activity.violate.ViolateAgencyConfirmOrderActivity;
import com.android.cheyooh.activity.violate.ViolateDetailMapActivity;
import com.android.cheyooh.adapter.TrafficViolationDetailAdapter;
import com.android.cheyooh.breakrules.query.TrafficViolationQueryNewNetEngine;
import com.android.cheyooh.breakrules.query.WZWebQueryTask;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.engine.violate.TrafficViolationQueryNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.violate.TrafficViolationQueryResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.RemindUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.dialog.CaptchaDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.pull.PullLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives agency selection changes from the adapter, NetTask results, list item clicks, pull
 * refresh and button clicks, so every callback updates the same fragment fields.
 */
public class WzQueryByCityFragment extends Fragment implements TrafficViolationDetailAdapter.AgencyChangeListener,
        NetTask.NetTaskListener, AdapterView.OnItemClickListener, RefreshingListener, View.OnClickListener {
    /**
     * Argument keys read in initData: this page's index in the host activity and the serialized
     * city to query.
     */
    public static String CURRENT_FRAG_POSITION = "current_position";
    public static String CURRENT_FRAG_CITY = "current_city";
    private static final String TAG = "TrafficViolationQueryNetEngine";
    /**
     * Both zero flags are passed unchanged to every query engine; no code here assigns mNeedSynCar
     * or mNeedChannelStatistics again.
     */
    private static final int UN_NEED_SYN_CAR = 0;
    private static final int UN_NEED_CHANNEL_STATISTICS = 0;

    /**
     * Request tag given to each NetTask so onTaskRunSuccessful can branch on which request
     * finished; doQuery always uses TAG_TRAFFIC_QUERY.
     */
    private static final int TAG_TRAFFIC_QUERY = 0;
    private static final int TAG_INSURANCE_ESTIMATE = 1;

    private TrafficViolationQueryActivity mActivity;
    private View mView;

    private View agencyPayLayout;
    private TextView agencyCount;
    private TextView agencyTotal;
    Button agencyPayBtn;
    private TrafficViolationDetailAdapter mAdapter;
    /**
     * Set by setUserVisibleHint; gates showing dialogs and the tmb site entry, so a page that
     * isn't the visible one doesn't pop dialogs over another page.
     */
    boolean isThisVisibleToUser = false;
    /**
     * Count and money (penalty plus fee) of the violations selected for agency; kept by
     * OnAgencyFeeChangeListener and CalculateTotal and clamped at zero.
     */
    protected int payCount = 0;
    protected int payTotal = 0;
    private PullLinearLayout pullView;
    private ImageView tipImage;
    private TextView tipText;
    private TextView queryTip;
    private PullToRefreshListView mListView;
    /**
     * Violation list from the latest successful result; null until the first result and replaced
     * on each later one.
     */
    private List<TrafficViolation> mData;
    /**
     * Non-null only while a captcha is pending; confirm and cancel both reset it to null.
     */
    private CaptchaDialog mCaptchaDialog;
    public static final int FROM_HOME = 0;
    public static final int FROM_ADD = 1;
    public static final int FROM_EDIT = 2;
    public static final int FROM_CITY_SWITCH = 3;
    /**
     * Selects which analytics event querySuccess and queryFail send; only onActivityResult changes
     * it, with FROM_HOME as the default.
     */
    private int mFrom = FROM_HOME;
    public static final String EXTRA_KEY_USER_CAR = "user_car";
    public static final String FROM = "from";
    /**
     * Passed back to setWzInfoAtPos so the activity can tell which page the totals belong to.
     */
    private int currentPosition = 0;

    // 查询参数
    private CityMuchModels.City mCity;
    private UserCarInfo mCurrentCar;
    private int mNeedSynCar = UN_NEED_SYN_CAR;
    private int mNeedChannelStatistics = UN_NEED_CHANNEL_STATISTICS;

    /**
     * One strategy shared by every engine this fragment builds; its cache file is deleted before a
     * list refresh or after a car edit so those go to the network.
     */
    private CacheStrategy cStrategy;
    /**
     * Every NetTask started, kept so onDestroy can detach and cancel those still running; entries
     * are never removed, so the list grows by one per query.
     */
    private ArrayList<NetTask> task = new ArrayList<NetTask>();
    /**
     * Held so setUserVisibleHint can show or hide it; null when no edit prompt is pending.
     */
    private TextDialog editDialog = null;
    /**
     * Taken from the last result; when non-empty the host activity adds a navigation entry for it.
     */
    private String tmbSite;
    /** 本次查询的请求号，代办页据此取可代办的违章 */
    private String mRequestId;
    /**
     * Created lazily on first query and reused by every reload.
     */
    private WZWebQueryTask wzTask;
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        // The host must be a TrafficViolationQueryActivity, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mActivity = (TrafficViolationQueryActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so views are bound and the first query
        // starts only once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_violate_query, null);
            initViews();
            initData();
        }
        // A view can have only one parent; the kept view must be detached from the old container
        // before being returned, or adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        isThisVisibleToUser = isVisibleToUser;
        // Pending dialogs follow the page: dismissed but kept when it is hidden, shown again when
        // it becomes visible.
        if (mCaptchaDialog != null) {
            if (isVisibleToUser) {
                mCaptchaDialog.show();
            } else {
                mCaptchaDialog.dismiss();
            }
        }
        if (editDialog != null) {
            if (isVisibleToUser) {
                editDialog.show();
            } else {
                editDialog.dismiss();
            }
        }

        // mActivity is null before onAttach; on each visible hint the navigation entry is set to
        // this page's last tmbSite or removed when there is none.
        if (isVisibleToUser && mActivity != null) {
            if (!TextUtils.isEmpty(tmbSite)) {
                mActivity.setTmbSite(tmbSite);
                mActivity.addNavigationTmbSite();
            } else {
                mActivity.removeNavigationTmbSite();
            }
        }
    }

    private void initViews() {
        initLoadingView();
        agencyPayLayout = mView.findViewById(R.id.layout_agency_fee_count);
        agencyCount = (TextView) agencyPayLayout.findViewById(R.id.agency_count);
        agencyTotal = (TextView) agencyPayLayout.findViewById(R.id.agency_fee_total);
        agencyPayBtn = (Button) agencyPayLayout.findViewById(R.id.agency_go_pay);
        agencyPayBtn.setOnClickListener(this);
        // mData is still null at this point; the adapter gets the real list through setList once a
        // result arrives.
        mAdapter = new TrafficViolationDetailAdapter(mActivity, mData);
        mAdapter.setAgencyChangeListener(this);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_to_refresh_listview);
        mListView.setOnItemClickListener(this);
        mListView.setRefreshListener(this);
        // Only pulling at the header refreshes; the footer callback does nothing.
        mListView.needToRefreshOnFooter(false);
        mListView.needToRefreshOnHeader(true);
        mListView.setDivider(null);
        mView.findViewById(R.id.traffic_agency).setOnClickListener(this);
    }

    private void initLoadingView() {
        // The pull panel is the loading and tip area shown in place of the list; pulling it calls
        // reload directly and, unlike the list header refresh, keeps the cache file.
        pullView = (PullLinearLayout) mView.findViewById(R.id.pull_to_refresh_view);
        pullView.setPullRefreshingListener(new RefreshingListener() {
            @Override
            public void onHeaderRefreshing() {
                reload();
            }

            @Override
            public void onFooterRefreshing() {
            }
        });
        tipImage = (ImageView) mView.findViewById(R.id.tipImage);
        tipText = (TextView) mView.findViewById(R.id.tipText);
        queryTip = (TextView) mView.findViewById(R.id.queryTip);
    }

    /**
     * The city argument is required: wzWebQuery dereferences mCity immediately, so missing
     * arguments end in a NullPointerException.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCity = (CityMuchModels.City) bundle.getSerializable(CURRENT_FRAG_CITY);
            currentPosition = bundle.getInt(CURRENT_FRAG_POSITION);
        }

        mCurrentCar = mActivity.getCarInfo();
        cStrategy = new CacheStrategy(true);
        // 3 * 60 * 1000 = 180000 ms, so a repeated query within three minutes can be answered from
        // the cache.
        cStrategy.setCacheTime(3 * 60 * 1000);

        // The web query is started first, then the panel is switched to its loading state.
        wzWebQuery();
        showWaiting();
    }

    /**
     * Each call reinitializes the shared task with the city name and the car's lpn, vin and vfn
     * from mCurrentCar, then attaches the listener that drives the rest of the query.
     */
    private void wzWebQuery() {
        if (null == wzTask) {
            wzTask = new WZWebQueryTask(getActivity());
        }
        wzTask.initWebQuery(mCity.getName(), mCurrentCar.getLpn(), mCurrentCar.getVin(), mCurrentCar.getVfn());
        setWZWebQueryListener();
    }

    private void setWZWebQueryListener() {
        // Four outcomes: a result string goes to queryNew; error codes -1 and -2 end in a network
        // error tip with no server query; any other error or a skipped process calls queryNew with
        // an empty string; a captcha image opens the captcha dialog.
        wzTask.setWZWebQueryListener(new WZWebQueryTask.WZWebQueryListener() {
            @Override
            public void onQueryResult(String queryResult) {
                LogUtil.i(TAG, "----->onQueryResult:" + queryResult);
                queryNew(queryResult);
            }

            @Override
            public void onQueryError(int errorCode, String errorMsg) {
                LogUtil.i(TAG, "----->onQueryError" + errorCode + ": " + errorMsg);
                if (errorCode == -2 || errorCode == -1) { // 网络异常
                    stopPullViewRefresh();
                    showErrorView("网络异常，请稍后再试", "-1");
                } else {
                    queryNew("");
                }
            }

            @Override
            public void onJumpOverProcess() {
                LogUtil.i(TAG, "----->onOldProcess");
                queryNew("");
            }

            @Override
            public void onCaptcha(Bitmap bitmap) {
                LogUtil.i(TAG, "----->onCaptcha");
                handleCaptchaResultData(bitmap);
            }
        });
    }

    /**
     * Shows loading, then posts the restart to the handler so it runs after the current callback
     * returns; the task is reinitialized with mCurrentCar, so a car replaced in onActivityResult
     * is used, and the listener attached earlier stays in place.
     */
    private void reload() {
        showWaiting();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != wzTask) {
                    wzTask.initWebQuery(mCity.getName(), mCurrentCar.getLpn(), mCurrentCar.getVin(), mCurrentCar.getVfn());
                } else {
                    wzWebQuery();
                }
            }
        });
    }

    private void showWaiting() {
        mListView.setVisibility(View.GONE);
        pullView.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.wz_query_loading_text);
        queryTip.setVisibility(View.GONE);
        startImageLoadAnim();
    }

    /**
     * setBackgroundResource replaces the background object, so the AnimationDrawable must be
     * fetched and started after it each time.
     */
    private void startImageLoadAnim() {
        tipImage.setBackgroundResource(R.anim.wz_query_loading_progress_round);
        final AnimationDrawable animationDrawable = (AnimationDrawable) tipImage.getBackground();
        animationDrawable.start();
    }

    /**
     * A null tip falls back to the no-violation string. queryTip shows only for code "0": an empty
     * result with error code 0 or a cancelled captcha shows it, while a network error ("-1") hides
     * it. The pull panel stays visible and serves as the error view.
     */
    private void showNoViolation(String errorTip, String errorCode) {
        if (errorTip == null) {
            errorTip = getResources().getString(R.string.wz_query_no_violation);
        }

        mListView.setVisibility(View.GONE);
        stopWaitAnim();
        tipText.setText(errorTip);
        if ("0".equals(errorCode)) {
            queryTip.setVisibility(View.VISIBLE);
        } else {
            queryTip.setVisibility(View.GONE);
        }
    }

    /**
     * The tmb site entry is added only when this page is visible; otherwise setUserVisibleHint
     * adds it when the page is shown.
     */
    private void showQueryData() {
        hideWaitView();
        mListView.setVisibility(View.VISIBLE);
        if (isThisVisibleToUser && !TextUtils.isEmpty(tmbSite)) {
            mActivity.setTmbSite(tmbSite);
            mActivity.addNavigationTmbSite();
        }
    }

    /**
     * All three overloads end in showNoViolation; only the boolean one can also prompt the user to
     * edit the car.
     */
    private void showErrorView(int textResId, String errorType) {
        String tip = getString(textResId);
        showErrorView(tip, errorType);
    }

    private void showErrorView(String tip, String errorCode) {
        showNoViolation(tip, errorCode);
    }

    private void showErrorView(String tip, String errorCode, boolean showEditDialog) {
        showNoViolation(tip, errorCode);
        if (showEditDialog) {
            showEditDialog(tip);
        }
    }

    /**
     * Each call builds a new dialog and overwrites editDialog; both buttons dismiss it and null
     * the field, and the edit button opens EditCarActivity first. When the page is hidden the
     * dialog is only created, and setUserVisibleHint shows it later.
     */
    private void showEditDialog(String tip) {
        editDialog = new TextDialog(getActivity());
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.showTitle(R.string.tip);
        editDialog.setContent(tip);
        editDialog.showButton1(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editDialog != null) {
                    editDialog.dismiss();
                    editDialog = null;
                }
            }
        });
        editDialog.showButton2(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editDialog != null) {
                    editCar();
                    editDialog.dismiss();
                    editDialog = null;
                }
            }
        });
        if (isThisVisibleToUser && editDialog != null) {
            editDialog.show();
        }
    }

    private void hideWaitView() {
        stopWaitAnim();
        pullView.setVisibility(View.GONE);
    }

    /**
     * Swapping the background for a static drawable replaces the running AnimationDrawable, which
     * stops the loading animation.
     */
    private void stopWaitAnim() {
        tipImage.setBackgroundResource(R.drawable.wz_query_loading_progress1);
    }

    /**
     * The server engine takes the car from the host activity's getCarInfo, while the web query
     * uses mCurrentCar; the cache base URL is taken from the engine so cached entries are keyed to
     * that endpoint.
     */
    private void query() {
        TrafficViolationQueryNetEngine queryNetEngine = new TrafficViolationQueryNetEngine(mActivity, mActivity
                .getCarInfo(), mCity, mNeedSynCar, mNeedChannelStatistics);
        LogUtil.e(TAG, mCity.getName());
        cStrategy.setmBaseUrl(queryNetEngine.getBaseUrl(mActivity));
        doQuery(queryNetEngine);
    }

    private void queryNew(String queryResult) {
        TrafficViolationQueryNewNetEngine queryNetEngine = new TrafficViolationQueryNewNetEngine(mActivity, mActivity
                .getCarInfo(), mCity, mNeedSynCar, mNeedChannelStatistics, queryResult);
        LogUtil.e(TAG, mCity.getName());
        cStrategy.setmBaseUrl(queryNetEngine.getBaseUrl(mActivity));
        doQuery(queryNetEngine);
    }

    /**
     * Unlike query and queryNew, this builds the engine from a URL and captcha text and doesn't
     * set the cache base URL.
     */
    private void queryByCaptcha(String url, String captchaImage) {
        TrafficViolationQueryNetEngine queryNetEngine = new TrafficViolationQueryNetEngine(mActivity, url, captchaImage);
        doQuery(queryNetEngine);
    }

    /**
     * Every call adds integral points for a query event, reloads included, then runs the NetTask
     * on a plain new thread and records it for cancellation.
     */
    private void doQuery(BaseNetEngine engine) {
        IntegralUtils.addIntegral(getActivity(), null, IntegralEvent.query_quotes);
        engine.setCacheStrategy(cStrategy);
        NetTask mNetTask = new NetTask(mActivity, engine, TAG_TRAFFIC_QUERY);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
        task.add(mNetTask);
    }

    @Override
    public void onDestroy() {
        // Only running tasks are touched; the listener is cleared before cancel so a task that
        // finishes anyway can't call back into a destroyed fragment.
        for (int i = 0; i < task.size(); i++) {
            NetTask netTask = task.get(i);
            if (netTask != null && netTask.isTaskRunning()) {
                netTask.setListener(null);
                netTask.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRunSuccessful(int requestTag, BaseNetEngine netEngine) {
        switch (requestTag) {
            case TAG_TRAFFIC_QUERY:
                // Both refresh indicators are stopped and the query is recorded as successful
                // before the error code is checked, so a server-side error still counts here.
                mListView.headerRefreshingCompleted();
                stopPullViewRefresh();
                RemindUtil.setQueryWZSuccess(mActivity);
                BaseResultData resultData = netEngine.getResultData();
                // On error code 0 the stored car is found by the plate of the first violation and
                // compared with the results; a non-null changed copy is saved through
                // updateCarInfo.
                if (resultData.getErrorCode() == 0) {
                    // 数据处理
                    dispatchResultData(resultData);
                    if (mData != null && mData.size() > 0) {
                        UserCarInfo userCarInfo = UserCarInfo.GetUserCarInfoByLpn(mActivity, mData.get(0).getLpn());
                        UserCarInfo hasChangedCarInfo = UserCarInfo.getHasChangedCarinfo(userCarInfo, mData);
                        if (hasChangedCarInfo != null) {
                            hasChangedCarInfo.updateCarInfo(mActivity);
                        }
                    }
                } else {
                    // Defaults to an empty string so the prefix check fails for result types other
                    // than TrafficViolationQueryResultData.
                    String dealStatus = "";
                    if (resultData instanceof TrafficViolationQueryResultData) {
                        dealStatus = ((TrafficViolationQueryResultData) resultData).getDealStatus();
                    }
                    String errorTip = resultData.getErrorTip();
                    // A prefix match such as "1031" brings up the edit-car prompt; "0103" doesn't
                    // match and shows the tip only.
                    if (dealStatus != null && dealStatus.startsWith("103")) { // 表示需要提示修改车牌车架号或发动机号
                        showErrorView(errorTip, resultData.getErrorCode() + "", true);
                    } else {
                        showErrorView(errorTip, resultData.getErrorCode() + "");
                    }
                    MobclickAgent.onEvent(mActivity, "z1_3_4_2", mCity.getName());
                }
                break;
            case TAG_INSURANCE_ESTIMATE:

                break;
            default:

                // Any other tag only shows a toast.
                Toast.makeText(mActivity, R.string.no_wz_or_tcb_not_found, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onTaskRunError(int requestTag) {
        stopPullViewRefresh();
        showErrorView("网络异常，请稍后再试", "-1");
    }

    @Override
    public void onTaskRunCanceled(int requestTag) {
        stopPullViewRefresh();
    }

    private void stopPullViewRefresh() {
        if (pullView != null) {
            pullView.stopRefresh();
        }
    }

    @Override
    public void onHeaderRefreshing() {
        if (cStrategy != null) {
            cStrategy.deleteCahceFile();
        }
        MobclickAgent.onEvent(mActivity, "z1_3_4_5");
        reload();
    }

    @Override
    public void onFooterRefreshing() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agency_go_pay:
                if (payCount > 0 && mAdapter != null) {
                    Intent agencyIntent = new Intent(mActivity, ViolateAgencyConfirmOrderActivity.class);
                    agencyIntent.putExtra(ViolateAgencyConfirmOrderActivity.SELECTED_VIOLATE, (Serializable) mAdapter.getSelectedTrafficViolation());
                    startActivity(agencyIntent);
                } else {
                    Toast.makeText(mActivity, "请选择需要代办的违章记录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.traffic_agency:
                MobclickAgent.onEvent(mActivity, "1_9");
                Intent wzAgencyIntent = new Intent(mActivity, WzAgencyMainActivity.class);
                wzAgencyIntent.putExtra(WzAgencyMainActivity.REQUEST_ID, mRequestId);
                startActivity(wzAgencyIntent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The car returned from editCar replaces the current one and the cache is cleared so the
        // new details are queried.
        if (resultCode == Activity.RESULT_OK && requestCode == EditCarActivity.REQUEST_EDIT_CAR_CODE) {// 从修改返回
            Bundle bundle = data.getExtras();
            UserCarInfo userCarInfo = (UserCarInfo) bundle.getSerializable(EXTRA_KEY_USER_CAR);
            mFrom = bundle.getInt(FROM, 0);
            if (userCarInfo != null) {
                mCurrentCar = userCarInfo;
                showWaiting();
                if (cStrategy != null) {
                    cStrategy.deleteCahceFile();
                }
                reload();
            }
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise it passes the city and mCurrentCar and
     * expects the edited car back in onActivityResult.
     */
    private void editCar() {
        if (getActivity() != null) {
            Intent editCarInfoIntent = new Intent(mActivity, EditCarActivity.class);
            editCarInfoIntent.putExtra("query_city", mCity);
            editCarInfoIntent.putExtra("car", mCurrentCar);
            startActivityForResult(editCarInfoIntent, EditCarActivity.REQUEST_EDIT_CAR_CODE);
        }
    }

    private void dispatchResultData(BaseResultData resultData) {
        // Only TrafficViolationQueryResultData is handled; any other result type leaves the view
        // unchanged.
        if (resultData instanceof TrafficViolationQueryResultData) {
            TrafficViolationQueryResultData trafficViolationQueryResultData = (TrafficViolationQueryResultData) resultData;
            handleTrafficViolationQueryResultData(trafficViolationQueryResultData);
            MobclickAgent.onEvent(mActivity, "z1_3_4_1", mCity.getName());
        }
    }

    private void handleCaptchaResultData(final Bitmap bitmap) {
        // A null image counts as a network failure, and no dialog is built.
        if (null == bitmap) {
            showErrorView("网络异常，请稍后再试", "-1");
            return;
        }
        mCaptchaDialog = new CaptchaDialog(mActivity);
        if (bitmap != null) {
            mCaptchaDialog.setCaptchaImage(bitmap);
        }
        mCaptchaDialog.setTitle(mActivity.getString(R.string.input_captcha));
        // Cancelling by back or touch logs the cancel, drops the dialog, stops the web query and
        // shows the cancelled tip with code "0", so queryTip is visible.
        mCaptchaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                queryCancel();
                if (mCaptchaDialog != null) {
                    mCaptchaDialog.dismiss();
                    mCaptchaDialog = null;
                }
                if (bitmap != null) {
                    wzTask.cancelQuery();
                }
                showErrorView(mActivity.getString(R.string.query_canceled), "0");
                stopPullViewRefresh();
            }
        });

        // Confirm rejects empty input with a toast; otherwise the code continues the web query,
        // whose outcome returns through the same listener, and the panel goes back to loading.
        mCaptchaDialog.showLeftButton(mActivity.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaptchaDialog != null) {
                    String codes = mCaptchaDialog.getInputWords();
                    if (codes == null || codes.length() == 0) {
                        Toast.makeText(mActivity, R.string.input_captcha, Toast.LENGTH_LONG).show();
                    } else {
                        if (bitmap != null) {
                            wzTask.startWebQuery(codes);
                        }
                        showWaiting();

                        MobclickAgent.onEvent(mActivity, "z1_3_4_4", "确定");
                        if (mCaptchaDialog != null) {
                            mCaptchaDialog.dismiss();
                            mCaptchaDialog = null;
                        }
                    }
                }
            }
        }).showRightButton(mActivity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCancel();
                if (mCaptchaDialog != null) {
                    mCaptchaDialog.dismiss();
                    mCaptchaDialog = null;
                }
                showErrorView(R.string.query_canceled, "0");
                stopPullViewRefresh();
            }
        });

        // When the page is hidden the dialog is dismissed but kept in mCaptchaDialog, so
        // setUserVisibleHint can show it later.
        if (isThisVisibleToUser && mCaptchaDialog != null && !mCaptchaDialog.isShowing()) {
            mCaptchaDialog.show();
        } else {
            mCaptchaDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read at position + 1 from the parent's adapter; only a TrafficViolation
        // opens the map detail, together with the city name.
        Object obj = parent.getAdapter().getItem(position + 1);
        MobclickAgent.onEvent(mActivity,"z1_3_4_8");
        if (obj instanceof TrafficViolation) {
            TrafficViolation model = (TrafficViolation) obj;
            if (model != null) {
                Intent i = new Intent(mActivity, ViolateDetailMapActivity.class);
                i.putExtra("city", mCity.getName());
                i.putExtra("violation_model", model);
                startActivity(i);
            }
        }
    }

    private void handleTrafficViolationQueryResultData(TrafficViolationQueryResultData trafficViolationQueryResultData) {
        // tmbSite and the request id are stored before the list is checked, so both are kept even
        // when there are no violations.
        tmbSite = trafficViolationQueryResultData.gettmbSite();
        mRequestId = trafficViolationQueryResultData.getRequestId();
        mData = trafficViolationQueryResultData.getTrafficViolationList();
        // An empty or null list shows the server's tip and error code through showNoViolation
        // instead of the list.
        if (mData == null || mData.size() == 0) {
            showNoViolation(trafficViolationQueryResultData.getErrorTip(), "" +
                    trafficViolationQueryResultData.getErrorCode());
            agencyPayLayout.setVisibility(View.GONE);
        } else {
            if (trafficViolationQueryResultData.isCanAgency()) {
                agencyPayLayout.setVisibility(View.GONE);
            } else {
                agencyPayLayout.setVisibility(View.GONE);
            }
            mListView.setAdapter(mAdapter);
            mAdapter.setList(mData);
            showQueryData();

            // Sums penalty and points over all violations; for example penalties 200 and 100 with
            // points 3 and 0 give setWzInfoAtPos(position, 2, 300, 3).
            int payMoney = 0;
            int point = 0;
            for (TrafficViolation model : mData) {
                payMoney += model.getPenalty();
                point += model.getPoints();
            }

            mActivity.setWzInfoAtPos(currentPosition, mData.size(), payMoney, point);

            // Sorting happens after the totals are reported; the sums don't depend on order.
            Collections.sort(mData, new ViolationComparator());
        }

        // Runs for both the empty and the non-empty case.
        querySuccess();
    }

    /**
     * 取消查询事件
     */
    private void queryCancel() {
        MobclickAgent.onEvent(mActivity, "z1_3_4_4", "取消");
    }

    /**
     * 查询失败事件
     */
    public void queryFail() {
        String eventMark = null;
        if (mFrom == FROM_ADD) {
            eventMark = null;
        } else if (mFrom == FROM_EDIT) {
            eventMark = "1_7_1_6_1";
        } else if (mFrom == FROM_CITY_SWITCH) {
            eventMark = null;
        } else {
            eventMark = "1_5_1";
        }
        if (eventMark != null) {
            MobclickAgent.onEvent(mActivity, eventMark);
        }
    }

    /**
     * 查询成功事件
     */
    private void querySuccess() {
        String eventMark = null;
        if (mFrom == FROM_ADD) {
            eventMark = null;
        } else if (mFrom == FROM_EDIT) {
            eventMark = "1_7_1_6_1";
        } else if (mFrom == FROM_CITY_SWITCH) {
            eventMark = null;
        } else {
            eventMark = "1_5_1";
        }
        if (eventMark != null) {
            MobclickAgent.onEvent(mActivity, eventMark);
        }
    }

    @Override
    public void OnAgencyFeeChangeListener(boolean isSelected, TrafficViolation violationDetail) {
        if (isSelected) {
            payCount++;
            payTotal += violationDetail.getPenalty();
            payTotal += violationDetail.getFee();
        } else {
            payCount--;
            if (payCount <= 0) {
                payCount = 0;
            }
            payTotal -= violationDetail.getPenalty();
            payTotal -= violationDetail.getFee();
            if (payTotal <= 0) {
                payTotal = 0;
            }
        }
        showPayInfo();
    }

    /**
     * Both formatted strings are colored from index 2 up to one character before the end, so each
     * must be at least three characters long, or setSpan throws.
     */
    private void showPayInfo() {
        int mColor = getResources().getColor(R.color.wz_query_color_fine_text_red);
        String str = getString(R.string.violate_agency_count, String.valueOf(payCount));
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mColor);
        style.setSpan(redSpan, 2, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agencyCount.setText(style);

        String countStr = getString(R.string.violate_agency_total, payTotal);
        SpannableStringBuilder style2 = new SpannableStringBuilder(countStr);
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(mColor);
        style2.setSpan(redSpan2, 2, countStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agencyTotal.setText(style2);
    }

    /**
     * Recomputes the totals on a worker thread, counting only items whose status is 0, then on the
     * main thread redraws the pay info and shows the pay layout; a null list leaves the previous
     * totals in place.
     */
    public class CalculateTotal extends AsyncTask<List<TrafficViolation>, Void, Void> {
        @Override
        protected Void doInBackground(List<TrafficViolation>... params) {
            List<TrafficViolation> result = params[0];
            if (result != null) {
                payCount = 0;
                payTotal = 0;
                for (TrafficViolation item : result) {
                    if (item.getStatus() == 0) {
                        payCount++;
                        payTotal += item.getPenalty();
                        payTotal += item.getFee();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showPayInfo();
            agencyPayLayout.setVisibility(View.VISIBLE);
        }

    }
}
