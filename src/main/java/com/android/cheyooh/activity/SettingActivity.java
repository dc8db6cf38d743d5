/*
 * Builds the settings screen, where each row's click goes to one onClick switch that opens a
 * screen, shares the app, checks for updates, opens feedback, rates the app or logs out. The push
 * checkbox writes its state through PushReceiver and logs an analytics event on each change.
 * Feedback goes through the Umeng SDK: the remark map carries the user id and a car summary, and
 * contact details are added when the user submits. The NetTask and download-progress callbacks
 * handle request tag 1: they feed percent values through a Handler into mProgressDialog and start
 * the package installer when the file exists.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.user.ChangePasswordActivity;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.network.engine.APKDownloadNetEngine;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.push.PushTagUtil;
import com.android.cheyooh.push.TagNewUtil;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UserLogoutDao;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener, FeedBackListener, NetTask.NetTaskListener,
        APKDownloadNetEngine.DownloadProgressListener, TitleBarLayout.TitleBarListener {

    private static final String TAG = "SettingActivity";

    /**
     * Package whose launch intent InstalledReceiver starts when it receives a package-added
     * broadcast.
     */
    private final String MAP_PACKAGE = "com.android.cheyooh.map";

    /**
     * Download callbacks touch this dialog only when it is non-null, and on success or error only
     * while it is showing.
     */
    private CustomProgressDialog mProgressDialog;

    private InstalledReceiver mReceiver;

    /**
     * The Handler is bound to the thread that builds the activity, so progress posted from
     * downloadProgress is applied to the dialog on that thread; arg1 carries the percent.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress that arrives while no dialog exists is dropped.
            if (mProgressDialog == null) {
                return;
            }
            mProgressDialog.setProgress(msg.arg1);
        }
    };

    @Override
    protected void getIntentData() {
        // Reads no intent extras; it is used as a setup hook to turn on Umeng new-reply notices,
        // shown as an alert dialog.
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
    }

    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    protected void initView() {
    	findViewById(R.id.more_page_about_layout).setOnClickListener(this);
        findViewById(R.id.more_page_friends_share_layout).setOnClickListener(this);
        findViewById(R.id.more_page_check_update_layout).setOnClickListener(this);
        findViewById(R.id.more_page_feedback_layout).setOnClickListener(this);
        findViewById(R.id.more_page_app_grade_layout).setOnClickListener(this);
        findViewById(R.id.change_user_pswd_layout).setOnClickListener(this);
        
        // 设置推送按钮是否选中
        CheckBox pushSwitch = (CheckBox) findViewById(R.id.more_page_push_switch);
        // The saved state is set before the listener is attached, so this initial setChecked does
        // not save the value again or log an event.
        pushSwitch.setChecked(PushReceiver.getPushEnable(this));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores the new state, then logs one event whose label differs for on
                // and off.
                PushReceiver.setPushEnable(mContext, isChecked);
                MobclickAgent.onEvent(mContext, "z4_2_7_2", isChecked ? "开启消息推送" : "关闭消息推送");
            }
        });
        
        findViewById(R.id.user_center_exit_btn).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        // Title-bar callbacks come back to this activity; only onBackClick does anything.
        titleLayout.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    	
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.more_page_about_layout:
                MobclickAgent.onEvent(this, "z4_2_7_1");
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.more_page_friends_share_layout:
                // 好友分享
            	MobclickAgent.onEvent(this, "z4_2_7_3");
                InfoDetailData infoDetailData = new InfoDetailData();
                infoDetailData.setTitle(getString(R.string.share_title_str));
                // The share text is share_str followed directly by share_url with no separator;
                // the same URL is also set as the share link.
                infoDetailData.setSharedetail(getString(R.string.share_str) + getString(R.string.share_url)) ;
                infoDetailData.setShareurl(getString(R.string.share_url)); 
                ActivityUtil.showShare(this, infoDetailData);
                break;
            case R.id.more_page_check_update_layout:
                // 检查更新
                MobclickAgent.onEvent(this, "z4_2_7_4");
                iFlytekUpdate();
                break;
            case R.id.more_page_feedback_layout:
                // 意见反馈
                UMFeedbackService.setFeedBackListener(this);
                Map<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("uid", UserInfo.getUid(this));
                hashmap.put("carInfo", getCarInfo());
                UMFeedbackService.setRemarkMap(hashmap);
                UMFeedbackService.openUmengFeedbackSDK(this);

                MobclickAgent.onEvent(this, "z4_2_7_5");
                break;
            case R.id.more_page_app_grade_layout:
                MobclickAgent.onEvent(this, "z4_2_7_6");
                // 去评价
                try {
                    Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                    // startActivity throws when no app handles market: URIs; the catch turns that
                    // into a toast instead of a crash.
                    intentMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intentMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.you_dont_install_app_market, Toast.LENGTH_SHORT).show();
                    LogUtil.e(TAG, "ActivityNotFoundException!");
                }
                break;
            case R.id.change_user_pswd_layout:
                MobclickAgent.onEvent(this, "z4_2_7_7");
                gotoActivity(ChangePasswordActivity.class);
                break;
            case R.id.user_center_exit_btn:
                MobclickAgent.onEvent(this, "z4_2_7_8");
                // Logging out waits for the user to confirm in the dialog.
                dialogLogout();
                break;
        }
    }

    /**
     * Sets up the update singleton with string parameters and starts an auto-update check; the
     * result arrives in the listener below.
     */
    private void iFlytekUpdate() {
        final IFlytekUpdate updManager = IFlytekUpdate.getInstance(this);
        updManager.setDebugMode(false);
        // 设置自动更新的参数
        updManager.setParameter("update_wifi", "false");
        updManager.setParameter("update_style", "dialog");
        IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {

            @Override
            public void onResult(int errorcode, UpdateInfo result) {
                // Success means error code 0 with a non-null result: a NoNeed type shows an
                // up-to-date toast, and any other type lets the SDK show the update info on this
                // activity. Anything else is a failure, which shows a toast and logs the code.
                if (errorcode == 0 && result != null) {
                    if (result.getUpdateType() == UpdateType.NoNeed) {
                        // Toasts go through runOnUiThread, so they run on the UI thread whichever
                        // thread delivers onResult.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(mContext, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        updManager.showUpdateInfo(SettingActivity.this, result);
                    }
                } else {
                    // This toast is also posted to the UI thread, like the one above.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, "请求更新失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    LogUtil.d("HomePageActivity", "请求更新失败！\n更新错误码：" + errorcode);
                }
            }
        };
        updManager.autoUpdate(this, updateListener);
    }

    private void dialogLogout() {
        final TextDialog textDialog = new TextDialog(this);
        textDialog.showTitle(R.string.tip);
        textDialog.setContent(R.string.logout_tip);
        textDialog.showButton1(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The dialog is dismissed before logout() calls finish(), so it does not outlive
            	// the activity.
            	textDialog.dismiss();
                logout();
            }
        });
        textDialog.showButton2(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    private void logout() {
        // Order: local credentials first, then data synced for the account, then the push alias is
        // set to an empty value and the tags are sent again. Only then are the marker and
        // RESULT_OK set and the activity finished, so the caller sees the result.
        UserInfo.logout(mContext); // 清除本地凭证信息
        UserLogoutDao.getInstance().logout(mContext); // 清除账号同步下来的本地数据
        // 清除推送别名
        TagNewUtil.setPushAlias(mContext, "");
        PushTagUtil.execute(mContext);
        // 记录来源标记
        UserFragment.FROM = 258;
        setResult(Activity.RESULT_OK);
        finish();
    }

    private String getCarInfo() {
        // Builds one segment per car as lpn|vao|local|车架号:vfn|发动机:vin, each ending in a full-width
        // comma. Two cars give "A|B|C|车架号:D|发动机:E，F|G|H|车架号:I|发动机:J，", with the last comma kept. A
        // null or empty list gives "".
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
                sb.append("车架号:").append(carInfo.getVfn());
                sb.append("|");
                sb.append("发动机:").append(carInfo.getVin());
                sb.append("，");
            }
        }

        return sb.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was created, since unregistering one that was never
        // registered throws.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reacts only to ACTION_PACKAGE_ADDED; other actions are just logged.
     */
    public class InstalledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.i("MoreActivity", "InstalledReceiver  onReceive " + intent.getAction());

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Any exception from getting or starting the launch intent shows a launch-failed
                // toast.
                try {
                    startActivity(getPackageManager().getLaunchIntentForPackage(MAP_PACKAGE));
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.neaerby_launch_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    @Override
    public void onResetFB(Activity arg0, Map<String, String> arg1, Map<String, String> arg2) {
        
    }

    @Override
    public void onSubmitFB(Activity arg0) {
        Map<String, String> contactMap = new HashMap<String, String>();
        if (!UserInfo.hasRegister(this)) {
            String imei = NetTools.getIMEI(this);
            if (imei == null) {
                imei = NetTools.getLocalMacAddress(this);
            }
            contactMap.put("qq", imei);
        } else {
            String eid = UserInfo.getRegisterId(this);
            contactMap.put("qq", eid);
        }
        UMFeedbackService.setContactMap(contactMap);
    }

    @Override
    public void onTaskRunSuccessful(int requestTag, BaseNetEngine engine) {
        // Tag 1 is the APK download. The result is used only while the progress dialog is showing,
        // and the installer opens only if the saved file exists; otherwise a download-failed toast
        // appears.
        if (requestTag == 1) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

                String filePath = ((APKDownloadNetEngine) engine).getSaveFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The APK MIME type lets the system package installer handle the ACTION_VIEW
                    // intent.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    Toast.makeText(SettingActivity.this, R.string.file_download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onTaskRunError(int requestTag) {
        // The dialog is dismissed only if it is showing, but the retry toast appears for every
        // tag-1 error.
        if (requestTag == 1) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(SettingActivity.this, R.string.download_failed_retry, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskRunCanceled(int requestTag) {
        if (requestTag == 1) {
            Toast.makeText(SettingActivity.this, R.string.download_canceled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the download engine with a percent. It hands the value to the Handler, so a value
     * of 42 becomes msg.arg1 = 42 and then setProgress(42).
     */
    public void downloadProgress(int percent) {
        LogUtil.i("downloadProgress", "percent = " + percent);
        Message msg = mProgressHandler.obtainMessage();
        msg.arg1 = percent;
        mProgressHandler.sendMessage(msg);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onNaviItemClick(int index) {
        
    }

    @Override
    public void onActionClick() {
        
    }

    @Override
    public void onCloseClick() {
        
    }
}
