/*
 * Runs the settings screen. A back-capable title bar and a set of rows all go to one click
 * handler, which dispatches on view id to the about page, the message centre, sharing, an update
 * check, feedback and app-store rating. The push checkbox reads and writes its state through
 * PushReceiver. Feedback sends the user id, a summary of the saved cars and a contact id to the
 * feedback service. The download callbacks for tag 1 pass progress through a main-thread Handler
 * into a progress dialog, then dismiss it and launch the package installer on the saved file.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.network.engine.APKDownloadNetEngine;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.MsgCenterActivity;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 更多界面
 *
 */
public class MoreActivity extends Activity implements View.OnClickListener, FeedBackListener,
        NetTask.NetTaskListener, APKDownloadNetEngine.DownloadProgressListener, TitleBarLayout.TitleBarListener {
    private static final String TAG = "MoreActivity";
    private final String MAP_PACKAGE = "com.android.cheyooh.map";

    private CustomProgressDialog mProgressDialog;
    private InstalledReceiver mReceiver;
    private TitleBarLayout mTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏系统title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局文件
        setContentView(R.layout.more_page_layout);

        // The title bar is set up before the rows so the back listener is in place when the layout
        // first shows.
        initTitle();
        // 初始化View
        initViews();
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

    /**
     * 初始化标题
     */
    private void initTitle() {
        mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleLayout.showBackIndicator(true);
        // The expression is false, so showNavigation is turned off.
        mTitleLayout.showNavigation(!true);
        mTitleLayout.setTitleBarListener(this);
        mTitleLayout.setTitleText(R.string.setting);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.more_page_about_layout);
        RelativeLayout friendsShareLayout = (RelativeLayout) findViewById(R.id.more_page_friends_share_layout);
        RelativeLayout checkUpdateLayout = (RelativeLayout) findViewById(R.id.more_page_check_update_layout);
        RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.more_page_feedback_layout);
        RelativeLayout appGradeLayout = (RelativeLayout) findViewById(R.id.more_page_app_grade_layout);

        aboutLayout.setOnClickListener(this);
        friendsShareLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        appGradeLayout.setOnClickListener(this);

        CheckBox pushSwitch = (CheckBox) findViewById(R.id.more_page_push_switch);
        // The box takes its stored state before the listener below is attached, so this first
        // setChecked does not save the value again or log a toggle event.
        pushSwitch.setChecked(PushReceiver.getPushEnable(this));

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PushReceiver.setPushEnable(MoreActivity.this, isChecked);
                // The event id depends on the new checked state; the setting is saved first, then
                // the event is logged.
                MobclickAgent.onEvent(MoreActivity.this, isChecked ? "4_3_2_2" : "4_3_2_1");
            }
        });

        findViewById(R.id.more_page_msg_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout: {
                finish();
                break;
            }
            case R.id.more_page_about_layout: {
                MobclickAgent.onEvent(this, "4_3_1");
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.more_page_msg_center: {
                MobclickAgent.onEvent(this, "4_3_3");
                Intent intent = new Intent(this, MsgCenterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.more_page_friends_share_layout: {
                MobclickAgent.onEvent(this, "4_3_4");
                // The title and share text use the same string resource, and the link comes from
                // the share_url resource.
                InfoDetailData infoDetailData = new InfoDetailData();
                infoDetailData.setTitle(getString(R.string.share_str));
                infoDetailData.setSharedetail(getString(R.string.share_str));
                infoDetailData.setShareurl(getString(R.string.share_url));
                ActivityUtil.showShare(this, infoDetailData);
                break;
            }
            case R.id.more_page_check_update_layout: {
                MobclickAgent.onEvent(this, "4_3_5");
                // The listener is registered before update() so this check's result reaches it. It
                // clears itself after any status, so later update checks do not raise these
                // toasts. Status 1 shows an up-to-date toast, 2 a network-error toast and 3 a
                // timeout toast; any other status shows nothing.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int arg0, UpdateResponse arg1) {
                        switch (arg0) {
                            case 1:
                                Toast.makeText(MoreActivity.this, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(MoreActivity.this, "网络出错了，加载失败", Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                Toast.makeText(MoreActivity.this, "网络超时了，加载失败", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                        UmengUpdateAgent.setUpdateListener(null);
                    }
                });
                // Lets this manual check run on any connection, not only Wi-Fi.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.update(this);
                break;
            }
            case R.id.more_page_feedback_layout: {
                // The feedback listener is set before the SDK opens so onSubmitFB can fill in the
                // contact map on submit. The remark map carries the uid and the car summary from
                // getCarInfo.
                UMFeedbackService.setFeedBackListener(this);
                Map<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("uid", UserInfo.getUid(this));
                hashmap.put("carInfo", getCarInfo());
                UMFeedbackService.setRemarkMap(hashmap);
                UMFeedbackService.openUmengFeedbackSDK(this);
                MobclickAgent.onEvent(this, "4_3_6");
                break;
            }
            case R.id.more_page_app_grade_layout: {
                MobclickAgent.onEvent(this, "4_3_7");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A market URI built from this app's own package name. If no installed app can
                    // handle it, startActivity throws, and the catch below shows a toast instead
                    // of crashing.
                    intent.setData(Uri.parse("market://details?id="+ getPackageName()));
                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();   
                    Toast.makeText(this, R.string.you_dont_install_app_market, Toast.LENGTH_SHORT).show();
                    LogUtil.e(TAG, "ActivityNotFoundException!");
                }
                break;
            }
        }

    }

    /**
     * Joins every saved car into one line of fields separated by "|", with each car ending in a
     * full-width comma, the last one included. For example, a car with lpn A, vao B, local C, vin
     * V and vfn F gives "A|B|C|发动机:V|车架号:F，". A null or empty list gives "".
     */
    private String getCarInfo() {
        ArrayList<UserCarInfo> mCars = UserCarDatabase.instance(this).findAllCar();
        StringBuffer sb = new StringBuffer();
        if (mCars != null && mCars.size() > 0) {
            for (UserCarInfo carInfo : mCars) {
                sb.append(carInfo.getLpn());
                sb.append("|");
                sb.append(carInfo.getVao());
                sb.append("|");
                sb.append(carInfo.getLocal());
                sb.append("|");
                sb.append("发动机:");
                sb.append(carInfo.getVin());
                sb.append("|");
                sb.append("车架号:");
                sb.append(carInfo.getVfn());
                sb.append("，");
            }
        }
        return sb.toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver is called only when a receiver exists, since unregistering one that
        // was never registered throws.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResetFB(Activity arg0, Map<String, String> arg1,
            Map<String, String> arg2) {

    }

    @Override
    public void onSubmitFB(Activity arg0) {
        // Builds the contact id. Users who are not registered use the IMEI, or the MAC address
        // when the IMEI is null. Registered users use their register id. In both cases the value
        // goes under the key "qq".
        Map<String, String> contactMap = new HashMap<String, String>();
        String eid;
        if (!UserInfo.hasRegister(this)) {
            eid = NetTools.getIMEI(this);
            if (eid == null) {
                eid = NetTools.getLocalMacAddress(this);
            }
            contactMap.put("qq", eid);
        } else {
            eid = UserInfo.getRegisterId(this);
            contactMap.put("qq", eid);
        }
        UMFeedbackService.setContactMap(contactMap);
    }

    // NetTask.NetTaskListener
    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // Acts only for tag 1 while the dialog is showing. It dismisses the dialog and opens the
        // saved file with the package-archive MIME type so the system installer handles it. If the
        // file is missing, it shows a failure toast.
        if (tag == 1 && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            String filePath = ((APKDownloadNetEngine) engine).getSaveFilePath();
            File file = new File(filePath);
            if (file.exists()) {
                final Uri uri = Uri.fromFile(file);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(i);
            } else {
                Toast.makeText(this, R.string.file_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // For tag 1, the dialog is dismissed if it is showing, and a retry toast appears either
        // way.
        if (tag == 1) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(MoreActivity.this, R.string.download_failed_retry, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        if (tag == 1) {
            Toast.makeText(MoreActivity.this, R.string.download_canceled, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The Handler is created with the activity instance on the main thread, so handleMessage
     * updates the dialog on the UI thread even when progress arrives from a worker thread.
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
        // The percentage travels in msg.arg1 and is read back by mProgressHandler.
        LogUtil.i("downloadProgress", "percent = " + percent);
        Message msg = mProgressHandler.obtainMessage();
        msg.arg1 = percent;
        mProgressHandler.sendMessage(msg);
    }

    /**
     * An inner, non-static receiver, so it can call the activity's startActivity. On a
     * package-added broadcast it launches MAP_PACKAGE. Any exception while looking up or starting
     * that package shows a launch-failed toast.
     */
    public class InstalledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "InstalledReceiver  onReceive " + intent.getAction());
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                try {
                    startActivity(getPackageManager().getLaunchIntentForPackage(MAP_PACKAGE));
                } catch (Exception e) {
                    Toast.makeText(MoreActivity.this, R.string.neaerby_launch_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackClick() {
        // The title bar back arrow closes the screen the same way the title_left_layout click
        // does.
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onCloseClick() {

    }
}
