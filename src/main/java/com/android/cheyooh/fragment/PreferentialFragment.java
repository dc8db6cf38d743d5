/*
 * Shows promotional pages in two switchable WebViews inside a HomePageActivity. loadData starts a
 * NetTask on a new thread to fetch a PreferentialResultData. The success callback stores the left
 * and right URLs, fills in the top button labels and loads the selected side; if a URL is missing
 * it falls back to a single page or an empty-state view. The top buttons switch the current side,
 * loading it only if its page has not finished, and each switch reports an ad click through
 * ADCPCNetTask. MyWebViewClient tracks each view's load state, hides the shared wait view, turns
 * phone links into dial intents and sends links from loaded pages to ActivitiesActivity.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.PreferentialModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.PreferentialNetEngine;
import com.android.cheyooh.network.resultdata.PreferentialResultData;
import com.android.cheyooh.network.task.ADCPCNetTask;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

public class PreferentialFragment extends Fragment implements
		NetTask.NetTaskListener, View.OnClickListener {

	private static final String TAG = "PreferentialFragment";
	
	/**
	 * Shared by every instance. changeUpdate sets it from outside and the next onResume reloads,
	 * while loadData clears it again so each flag causes one request.
	 */
	private static boolean isUpdate = false;
	
	/**
	 * Values for current and for the which arguments. LEFT_WEBVIEW is also 0, so storing it in
	 * waitViewShowState marks the wait view as needing to be shown again.
	 */
	private static final int LEFT_WEBVIEW = 0;
	private static final int RIGHT_WEBVIEW = 1;
	/**
	 * Load states for lWebviewState and rWebviewState. Both fields start at 0, which is neither
	 * value, so the first switch to a side always triggers its load.
	 */
	private static final int WEBVIEW_LOAD_SUCCESS = 1;
	private static final int WEBVIEW_LOADING = 2;

	private Button topLeftBtn;
	private Button topRightBtn;
	private View titleViewImage;
	private View titleViewBtn;
	private WebView mWebview;
	private WebView mWebviewRight;
	private View waitView;
	private View nonePreView;
	
	private HomePageActivity mActivity;
	private NetTask mNetTask;

	/**
	 * Side currently on screen. onTaskRunSuccessful loads this side first, and onPageFinished
	 * hides the wait view only for this side.
	 */
	private int current = LEFT_WEBVIEW;

	/**
	 * Last accepted server result. It is null until the first successful load, and onTaskRunError
	 * uses it to choose between the full error view and a toast.
	 */
	private PreferentialResultData result = null;
	private String leftUrl;
	private String rightUrl;
	private int lWebviewState;
	private int rWebviewState;
	private View mView;
	/**
	 * Guards showWaitView: the wait view is only redrawn when this differs from
	 * WEBVIEW_LOAD_SUCCESS, and showWaitView sets it back to that value when it does.
	 */
	private int waitViewShowState = WEBVIEW_LOAD_SUCCESS;
	
	/**
	 * 更新优惠活动
	 */
	public static void changeUpdate(boolean up) {
		isUpdate = up;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity;
		// loadData and the click handlers use this context.
		mActivity = (HomePageActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts here, once per fragment instance, so recreating the view through
		// onCreateView does not fetch again.
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation so the WebViews keep their pages. It
		// must first be detached from its old parent, because a View can have only one parent.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.preferential_fragment_layout, container, false);
			initViews(mView);
			LogUtil.d(TAG, "Rowan_ onCreateView() ");
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "Rowan onResume() isUpdate : " + isUpdate);
		// Reload only when changeUpdate(true) was called since the last request.
		if (isUpdate) {
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		result = null;
		leftUrl = null;
		rightUrl = null;
		super.onDestroy();
	}

	private void initViews(View view) {
		waitView = view.findViewById(R.id.wait_view_layout);
		titleViewImage = view.findViewById(R.id.title_view_icon);
		titleViewBtn = view.findViewById(R.id.title_view_btn);
		nonePreView = view.findViewById(R.id.none_pre);
		
		topLeftBtn = (Button) view.findViewById(R.id.topButtom_left);
		topRightBtn = (Button) view.findViewById(R.id.topButtom_right);
		mWebview = (WebView) view.findViewById(R.id.centerWebview);
		mWebviewRight = (WebView) view.findViewById(R.id.centerWebviewRight);

		// Both views share one client and one download listener; the client tells them apart by
		// view id.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebviewRight.getSettings().setJavaScriptEnabled(true);

		MyWebViewClient client = new MyWebViewClient();
		mWebview.setWebViewClient(client);
		mWebviewRight.setWebViewClient(client);
		
		topLeftBtn.setOnClickListener(this);
		topRightBtn.setOnClickListener(this);
		
		AppDownload adl = new AppDownload();
		mWebview.setDownloadListener(adl);
		mWebviewRight.setDownloadListener(adl);
	}

	private void loadData() {
		// Reset before the request so that a later changeUpdate(true) schedules another reload.
		isUpdate = false;
		PreferentialNetEngine engine = new PreferentialNetEngine(mActivity);
		// Tag 0 is the only tag onTaskRunSuccessful acts on.
		mNetTask = new NetTask(mActivity, engine, 0);
		mNetTask.setListener(this);
		new Thread(mNetTask).start();
	}

	/**
	 * 在Webview中加载url
	 * 
	 * @param which
	 *            左右切换，完成加载内容的选择
	 */
	private void loadURLinWebview(int which) {
		// Any value other than LEFT_WEBVIEW selects the right view.
		if (LEFT_WEBVIEW == which) {
			mWebview.setVisibility(View.VISIBLE);
			mWebviewRight.setVisibility(View.GONE);
			LogUtil.d(TAG, "Rowan_ loadURLinWebview-> leftUrl = "+leftUrl);
			mWebview.loadUrl(leftUrl);
		} else {
			mWebviewRight.setVisibility(View.VISIBLE);
			mWebview.setVisibility(View.GONE);
			mWebviewRight.loadUrl(rightUrl);
		}
		
	}
	
	/**
	 * 指定url，在webview中加载
	 * @param url
	 */
	private void loadURLinWebview(String url){
		// Always uses the left view, even for the right URL, as showNonePreView does when only one
		// side has a URL.
		mWebview.setVisibility(View.VISIBLE);
		mWebviewRight.setVisibility(View.GONE);
		LogUtil.d(TAG, "Rowan_ loadURLinWebview(String url) -> url = "+url);
		mWebview.loadUrl(url);
	}

	/**
	 * 显示错误信息
	 * 
	 * @param isHintNoDate
	 *            true:显示无数据;false:显示连接失败
	 * @param hintResId
	 *            文字信息id
	 */
	private void showErrorView(boolean isHintNoDate, int hintResId) {
		waitView.setVisibility(View.VISIBLE);
		final ProgressBar pb = (ProgressBar) waitView
				.findViewById(R.id.wait_view_layout_progress_bar);
		pb.setVisibility(View.GONE);
		final TextView tv = (TextView) waitView
				.findViewById(R.id.wait_view_layout_textview);
		tv.setVisibility(View.VISIBLE);
		final ImageView imageView = (ImageView) waitView
				.findViewById(R.id.wait_view_layout_button);
		// Connection failure: a retry button is shown, and clicking it turns the view back into a
		// progress state and calls loadData again. waitViewShowState becomes WEBVIEW_LOADING so
		// that a later showWaitView redraws the loading state.
		if (!isHintNoDate) {
			waitViewShowState = WEBVIEW_LOADING;
			tv.setText(R.string.ptrl_refresh_fail);
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.wait_view_retry);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pb.setVisibility(View.VISIBLE);
					tv.setText(R.string.ptrl_refreshing_please_wait);
					waitView.findViewById(R.id.wait_view_layout_button)
							.setVisibility(View.GONE);
					waitView.setOnClickListener(null);
					loadData();
				}
			});
		} else {
			// No-data case: there is no click action, and the text is replaced only for a positive
			// resource id, so -1 keeps the current text.
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.no_data);
			imageView.setOnClickListener(null);
			if (hintResId > 0) {
				tv.setText(hintResId);
			}
		}

	}

	/**
	 * 右上角按钮的状态切换
	 * 
	 * @param current
	 *            WebView主界面左右显示:左边则传递true，右边传递false
	 */
	private void topBtnChange(boolean current) {
		// true highlights the left button with the pressed drawable and title color; false
		// highlights the right button.
		if (current) {
			topLeftBtn.setBackgroundResource(R.drawable.fragment_preferential_topbtn_left_p);
			topLeftBtn.setTextColor(getResources().getColor(R.color.preferential_title_background));
			topRightBtn.setBackgroundResource(R.drawable.fragment_preferential_topbtn_right);
			topRightBtn.setTextColor(getResources().getColor(R.color.white));
		} else {
			topLeftBtn.setBackgroundResource(R.drawable.fragment_preferential_topbtn_left);
			topLeftBtn.setTextColor(getResources().getColor(R.color.white));
			topRightBtn.setBackgroundResource(R.drawable.fragment_preferential_topbtn_right_p);
			topRightBtn.setTextColor(getResources().getColor(R.color.preferential_title_background));
		}
	}

	/**
	 * 显示等待框
	 */
	private void showWaitView() {
		// Skipped when the wait view already shows the loading state, so repeated switches do not
		// redraw it.
		if (waitViewShowState != WEBVIEW_LOAD_SUCCESS) {
			waitViewShowState = WEBVIEW_LOAD_SUCCESS;
			waitView.setVisibility(View.VISIBLE);

			TextView tv = (TextView) waitView
					.findViewById(R.id.wait_view_layout_textview);
			waitView.setVisibility(View.VISIBLE);
			waitView.findViewById(R.id.wait_view_layout_progress_bar)
					.setVisibility(View.VISIBLE);
			waitView.findViewById(R.id.wait_view_layout_button).setVisibility(
					View.GONE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.loading_wait);
		}
		
	}
	
	/**
	 * 显示没有优惠活动界面
	 */
	private void showNonePreView() {
		// Called when at least one URL is missing. For example, with leftUrl null and rightUrl
		// set, rightUrl is loaded in the left view. showTopBtns is not called on this path.
		if (leftUrl == null && rightUrl == null) {
			waitView.setVisibility(View.GONE);
			nonePreView.setVisibility(View.VISIBLE);
		} else {
			if (leftUrl != null) {
				loadURLinWebview(leftUrl);
			} else {
				loadURLinWebview(rightUrl);
			}
			// The ad click is always reported with the left model, whichever URL was loaded.
			adCPC(LEFT_WEBVIEW);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topButtom_left:
			// Tapping the side already shown does nothing. Otherwise the side is loaded only if
			// its page has not finished, then it is shown and its ad is reported.
			if (current != LEFT_WEBVIEW) {
				MobclickAgent.onEvent(mActivity, "5_1");
				current = LEFT_WEBVIEW;
				topBtnChange(true);
				if (lWebviewState != WEBVIEW_LOAD_SUCCESS) {
					showWaitView();
					loadURLinWebview(LEFT_WEBVIEW);
				}
				changeWebview(current);
				adCPC(current);
			}
			break;

		case R.id.topButtom_right:
			if (current != RIGHT_WEBVIEW) {
				MobclickAgent.onEvent(mActivity, "5_2");
				current = RIGHT_WEBVIEW;
				topBtnChange(false);
				if (rWebviewState != WEBVIEW_LOAD_SUCCESS) {
					showWaitView();
					loadURLinWebview(RIGHT_WEBVIEW);
				}
				changeWebview(current);
				adCPC(current);
			}
			break;
		}

	}

	/**
	 * Reports the ad for model 0 (left) or model 1 (right) of result, so result must already be
	 * set. If the model is null, the request still goes out with a null id and code.
	 */
	private void adCPC(int type) {
		String adId = null;
		String adCode = null;
		if (type == LEFT_WEBVIEW) {
			PreferentialModel m = result.getPreferentialModel(0);
			if (m != null) {
				adId = m.getAd_id();
				adCode = m.getAd_code();
			}
		} else {
			PreferentialModel m = result.getPreferentialModel(1);
			if (m != null) {
				adId = m.getAd_id();
				adCode = m.getAd_code();
			}
		}
		ADCPCNetTask.requestADCPC(mActivity, adId, adCode, "ad_cpc_statistics");
	}

	/**
	 * 以切换的方式改变WebView显示内容
	 * 
	 * @param which
	 *            切换标志
	 */
	private void changeWebview(int which) {
		if (which == LEFT_WEBVIEW) {
			mWebview.setVisibility(View.VISIBLE);
			mWebviewRight.setVisibility(View.GONE);
		} else if (which == RIGHT_WEBVIEW) {
			mWebviewRight.setVisibility(View.VISIBLE);
			mWebview.setVisibility(View.GONE);
		}
	}

	private void showTopBtns() {
		titleViewBtn.setVisibility(View.VISIBLE);
		titleViewImage.setVisibility(View.GONE);
	}

	private void updateTopBtnsText(PreferentialResultData data) {
		topLeftBtn.setText(data.getLeftText());
		topRightBtn.setText(data.getRightText());
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		if(tag == 0){
			PreferentialResultData newResult = (PreferentialResultData) engine.getResultData();
			// A response replaces the current one only on the first load or when its hasUpdate is
			// "1"; otherwise the pages already shown stay as they are.
			if(result == null || "1".equals(newResult.getHasUpdate())){
				result = newResult;
				leftUrl = result.getLeftUrl();
				rightUrl = result.getRightUrl();
				// The two-button layout needs both URLs; otherwise showNonePreView loads the one
				// that is present or shows the empty view.
				if (leftUrl == null || rightUrl == null) {
					showNonePreView();
				} else{
					showTopBtns();
					updateTopBtnsText(result);
					loadURLinWebview(current);
					adCPC(LEFT_WEBVIEW);
				} 
			} 
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		LogUtil.d(TAG, "Rowan_ onTaskRunError "+tag);
		// Before any success, the whole area becomes an error view with retry. After a success,
		// the old pages stay and only a toast appears.
		if (result == null) {
			showErrorView(false, -1);
		} else{
			Toast.makeText(mActivity, R.string.load_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		LogUtil.d(TAG, "Rowan_ onTaskRunCanceled "+tag);
	}

	/**
	 * 检测是否有号码需要拨打
	 * 
	 * @param url
	 *            待检测的url
	 * @return 待拨打的号码，如果没有返回null
	 */
	private String getTelphoneNumber(String url) {
		// The prefixes are tried in this order and matched anywhere in the url, and the number is
		// everything after the first match. For example, "tel:123" yields "123", and a url with no
		// prefix gives null.
		String[] preArray = new String[] { "wtai://wp/mc;", "callto:", "tel:" };
		String phone = null;
		for (String pre : preArray) {
			int i = url.indexOf(pre);
			if (i != -1) {
				phone = url.substring(i + pre.length());
				break;
			}
		}
		return phone;

	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String phoneNumber = getTelphoneNumber(url);
			if (phoneNumber != null) {
				// Phone links open the dialer instead of loading. Returning true stops the WebView
				// even if no activity can handle the intent.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phoneNumber));
				try {
					startActivity(dialIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else {
				// Once a view's page has finished loading, further navigations open in
				// ActivitiesActivity. While the page is still loading, as during redirects, the
				// WebView handles them itself.
				if (R.id.centerWebview == view.getId()) {
					if (lWebviewState == WEBVIEW_LOAD_SUCCESS) {
						openUrlInFrame(url);
						return true;
					}
				} else {
					if (rWebviewState == WEBVIEW_LOAD_SUCCESS) {
						openUrlInFrame(url);
						return true;
					} 
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Marks the view as loading, so URL loads stay inside it until onPageFinished.
			if (view.getId() == R.id.centerWebview) {
				lWebviewState = WEBVIEW_LOADING;
			} else if(view.getId() == R.id.centerWebviewRight) {
				rWebviewState = WEBVIEW_LOADING;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.d(TAG, "Rowan_ onPageFinished() view id = "+view.getId());
			if (view.getId() == R.id.centerWebview) {
				lWebviewState = WEBVIEW_LOAD_SUCCESS;
				// Only the side on screen hides the wait view; a page finishing in the hidden view
				// leaves the wait view alone.
				if (current == LEFT_WEBVIEW) {
					waitView.setVisibility(View.GONE);
					// Setting 0 here lets the next showWaitView call display the wait view again.
					waitViewShowState  =  LEFT_WEBVIEW;
				}
			} else if(view.getId() == R.id.centerWebviewRight){
				rWebviewState = WEBVIEW_LOAD_SUCCESS;
				if (current == RIGHT_WEBVIEW) {
					waitView.setVisibility(View.GONE);
					waitViewShowState  =  LEFT_WEBVIEW;
				}
			}
			
			super.onPageFinished(view, url);
		}
	}

	class AppDownload implements DownloadListener{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Any file download from either page is handed to ActivityUtil.downloadApk.
			ActivityUtil.downloadApk(mActivity, url);
		}
	}
	
	private void openUrlInFrame(String url){
		// Null or empty URLs are ignored, so no activity is started for them.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(mActivity, ActivitiesActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
}
