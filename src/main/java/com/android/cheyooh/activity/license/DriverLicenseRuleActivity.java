/*
 * Shows a web page in a WebView under a title bar, taking the address and title from the RULE_URL
 * and RULE_TITLE intent extras. A missing address, or one not starting with "http", is replaced by
 * the default, and a missing title by a string resource. Links tapped in the page load in the same
 * WebView.
 */
package com.android.cheyooh.activity.license;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class DriverLicenseRuleActivity extends BaseActivity implements TitleBarLayout.TitleBarListener {
	
	/**
	 * Intent extra keys that callers set to choose the page and its title.
	 */
	public static final String RULE_URL = "rule_url";
	public static final String RULE_TITLE = "rule_title";
	
	private static final String DEFAULT_RULE_URL = "http://html.carinfo.example/rules/";
	
	private String url = DEFAULT_RULE_URL;
	private String titleText = null;

	@Override
	protected int getLayoutResId() {
		return R.layout.driver_license_rule_activity;
	}

	@Override
	protected void getIntentData() {
		Intent it = getIntent();
		if (it != null) {
			// getStringExtra gives null for an absent extra, overwriting the field's default, so
			// the check below restores it.
			url = it.getStringExtra(RULE_URL);
			titleText = it.getStringExtra(RULE_TITLE);
		}
		
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			url = DEFAULT_RULE_URL;
		}
	}

	@Override
	protected void initView() {
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.titleBar);
		title.setTitleBarListener(this);
		// Only the back action does anything on this screen.
		title.showNavigation(false);
		if (TextUtils.isEmpty(titleText)) {
			title.setTitleText(R.string.driver_license_rule);
		} else {
			title.setTitleText(titleText);
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onCloseClick() {
		
	}

	@Override
	public void onActionClick() {
		
	}

	@Override
	public void onNaviItemClick(int position) {
		
	}

}
