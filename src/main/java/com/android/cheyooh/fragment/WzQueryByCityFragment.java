/*
 * Shows the traffic-violation query result for one city of the host activity's car, as one page
 * inside a TrafficViolationQueryActivity. The first onCreateView reads the city and page index
 * from the arguments and starts a query on a background NetTask, through a cache that keeps
 * results for 30 minutes. The success callback routes the result by its type: to the violation
 * list, the no-violation screen, a dialog asking for missing car fields, or a captcha dialog. The
 * captcha and parameter paths query again after user input, and so do pull-to-refresh, the retry
 * image and a successful return from the edit-car screen. Fields such as mData, tmbSite and
 * mRequestId hold the latest result for list clicks, navigation and the agency page.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.CityMuchModels;
import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.activity.EditCarActivity;
import com.android.cheyooh.activity.TrafficViolationQueryActivity;
import com.android.cheyooh.activity.ViolateDetailMapActivity;
import com.android.cheyooh.activity.WzAgencyMainActivity;
import com.android.cheyooh.adapter.TrafficViolationDetailAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.engine.TrafficViolationQueryNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.CaptchaResultData;
import com.android.cheyooh.network.resultdata.ParamErrorResultData;
import com.android.cheyooh.network.resultdata.TrafficViolationAcceptResultData;
import com.android.cheyooh.network.resultdata.TrafficViolationQueryResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NotifyTask;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.RemindUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.dialog.CaptchaDialog;
import com.android.cheyooh.view.dialog.ParamErrorDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own listener for net task results, list item clicks, pull-to-refresh and button
 * clicks, so all of these callbacks land in the methods below.
 */
