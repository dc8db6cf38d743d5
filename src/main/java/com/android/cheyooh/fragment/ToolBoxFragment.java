/*
 * Builds the home page's tool grid: advertisement entries come first, then six fixed local tools,
 * and a tap is routed either by display name (local tools) or by click type (entries with a URL).
 * The nearby-service tool launches a separate map app if it is installed. Otherwise it asks the
 * user, downloads the APK on a background NetTask, relays progress through a Handler, and opens
 * the installer. A package broadcast receiver then launches the map app once a package is added.
 * The host HomePageActivity calls updateAdView when ads are ready, which rebuilds the list.
 * mToolsList is shared by the adapter, onItemClick and onResume, so grid positions always equal
 * list indexes.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.Models.ToolBoxModel;
import com.android.cheyooh.activity.AccidentReportActivity;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.illegal.IllegalHighPointActivity;
import com.android.cheyooh.activity.MaintenanceKnowledgeActivity;
import com.android.cheyooh.activity.record.BillRecordActivity;
import com.android.cheyooh.activity.rescue.RescuePhoneActivity;
import com.android.cheyooh.adapter.ToolBoxAdapter;
import com.android.cheyooh.network.engine.APKDownloadNetEngine;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.ToolsResultData;
import com.android.cheyooh.network.task.ADCPCNetTask;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PageEnterUtil;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives grid taps, NetTask results, download progress and ad updates from the host activity.
 * Task results are told apart by tag: 1 means the map APK download, and WEB_AD means the tools/ad
 * request.
 */
