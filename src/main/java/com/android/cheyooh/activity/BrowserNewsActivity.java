package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.R;
import com.android.cheyooh.util.LocationUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * In-app browser that takes its URL and title from intent extras.
 */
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
	 * context must be an Activity, or the cast fails.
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
		// This request comes after super.onCreate but still before setContentView, which is what
		// it needs.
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
		// The listener class names here do not match the buttons they are attached to; the classes
		// decide what each button does.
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
		if (isLoading)
			webView.stopLoading();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		// Back moves through the page history first and closes the screen only when there is no
		// page to go back to.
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
		// Loads only when nothing is loaded yet, so returning to this screen does not reload the
		// page.
		if (webView.getUrl() == null) {
			webView.loadUrl(url);
		}
	}
}
