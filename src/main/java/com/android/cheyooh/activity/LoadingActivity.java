/*
 * Runs the launch screen. It starts the location and background services, then waits a fixed 1.5
 * s. After that it either shows a first-run guide pager or, depending on an ad-switch value from
 * the server, shows no ad, a self-hosted startup image, a Baidu splash ad or an InMobi native ad
 * before moving on. Network replies arrive through NetTask callbacks keyed by request code (1
 * channel stats, 2 startup ad, 3 ad switch, 4 InMobi) and write fields such as AD_TYPE, ADState,
 * newAD and inmobiModel, which the timer thread and click handlers read. Every route out funnels
 * into jump(), which lets only its first caller reach checkApp(). The startup image is cached as a
 * PNG file with its metadata in SharedPreferences, so a later launch can show the last ad while a
 * new one downloads.
 */
package com.android.cheyooh.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.inmobi.InmobiModel;
import com.android.cheyooh.activity.city.CityActivity;
import com.android.cheyooh.adapter.loading.AppGuideAdapter;
import com.android.cheyooh.netlib.NetLib;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.ChannelStatsNetEngine;
import com.android.cheyooh.network.engine.home.AdvertisementNetEngine;
import com.android.cheyooh.network.engine.inmobi.InmobiEngine;
import com.android.cheyooh.network.engine.loading.ADSwitchNetEngine;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.network.resultdata.inmobi.InmobiResultData;
import com.android.cheyooh.network.resultdata.loading.ADSwitchResultData;
import com.android.cheyooh.network.task.ADCPCNetTask;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.service.CheyoohService;
import com.android.cheyooh.service.LocationService;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.BitmapUtil;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.MD5Util;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.RemindUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.viewpager.SildeViewPager;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own network tasks and for clicks on the close button, the startup
 * image and the InMobi image, all of which are routed through onClick.
 */
