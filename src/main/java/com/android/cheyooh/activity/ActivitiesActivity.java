/*
 * Hosts one web page in a WebView and intercepts its navigation, so that special links become
 * share sheets, phone dials, APK downloads or payment requests. getIntentData may rewrite mHomeUrl
 * by appending phone, or platform, udid and version, parameters. initTitle and initView then build
 * the title bar and the WebView and load that URL. Page callbacks keep mCurUrl and a URL-to-title
 * map up to date, and the title bar's refresh and share items read them. A payment link starts a
 * confirm request tagged NET_TAG_PAY_CONFIRM. Its result picks a payment route through
 * OrderPayHandler, and the pay callback reports known outcomes back to the server.
 */
package com.android.cheyooh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.Models.pay.PayConfirmResultModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.pay.CybPayEngine;
import com.android.cheyooh.network.engine.pay.OrderStateBackCybServiceEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.resultdata.pay.PayConfirmResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.pay.WeiXinOrder;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, network task results, title bar events and payment
 * callbacks, so all of these land on the UI state held in the fields below.
 */
public class ActivitiesActivity extends BaseActivity implements View.OnClickListener, NetTask.NetTaskListener,
        TitleBarLayout.TitleBarListener, AliPay.IPayCallBack {

    /**
     * Intent extra key for the ad id; getIntentData reads the same literal "AD_ID".
     */
    public static final String AD_ID = "AD_ID";
    /**
     * URLs starting with this prefix get the device line number appended as a phone parameter.
     */
    private static final String EDAIJIA_LINK = "http://h5.edaijia.cn/app/index.html";
    public static final String EVENT_FROM = "from";
    public static final String EVENT_URL = "url";
    public static final String EVENT_IMG_URL = "imageUrl";
    /**
     * Extra key for a serialized AdvertisementModel; unlike the other keys it is not final.
     */
    public static String KEY_ACTIVITY_MODEL = "ACTIVITY_MODEL";

    private WebView mWebView;
    private String mHomeUrl;
    private static String TAG = "ActivitiesActivity.Mervan";
    /**
     * Compared case-insensitively with the start of an intercepted URL; the single-quoted
     * arguments after it are parsed by parseUrl.
     */
    private static String URL_MATCH_TARGET = "cheyoohaction:shareUrl";
    /**
     * Holds the third quoted argument of the last share link.
     */
    private String mShareUrl;
    private NetTask mNetTask;
    private TitleBarLayout mTitleLayout;
    /**
     * Caller tag, compared with class simple names in gotoHomePageFromLoading when the user backs
     * out of the first page.
     */
    private String from;
    private String ad_id;
    private View mWaitView;
    /**
     * URL of the last page that finished loading; null until then, and the refresh and share items
     * do nothing while it is null.
     */
    private String mCurUrl;
    private String mImageUrl;
    /**
     * Prefix of the result report name; onPaycallback sends "cyb_payment_result".
     */
    private String PORT_mall_submit_order = "cyb_payment";
    /**
     * Marker substring that makes mallAction treat a URL as a payment request.
     */
    private static final String URLTAG_CHEYOOH_MALL_ACTION = "activity_target=cyb_payment_info";

    /**
     * When the start URL contains this marker, initWebView loads the value of its second
     * "&"-separated parameter instead of the URL itself.
     */
    private static final String URL_CHEYOOH__ACTION = "activity_target=happybuy";
    private static final String URLTAG_CHEYOOH_MALL_ACTION_PARAM = "&param=";
    private OrderInfoModel myOrderInfo;
    private AdvertisementModel mActivityModel;

    // 用于强制显示activity的标题
    private String mTitleText = "";
    /**
     * Page URL to page title, filled by onReceivedTitle and read by onPageStarted so a revisited
     * page shows its title before the new title arrives.
     */
    private Map<String, String> titleMap = new HashMap<String, String>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_webview;
    }

    @Override
    protected void initView() {
        // mHomeUrl must be non-null here, because initWebView calls contains on it.
        initWebView(mHomeUrl);
        initWaitView();
        // Integral points for an ad click are added only when the launcher passed an ad id.
        if (!TextUtils.isEmpty(ad_id)) {
            IntegralUtils.addIntegral(this, ad_id, IntegralEvent.advertisement_click);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getIntentData() {
        Intent i = getIntent();
        mHomeUrl = i.getStringExtra(EVENT_URL);
        ad_id = i.getStringExtra("AD_ID");
        LogUtil.d(TAG, "Mervan_ URL = " + mHomeUrl);
        from = i.getStringExtra(EVENT_FROM);
        if (i.hasExtra(EVENT_IMG_URL)) {
            mImageUrl = i.getStringExtra(EVENT_IMG_URL);
        }

        mActivityModel = (AdvertisementModel) i.getSerializableExtra(KEY_ACTIVITY_MODEL);

        // The phone number is appended only when the device reports a line number, and
        // addPhoneNumber also needs a '?' in the URL.
        if (mHomeUrl != null && mHomeUrl.startsWith(EDAIJIA_LINK)) {
            String phone_id = getPhoneNumber();
            if (!TextUtils.isEmpty(phone_id)) {
                addPhoneNumber(mHomeUrl, phone_id);
            }
        }

        // Any exception while parsing leaves mHomeUrl as it was built so far.
        try {
            // 要给拉邦号接口传参
            if (null != mHomeUrl) {
                String targetStr = Uri.parse(mHomeUrl).getQueryParameter("activity_target");
                if (!StringUtil.isEmpty(targetStr)) {
                    if ("lbjp".equals(targetStr)) {
                        mHomeUrl += mHomeUrl.contains("?") ? "&" : "?";
                        mHomeUrl += "platform=android";
                        String udId = UserInfo.getUserLogInId(this);
                        String version = NetTools.getVersionName(this);
                        mHomeUrl += "&udid=" + (udId == null ? "" : udId);
                        mHomeUrl += "&version=" + (version == null ? "" : version);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    private void initWaitView() {
        // activity等待画面
        mWaitView = (View) findViewById(R.id.wait_view_layout);
        // The wait view starts visible and is hidden by onPageFinished after the first page.
        mWaitView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the web view and shows the spinner and loading text; clearing the button listener
     * makes taps on the wait button do nothing during the load.
     */
    private void showWait() {
        mWebView.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitView.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(View.VISIBLE);
        TextView tv = (TextView) mWaitView.findViewById(R.id.wait_view_layout_textview);
        tv.setText(R.string.loading_wait);

        View btn = mWaitView.findViewById(R.id.wait_view_layout_button);
        btn.setOnClickListener(null);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        mWebView = (WebView) findViewById(R.id.browser_layout_webview);
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        // getDir creates the private "database" directory if it is missing, and geolocation
        // permissions are stored there.
        String path = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        ws.setGeolocationDatabasePath(path);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Every download the page starts goes to downloadApk, whatever its mime type.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (!TextUtils.isEmpty(url)) {
                    ActivityUtil.downloadApk(ActivitiesActivity.this, url);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL itself; only mallAction
                // can return false and let the load go on.
                boolean b = true;
                if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
                    ActivityUtil.downloadApk(ActivitiesActivity.this, url);
                } else {
                    // The length test is strict, so a URL equal to the bare prefix is not treated
                    // as a share link.
                    if (url != null && url.length() > URL_MATCH_TARGET.length()
                            && url.substring(0, URL_MATCH_TARGET.length()).equalsIgnoreCase(URL_MATCH_TARGET)) {
                        // Expects three quoted values in order: title, icon URL and share URL,
                        // e.g. "...shareUrl('T','I','S')" gives T, I, S.
                        String[] param = parseUrl(url, 3);

                        mShareUrl = param[2];
                        LogUtil.i(TAG, "title: " + param[0] + " icoUrl:" + param[1] + " shareUrl:" + mShareUrl);
                        // The parsed title is used as both the share title and the share text.
                        showShare(param[0], param[0], param[1], param[2]);
                    } else {
                        // 获取第三方链接中的电话号码
                        String str = getTelphoneNumber(url);
                        if (str != null) {
                            // ACTION_DIAL only fills in the dialer; the catch keeps a device with
                            // no dialer from ending the activity.
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str));
                            try {
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Non-payment URLs make mallAction return false, so the page loads
                            // normally.
                            b = mallAction(view, url);
                        }
                    }
                }
                return b;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Restores the cached title for a URL that has been seen before.
                if (titleMap.containsKey(url)) {
                    mTitleLayout.setTitleText(titleMap.get(url));
                }
                super.onPageStarted(view, url, favicon);
            }

            ;

            public void onPageFinished(WebView view, String url) {
                if (mWaitView.getVisibility() == View.VISIBLE) {
                    mWaitView.setVisibility(View.GONE);
                }

                mCurUrl = url;

                // The close icon shows only when there is history to go back through; tapping it
                // finishes the activity.
                if (mWebView.canGoBack()) {
                    mTitleLayout.showTitleBarCloseIcon();
                } else {
                    mTitleLayout.hideTitleBarCloseIcon();
                }

                LogUtil.e(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
            }

            ;
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the previous title stays in the bar.
                if (!TextUtils.isEmpty(title)) {
                    mTitleText = title;

                    // 将url对应的title存入map中,方便后续动态更改界面标题
                    titleMap.put(view.getUrl(), title);

                    mTitleLayout.setTitleText(mTitleText);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user about page location access; refuse invokes the callback with
                // false, and allow grants it and asks the WebView to remember the choice.
                final TextDialog dialog = new TextDialog(ActivitiesActivity.this);
                dialog.showTitle(R.string.tip);
                dialog.setContent("\"" + origin + "\"" + getString(R.string.dialog_text_use_location));
                dialog.showButton1(getString(R.string.dialog_text_refuse), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin, false, false);
                        dialog.dismiss();
                    }
                });
                dialog.showButton2(getString(R.string.dialog_text_allow), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.invoke(origin, true, true);
                        dialog.dismiss();
                    }
                });

                // If the activity is finishing, the dialog is not shown and the callback is never
                // invoked.
                if (!isFinishing()) {
                    dialog.show();
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Replaces the browser alert with a native dialog.
                final HintDialog dlg = new HintDialog(ActivitiesActivity.this);
                dlg.setContent(message);
                dlg.showTitle(getString(R.string.tip));
                dlg.setOnClickListener(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });

                // Cancelling the result at once lets the page's script go on without waiting for
                // the user to tap the button.
                result.cancel();

                if (!isFinishing()) {
                    dlg.show();
                }

                // Returning true tells the WebView the alert was handled, so it shows none of its
                // own.
                return true;
            }
        });
        if (url.contains(URL_CHEYOOH__ACTION)) {
            String[] ur = url.split("&");
            String[] url2 = ur[1].split("=");
            String url1 = url2[1];
            LogUtil.i("APP", "地址" + url);
            mWebView.loadUrl(url1);
        } else {
            mWebView.loadUrl(url);
        }
    }

    // 获取第三方链接中的电话号码
    private String getTelphoneNumber(String url) {
        // Scheme prefixes are tried in this order, and the first one found anywhere in the URL
        // wins; the number is the rest of the URL, e.g. "tel:10086" gives "10086". Returns null if
        // none is found.
        String[] str = new String[]{"wtai://wp/mc;", "callto:", "tel:"};
        String telnum = null;
        for (String s : str) {
            int j = url.indexOf(s);
            if (j != -1) {
                telnum = url.substring(j + s.length());
                break;
            }
        }
        return telnum;
    }

    @Override
    protected void initTitle() {
        mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        // Navigation item positions match onNaviItemClick: 0 refreshes and 1 shares.
        mTitleLayout.showNavigation(true);
        mTitleLayout.hideTitleBarCloseIcon();
        mTitleLayout.setPopupWindowWidth(110);
        ArrayList<TitleBarLayout.NaviItem> itemList = new ArrayList<TitleBarLayout.NaviItem>();
        itemList.add(new TitleBarLayout.NaviItem(R.drawable.ic_menu_refresh, getString(R.string.webview_refresh)));
        itemList.add(new TitleBarLayout.NaviItem(R.drawable.ic_menu_share, getString(R.string.webview_share)));
        mTitleLayout.setNavigationList(itemList);
        mTitleLayout.setTitleBarListener(this);

        // The bundled privacy policy page gets no refresh or share menu.
        if (!TextUtils.isEmpty(mHomeUrl) && mHomeUrl.equals("file:///android_asset/privacyPolicy/privacy_policy.html")) {
            mTitleLayout.showNavigation(false);
        }
    }

    /**
     * Collects each single-quoted substring in order and URL-decodes it as UTF-8. Unfilled slots
     * stay null, and the URL must not hold more quoted groups than paramNum.
     */
    private String[] parseUrl(String url, int paramNum) {
        int index = 0;
        String[] paras = new String[paramNum];
        Pattern p = Pattern.compile("\'(.*?)\'");
        Matcher m = p.matcher(url);
        while (m.find()) {
            String s = m.group(1);
            if (s != null) {
                try {
                    paras[index++] = URLDecoder.decode(s, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                paras[index++] = "";
            }
        }
        return paras;
    }

    /**
     * Steps back through WebView history first; only from the first page does it maybe open the
     * home flow and finish.
     */
    private void backClick() {
        Log.e("mWebView.canGoBack()", "" + mWebView.canGoBack());
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            gotoHomePageFromLoading(this, from);
            finish();
        }
    }

    /**
     * From the loading screen it opens HomePageActivity when a city and city code are saved, and
     * the city chooser otherwise. From a push it opens HomePageActivity with CLEAR_TOP. Any other
     * or empty tag starts nothing.
     */
    public static void gotoHomePageFromLoading(Context ctx, String from) {
        if (!TextUtils.isEmpty(from)) {
            if (LoadingActivity.class.getSimpleName().equals(from)) {
                SharedPreferences shared = ctx.getSharedPreferences("home_setting", Context.MODE_PRIVATE);
                String city = shared.getString("currentCity", null);
                String cityCode = shared.getString("currentCityCode", null);
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode)) {
                    Intent intent = new Intent(ctx, HomePageActivity.class);
                    ctx.startActivity(intent);
                } else {
                    CityChooseActivity.startCityChoose(ctx, "", 0, HomePageActivity.class);
                }
            } else if (PushReceiver.class.getSimpleName().equals(from)) {
                Intent i = new Intent(ctx, HomePageActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(i);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed so backClick decides between history and leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backClick();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Simple dialog with a title, a message and one confirm button, used for page alerts.
     */
    public class HintDialog extends Dialog {

        private TextView mTitleTv;
        private TextView mContentTv;
        private Button mConfirmButton;

        public HintDialog(Context context) {
            super(context, R.style.custom_dialog_theme);
            init();
        }

        private void init() {
            // 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
            requestWindowFeature(1);
            setContentView(R.layout.dialog_hint);
            mTitleTv = (TextView) findViewById(R.id.hint_dialog_title_tv);
            mContentTv = (TextView) findViewById(R.id.hint_dialog_content_tv);
            mConfirmButton = (Button) findViewById(R.id.hint_dialog_button1);
        }

        public void setContent(String content) {
            // Null or empty content leaves the layout's default text.
            if (content != null && !"".equals(content)) {
                mContentTv.setText(content);
            }
        }

        public void showTitle(String string) {
            mTitleTv.setText(string);
        }

        public void setOnClickListener(String string, View.OnClickListener listener) {
            mConfirmButton.setText(string);
            mConfirmButton.setOnClickListener(listener);
        }
    }

    /**
     * Packs the share fields into InfoDetailData. For an lbjp start URL it also attaches the local
     * launcher image. The check reads mHomeUrl, not the current page.
     */
    private void showShare(final String title, final String text, String urlImg, String urlLink) {
        InfoDetailData data = new InfoDetailData();
        data.setTitle(title);
        data.setSharedetail(text);
        data.setShareurl(urlLink);
        data.setShareimage(urlImg);
        String targetStr = Uri.parse(mHomeUrl).getQueryParameter("activity_target");
        if (!StringUtil.isEmpty(targetStr)) {
            if ("lbjp".equals(targetStr)) {
                String path = getImagePath();

                if (!TextUtils.isEmpty(path)) {
                    data.setShareImagePath(path);
                }
            }
        }

        ActivityUtil.showShare(this, data);
    }

    /**
     * Caches the launcher icon as a PNG under Config.IMAGE_DIR and returns its path. An existing
     * file is reused, and null comes back if writing it fails.
     */
    private String getImagePath() {
        boolean forceChange = true;
        String str = null;
        File dirFile = new File(Config.IMAGE_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(Config.IMAGE_DIR + "/" + "ic_launcher_new.png");
        if (file.exists()) {
            return Config.IMAGE_DIR + "/" + "ic_launcher_new.png";
        } else {
            Bitmap btp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_new);
            try {
                FileOutputStream out = new FileOutputStream(file);
                btp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                // A failed write leaves str null, and showShare then sets no image path.
                forceChange = false;
                e.printStackTrace();
            } finally {
                if (forceChange) {
                    str = Config.IMAGE_DIR + "/" + "ic_launcher_new.png";
                }
            }
        }
        return str;
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == NET_TAG_PAY_CONFIRM) {
            PayConfirmResultData payConfirm = (PayConfirmResultData) engine.getResultData();
            // A non-zero confirm error shows the server's tip and starts no payment.
            if (payConfirm.getErrorCode() != 0) {
                Toast.makeText(mContext, payConfirm.getErrorTip(), Toast.LENGTH_SHORT).show();
            } else {
                payConfirm(payConfirm);
            }
        } else {
            // Any other tag is read as a simple result; a zero error code reloads the start page.
            SimpleResultData resultData = (SimpleResultData) engine.getResultData();
            if (null != resultData && resultData.getErrorCode() == 0) {
                LogUtil.e(TAG, "刷新成功");
                mWebView.loadUrl(mHomeUrl);
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.wait_view_layout_button:
                // 重新加载网页
                if (TextUtils.isEmpty(mCurUrl)) {
                    mWebView.loadUrl(mHomeUrl);
                } else {
                    mWebView.loadUrl(mCurUrl);
                }
                showWait();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mNetTask != null && mNetTask.isTaskRunning()) {
            mNetTask.cancel();
        }
        if (null != mWebView) {
            // The true argument clears disk files as well as the memory cache.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearMatches();
        }
        super.onDestroy();

    }

    @Override
    public void onBackClick() {
        backClick();
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onNaviItemClick(int position) {

        if (null != mCurUrl) {
            if (position == 0) {
                mWebView.loadUrl(mCurUrl);
            } else if (position == 1) {
                // Works on a copy so the share marker added below never changes mCurUrl.
                String tempUrl = "";
                tempUrl += mCurUrl;
                try {
                    Uri uri = Uri.parse(tempUrl);
                    String targetStr = uri.getQueryParameter("activity_target");
                    String title = mTitleText;
                    if (!StringUtil.isEmpty(targetStr)) {
                        if ("lbjp".equals(targetStr)) {
                            String udId = uri.getQueryParameter("udid");
                            // Sharing this activity needs a udid in the current URL; getIntentData
                            // appends an empty udid when no user is logged in, so the share stops
                            // with a toast.
                            if (TextUtils.isEmpty(udId)) {
                                Toast.makeText(this, "老用户分享拉邦结派活动请先登陆", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Adds the share marker and uses the app name as title, while the text
                            // stays the page title.
                            tempUrl += "&share=lbjp";
                            title = getResources().getString(R.string.app_name);
                        }
                    }
                    showShare(title, mTitleText, mImageUrl, tempUrl);
                } catch (Exception e) {
                    // If parsing fails, the plain current URL is shared with the page title.
                    showShare(mTitleText, mTitleText, mImageUrl, tempUrl);
                }
            }
        }

    }

    /**
     * A null URL starts nothing; this path passes no ad id, image URL or model.
     */
    public static void startActivity(Activity activity, String url, String from) {
        if (url != null) {
            Intent i = new Intent(activity, ActivitiesActivity.class);
            Bundle b = new Bundle();
            b.putString(EVENT_FROM, from);
            b.putString(EVENT_URL, url);
            i.putExtras(b);
            activity.startActivity(i);
        }

    }

    private String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String line = tm.getLine1Number();
        return line;
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    private void addPhoneNumber(String oldUrl, String number) {
        // The phone number is added only when a '?' appears after the first character, e.g.
        // "h/index.html?a=1" becomes "h/index.html?a=1&phone=N"; otherwise mHomeUrl is unchanged.
        if (oldUrl.indexOf("?") > 0) {
            mHomeUrl = oldUrl + "&phone=" + number;
        }

    }

    /**
     * Turns a payment URL into a confirm request run on a new thread. It returns true when the URL
     * was taken over, and false when it is not a payment URL or holds no usable JSON.
     */
    private boolean mallAction(WebView view, String url) {
        boolean b = false;
        if (url.contains(URLTAG_CHEYOOH_MALL_ACTION)) {
            try {
                // Decoding first turns encoded braces into literal ones for parseParam2Pay; if
                // decoding fails, the raw URL is used.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OrderPayModel orderPayModel = parseParam2Pay(url);
            if (orderPayModel == null) {
                return b;
            }
            // Kept for the later payment call and the result report.
            activity = orderPayModel.getActivity();
            b = true;
            CybPayEngine cypPayEngine = new CybPayEngine(orderPayModel.getOrder_id(), orderPayModel.getType(), orderPayModel.getActivity());
            NetTask cypPayNetTask = new NetTask(mContext, cypPayEngine, NET_TAG_PAY_CONFIRM);
            cypPayNetTask.setListener(this);
            new Thread(cypPayNetTask).start();
        }
        return b;
    }

    private String activity = "";

    /**
     * Takes the text from the first '{' to the first '}', so a nested object is cut short.
     * Example: {"type":2,"activity":"a","order_id":"9"} gives type 2, activity "a" and order "9".
     * Missing keys become 0 or "", and bad JSON returns null.
     */
    private OrderPayModel parseParam2Pay(String url) {
        int start_index = url.indexOf("{");
        int end_index = url.indexOf("}");
        if (start_index == -1 || end_index == -1) {
            return null;
        }

        String str = url.substring(start_index, end_index + 1);
        try {
            JSONObject json = new JSONObject(str);
            return new OrderPayModel(json.optInt("type"), json.optString("activity"), json.optString("order_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the confirm request so onTaskRunSuccessful can tell it from the result report.
     */
    public static final int NET_TAG_PAY_CONFIRM = 18;

    /**
     * Creates the pay handler on first use and registers this activity for its callbacks. Pay type
     * 1 goes to mallPayAlipay, pay type 2 goes to mallPayWXpay, and any other type shows the
     * server tip.
     */
    private void payConfirm(PayConfirmResultData payConfirmResult) {
        final PayConfirmResultModel confirmResultModel = payConfirmResult.getPayConfirmResultModel();
        if (payHandler == null) {
            payHandler = new OrderPayHandler(this);
            payHandler.setPayCallback(this);
        }
        if (payConfirmResult.getErrorCode() == 0) {

            if (confirmResultModel.getPayType() == 1) {// 支付宝支付
                StartAlipay(confirmResultModel.getOrderId(), confirmResultModel.getAliPayInfo());
            } else if (confirmResultModel.getPayType() == 2) {// 微信支付
                StartWeiXinPay(confirmResultModel.getOrderId(), confirmResultModel.getWeiXinOrder());
            } else {
                Toast.makeText(mContext, payConfirmResult.getErrorTip(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(mContext, payConfirmResult.getErrorTip(), Toast.LENGTH_SHORT).show();

        }

    }

    private void StartWeiXinPay(String string, WeiXinOrder weiXinOrder) {
        // Passes "cyb_pay" and the activity saved by mallAction along with the order.
        payHandler.mallPayWXpay(string, weiXinOrder, "cyb_pay", activity);
    }

    private void StartAlipay(String string, String string2) {
        payHandler.mallPayAlipay(string, string2);
    }

    /**
     * Created on the first confirm and reused for later payments.
     */
    private OrderPayHandler payHandler = null;

    @Override
    public void onPaycallback(String orderid, int code) {
        if (code == 1 || code == 3) { // 该订单支付结果已知，通知服务器进行确认

            // Reports the order, its code and the saved activity under "cyb_payment_result" with
            // tag 0, which onTaskRunSuccessful treats as a simple result.
            OrderStateBackCybServiceEngine stateBackServiceEngine = new OrderStateBackCybServiceEngine(
                    PORT_mall_submit_order + "_result", orderid, code, activity);

            NetTask stateBackNetTask = new NetTask(this, stateBackServiceEngine, 0);

            new Thread(stateBackNetTask).start();
        } else if (code == 2) { // 服务器已返回支付错误信息
            // Codes other than 1, 2 and 3 are ignored.
            Toast.makeText(this, "支付失败，请稍后再试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPayErrorcallback(int errorcode, String errormessage) {
        // Every payment error shows the same toast; the code and message are not shown.
        Toast.makeText(this, "支付失败，请稍后再试!", Toast.LENGTH_SHORT).show();

    }

}
