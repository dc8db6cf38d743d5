/*
 * Shows one fixed web page under a title bar, covered by a waiting view until it loads. init makes
 * this activity the title bar's listener, hides the waiting layout when the WebView reports the
 * page finished, and then starts loading. Of the listener callbacks, only back does anything.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class WzAgencyPayNavi extends Activity implements TitleBarLayout.TitleBarListener {
	private final static String URL = "http://files.vendor.example/hd/topic/service_guide";
	/**
	 * Layout covering the page until loading finishes. It is null-checked because findViewById
	 * returns null if the layout lacks it.
	 */
	private View waitView; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_agency_pay_navi);
		init();
	}
	private void init() {
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
		title.showNavigation(false);
		title.setTitleText(R.string.wz_agency_navi);
		title.setTitleBarListener(this);
		title.showBackIndicator(true);
		waitView = findViewById(R.id.wait_view_layout);
		WebView webview = (WebView) findViewById(R.id.webview);
		// Setting a WebViewClient also keeps link navigation inside this WebView instead of
		// handing it to a browser app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (waitView != null) {
					// onPageFinished may fire more than once, for example on redirects, and hiding
					// an already hidden view is harmless.
					waitView.setVisibility(View.GONE);
				}
			}
		});
		webview.loadUrl(URL);
	}
	@Override
	public void onBackClick() {
		// The title back button behaves like the hardware back key and finishes this activity.
		onBackPressed();
	}
	@Override
	public void onNaviItemClick(int id) {}
	@Override
	public void onCloseClick() {}
	@Override
	public void onActionClick() {}
}