public class LoadingActivity extends InstrumentedActivity implements
        NetTask.NetTaskListener, View.OnClickListener {

    private static final String TAG = "LoadingActivity";

    public static final String SHARED_HOME_SETTING = "home_setting";

    /**
     * Download states kept in ADState, which starts at -1 until the image loader reports a start.
     * onTaskRunSuccessful writes the literals 3 and 4, which equal ADSTATE_FAIL and
     * ADSTATE_CLOSED.
     */
    private static final int ADSTATE_NOT = 0;
    private static final int ADSTATE_ON = 1;
    private static final int ADSTATE_OK = 2;
    private static final int ADSTATE_FAIL = 3;
    private static final int ADSTATE_CLOSED = 4;

    private NetTask mNetTask;
    private Application app;

    /**
     * Preference keys under SHARED_HOME_SETTING that hold the cached startup ad. saveAD writes all
     * of them in one commit, and getSaveAD reads them back with defaults.
     */
    private static final String IMAGECACHURL = "ad_app_startup_image_url";
    private static final String IMAGECACH_CLICK_URL = "ad_app_startup_image_click_url";
    private static final String IMAGECACH_CLICK_TYPE = "ad_app_startup_image_click_type";
    private static final String IMAGECACH_DISPLAY_TIME = "ad_app_startup_image_display_time";

    private static final String IMAGECACHE_ADCODE = "ad_app_startup_adcode";
    private static final String IMAGECACHE_ADID = "ad_app_startup_adid";

    /**
     * File name appended to Config.CACHE_DIR for the cached ad bitmap. It is shared by the loader,
     * saver, downloader and deleter classes at the end of the file.
     */
    private static final String CACHENAME = "/screen_ad_cache.png";

    public static final String IS_FIRST = "IS_FIRST";
    /**
     * Holds the version name for which the guide was last completed; isFristStart compares it with
     * the running version.
     */
    private static final String LAST_START_VERSION = "last_start_version";

    private static final String SP_AD_TYPE = "sp_ad_type";

    /**
     * Static handler used to post jump(), guide page changes and the delayed Baidu and InMobi
     * timeouts from background threads.
     */
    private static Handler mHandler = new Handler();
    private Button close;
    private ImageView image;

    /**
     * Set to true when the back key is pressed; the key event is still passed on to the
     * superclass.
     */
    private boolean mCancel = false;

    /**
     * newAD is the first model of the latest startup-ad reply. cacheAD is the ad restored from
     * preferences in inAd, so it is non-null before any reply is handled.
     */
    private AdvertisementResultData screenAdData;
    private AdvertisementModel cacheAD,newAD;

    // 广告开关服务器返回值
    private int AD_TYPE = -1;
    /**
     * Set once an ad-switch reply with error code 0 has been handled.
     */
    private boolean AD_SWITCH_Finished = false;

    // 广告图片下载状态
    private int ADState = -1;
    // 广告数据请求结果
    private boolean AD_REQUSET_FINISHED = false;
    // 是否点击关闭退出程序
    private boolean isClosed = false;
    /**
     * Makes the body of inAd run at most once per instance.
     */
    private boolean isInit = false;
    /**
     * Assigned on the UI thread in enterGuide; guideToNext does nothing while it is still null.
     */
    private SildeViewPager guideViewPager;
    // 是否显示本地上一次广告
    private boolean isShowCache = false;
    // 保证只跳转一次
    public boolean canJumpImmediately = true;

    /**
     * Container that the Baidu SplashAd draws into; it stays hidden unless ad type 2 is chosen.
     */
    private RelativeLayout mBaiduAdLayout;
    private ImageView mInmobiImg;

    /**
     * Model from the request-code-4 reply. When the reply carried no ad it is null, and showInmobi
     * then jumps at once.
     */
    InmobiModel inmobiModel;
    /**
     * WebView user agent captured while the InMobi request is built. It is later sent as the
     * User-Agent header on tracking pings, or an empty header is sent if it was never set.
     */
    String userAgent;

    String adPlaceId = "YOUR_BAIDU_AD_PLACE_ID";

    /**
     * Public IP written by the background thread started in onCreate. It may still be empty when
     * the InMobi request is built, which then falls back to the saved "ip" preference.
     */
    private String ip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IP lookup blocks on the network, so it gets its own thread. Nothing waits for it; it
        // only races with the rest of startup.
        new Thread(new Runnable() {
            public void run() {
                ip = getNetIp(LoadingActivity.this);
            }
        }).start();
        setContentView(R.layout.activity_loading);
        UserInfo.getOldVersionInfo(this);
        LocationService.startLocationService(this);
        // app must be set before inAd, because saveAD writes nothing while app is null.
        app = getApplication();
        inAd();
    }

    /**
     * Restores the cached ad, binds views, asks for the ad switch on non-first starts, creates app
     * folders, starts the working service and launches the 1.5 s timer thread that picks the next
     * step.
     */
    private void inAd() {
        if (!isInit) {
            isInit = true;
            // Loaded before any request starts, so onTaskRunSuccessful can compare the new picture
            // URL with the cached one.
            cacheAD = getSaveAD();
            initView();
            if (AD_TYPE == -1) {
                // The switch is requested only when this version's guide was already completed; on
                // a first start no ad request is made and the guide is shown.
                if (!isFristStart()) {
                    requestADSwitch();
                }
            }
            appInit();

            CheyoohService.startWorkingService(this, 0);

            // Timer thread. After 1.5 s it reads AD_TYPE as it stands at that moment. A switch
            // reply that arrives later can still start requests, but by then jump() has already
            // run and its once-only flag blocks a second jump.
            new Thread() {
                public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (isFristStart()) {
                        enterGuide();
                    } else {
                        // -1 means no usable switch reply yet, either because it has not arrived
                        // or because its error code was nonzero; in both cases the app moves on
                        // right away.
                        if (AD_TYPE == -1 || AD_TYPE == 0) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    jump();
                                }
                            });
                        }

                        // Called directly on this timer thread because showScreenAD ends in
                        // loaded(), which sleeps for the ad's display time; sleeping here keeps
                        // the UI thread free.
                        if (AD_TYPE == 1) {
                            showScreenAD();
                        }
                        // Baidu's SplashAd touches views, so it is created on the UI thread. Type
                        // 3 gets no branch here: the switch reply itself schedules loadInmobi, and
                        // progress then depends on the InMobi reply or an error callback.
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (AD_TYPE == 2) {
                                    showBaiduAd();
                                }

                            }
                        });

                    }
                    return;
                }
            }.start();

            MobclickAgent.onEvent(this, "LoadingPageOpen");
        }

    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    /**
     * Reads a stored ad type, returning -1 when none has been saved.
     */
    private int getSaveADType() {
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
        return sp.getInt(SP_AD_TYPE, -1);
    }

    /**
     * Stores an ad type under SP_AD_TYPE with a synchronous commit.
     */
    private void saveADTypeData(int adtype) {
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
        sp.edit().putInt(SP_AD_TYPE, adtype).commit();
    }

    /**
     * 请求广告开关
     */
    private void requestADSwitch() {
        // Runs as request code 3. The reply sets AD_TYPE, where 0 means no ad, 1 the self-hosted
        // startup image, 2 the Baidu splash and 3 InMobi. The task replaces whatever mNetTask held
        // before.
        ADSwitchNetEngine adSwitchNetTask = new ADSwitchNetEngine("ad_launch_switch", "fmt=json");
        mNetTask = new NetTask(this, adSwitchNetTask, 3);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * Makes the container visible, switches to a second placement id when the package name ends in
     * ".vb", and hands the container and listener to SplashAd, which reports back through
     * listener.
     */
    private void showBaiduAd() {
        mBaiduAdLayout.setVisibility(View.VISIBLE);
        if (getPackageName().endsWith(".vb")) { // vb 广告位id
            adPlaceId = "YOUR_BAIDU_VB_AD_PLACE_ID";
        }
        new SplashAd(this, mBaiduAdLayout, listener, adPlaceId, true);
    }

    /**
     * Dismissal or failure jumps at once. Once the ad is present, a jump is forced after 6 s even
     * if it is never dismissed. Clicks are only logged. Repeated jump() calls have no effect after
     * the first.
     */
    SplashAdListener listener = new SplashAdListener() {

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "baidu_onAdDismissed");
            jump();
        }

        @Override
        public void onAdFailed(String arg0) {
            LogUtil.i(TAG, "baidu_onAdFailed");
            jump();
        }

        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "baidu_onAdPresent");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jump();
                }
            }, 6000);
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "baidu_onAdClick");
        }
    };

    /**
     * Builds the request body and runs it as request code 4. The task is kept only in a local
     * variable, so onDestroy does not cancel it.
     */
    private void loadInmobi() {
        InmobiEngine engine = new InmobiEngine(getInmobiJSON());
        NetTask netTask = new NetTask(this, engine, 4);
        netTask.setListener(this);
        new Thread(netTask).start();
    }

    private void showInmobi() {
        // The close button appears after 500 ms even when there is no ad; in that case jump() has
        // already run.
        close.postDelayed(new Runnable() {
            @Override
            public void run() {
                close.setVisibility(View.VISIBLE);
            }
        }, 500);
        if (inmobiModel != null) {
            mInmobiImg.setVisibility(View.VISIBLE);
            mInmobiImg.setOnClickListener(this);
            Glide.with(this).load(inmobiModel.getImgUrl()).into(mInmobiImg);

            // Tracking entries whose mt equals "18" are pinged when the ad is shown, each URL on
            // its own thread.
            List<InmobiModel.EventTracking> eventTrackingList  = inmobiModel.getEventTrackingList();
            for (InmobiModel.EventTracking eventTracking : eventTrackingList) {
                if (eventTracking.mt.equals("18")) {
                    List<String> urls = eventTracking.urls;
                    for (int i = 0; i < urls.size(); i++) {
                        reportInmobiEvent(urls.get(i));
                    }
                }
            }
            // Moves on automatically after 4.5 s unless the close button or an ad click has set
            // isClosed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isClosed) {
                        jump();
                    }
                }
            }, 4500);
        } else {
            jump();
        }
    }

    /**
     * Builds the JSON body for the InMobi request from fixed app and impression settings, device
     * identifiers, the WebView user agent, IP, optional saved location and, for logged-in users,
     * gender. Any JSONException yields an empty string.
     */
    private String getInmobiJSON() {
        try {
        JSONObject jsonObject = new JSONObject();
        JSONObject appJSON = new JSONObject();
        appJSON.put("id", "YOUR_INMOBI_APP_ID");
        appJSON.put("bundle", "com.android.cheyooh");
        jsonObject.put("app", appJSON);

        JSONObject impJSON = new JSONObject();
        JSONObject nativeJOSN = new JSONObject();
        nativeJOSN.put("layout", "0");
        impJSON.put("native", nativeJOSN);
        impJSON.put("trackertype", "url_ping");
        JSONObject extJSON = new JSONObject();
        extJSON.put("ads", 3);
        impJSON.put("ext", extJSON);
        jsonObject.put("imp", impJSON);

        JSONObject deviceJOSN = new JSONObject();
        // getDeviceId can return null. In that case the SHA-1 value is null, and org.json's put
        // with a null value leaves the "o1" key out.
        String imei = getIMEI(this);
        deviceJOSN.put("iem", imei);
        deviceJOSN.put("o1", imei == null ? null : encryptToSHA(imei));
        deviceJOSN.put("um5", MD5Util.md5(imei));
        // A throwaway WebView is created only to read the default user agent and is destroyed
        // right away; the value is also kept in userAgent for later tracking pings.
        WebView webView = new WebView(this);
        userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();
        deviceJOSN.put("ua", userAgent);
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
        // Uses the IP from the background lookup when it has finished, otherwise the last saved
        // "ip" preference, otherwise an empty string.
        deviceJOSN.put("ip",TextUtils.isEmpty(ip) ? sp.getString("ip","") : ip);
        String latitude = sp.getString("latitude","0");
        String longitude = sp.getString("longitude","0");
        // Geo is added only when both coordinates were saved and neither is "0"; the "0" defaults
        // mean missing coordinates skip it.
        if (!latitude.equals("0") && !longitude.equals("0")) {
            deviceJOSN.put("geo", new JSONObject().put("lat",Double.valueOf(latitude))
                    .put("lon", Double.valueOf(longitude)).put("accu", 0));
        }
        deviceJOSN.put("carrier", "ChinaUnicom");
        deviceJOSN.put("connectiontype", 2);
        JSONObject dextJSON = new JSONObject();
        dextJSON.put("orientation", 1);
        deviceJOSN.put("ext", dextJSON);
        jsonObject.put("device", deviceJOSN);


        if(UserInfo.isLogin(this)){
            UserInfo userInfo = UserInfo.getUserInfo(this);
            JSONObject jsonUser = new JSONObject();
            // Gender code 2 maps to "f"; every other value maps to "m".
            jsonUser.put("gender",userInfo.getGender() == 2 ? "f" : "m");
            jsonObject.put("user",jsonUser);
        }

        JSONObject jextJSON = new JSONObject();
        jextJSON.put("responseformat", "json");
        jsonObject.put("ext", jextJSON);
            LogUtil.d("InmobiRequest",jsonObject.toString());
        return jsonObject.toString();

        } catch (JSONException e ) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the device id through TelephonyManager, which needs the phone-state permission and may
     * return null.
     */
    public static String getIMEI(Context context)
    {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 使用SHA-1加密
     */
    public static String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String rs = byte2hex(digesta);

        return rs;
    }
    /**
     * Each byte is masked to 0–255 and written as two lowercase hex digits, padding single digits.
     * For example, bytes 0x0A and 0xFF give "0aff".
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }

    /**
     * Sends a GET ping to url on a new thread, with the captured user agent as header.
     */
    private void reportInmobiEvent(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int retrytime = 2;
                    while (retrytime > 0) {
                        // A fresh client is used for each attempt. The loop ends on the first 200
                        // response or after two non-200 responses, and an IOException ends all
                        // remaining attempts.
                        HttpClient httpCient = new DefaultHttpClient();
                        HttpGet httpGet = new HttpGet(url);
                        httpGet.addHeader("User-Agent",userAgent == null ? "" : userAgent);
                        HttpResponse httpResponse = httpCient.execute(httpGet);
                        if(httpResponse.getStatusLine().getStatusCode() == 200) {
                            LogUtil.d("report",url);
                            return;
                        }
                        retrytime --;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 这个方法运行在子线程中,直接请求网络即可
     */
    public static String getNetIp(Context context) {
        URL infoUrl = null;
        InputStream inStream = null;
        String ipLine = "";
        HttpURLConnection httpConnection = null;
        try {
            infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                strber.append(line + "\n");

                Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                Matcher matcher = pattern.matcher(strber.toString());
                if (matcher.find()) {
                    ipLine = matcher.group();
                }
                // Saved only when an address was found, so a failed lookup leaves the previous
                // value in place as the fallback used by getInmobiJSON.
                if (!TextUtils.isEmpty(ipLine)) {
                    SharedPreferences sp = context.getSharedPreferences("home_setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ip",ipLine);
                    editor.commit();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
                httpConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Returns "" when the connection fails, the status is not 200 or no address appears in the
        // body.
        return ipLine;
    }

    /**
     * Synchronized because the timer thread, network callbacks, SDK listeners and clicks can all
     * call it. Only the first call reaches checkApp; it clears the flag, so later calls do
     * nothing.
     */
    private synchronized void jump() {
        if (canJumpImmediately) {
            checkApp();
            canJumpImmediately = false;
        }

    }

    /**
     * Treats the launch as first when the running version name differs from the one saved by
     * saveGuideVersion, including when none was saved. The saved version changes only once the
     * guide is finished.
     */
    private boolean isFristStart() {
        boolean isFrist = false;

        String version = NetTools.getVersionName(this);
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
        String last = sp.getString(LAST_START_VERSION, null);

        if (!version.equals(last)) {
            isFrist = true;
        }
        if (isFrist) {
            // Writes IS_FIRST as true every time a new version is detected; this method never
            // clears it.
            sp.edit().putBoolean(IS_FIRST, true).commit();
        }
        return isFrist;
    }

    /**
     * Records the running version name so isFristStart returns false until the version changes.
     */
    private void saveGuideVersion() {
        String version = NetTools.getVersionName(this);
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
        sp.edit().putString(LAST_START_VERSION, version).commit();
    }

    /**
     * Runs on the timer thread. With guide images present it builds the pager on the UI thread;
     * otherwise it enters the app directly.
     */
    private void enterGuide() {
        final List<Integer> picIds = loadingGuideSource();
        // With no guide images it waits 1 s on the timer thread and calls enterApp directly. This
        // skips checkApp and does not save the guide version.
        if (picIds == null || picIds.size() == 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            enterApp();
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.guide_view).setVisibility(View.VISIBLE);
                    guideViewPager = (SildeViewPager) findViewById(R.id.loading_navi_viewPager);
                    AppGuideAdapter adapter = new AppGuideAdapter(LoadingActivity.this, picIds);
                    adapter.setGuideClickListener(new AppGuideAdapter.GuideClickListener() {
                        @Override
                        public void onClick(boolean isLaskPage) {
                            if (!isLaskPage) {
                                guideToNext();
                            } else {
                                saveGuideVersion();
                                MobclickAgent.onEvent(LoadingActivity.this, "z0_1", "点击进入");
                                checkApp();
                            }

                        }
                    });
                    guideViewPager.setAdapter(adapter);
                    guideViewPager.setSildeLastPageListener(new SildeViewPager.SildeLastPageListener() {
                        @Override
                        public void sildeLsatPage() {
                            saveGuideVersion();
                            MobclickAgent.onEvent(LoadingActivity.this, "z0_1", "向左滑动进入");
                            checkApp();
                        }
                    });
                }

            });
        }
    }

    /**
     * Reads the current page on the calling thread, then posts an animated move to the next page.
     */
    private void guideToNext() {
        if (guideViewPager != null) {
            final int index = guideViewPager.getCurrentItem();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    guideViewPager.setCurrentItem(index + 1, true);
                }
            });
        }
    }

    /**
     * Collects drawable ids named app_guide_1, app_guide_2 and so on, stopping at the first
     * missing name. If 1 to 3 exist and 4 does not, it returns three ids; if app_guide_1 is
     * missing, it returns null.
     */
    private List<Integer> loadingGuideSource() {
        List<Integer> ids = null;
        int i = 1;
        int id;
        while ((id = getResources().getIdentifier(String.format("app_guide_%s", i), "drawable", getPackageName())) != 0) {
            if (ids == null) {
                ids = new ArrayList<Integer>();
            }
            ids.add(id);
            ++i;
        }
        return ids;
    }

    /**
     * Blocks the calling thread for wait milliseconds, so callers with positive waits run off the
     * UI thread. It then jumps unless a click has already set isClosed.
     */
    private void loaded(long wait) {
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!isClosed) {
            jump();
        }
    }

    /**
     * On the UI thread, a zero result from NetLib.get for the MD5 of the app key enters the app;
     * any other result shows the hint dialog and the flow stops there.
     */
    private void checkApp() {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetLib.get(NetTools.getAppKeyMd5(LoadingActivity.this)) == 0) {
                        enterApp();
                    } else {
                        createHintDialog();
                    }
                }
            }

            );
    }

    /**
     * init view
     */
    protected void initView() {
        app = (Application) this.getApplication();
        image = (ImageView) this.findViewById(R.id.loading_iv_ad);
        mInmobiImg = (ImageView) this.findViewById(R.id.inmobi_ad_layout);
        close = (Button) this.findViewById(R.id.close);
        close.setOnClickListener(this);
        image.setOnClickListener(this);
        mBaiduAdLayout = (RelativeLayout) findViewById(R.id.baidu_ad_layout);

    }

    /**
     * Runs as request code 2; it is started only when the switch reply gives ad type 1.
     */
    private void requestScreenAD() {
        AdvertisementNetEngine engine = new AdvertisementNetEngine("ad_app_startup");
        mNetTask = new NetTask(this, engine, 2);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * Chooses between the newly downloaded ad, no ad, or the cached ad. For example, with ADState
     * 2 and a display time of 3000, it shows the image and waits 3000 ms before jumping. State 4
     * waits 1 s. States -1, 1 and 3 fall back to the cache, and isShowCache makes later replies
     * download in the background and makes image clicks use cacheAD.
     */
    private void showScreenAD() {
        long time = 1500;
        if (ADState == ADSTATE_OK) {
            if (newAD != null) {
                time = newAD.getDisplayTime();
            }
            showAd();
            loaded(time);
        } else if(ADState == ADSTATE_CLOSED){
            loaded(1000);
        } else {
            // 查找本地缓存的广告数据
            isShowCache = true;
                // Without a cached URL it waits 1 s. Otherwise LoadBitmap takes over on its own
                // thread and this timer thread ends.
                if (TextUtils.isEmpty(cacheAD.getPicUrl())) {
                    loaded(1000);
                } else {
                    new Thread(new LoadBitmap(cacheAD)).start();
                }
        }
    }

    /**
     * Shows the image and close button from the UI thread, since showScreenAD runs on the timer
     * thread.
     */
    private void showAd() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                image.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        AdvertisementModel ad;
        switch (v.getId()) {
            case R.id.close:
                // A wait of 0 means loaded does not sleep on the UI thread. It jumps before
                // isClosed is set; the flag then keeps pending timers from calling jump again.
                loaded(0);
                isClosed = true;
                break;
            case R.id.loading_iv_ad:
                // Uses whichever ad is actually on screen, the cached one or the freshly
                // downloaded one.
                if (isShowCache) {
                    ad = cacheAD;
                } else {
                    ad = newAD;
                }
                if (ad != null) {
                    String link = ad.getLinkUrl();
                    // Only non-blank links starting with "http" act: the ad page opens, a CPC
                    // statistic is sent with the ad's id and code, and the screen finishes. Any
                    // other link leaves the screen as it is.
                    if (link != null && link.trim().length() >= 1) {
                        if (link.startsWith("http")) {
                            ActivityUtil.onAdActivityClicked(this, ad,
                                    LoadingActivity.class.getSimpleName(), "ad_cpc_statistics");
                            ADCPCNetTask.requestADCPC(this, ad.getAdId(), ad.getAdCode(),
                                    "ad_cpc_statistics");
                            finish();
                            isClosed = true;
                        }
                    }
                }
                break;
            case R.id.inmobi_ad_layout:
                // Acts only for ad type 3 with a loaded model. It wraps the title and landing page
                // in an AdvertisementModel with click type 0 and no statistics key, pings the
                // tracking URLs whose mt equals "8", and finishes.
                if (AD_TYPE == 3 && inmobiModel != null) {
                    AdvertisementModel advertisementModel = new AdvertisementModel();
                    advertisementModel.setTitle(inmobiModel.getTitle());
                    advertisementModel.setLinkUrl(inmobiModel.getLandingPage());
                    advertisementModel.setClickType(0);
                    ActivityUtil.onAdActivityClicked(this, advertisementModel,
                            LoadingActivity.class.getSimpleName(), null);

                    List<InmobiModel.EventTracking> eventTrackingList  = inmobiModel.getEventTrackingList();
                    for (InmobiModel.EventTracking eventTracking : eventTrackingList) {
                        if (eventTracking.mt.equals("8")) {
                            List<String> urls = eventTracking.urls;
                            for (int i = 0; i < urls.size(); i++) {
                                reportInmobiEvent(urls.get(i));
                            }
                        }
                    }
                    finish();
                    isClosed = true;
                }
                break;
        }
    }

    /**
     * app folders init
     */
    private boolean appInit() {
        boolean ret = true;

        String[] folders = {
                Config.DOWNLOAD_DIR,
                Config.CACHE_DIR,
                Config.CAR_IMG_DIR
        };

        File f = null;
        for (int i = 0; i < folders.length; ++i) {
            f = new File(folders[i]);
            if (!f.exists() && !f.mkdirs()) {
                LogUtil.d(TAG, "create dir:" + f.getName());
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Records the entry time, then opens HomePageActivity when both city name and code are saved.
     * Otherwise it sends channel stats and opens the city chooser, which targets HomePageActivity.
     * It finishes in both cases.
     */
    public void enterApp() {
        RemindUtil.saveLastEnterTime(this);
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
        String currentCity = sp.getString("currentCity", "");
        String currentCityCode = sp.getString("currentCityCode", "");

        if (!TextUtils.isEmpty(currentCity) && !TextUtils.isEmpty(currentCityCode)) {
            Intent intent = new Intent(this, HomePageActivity.class);
            startActivity(intent);
        } else {
            firsrtEnterApp();
            CityActivity.startCityChoose(this, "", 0, HomePageActivity.class);
        }
        finish();
    }

    /**
     * Runs as request code 1; it replaces mNetTask just before enterApp finishes the activity.
     */
    private void firsrtEnterApp() {
        ChannelStatsNetEngine channelStatsNetEngine = new ChannelStatsNetEngine(this);
        mNetTask = new NetTask(this, channelStatsNetEngine, 1);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    /**
     * The dialog's only button dismisses it and finishes the activity; there is no route onward
     * from here.
     */
    private void createHintDialog() {
        final TextDialog dlg = new TextDialog(this);
        dlg.showTitle(R.string.urgent_hint);
        dlg.setLayoutPadding(15, 15, 15, 15);
        dlg.setContentGravity(Gravity.LEFT);
        dlg.setContent(R.string.urgent_hint_content);
        dlg.showButton1(getString(R.string.to_uninstall), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                finish();
            }
        });
        dlg.show();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener and cancels only the running task held in mNetTask; tasks kept
        // elsewhere, such as the InMobi request, are not touched.
        if (mNetTask != null) {
            if (mNetTask.isTaskRunning()) {
                mNetTask.setListener(null);
                mNetTask.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCancel = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTaskRunSuccessful(final int reqCode, BaseNetEngine engine) {
        if (reqCode == 2) {
            screenAdData = (AdvertisementResultData)engine.getResultData();
            newAD = screenAdData.getModelByIndex(0);
            if (newAD != null) {
                String new_image_url = newAD.getPicUrl();
                LogUtil.d(TAG, "onTaskRunSuccessful => imageUrl" + new_image_url);
                // An empty picture URL marks the download as failed and returns before
                // AD_REQUSET_FINISHED is set.
                if (TextUtils.isEmpty(new_image_url)) {
                    ADState = 3;
                    return;
                } else {
                    // Converts the reply's display-time string to milliseconds before the model is
                    // saved or shown.
                    newAD.setDisplayTime(getADDisplayTime(screenAdData.getDisplayTime()));

                    boolean isChangeADData = true;
                    // When the URL matches the cached one, the image is not fetched again; only
                    // its metadata is refreshed.
                    if (new_image_url.equals(cacheAD.getPicUrl())) {
                        isChangeADData = false;
                        saveAD(newAD);
                    }
                    if (isChangeADData) {
                        // If the cache is not on screen yet, the image loads into the view so this
                        // launch can still show it. Otherwise it is only saved to disk for the
                        // next launch.
                        if(!isShowCache){
                            downloadADPic(new_image_url);
                        } else {
                            downloadNewAD(newAD);
                        }
                    }
                }
            } else {
                // A reply with no ad marks the state closed, deletes the cached file in the
                // background and clears the saved fields: click type -1 and display time 0.
                ADState = 4;
                if(cacheAD != null){
                    new Thread(new DeleteCacheImage()).start();
                    cacheAD.setClickType(-1);
                    cacheAD.setPicUrl(null);
                    cacheAD.setLinkUrl(null);
                    cacheAD.setDisplayTime(0); //广告展示时长
                    saveAD(cacheAD);
                } else {
                    saveAD(new AdvertisementModel(null,-1,null,null));
                }
            }
            AD_REQUSET_FINISHED = true;

        } else if (reqCode == 3) {
            ADSwitchResultData resultData = (ADSwitchResultData) engine.getResultData();
            // A nonzero error code leaves AD_TYPE at -1, so the timer thread moves straight on.
            if (resultData.getErrorCode() == 0) {
                AD_TYPE = resultData.getAd_type();
                AD_SWITCH_Finished = true;
                switch (AD_TYPE) {
                    case 0:
                        jump();
                        break;
                    case 1:
                        requestScreenAD();
                        break;
                    case 3:
                         // Waits 1 s before requesting the InMobi ad. Type 2 needs nothing here
                         // because the timer thread handles it.
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 loadInmobi();
                             }
                       }, 1000); // 等待1秒后请求广告

                        break;
                }
            }
        } else if(reqCode == 4) {
            // Stores the model and shows it, or jumps when the model is null.
            InmobiResultData data = (InmobiResultData) engine.getResultData();
            inmobiModel = data.getInmobiModel();
            showInmobi();
        }
    }

    private class ScreenAD {
        String imageUrl;
        String clickLink;
        long disTime;
        String adCode;
        String adId;
    }

    /**
     * Rebuilds the cached ad from preferences. Missing strings come back as null, display time as
     * 1500 ms and click type as -1.
     */
    private AdvertisementModel getSaveAD() {
        AdvertisementModel ad = new AdvertisementModel();
        SharedPreferences sp = getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);

        ad.setPicUrl(sp.getString(IMAGECACHURL, null));
        ad.setLinkUrl(sp.getString(IMAGECACH_CLICK_URL, null));
        ad.setDisplayTime(sp.getLong(IMAGECACH_DISPLAY_TIME, 1500));
        ad.setAdId(sp.getString(IMAGECACHE_ADID, null));
        ad.setAdCode(sp.getString(IMAGECACHE_ADCODE,null));
        ad.setClickType(sp.getInt(IMAGECACH_CLICK_TYPE,-1));
        return ad;
    }

    /**
     * Any failed request, whatever its code, ends in jump(), so a lost switch, ad or InMobi reply
     * still moves the app on.
     */
    @Override
    public void onTaskRunError(int reqCode) {
        jump();
    }

    @Override
    public void onTaskRunCanceled(int reqCode) {
        jump();
    }

    /**
     * Writes all six fields in one synchronous commit. Null strings remove their keys, so
     * getSaveAD falls back to its defaults. Nothing is written while app is null.
     */
    private void saveAD(AdvertisementModel ad) {
        if (app != null) {
            SharedPreferences sp = app.getSharedPreferences(SHARED_HOME_SETTING, Context.MODE_PRIVATE);
            sp.edit()
                    .putString(IMAGECACHURL, ad.getPicUrl())
                    .putString(IMAGECACH_CLICK_URL, ad.getLinkUrl())
                    .putString(IMAGECACHE_ADID, ad.getAdId())
                    .putString(IMAGECACHE_ADCODE,ad.getAdCode())
                    .putLong(IMAGECACH_DISPLAY_TIME, ad.getDisplayTime())
                    .putInt(IMAGECACH_CLICK_TYPE,ad.getClickType())
                    .commit();
        }
    }

    /**
     * Converts a seconds string to milliseconds. "2.5" is parsed as a float and gives 2500, and
     * "3" gives 3000. An empty or null string gives 0, as does an unparsable one such as "3.5s",
     * whose NumberFormatException is caught.
     */
    private long getADDisplayTime(String sddt_s) {
        // 广告展示时长
        long sddt_l = 0;
        if (!TextUtils.isEmpty(sddt_s)) {
            if (sddt_s.indexOf(".") > -1) {
                try {
                    float sddt_f = Float.valueOf(sddt_s);
                    sddt_l = (long) (sddt_f * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    int sddt_i = Integer.valueOf(sddt_s);
                    // Multiplied in int arithmetic and then widened to long.
                    sddt_l = sddt_i * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return sddt_l;
    }

    /**
     * Loads the URL into the startup image view with a transparent placeholder;
     * MyImageLoaderListener turns the loader's events into ADState values.
     */
    private void downloadADPic(String url) {
        DisplayImageOptions options = DisplayImageOptionsFactory.newInstacne()
                .createDisplayImageOptions(R.drawable.transparent);
        ImageLoader.getInstance().displayImage(url, image, options,
                new MyImageLoaderListener());
    }

    /**
     * Maps loader events to ADState: started to 1, complete to 2, and failed or cancelled to 3.
     */
    class MyImageLoaderListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
            ADState = 3;
        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, final Bitmap bitmap) {
            if (!LoadingActivity.this.isFinishing()) {
                LoadingActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                    }
                });
            }
            // The bitmap is written to the cache file on its own thread and newAD's metadata is
            // saved right away. ADState becomes 2 only after both steps have started.
            new Thread(new SaveBitmap(bitmap, CACHENAME)).start();

            if(newAD != null){
                saveAD(newAD);
            }

            ADState = 2;


        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            ADState = 3;
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
            ADState = 1;
        }

    }

    /**
     * Fetches and caches the ad image on a new thread; a null ad starts nothing.
     */
    private void downloadNewAD(AdvertisementModel ad) {
        if (ad != null) {
            new Thread(new DownloadNetImageAndSave(ad)).start();
        }
    }

    /**
     * Removes the cached bitmap file if it exists.
     */
    class DeleteCacheImage implements Runnable{

        @Override
        public void run() {
            String filePathString = Config.CACHE_DIR + CACHENAME;
            File file = new File(filePathString);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the cached bitmap from disk for ad's display time, then jumps.
     */
    class LoadBitmap implements Runnable {
        AdvertisementModel ad;

        public LoadBitmap(AdvertisementModel ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            // Stops early if the activity is already finishing.
            if (LoadingActivity.this.isFinishing()) {
                return;
            }
            String filePathString = Config.CACHE_DIR + CACHENAME;
            File file = new File(filePathString);
            // With no file present, it marks failure, downloads newAD (or this cached ad when no
            // reply has arrived) for the next launch, waits 1.5 s and jumps.
            if (!file.exists()) {
                // 本地图片不存在, 重新下载, 等待1.5秒后进入应用
                ADState = 3;
                if(newAD != null){
                    downloadNewAD(newAD);
                } else {
                    downloadNewAD(ad);
                }
                loaded(1500);
            } else {
                if (!LoadingActivity.this.isFinishing()) {
                    Bitmap bm = null;
                    try {
                        bm = BitmapFactory.decodeFile(filePathString);
                        // decodeFile returns null for an unreadable image; throwing here routes
                        // that case into the same redownload-and-wait path as other errors.
                        if (bm == null) {
                            throw new IOException("decode failed: " + filePathString);
                        }
                    } catch (Exception e) {
                        ADState = 3;
                        if(newAD != null){
                            downloadNewAD(newAD);
                        } else {
                            downloadNewAD(ad);
                        }
                        e.printStackTrace();
                        loaded(1500);
                        return;
                    }
                    final Bitmap bitmap = bm;
                    LoadingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    image.setImageBitmap(bitmap);
                                    image.setVisibility(View.VISIBLE);
                                    close.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                    // A display time of 0, as saved after a no-ad reply, is replaced by 1500 ms.
                    if(ad.getDisplayTime() == 0){
                        ad.setDisplayTime(1500);
                    }
                    loaded(ad.getDisplayTime());
                }
            }
        }
    }

    /**
     * Fetches ad's picture over HTTP and replaces the cache file with it as PNG. A null bitmap
     * leaves the cache untouched.
     */
    class DownloadNetImageAndSave implements Runnable {
        AdvertisementModel ad;

        public DownloadNetImageAndSave(AdvertisementModel ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "Sinco_ DownloadNetImageAndSave start !! url = " + ad.getPicUrl());
            Bitmap bitmap = BitmapUtil.getHttpBitmap(ad.getPicUrl());
            if (bitmap != null) {
                // mkdir creates only the last directory level.
                File file = new File(Config.CACHE_DIR);
                if (!file.exists()) {
                    file.mkdir();
                }

                File bmFile = new File(Config.CACHE_DIR + CACHENAME);
                if (bmFile.exists()) {
                    bmFile.delete();
                }

                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(bmFile));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    LogUtil.d(TAG, "Sinco_ DownloadNetImageAndSave save image ok " + bmFile.getPath());
                    // Metadata is saved only after the output file opened, so the preferences
                    // point at the new URL only when a new file was started.
                    saveAD(ad);
                } catch (FileNotFoundException e) {
                    LogUtil.d(TAG, "Sinco_ DownloadNetImageAndSave saveBitmap error !!!");
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtil.d(TAG, "Sinco_ DownloadNetImageAndSave end !!");
            }
        }
    }

    /**
     * Writes a given bitmap as PNG to Config.CACHE_DIR plus fileName, replacing any existing file.
     * Unlike DownloadNetImageAndSave, it saves no metadata.
     */
    class SaveBitmap implements Runnable {

        Bitmap bitmap = null;
        String fileName;

        public SaveBitmap(Bitmap bitmap, String fileName) {
            this.bitmap = bitmap;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            File file = new File(Config.CACHE_DIR);
            if (!file.exists()) {
                file.mkdir();
            }

            File bmFile = new File(Config.CACHE_DIR + fileName);
            if (bmFile.exists()) {
                bmFile.delete();
            }

            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(bmFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