public class ToolBoxFragment extends Fragment implements AdapterView.OnItemClickListener,
        NetTask.NetTaskListener, APKDownloadNetEngine.DownloadProgressListener,
        HomePageActivity.IUpdateAdViewCallBack {

    private static final String TAG = " ToolBoxFragment ";
    /**
     * Compared against the tag passed to updateAdView and onTaskRunSuccessful; matching calls
     * rebuild the grid through initData.
     */
    private static final int WEB_AD = 6;

    /**
     * Kept across view re-creation, so onCreateView can reattach the same inflated tree instead of
     * inflating again.
     */
    private View mView;
    private GridView listView;
    private ToolBoxAdapter mAdapter;
    private List<ToolBoxModel> mToolsList;// 工具类 + 广告
    private List<ToolBoxModel> mAdModels;// 广告List;
    /**
     * Set by a cast in onAttach, so the fragment can only be hosted by a HomePageActivity; any
     * other host throws ClassCastException.
     */
    private HomePageActivity mActivity;

    private CustomProgressDialog mProgressDialog;
    /**
     * Tagged 1 when created. The cancel button of the progress dialog cancels it and clears it to
     * null.
     */
    private NetTask mDownloadNetTast;

    /**
     * Guards gotoNearbyService against re-entry while it is running.
     */
    private boolean mIsDoubleClick = false;
    /**
     * Checked against installed packages and used to build the launch intent, both here and in
     * InstalledReceiver.
     */
    private final String MAP_PACKAGE = "com.android.cheyooh.map";
    private final String MAP_DOWNLOAD_URL = "http://files.maphost.example/show/NearbyMap.apk";

    /**
     * Created and registered lazily the first time the map app is missing; it is unregistered in
     * onDestroy.
     */
    private InstalledReceiver mReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.e(TAG, "onAttach");
        mActivity = (HomePageActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for ad updates each time a view is made; onDestroyView clears it again so the
        // host stops calling back while there is no view.
        mActivity.setAdCallback(this);
        LogUtil.e(TAG, "onCreateView");

        // Reuses the cached view. It is detached from its old parent first, because a View can
        // have only one parent and adding it again would throw IllegalStateException. The data is
        // still rebuilt on each call.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            initData();
            return mView;
        }

        // Inflated with a null root, so the container's layout params are not applied here;
        // initListView must run before initData because initData uses mAdapter.
        mView = inflater.inflate(R.layout.tool_box_layout, null);
        initListView(mView);
        initData();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.setAdCallback(null);
    }

    private void initListView(View v) {
        listView = (GridView) v.findViewById(R.id.lv_tools);
        // On the first creation mToolsList is still null here; initData supplies the real list
        // through setList right after.
        mAdapter = new ToolBoxAdapter(mActivity, mToolsList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        if (mActivity != null) {
            mAdModels = ((CheyoohApp) mActivity.getApplication()).getAdModels();
        }

        // Fallback when the application holds no ads: the quotes entry saved in preferences is
        // used, so the quotes tile can still appear.
        if (mAdModels == null || mAdModels.size() == 0) {
            ToolBoxModel quotesModel = PrefTools.getToolQuotes(mActivity);
            if (quotesModel != null) {
                if (mAdModels == null) {
                    mAdModels = new ArrayList<ToolBoxModel>();
                }
                mAdModels.add(quotesModel);
            }
        }

        // The same list instance is cleared and refilled rather than replaced, so references held
        // elsewhere stay valid. For example, with 2 ads the list holds 8 items, with the ads at
        // positions 0–1 and the local tools at 2–7.
        if (mToolsList == null) {
            mToolsList = new ArrayList<ToolBoxModel>();
        } else {
            mToolsList.clear();
        }

        if (mAdModels != null && mAdModels.size() > 0) {
            mToolsList.addAll(mAdModels);
        }

        // These local entries are later recognised in onItemClick by their display name, so the
        // names used here must match the string resources compared there.
        mToolsList.add(new ToolBoxModel("-1", "-1", R.drawable.tool_map,
                getString(R.string.high_violate)));
        mToolsList.add(new ToolBoxModel("-1", "-1", R.drawable.tool_readily_record,
                getString(R.string.readily_record)));
        mToolsList.add(new ToolBoxModel("-1", "-1", R.drawable.tool_maintenance,
                getString(R.string.maintenance_knowledge)));
        mToolsList.add(new ToolBoxModel("-1", "-1", R.drawable.tool_emergency_rescue,
                getString(R.string.emergency_rescue)));
        mToolsList.add(new ToolBoxModel("-1", "-1", R.drawable.tool_accident_report,
                getString(R.string.accident_report)));
        mToolsList.add(new ToolBoxModel("-1", "-1", R.drawable.tool_nearby_service,
                getString(R.string.nearby_service)));
        mAdapter.setList(mToolsList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mToolsList directly, because that same list backs the adapter.
            ToolBoxModel toolBoxModel = mToolsList.get(position);
            if (toolBoxModel != null) {
                Intent intent = null;
                // Entries with no URL are local tools matched by name. Each branch logs its own
                // analytics event. Nearby service sets no intent, because gotoNearbyService
                // handles launching itself.
                if (TextUtils.isEmpty(toolBoxModel.getUrl())) {
                    if (getString(R.string.high_violate).equals(toolBoxModel.getName())) {
                        intent = new Intent(mActivity, IllegalHighPointActivity.class);
                        MobclickAgent.onEvent(mActivity, "3_6");
                    } else if (getString(R.string.readily_record).equals(toolBoxModel.getName())){
                        MobclickAgent.onEvent(mActivity, "3_1");
                        intent = new Intent(mActivity, BillRecordActivity.class);
                    } else if (getString(R.string.maintenance_knowledge).equals(toolBoxModel.getName())) {
                        MobclickAgent.onEvent(mActivity, "3_2");
                        intent = new Intent(mActivity, MaintenanceKnowledgeActivity.class);
                    } else if (getString(R.string.emergency_rescue).equals(toolBoxModel.getName())) {
                        MobclickAgent.onEvent(mActivity, "3_3");
                        intent = new Intent(mActivity, RescuePhoneActivity.class);
                    } else if (getString(R.string.accident_report).equals(toolBoxModel.getName())) {
                        MobclickAgent.onEvent(mActivity, "3_4");
                        intent = new Intent(mActivity, AccidentReportActivity.class);
                    }else if (getString(R.string.nearby_service).equals(toolBoxModel.getName())) {
                        MobclickAgent.onEvent(mActivity, "3_5");
                        gotoNearbyService();
                    }
                } else {
                    // Click type "0" opens ActivitiesActivity with the URL and image passed as
                    // extras, and it needs no network check.
                    if ("0".equals(toolBoxModel.getClickType())) {
                        intent = new Intent(mActivity, ActivitiesActivity.class);
                        intent.putExtra("url", toolBoxModel.getUrl());
                        intent.putExtra("imageUrl", toolBoxModel.getPic());
                    } else {
                        // Every other click type needs a network. Without one, the method returns
                        // before the click statistic is sent.
                        if (!NetTools.isNetworkAvailable(mActivity)) {
                            Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Type "1" opens the quotes screen only when PageEnterUtil accepts the
                        // URL. Otherwise the intent stays null and nothing starts, although the
                        // click is still reported below.
                        if ("1".equals(toolBoxModel.getClickType())) {
                            if (PageEnterUtil.isEnterActivity(toolBoxModel.getUrl())) {
                                MobclickAgent.onEvent(mActivity, "3_7");
                                intent = new Intent(mActivity, CarQuotesMainActivity.class);
                            }
                        } else if ("2".equals(toolBoxModel.getClickType())) {
                            // Type "2" hands the URL to ActivityUtil for an APK download and
                            // starts no activity here.
                            ActivityUtil.downloadApk(getActivity(), toolBoxModel.getUrl());
                        }
                    }

                    // Sends the click statistic for every URL entry that got past the network
                    // check, using the entry's id and code.
                    ADCPCNetTask.requestADCPC(mActivity, toolBoxModel.getId(),
                            toolBoxModel.getCode(), "ad_cpc_statistics");
                }

                // The intent is null when no branch matched, for download entries, and for nearby
                // service.
                if (intent != null) {
                    startActivity(intent);
                }

            }
    }

    private void gotoNearbyService() {
        // 防止双击
        if (!mIsDoubleClick) {
            mIsDoubleClick = true;
            // If the app is installed, it is launched directly. Any exception from the launch, for
            // example when no launch intent exists, is caught and shown as a toast.
            if (checkMapPackage()) {
                MobclickAgent.onEvent(mActivity, "PeripheralServices");
                try {
                    startActivity(mActivity.getPackageManager().getLaunchIntentForPackage(
                            MAP_PACKAGE));
                } catch (Exception e) {
                    Toast.makeText(mActivity, R.string.neaerby_launch_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                // The receiver is registered only once. The "package" data scheme is required
                // because package broadcasts carry a package: URI and would not match the filter
                // without it.
                if (mReceiver == null) {
                    mReceiver = new InstalledReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    filter.addDataScheme("package");
                    mActivity.registerReceiver(mReceiver, filter);
                }
                // 提示下载，询问用户是否下载。
                showConfirmDownloadDialog();
            }
            mIsDoubleClick = false;
        }
    }
    
    @Override
    public void onDestroy() {
        // Unregisters only when the receiver was actually registered, since unregistering an
        // unknown receiver throws IllegalArgumentException.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    

    /**
     * Confirm logs an event, starts the download and closes the dialog; cancel only closes the
     * dialog.
     */
    private void showConfirmDownloadDialog() {
        final TextDialog dialog = new TextDialog(mActivity);
        dialog.showTitle(R.string.tip);
        dialog.setContent(R.string.confirm_to_download_nearby_service);
        dialog.showButton1(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "3_5_1");
                showProgressDialogAndDownloadFile();
                dialog.dismiss();
            }
        });
        dialog.showButton2(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Description : 下载文件
     * 
     */
    private void showProgressDialogAndDownloadFile() {
        // 显示下载进度框
        mProgressDialog = new CustomProgressDialog(mActivity);
        mProgressDialog.setTitle(R.string.downloading);
        // The dialog cannot be dismissed with back or an outside tap, so only its cancel button or
        // a task callback closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.showCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the task is cancelled, so onTaskRunSuccessful
                // later sees no showing dialog and ignores a result that arrives late.
                mProgressDialog.dismiss();
                if (mDownloadNetTast != null) {
                    mDownloadNetTast.cancel();
                    mDownloadNetTast = null;
                }
            }
        });
        mProgressDialog.show();

        // 根据URL下载文件
        APKDownloadNetEngine engine = new APKDownloadNetEngine(MAP_DOWNLOAD_URL, this);
        // The engine reports progress to this fragment, and tag 1 marks the callbacks as belonging
        // to this download. The task runs on a new thread, so callbacks that touch views rely on
        // NetTask or the Handler to reach the UI thread.
        mDownloadNetTast = new NetTask(mActivity, engine, 1);
        mDownloadNetTast.setListener(this);
        new Thread(mDownloadNetTast).start();
    }
    
    /**
     * Does a linear scan over all installed packages and returns true on the first whose name
     * equals MAP_PACKAGE; it returns false when the list is null or has no match.
     */
    private boolean checkMapPackage() {
        boolean result = false;
        PackageManager pm = mActivity.getPackageManager();
        List<PackageInfo> packages = pm
                .getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (MAP_PACKAGE.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine netEngine) {
        if (tag == 1) {
            // The file is acted on only while the progress dialog is still showing, so a download
            // the user has cancelled is never offered for install.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                String filePath = ((APKDownloadNetEngine) netEngine).getSaveFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    // A file URI with the package-archive MIME type, sent with ACTION_VIEW, opens
                    // the system installer for the saved APK.
                    Uri data = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setDataAndType(data, "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, R.string.file_download_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (tag == WEB_AD) {
            ToolsResultData resultData = (ToolsResultData) netEngine.getResultData();
            // Only errorCode 0 counts as success. The fetched tools replace mAdModels, and then
            // initData rebuilds the grid.
            if (resultData != null && resultData.getErrorCode() == 0) {
                mAdModels = resultData.getToolModel();
                if (mAdModels != null) {
                    initData();
                }
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        if (1 == tag) {
            // The dialog may already be gone if the user cancelled, so it is dismissed only when
            // it is showing; the retry toast is shown either way.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(mActivity, R.string.download_failed_retry, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        if (1 == tag) {
            // Only the download task (tag 1) produces a toast; other tags are ignored.
            Toast.makeText(mActivity, R.string.download_canceled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the fragment. That
     * lets downloadProgress, which is called from the download thread, update the dialog on that
     * thread.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(msg.arg1);
            }
        }
    };

    @Override
    public void downloadProgress(int percent) {
        LogUtil.i("downloadProgress", "percent = " + percent);
        // The percent travels in arg1. For example, 40 becomes msg.arg1 = 40, and handleMessage
        // then calls setProgress(40).
        Message msg = mProgressHandler.obtainMessage();
        msg.arg1 = percent;
        mProgressHandler.sendMessage(msg);
    }

    @Override
    public void updateAdView(int adTag, BaseResultData response) {
        // The host calls this when an ad response arrives. Only WEB_AD triggers a rebuild, which
        // rereads the ads held by the application.
        if (adTag == WEB_AD) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects the current new-price state after returning
        // from another screen. Only entries whose URL PageEnterUtil accepts get the red point, and
        // the list is null only if no view has been created yet.
        if (mToolsList != null) {
            for (ToolBoxModel model : mToolsList) {
                if (!TextUtils.isEmpty(model.getUrl())) {
                    if (PageEnterUtil.isEnterActivity(model.getUrl())) {
                        if (QuotesMyCarModel.hasNewPrice(mActivity)) {
                            model.setShowRedPoint(true);
                        } else {
                            model.setShowRedPoint(false);
                        }
                    }
                }
            }
            mAdapter.setList(mToolsList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so it can use the fragment's startActivity and mActivity. Every
     * package-added broadcast triggers an attempt to launch MAP_PACKAGE, and a failed launch shows
     * the same toast as gotoNearbyService. Removal broadcasts are only logged.
     */
    public class InstalledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("MoreActivity", "InstalledReceiver  onReceive " + intent.getAction());
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                try {
                    startActivity(mActivity.getPackageManager().getLaunchIntentForPackage(
                            MAP_PACKAGE));
                } catch (Exception e) {
                    Toast.makeText(mActivity, R.string.neaerby_launch_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