public class WzQueryByCityFragment extends Fragment implements NetTask.NetTaskListener, AdapterView.OnItemClickListener,
        PullToRefreshListView.RefreshingListener, View.OnClickListener {

    /**
     * 来源首页
     **/
    public static final int FROM_HOME = 0;
    /**
     * 来源添加车辆页
     **/
    public static final int FROM_ADD = 1;
    /**
     * 来源编辑车辆页
     **/
    public static final int FROM_EDIT = 2;
    /**
     * Like the other origin constants, this only selects analytics event names through mFrom.
     */
    public static final int FROM_CITY_SWITCH = 3;
    public static final String FROM = "from";

    public static final String EXTRA_KEY_USER_CAR = "user_car";

    /**
     * 0代表不需要进行渠道统计
     **/
    private static final int UN_NEED_CHANNEL_STATISTICS = 0;
    /**
     * 是否需要同步车辆信息，1＝同步，0＝不同步
     **/
    private static final int UN_NEED_SYN_CAR = 0;
    /**
     * Tag given to each NetTask created by doQuery; onTaskRunSuccessful branches on it.
     */
    private static final int TAG_TRAFFIC_QUERY = 0;
    /**
     * Treated as a no-op in onTaskRunSuccessful.
     */
    private static final int TAG_INSURANCE_ESTIMATE = 1;

    /**
     * Last value passed to setUserVisibleHint. It decides whether the captcha dialog is shown and
     * whether tmbSite is pushed to the activity, so a page that is off screen does not pop
     * dialogs.
     */
    boolean isThisVisibleToUser = false;

    private View mView;
    private TextView waitText;
    private View waitView;

    private TextView queryTip;
    /**
     * 点击可跳转到修改车辆信息界面
     **/
    private TextView errorClickView;

    private ImageView waitImage, waitImageRetry;
    private PullToRefreshListView mListView;

    /**
     * Violations from the latest query result, sorted newest first; list clicks and the car-change
     * check read from it.
     */
    private List<TrafficViolation> mData;

    private TrafficViolationDetailAdapter mAdapter;

    /**
     * City this page queries, read from the arguments. query and onItemClick dereference it, so
     * the arguments must supply it.
     */
    private CityMuchModels.City mCity;

    /**
     * Car captured once in initData; checkParamAndSave edits and saves it, and the edit-car screen
     * receives it.
     */
    private UserCarInfo mCurrentCar;

    private TrafficViolationQueryActivity mActivity;

    /**
     * Pending captcha dialog. It is kept while the page is hidden so setUserVisibleHint can show
     * it again, and it is set to null once confirmed or cancelled.
     */
    CaptchaDialog mCaptchaDialog;

    private int mFrom = FROM_HOME;

    /**
     * Value from the latest query result. When it is non-empty and the page is visible, it is
     * handed to the activity's navigation.
     */
    private String tmbSite;

    /**
     * Set while the parameter dialog's confirm handler validates and saves, and cleared at the end
     * of that handler.
     */
    private boolean mbDoubleClick;

    /**
     * 是从第几个开始的
     **/
    private int currentPosition = 0;

    /**
     * 请求ID，传给违章代办页面
     **/
    private String mRequestId = "";

    /**
     * 是否需要同步车辆信息，1＝同步，0＝不同步
     **/
    private int mNeedSynCar = UN_NEED_SYN_CAR;

    /**
     * 是否需要渠道统计，0＝不需要
     **/
    private int mNeedChannelStatistics = UN_NEED_CHANNEL_STATISTICS;

    /**
     * Every task started by doQuery; onDestroy walks this list to cancel the ones still running.
     */
    private ArrayList<NetTask> task = new ArrayList<NetTask>();

    private static String TAG = "WzQueryByCityFragment";

    /**
     * Cache policy shared by all queries from this page. initData builds it before the first
     * query, so query must not run before initData.
     */
    CacheStrategy cStrategy;

    /**
     * Argument keys read by initData: the page index, which is reported back through
     * setWzInfoAtPos, and the serialized city.
     */
    public static String CURRENT_FRAG_POSITION = "current_position";
    public static String CURRENT_FRAG_CITY = "current_city";


    @Override
    public void onAttach(Activity activity) {
        // The host must be a TrafficViolationQueryActivity; any other activity makes this cast
        // throw ClassCastException.
        mActivity = (TrafficViolationQueryActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first query started only once per fragment instance. Later
        // calls reuse mView, so recreating the view does not query again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.wz_query_content_fragment, null);
            initViews();
            initData();
        }
        // A reused view may still be attached to its previous container. Android rejects adding a
        // child that already has a parent, so it is detached first.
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

        // A captcha dialog created while the page is hidden is kept, not discarded, so it follows
        // the page's visibility.
        if (mCaptchaDialog != null) {
            if (isVisibleToUser) {
                mCaptchaDialog.show();
            } else {
                mCaptchaDialog.dismiss();
            }
        }


        // When the page becomes visible, the activity's navigation shows this page's tmbSite, or
        // drops it if this city returned none.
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
        waitText = (TextView) mView.findViewById(R.id.waitText);
        waitImageRetry = (ImageView) mView.findViewById(R.id.waitView_retry);
        waitImageRetry.setOnClickListener(this);
        queryTip = (TextView) mView.findViewById(R.id.queryTipText);
        errorClickView = (TextView) mView.findViewById(R.id.edit_car_info_vin);
        errorClickView.setOnClickListener(this);
        waitView = mView.findViewById(R.id.waitLayout);
        waitImage = (ImageView) mView.findViewById(R.id.waitView);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_to_refresh_listview);
        mListView.setOnItemClickListener(this);
        mListView.setRefreshListener(this);
        mListView.needToRefreshOnFooter(false);
        mListView.needToRefreshOnHeader(true);
        mListView.setDivider(null);
        mView.findViewById(R.id.traffic_agency).setOnClickListener(this);
    }

    /**
     * Runs inside the first onCreateView, after onAttach has set mActivity.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCity = (CityMuchModels.City) bundle.getSerializable(CURRENT_FRAG_CITY);
            currentPosition = bundle.getInt(CURRENT_FRAG_POSITION);
        }

        mCurrentCar = mActivity.getCarInfo();

        cStrategy = new CacheStrategy(true);
        // 30 × 60 × 1000 = 1,800,000 ms, so cached results are reused for 30 minutes.
        cStrategy.setCacheTime(1 * 30 * 60 * 1000);
        // The query starts before the waiting UI is shown; the task callbacks later replace that
        // UI.
        query();
        showWaiting();
    }

    /**
     * Loading state: spinning animation and loading text, with the list, tip, retry image and
     * edit-car link hidden.
     */
    private void showWaiting() {
        showWaitView();
        waitImage.setVisibility(View.VISIBLE);
        waitText.setVisibility(View.VISIBLE);
        errorClickView.setVisibility(View.GONE);
        waitText.setText(R.string.wz_query_loading_text);
        queryTip.setVisibility(View.GONE);
        waitImageRetry.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Used for an empty violation list and also for accept and parameter-error results. It shows
     * the still image with the no-violation text and tip.
     */
    private void showNoViolation() {
        stopWaitAnim();
        waitImage.setVisibility(View.VISIBLE);
        waitView.setVisibility(View.VISIBLE);
        waitText.setVisibility(View.VISIBLE);
        errorClickView.setVisibility(View.GONE);
        waitImageRetry.setVisibility(View.GONE);
        waitText.setText(R.string.wz_query_no_violation);
        queryTip.setVisibility(View.VISIBLE);
        queryTip.setText(R.string.wz_query_tip);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Hides the waiting layout and reveals the list. The caller must set tmbSite before this call
     * for the navigation update to use it.
     */
    private void showQueryData() {
        hideWaitView();
        errorClickView.setVisibility(View.GONE);
        waitImageRetry.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        waitText.setVisibility(View.GONE);
        queryTip.setVisibility(View.GONE);
        if (isThisVisibleToUser && !TextUtils.isEmpty(tmbSite)) {
            mActivity.setTmbSite(tmbSite);
            mActivity.addNavigationTmbSite();
        }
    }

    private void showWaitView() {
        waitView.setVisibility(View.VISIBLE);
        // The background is set to the animation resource and then started; stopWaitAnim swaps it
        // back to a single frame.
        waitImage.setBackgroundResource(R.anim.wz_query_loading_progress_round);
        AnimationDrawable animationDrawable = (AnimationDrawable) waitImage.getBackground();
        animationDrawable.start();
    }

    private void showErrorView(int resId) {
        showErrorView(getString(resId));
    }

    /**
     * The message decides which action is offered: the edit-car link when it contains the
     * show_editcar_info text, otherwise the retry image.
     */
    private void showErrorView(String error) {
        mListView.setVisibility(View.GONE);
        waitView.setVisibility(View.VISIBLE);
        queryTip.setVisibility(View.GONE);
        waitImage.setVisibility(View.GONE);
        waitText.setVisibility(View.VISIBLE);
        waitText.setText(error);
        if (error.contains(getString(R.string.show_editcar_info))) {
            errorClickView.setVisibility(View.VISIBLE);
            waitImageRetry.setVisibility(View.GONE);
        } else {
            errorClickView.setVisibility(View.GONE);
            waitImageRetry.setVisibility(View.VISIBLE);
        }
    }

    private void hideWaitView() {
        stopWaitAnim();
        waitView.setVisibility(View.GONE);
    }

    /**
     * Replacing the background with a still frame removes the running AnimationDrawable from view.
     */
    private void stopWaitAnim() {
        waitImage.setBackgroundResource(R.drawable.wz_query_loading_progress1);
    }

    /**
     * 查询
     **/
    private void query() {
        // Reads the activity's current car instead of mCurrentCar, so changes made through the
        // activity are picked up.
        TrafficViolationQueryNetEngine queryNetEngine = new TrafficViolationQueryNetEngine(mActivity.getCarInfo(), mCity,
                mNeedSynCar, mNeedChannelStatistics);
        LogUtil.e("TrafficViolationQueryNetEngine", mCity.getName());

        // The cache strategy receives the engine's base URL before the task starts.
        cStrategy.setmBaseUrl(queryNetEngine.getBaseUrl(mActivity));
        doQuery(queryNetEngine);
    }

    /**
     * Second step of a captcha exchange: resubmits to the URL from the captcha result with the
     * code the user typed, through the same cache strategy.
     */
    private void queryByCaptcha(String reqUrl, String captcha) {
        TrafficViolationQueryNetEngine queryNetEngine = new TrafficViolationQueryNetEngine(reqUrl, captcha);
        doQuery(queryNetEngine);
    }

    private void doQuery(BaseNetEngine engine) {

        engine.setCacheStrategy(cStrategy);
        NetTask mNetTask = new NetTask(mActivity, engine, TAG_TRAFFIC_QUERY);
        mNetTask.setListener(this);
        // Each query runs on its own new thread; results come back through the NetTaskListener
        // callbacks.
        new Thread(mNetTask).start();

        // Recorded so onDestroy can cancel it.
        task.add(mNetTask);
    }

    @Override
    public void onDestroy() {

        NetTask netTask;
        for (int i = 0; i < task.size(); i++) {
            netTask = task.get(i);
            // The listener is cleared before cancelling, so this fragment is no longer the task's
            // callback target.
            if (null != netTask && netTask.isTaskRunning()) {
                netTask.setListener(null);
                netTask.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

        // For a query, a non-zero error code shows the server's tip. If the tip is empty, a
        // generic load-failure message is shown both as a toast and as the error text.
        if (tag == TAG_TRAFFIC_QUERY) {
            RemindUtil.setQueryWZSuccess(mActivity);

            BaseResultData resultData = engine.getResultData();
            if (resultData.getErrorCode() != 0) {
                String tip = resultData.getErrorTip();
                if (!TextUtils.isEmpty(tip)) {
                    showErrorView(tip);
                } else {
                    Toast.makeText(mActivity, R.string.net_err_load_failed, Toast.LENGTH_LONG).show();
                    showErrorView(R.string.net_err_load_failed);
                }
            } else {
                // On success the result is routed by its type first; that routing fills mData for
                // the steps below.
                dispatchResultData(resultData);
                List<UserCarInfo> list = resultData.getCars();
                // A non-empty returned car list replaces the stored cars of type 2.
                if (list != null && list.size() > 0) {
                    UserCarInfo.deleteCarByType(mActivity, 2);
                    UserCarInfo.insertCarList(mActivity, list);
                }
                // The stored car matching the first violation's lpn is compared with the
                // violations, and it is updated only if getHasChangedCarinfo returns a car.
                if (mData != null && mData.size() > 0) {
                    UserCarInfo carInfo = UserCarInfo.GetUserCarInfoByLpn(mActivity, mData.get(0).getLpn());
                    carInfo = UserCarInfo.getHasChangedCarinfo(carInfo, mData);
                    if (carInfo != null) {
                        carInfo.updateCarInfo(mActivity);
                    }
                }
                // The agency button appears only when the server allows it and at least one
                // violation exists.
                if (resultData.isCanAgency() && mData != null && mData.size() > 0) {
                    setAgencyBtnState(View.VISIBLE);
                } else {
                    setAgencyBtnState(View.GONE);
                }
            }
            // Ends the pull-to-refresh indicator for each successful task with the query tag,
            // whatever its error code.
            mListView.headerRefreshingCompleted();
        } else if (tag == TAG_INSURANCE_ESTIMATE) {
            // do nothing

        } else {
            Toast.makeText(mActivity, R.string.no_wz_or_tcb_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskRunError(int tag) {

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onHeaderRefreshing() {
        // Deletes the cached response before querying again, so a pull asks for fresh data.
        if (null != cStrategy) {
            cStrategy.deleteCahceFile();
        }

        query();
    }

    @Override
    public void onFooterRefreshing() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the edit-car screen with this city and car; a RESULT_OK return from it
            // triggers a new query in onActivityResult.
            case R.id.edit_car_info_vin:
                Intent editCarInfoIntent = new Intent(mActivity, EditCarActivity.class);
                editCarInfoIntent.putExtra("query_city", mCity);
                editCarInfoIntent.putExtra("car", mCurrentCar);
                startActivityForResult(editCarInfoIntent, 1003);
                break;
            case R.id.traffic_agency:
                // Sends an analytics event, then opens the agency page with the request id of the
                // latest result. The id is empty before any result arrives.
                MobclickAgent.onEvent(mActivity, "1_9");
                Intent agencyIntent = new Intent(mActivity, WzAgencyMainActivity.class);
                agencyIntent.putExtra(WzAgencyMainActivity.REQUEST_ID, mRequestId);
                startActivity(agencyIntent);
                break;
            case R.id.waitView_retry:
                query();
                showWaiting();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK queries again; here only the edit-car launch uses
        // request code 1003.
        if (resultCode == Activity.RESULT_OK) {
            query();
            showWaiting();
        }
    }

    private void setAgencyBtnState(int state) {
        mView.findViewById(R.id.traffic_agency).setVisibility(state);
    }

    /**
     * One handler runs for each listed result type; other types match no branch and get no
     * handling here.
     */
    private void dispatchResultData(BaseResultData resultData) {
        if (resultData instanceof TrafficViolationQueryResultData) {

            TrafficViolationQueryResultData trafficViolationQueryResultData = (TrafficViolationQueryResultData) resultData;
            handleTrafficViolationQueryResultData(trafficViolationQueryResultData);
        } else if (resultData instanceof TrafficViolationAcceptResultData) {
            handleTrafficViolationAcceptResultData((TrafficViolationAcceptResultData) resultData);
        } else if (resultData instanceof ParamErrorResultData) {
            // A parameter error shows the no-violation screen behind the dialog that asks for the
            // missing fields.
            showNoViolation();
            handleParamErrorResultData((ParamErrorResultData) resultData);
        } else if (resultData instanceof CaptchaResultData) {
            handleCaptchaResultData((CaptchaResultData) resultData);
        }
    }

    /**
     * Builds a dialog with the captcha image. Confirm needs a non-empty code and resubmits it
     * through queryByCaptcha. The cancel button and cancelling the dialog both log the cancel
     * event, clear the dialog and show the canceled error.
     */
    private void handleCaptchaResultData(final CaptchaResultData resultData) {
        mCaptchaDialog = new CaptchaDialog(mActivity);
        mCaptchaDialog.setCaptchaImage(resultData.getCaptchaImageUrl());
        mCaptchaDialog.setTitle(mActivity.getString(R.string.input_captcha));
        mCaptchaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                queryCancel();
                if (mCaptchaDialog != null) {
                    mCaptchaDialog.dismiss();
                    mCaptchaDialog = null;
                }
                showErrorView(getString(R.string.query_canceled));
            }
        });
        mCaptchaDialog.showLeftButton(getString(R.string.confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String codes = mCaptchaDialog.getInputWords();
                if (codes == null || codes.length() == 0) {
                    Toast.makeText(mActivity, R.string.input_captcha, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    queryByCaptcha(resultData.getResponseUrl(), codes);
                    if (mCaptchaDialog != null) {
                        mCaptchaDialog.dismiss();
                        mCaptchaDialog = null;
                    }
                }
            }
        }).showRightButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryCancel();
                if (mCaptchaDialog != null) {
                    mCaptchaDialog.dismiss();
                    mCaptchaDialog = null;
                }
                showErrorView(R.string.query_canceled);
            }
        });

        // Shown only when the page is visible. Otherwise it is dismissed but kept in
        // mCaptchaDialog, so setUserVisibleHint can show it later.
        if (isThisVisibleToUser && mCaptchaDialog != null) {
            mCaptchaDialog.show();
        } else {
            mCaptchaDialog.dismiss();
        }

    }

    /**
     * An accept result shows any tip as a toast, then the no-violation screen, and hides the
     * agency button.
     */
    private void handleTrafficViolationAcceptResultData(TrafficViolationAcceptResultData resultData) {
        String tip = resultData.getErrorTip();
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();
        }
        showNoViolation();
        setAgencyBtnState(View.GONE);
    }

    /**
     * On confirm, the entered fields are validated and saved; only if that succeeds is the dialog
     * closed and a header refresh started. Cancel just closes the dialog and shows the canceled
     * error.
     */
    private void handleParamErrorResultData(ParamErrorResultData resultData) {
        final ParamErrorDialog dialog = new ParamErrorDialog(mActivity, resultData);
        dialog.setConfirmButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mbDoubleClick) {
                    mbDoubleClick = true;
                    if (checkParamAndSave(dialog)) {
                        dialog.dismiss();
                        mListView.startHeaderRefresh();
                    }
                }
                mbDoubleClick = false;
            }
        });
        dialog.setCancelButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showErrorView(R.string.query_canceled);
            }
        });
        dialog.show();
    }

    /**
     * Each field is read and validated only when the city rule requires it. The first failure
     * shows its hint as a toast and returns false before anything is saved. Fields left at the
     * empty default are not written, so only required fields overwrite mCurrentCar before it is
     * saved.
     */
    private Boolean checkParamAndSave(ParamErrorDialog dialog) {

        CityRule cityRule = dialog.getParamErrorResultData().getRule();

        String vin = "";
        if (cityRule.hasVinRule()) {
            vin = dialog.getVinText();
            if (!cityRule.validateVin(vin)) {
                Toast.makeText(mActivity, cityRule.getVinErrorHint(), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        String vfn = "";
        if (cityRule.hasVfnRule()) {
            vfn = dialog.getVfnText();
            if (!cityRule.validateVfn(vfn)) {
                Toast.makeText(mActivity, cityRule.getVfnErrorHint(), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        String rn = "";
        if (cityRule.hasRnRule()) {
            rn = dialog.getRnText();
            if (!cityRule.validateRn(rn)) {
                Toast.makeText(mActivity, cityRule.getRnErrorHint(), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        String owner = "";
        if (cityRule.hasOwnerRule()) {
            owner = dialog.getOwnerText();
            if (!cityRule.validateOwner(owner)) {
                Toast.makeText(mActivity, cityRule.getOwnerErrorHint(), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (!vin.equals("")) {
            mCurrentCar.setVin(vin);
        }

        if (!vfn.equals("")) {
            mCurrentCar.setVfn(vfn);
        }

        if (!rn.equals("")) {
            mCurrentCar.setRn(rn);
        }

        if (!owner.equals("")) {
            mCurrentCar.setOwner(owner);
        }

        mCurrentCar.saveToDb(mActivity);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts a list position to an mData index by subtracting the header count minus one.
        // With a count of 1, position 0 reads index 0; with a count of 2, position 3 reads index
        // 2.
        TrafficViolation model = mData.get(position - (mListView.getHeaderViewsCount() - 1));
        if (model != null) {
            Intent i = new Intent(mActivity, ViolateDetailMapActivity.class);
            i.putExtra("city", mCity.getName());
            i.putExtra("violation_model", model);
            startActivity(i);
        }
    }

    /**
     * tmbSite is set before showQueryData, so the navigation update uses this result.
     */
    private void handleTrafficViolationQueryResultData(TrafficViolationQueryResultData resultData) {
        tmbSite = resultData.gettmbSite();
        showQueryData();

        mData = resultData.getTrafficViolationList();
        // An empty or missing list switches to the no-violation screen; the adapter below is still
        // rebuilt over that list.
        if (mData == null || mData.size() == 0) {
            showNoViolation();
        } else {
            // Totals are summed over all violations and reported for this page. For example,
            // penalties 200 and 100 with points 3 and 0 give 2 items, fine 300 and points 3.
            int fine = 0;
            int points = 0;
            for (TrafficViolation item : mData) {
                fine += item.getPenalty();
                points += item.getPoints();
            }
            mActivity.setWzInfoAtPos(currentPosition, mData.size(), fine, points);

            // 更新违章提醒
            String[] msgIds = new String[mData.size()];
            for (int i = 0; i < mData.size(); i++) {
                msgIds[i] = mData.get(i).getMsgId();
            }
            // Passes the message id of every violation to NotifyTask.
            NotifyTask.doNotify(mActivity, msgIds);

            // 排序
            Collections.sort(mData, new ViolationComparator());
        }
        // Logs the success analytics event, then rebinds the list to a new adapter over mData.
        querySuccess();
        mAdapter = new TrafficViolationDetailAdapter(mActivity, mData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The list stays visible only when there are violations to show.
        if (mData != null && mData.size() > 0) {
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
            }
        } else {
            mListView.setVisibility(View.GONE);
        }

        // 以此时的TmbSite为准
        tmbSite = resultData.gettmbSite();
        // 以此时的request_id为准
        mRequestId = resultData.getRequestId();
    }

    /**
     * Picks the analytics event for a parameter error by origin; the last branch covers FROM_HOME.
     */
    private void queryParaError() {
        String event;
        if (mFrom == FROM_ADD) {
            event = "1_4_5_2_1";
        } else if (mFrom == FROM_EDIT) {
            event = "1_7_1_6_2_1";
        } else if (mFrom == FROM_CITY_SWITCH) {
            event = "1_7_2_4_1";
        } else {
            event = "1_5_2_1";
        }
        MobclickAgent.onEvent(mActivity, event);
    }

    /**
     * Picks the analytics event for a cancelled query by origin, with the same branch order as
     * above.
     */
    private void queryCancel() {
        String event;
        if (mFrom == FROM_ADD) {
            event = "1_4_5_3";
        } else if (mFrom == FROM_EDIT) {
            event = "1_7_1_6_3";
        } else if (mFrom == FROM_CITY_SWITCH) {
            event = "1_7_2_5";
        } else {
            event = "1_5_3";
        }
        MobclickAgent.onEvent(mActivity, event);
    }

    /**
     * FROM_ADD and FROM_CITY_SWITCH leave event null, so no event is sent for those origins.
     */
    public void queryFail() {
        String event = null;
        if (mFrom == FROM_ADD) {
        } else if (mFrom == FROM_EDIT) {
            event = "1_7_1_6_1";
        } else if (mFrom == FROM_CITY_SWITCH) {
        } else {
            event = "1_5_1";
        }
        if (event != null) {
            MobclickAgent.onEvent(mActivity, event);
        }
    }

    /**
     * Same mapping as queryFail: only FROM_EDIT and the default branch send an event.
     */
    private void querySuccess() {
        String event = null;
        if (mFrom == FROM_ADD) {
        } else if (mFrom == FROM_EDIT) {
            event = "1_7_1_6_1";
        } else if (mFrom == FROM_CITY_SWITCH) {
        } else {
            event = "1_5_1";
        }
        if (event != null) {
            MobclickAgent.onEvent(mActivity, event);
        }
    }

    /**
     * Sorts by time, newest first: an earlier lhs returns 1 and goes after, so times 100 and 200
     * sort as 200, 100. Comparing the longs directly avoids casting their difference to an int,
     * which can overflow.
     */
    private class ViolationComparator implements Comparator<TrafficViolation> {

        @Override
        public int compare(TrafficViolation lhs, TrafficViolation rhs) {
            return lhs.getTimeInMillis() < rhs.getTimeInMillis() ? 1 : (lhs.getTimeInMillis() == rhs
                    .getTimeInMillis() ? 0 : -1);
        }
    }
}
