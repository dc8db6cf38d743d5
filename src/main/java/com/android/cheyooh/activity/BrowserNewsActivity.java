/*
 * Shows one web page inside the app, opened with a URL and title through open(). onCreate sets up
 * the WebView with JavaScript on and form saving off, and keeps every link inside the same view
 * through BrowserWebClient. BrowserWebClient and BrowserChromeClient drive the loading state:
 * isLoading and the visibility and progress of loadingBar. Downloads are handed to
 * ActivityUtil.downloadApk. The first load happens in onStart only while the view has no URL, so
 * coming back to the activity keeps the current page. The back key walks page history before
 * closing, and onDestroy stops a load in progress before destroying the view.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LocationUtils;
import com.umeng.analytics.MobclickAgent;

public class BrowserNewsActivity extends Activity {

	WebView webView;
	ProgressBar loadingBar = null;
	Button forwardButton;
	Button homeButton;
	Button backButton;
	Button refreshButton;
	private String url = "";
	private String title = "";
	boolean isLoading = false;

	/**
	 * The context is cast to Activity, so this must be called with an Activity rather than an
	 * application context.
	 */
	public static void open(Context context, String url, String title) {
		Intent intent = new Intent(context, BrowserNewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which is the latest point a
		// window feature may be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browser_news);
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		title = bundle.getString("title");
		
		Button backBtn = (Button) findViewById(R.id.browser_title_buttom_bar_back);
		TextView titleView = (TextView) findViewById(R.id.browser_title_text_view);
		titleView.setText(title);
		backBtn.setText(R.string.common_exit);
		backBtn.setOnClickListener(new BrowserBackListener(this));
		loadingBar = (ProgressBar) findViewById(R.id.activity_browser_loading_bar); 
		webView = (WebView) this.findViewById(R.id.activity_browser_news_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSaveFormData(false);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BrowserWebClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		if (LocationUtils.shouldEnablePlatformNotifications(this)) {
			WebView.enablePlatformNotifications();
		}
		webView.setDownloadListener(new BrowserDownloadListener(this)); 

		backButton = (Button) this
				.findViewById(R.id.browser_title_buttom_bar_back_new_button);
		backButton.setOnClickListener(new BrowserRefreshListener(this));
		refreshButton = (Button) this
				.findViewById(R.id.browser_title_buttom_bar_refresh_button);
		refreshButton.setOnClickListener(new BrowserForwardListener(this));
		forwardButton = (Button) this
				.findViewById(R.id.browser_title_buttom_bar_forward_button);
		forwardButton.setOnClickListener(new BrowserHomeListener(this));
		homeButton = (Button) this
				.findViewById(R.id.browser_title_buttom_bar_home_button);
		homeButton.setOnClickListener(new BrowserCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isLoading is kept by BrowserWebClient, so stopLoading runs only while a page is between
		// start and finish.
		if (isLoading)
			webView.stopLoading();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		// Back goes one page back while history allows and closes the browser otherwise; any other
		// key returns false, unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !webView.canGoBack()) {
			BrowserNewsActivity.this.finish();
		} else {
			returnVal = false;
		}
		return returnVal;
	}
	
	@Override
    public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
    public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// getUrl is null only before the first load, so the opening URL is loaded once and a
		// restart keeps the page the user reached.
		if (webView.getUrl() == null) {
			webView.loadUrl(url);
		}
	}

	/** 标题栏的退出按钮: 关闭浏览器 */
	static class BrowserBackListener implements View.OnClickListener {
		private final BrowserNewsActivity activity;

		BrowserBackListener(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 刷新当前网页 */
	static class BrowserRefreshListener implements View.OnClickListener {
		private final BrowserNewsActivity activity;

		BrowserRefreshListener(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.webView.reload();
		}
	}

	/** 前进到下一页 */
	static class BrowserForwardListener implements View.OnClickListener {
		private final BrowserNewsActivity activity;

		BrowserForwardListener(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// With no forward history the click does nothing.
			if (activity.webView.canGoForward()) {
				activity.webView.goForward();
			}
		}
	}

	/** 回到打开时的网页 */
	static class BrowserHomeListener implements View.OnClickListener {
		private final BrowserNewsActivity activity;

		BrowserHomeListener(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Always reloads the URL given when the browser was opened, not the current page.
			activity.webView.loadUrl(activity.url);
		}
	}

	/** 关闭浏览器 */
	static class BrowserCloseListener implements View.OnClickListener {
		private final BrowserNewsActivity activity;

		BrowserCloseListener(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 页面在本浏览器内打开, 加载时显示进度条 */
	static class BrowserWebClient extends WebViewClient {
		private final BrowserNewsActivity activity;

		BrowserWebClient(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Flags set here and in onPageFinished let onDestroy know whether a load is still
			// running.
			activity.isLoading = true;
			activity.loadingBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			activity.isLoading = false;
			activity.loadingBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}

	/** 加载进度显示在进度条上 */
	static class BrowserChromeClient extends WebChromeClient {
		private final BrowserNewsActivity activity;

		BrowserChromeClient(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and is passed to the bar as is.
			activity.loadingBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	/** 网页中的下载交给应用的下载 */
	static class BrowserDownloadListener implements DownloadListener {
		private final BrowserNewsActivity activity;

		BrowserDownloadListener(BrowserNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Every download is handed to downloadApk with only its URL; user agent, mime type and
			// length are ignored.
			ActivityUtil.downloadApk(activity, url);
		}
	}
}
