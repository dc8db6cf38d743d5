/*
 * Shows one news article: the article id from the launching intent drives a background detail
 * request, whose result supplies a web URL for the WebView, the favorite state and the comment
 * count. Both network requests report back through onTaskRunSuccessful and onTaskRunError, where
 * descId 0 means the detail load and descId 1 means a comment post. Posting and favoriting need a
 * logged-in user; otherwise login is started with a request code, and onActivityResult resumes the
 * same action. mCommentCount holds the displayed count text; it is refreshed from the server, the
 * comment list and local posts, then handed back to the caller on exit. loadData, reached from
 * initTitle, uses views looked up in initView, so initView has to run first.
 */
package com.android.cheyooh.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.GalleryActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.database.ReadNewsDatabase;
import com.android.cheyooh.listener.EditTextWatcher;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.InfoDetailNetEngine;
import com.android.cheyooh.network.engine.home.PublishComment;
import com.android.cheyooh.network.resultdata.home.InfoDetailResultData;
import com.android.cheyooh.network.resultdata.home.PublishCommentResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CommentSizeUtils;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PageEnterUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class InformationDetailActivity extends BaseActivity implements NetTask.NetTaskListener, View.OnClickListener {
	
	/**
	 * Extra key used both to send the count text to the comment list and to read it back from that
	 * list's result.
	 */
	public static final String COMMONTS_SIZE = "size";
	private static final String TAG = "InformationDetailActivity";
	/**
	 * Extra key for the launch source; getIntentData falls back to FROM_INFO_LISE when it is
	 * absent.
	 */
	public static final String FROM = "from";
	public static final int FROM_INFO_LISE = 1; // 从信息列表页进来
	public static final int FROM_CENTER = 2; // 从个人中心进来
	public static final int FROM_JPUSH = 3; // 从极光推送进来

	/**
	 * The three request codes let onActivityResult tell which interrupted action to resume.
	 */
	private static final int REQUEST_CODE_LOGIN = 102;
	
	private static final int REQUEST_CODE_LIST = 103;
	
	// 收藏
	private static final int REQUEST_FAVORITE_LOGIN = 104;
	
	/**
	 * Static, so it is shared by every instance; it is used only to delay the toolbar swap in
	 * showEditLayout.
	 */
	private static Handler myHander = new Handler();
	
	private View mToolbar ;
	private ImageView mShareIv;
	private ImageView mFavorIv;
	private CommentEditText mCommentEt;
	private TextView mSendTV;
	private RelativeLayout mEditLayout;
	private RelativeLayout mShareLayout;
	TextView mEditCommentBt;
	TextView mCommentCountTv;
	private WebView mWebview;
	private View mWaitView;
	private String mInfoId;
	private int mInfoModelPos;
	private NetTask mNetTask;
	private NetTask mPushCommentNetTask;
	private int mFromWhere; // 表示从哪里进来
	/**
	 * Display text rather than a number, e.g. the server count 12 becomes "12评论" before
	 * modifyComment formats it.
	 */
	private String mCommentCount = "";
	private boolean mIsFavorite = false; // 是否收藏
	private InfoDetailData mDetail;
			
			
	/**
	 * Tasks listed here are cancelled and detached in onDestroy; loadData adds each detail
	 * request.
	 */
	List<NetTask> requestList = new ArrayList<NetTask>(); // 存着请求信息
	/**
	 * Set by the share dialog callback and read by initData to award the share integral.
	 */
	boolean shared = false;
			
			
	@Override
	protected void getIntentData() {
		
		Intent it = this.getIntent();
		this.mCommentCount = it.getStringExtra("comments_size");
		this.mInfoModelPos = it.getIntExtra("information_model_pos", 0);
		mFromWhere = it.getIntExtra(FROM, FROM_INFO_LISE);
		mCommentCount = CommentSizeUtils.modifyComment(this, mCommentCount);
		mInfoId = it.getStringExtra("information_id");
		// finish() does not leave this method early, so setup continues after the log with an
		// empty id.
		if(TextUtils.isEmpty(mInfoId)) {
			LogUtil.e(TAG, "information id is empty");
			finish();
		}
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.information_detail_layout;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {

		mEditLayout = (RelativeLayout)findViewById(R.id.rl_edit);
		mShareLayout = (RelativeLayout)findViewById(R.id.rl_share);
		mEditCommentBt = (TextView) findViewById(R.id.info_detail_comment_tv);
		mEditCommentBt.setOnClickListener(this);
		findViewById(R.id.ll_comment).setOnClickListener(this);
		
		mWebview = (WebView) findViewById(R.id.info_detail_webview);
		// Network images stay blocked until onPageFinished clears this flag.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setBlockNetworkImage(true);
		mToolbar = findViewById(R.id.info_detail_toolbar);
		
		mShareIv = (ImageView) findViewById(R.id.info_detail_share);
		mFavorIv = (ImageView) findViewById(R.id.info_detail_favor);

		mCommentEt = (CommentEditText) findViewById(R.id.info_detail_comment);
		// When the edit field reports the keyboard being hidden while the input method is active,
		// the share toolbar comes back.
		mCommentEt.setInputMethodHideListener(new CommentEditText.InputMethodHideListener() {
			
			@Override
			public void hideInputMethod() {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()) {
					showEditLayout(false);
				}
			}
		});
		// Focus alone decides which bottom bar shows: gaining focus opens the edit bar, losing it
		// restores the share bar.
		mCommentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showEditLayout(hasFocus);
			}
		});
		mSendTV = (TextView) findViewById(R.id.info_comment_send);
		mSendTV.setOnClickListener(this);
		mCommentEt.addTextChangedListener(new EditTextWatcher(this, mCommentEt, mSendTV));
		mWaitView = findViewById(R.id.wait_view_layout);
		
		mShareIv.setOnClickListener(this);
		mFavorIv.setOnClickListener(this);

		mWebview.setWebViewClient(new MyWebViewClient());
		
		// Starts with the share bar visible and the keyboard hidden.
		showEditLayout(false);
		
		// Every download the page starts is handed to ActivityUtil.downloadApk with its URL.
		mWebview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				ActivityUtil.downloadApk(InformationDetailActivity.this, url);
				
			}
		});
		
		// The read integral is requested each time initView runs.
		IntegralUtils.addIntegral(this, null, IntegralEvent.read_info);
		
	}
	
	@Override
	protected void initData() {
		
		// initData also runs from the retry button, so the share integral is requested on each
		// retry while shared is true.
		if(shared) {
			IntegralUtils.addIntegral(this, null, IntegralEvent.share_info);
		}
		
	}
	
	/**
	 * Hides content behind the wait view and runs the detail request on a new thread as descId 0;
	 * the outcome arrives in onTaskRunSuccessful or onTaskRunError.
	 */
	private void loadData() {
		showWait();
		InfoDetailNetEngine engine = new InfoDetailNetEngine(mInfoId);
		mNetTask = new NetTask(this, engine, 0);
		mNetTask.setListener(this);
		requestList.add(mNetTask);
		new Thread(mNetTask).start();
	}
	
	/**
	 * With true, swaps to the edit bar, focuses the field and opens the keyboard; with false,
	 * hides the keyboard at once and swaps the bars back after 100 ms.
	 */
	private void showEditLayout(boolean visiable) {
		
		LogUtil.e(TAG, "visiable " + visiable);
		
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(visiable) {
			
			mShareLayout.setVisibility(View.GONE);
			mEditLayout.setVisibility(View.VISIBLE);
			
			mCommentEt.requestFocus();
			LogUtil.e(TAG, "imm.isActive() " + imm.isActive());
			imm.showSoftInput(mCommentEt, 0);
		} else {
			LogUtil.e(TAG, "imm.isActive() " + imm.isActive());
			imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
			// The bar swap runs 100 ms after the keyboard is told to hide, on the shared static
			// handler.
			myHander.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mEditLayout.setVisibility(View.GONE);
					mShareLayout.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
		
	}

	@Override
	protected void initTitle() {
		findViewById(R.id.title_left_imagebutton).setOnClickListener(this);
		this.mCommentCountTv = (TextView) findViewById(R.id.title_comment_count);
		mCommentCountTv.setText(mCommentCount);
		findViewById(R.id.ll_comment).setOnClickListener(this);
		
		// The first detail request starts here, after the title's count view has been filled from
		// the intent value.
		loadData();
		
	}
	
	/**
	 * Clears the wait view's click listener, so tapping it does nothing while loading.
	 */
	private void showWait() {
		mWebview.setVisibility(View.GONE);
		mToolbar.setVisibility(View.GONE);
		this.mWaitView.setVisibility(View.VISIBLE);
		this.mWaitView.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(
				View.VISIBLE);
		TextView tv = (TextView) mWaitView.findViewById(
				R.id.wait_view_layout_textview);
		tv.setText(R.string.loading_wait);
		mWaitView.setOnClickListener(null);
	}
	
	private void showContent() {
		// The character 0 is appended directly to the server URL, with no separator.
		mWebview.loadUrl(mDetail.getWeburl() + "0");
		mWebview.setVisibility(View.VISIBLE);
		mToolbar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The retry button gets this activity as its listener, which routes taps to the
	 * wait_view_layout_button case in onClick.
	 */
	private void showError() {
		mWebview.setVisibility(View.GONE);
		mToolbar.setVisibility(View.GONE);
		this.mWaitView.setVisibility(View.VISIBLE);
		this.mWaitView.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(
				View.GONE);
		TextView tv = (TextView) mWaitView.findViewById(
				R.id.wait_view_layout_textview);
		tv.setText(R.string.load_faild_please_try_again);
		mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.VISIBLE);
				mWaitView.findViewById(R.id.wait_view_layout_button).setBackgroundResource(R.drawable.wait_view_retry);
				mWaitView.findViewById(R.id.wait_view_layout_button).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		
		// Detaching the listener after cancel keeps late results from calling back into a
		// destroyed activity.
		if (requestList != null) {
			for (NetTask task : requestList) {
				if (task != null) {
					task.cancel();
					task.setListener(null);
				}
			}
		}
		
		super.onDestroy();
	}


	@Override
	public void onTaskRunSuccessful(int descId, BaseNetEngine engine) {
		if(descId == 0) {
			InfoDetailResultData result = (InfoDetailResultData)engine.getResultData();
			// Any nonzero server error code shows the retry page instead of content.
			if(result.getErrorCode() != 0) {
				showError();
				return;
			}
			mDetail = result.getInformationDetail();
			LogUtil.e("cache", String.valueOf(mDetail));
			if(mDetail == null) {
				showError();
			} else {
				// The article is recorded as read before its page starts loading.
				ReadNewsDatabase.newInstance(this).saveReadNewsId(mDetail.getId());
				showContent();
				updateFavoriteState(mDetail.isCollected());
				// The server's count replaces the one passed in the intent.
				mCommentCount = mDetail.getComments() + "评论";
				mCommentCount = CommentSizeUtils.modifyComment(
						InformationDetailActivity.this, 
						mCommentCount);
				mCommentCountTv.setText(mCommentCount);
			}
		} else if(descId == 1) {
			PublishCommentResultData result = (PublishCommentResultData)engine.getResultData();
			if(result.getErrorCode() != 0){
				
				// The failure toast ends with the numeric error code.
				Toast.makeText(this, getString(R.string.publish_comment_fail) + result.getErrorCode(), Toast.LENGTH_SHORT).show();
				return;
			}
			MobclickAgent.onEvent(this, "2_3_4_1");
			//发表评论成功
			Toast.makeText(this, getString(R.string.publish_comment_successful), Toast.LENGTH_SHORT).show();
			
			// After a successful post the field is cleared, the shown count is raised by one and
			// the comment list opens.
			mCommentEt.setText("");
			updateCommentView();
			gotoCommontListActivity();
		}
		
		
	}
	
	/**
	 * CommentSizeUtils.getAddCommontSize derives the raised count from the current display text.
	 */
	private void updateCommentView() {
		
		mCommentCount = CommentSizeUtils.getAddCommontSize(
				InformationDetailActivity.this, 
				mCommentCount);
		mCommentCountTv.setText(mCommentCount);
		
	}


	@Override
	public void onTaskRunError(int descId) {
		// Only a failed detail load shows the retry page; a failed comment post shows nothing.
		if(descId == 0) {
			showError();
		}
	}


	@Override
	public void onTaskRunCanceled(int descId) {
		
	}
	
	/**
	 * Keeps mIsFavorite and the star image in step; every favorite change goes through here.
	 */
	private void updateFavoriteState(boolean isFavorite) {
		mIsFavorite = isFavorite;
		int resId = R.drawable.info_detail_favorite_btn_normal_star;
		if(mIsFavorite) {
			resId = R.drawable.info_detail_favorite_btn_check_star;
		}
		mFavorIv.setImageResource(resId);
	}
	
	/**
	 * Passes the current state to FavoriteOperate and flips it only on success; the analytics
	 * event is picked from the state before the flip.
	 */
	private void favoriteOperate() {
		if(UserInfo.isLogin(this)) {
			FavoriteOperate operate = 
					new FavoriteOperate(this, 
							"information",
							mInfoId, mIsFavorite);
			operate.setOperateListener(new FavoriteOperate.FavoriteOperateListener() {
				
				@Override
				public void operateSuccess() {
					MobclickAgent.onEvent(InformationDetailActivity.this, mIsFavorite ? "2_3_6_1" : "2_3_5_1");
					mIsFavorite = !mIsFavorite;
					updateFavoriteState(mIsFavorite);
					
					int resId = R.string.cancel_collect_success;
					// The collect integral is requested only when the article becomes a favorite,
					// not when it is removed.
					if(mIsFavorite) {
						resId = R.string.collect_success;
						//收藏资讯统计
						MobclickAgent.onEvent(InformationDetailActivity.this,"CollectionInformation");
						IntegralUtils.addIntegral(InformationDetailActivity.this, null, IntegralEvent.collect_info);
					}
					Toast.makeText(InformationDetailActivity.this, resId, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void operateFailed() {
					Toast.makeText(InformationDetailActivity.this, 
							R.string.cancel_collect_failed, Toast.LENGTH_SHORT).show();
				}
			});
			operate.startOperate();
		} else {
			// onActivityResult calls this method again after a successful login.
			gotoLogin(REQUEST_FAVORITE_LOGIN);
		}
	}
	
	private void gotoLogin(int requestCode) {
		Intent intent = new Intent(this, UserLoginActivity.class);
		intent.putExtra("forward", 1);
		startActivityForResult(intent, requestCode);
	}

	
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.info_detail_comment_tv:
			LogUtil.d(TAG, "info_detail_comment_tv");
			MobclickAgent.onEvent(this, "2_3_4");
			showEditLayout(true);
			break;
		
		case R.id.info_comment_send:
			
			// Taps with an empty field are ignored.
			if(mCommentEt.getText().length() > 0) {
				if(UserInfo.isLogin(this)) {
					sendComment();
				} else {
					// The typed text stays in the field, so sendComment after login reads the same
					// comment.
					showEditLayout(false);
					gotoLogin(REQUEST_CODE_LOGIN);
				}
			}
			
			break;
			
		case R.id.title_left_imagebutton:
			finishWithData();
			break;
		case R.id.ll_comment:
			MobclickAgent.onEvent(this, "2_3_3");
			gotoCommontListActivity();
			break;
			
		case R.id.info_detail_favor:
			MobclickAgent.onEvent(this, mIsFavorite ? "2_3_6" : "2_3_5");
			favoriteOperate();
			break;
			
		case R.id.info_detail_share:
			MobclickAgent.onEvent(this, "2_3_7");
			//分享资讯统计
			MobclickAgent.onEvent(this,"ShareInformation");
			// shared turns true as soon as a platform is picked in the share dialog, before any
			// result of the share is known.
			ActivityUtil.showShare(this, mDetail, new PlatformListFakeActivity.OnShareButtonClickListener() {
				
				@Override
				public void onClick(View filterView, List<Object> checkPlatforms) {
					shared = true;
				}
			});
			break;
		// Retry resets the wait view to its loading look, runs initData, then starts a fresh
		// detail request.
		case R.id.wait_view_layout_button:
			findViewById(R.id.wait_view_layout_progress_bar).setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.wait_view_layout_textview);
			tv.setText(R.string.loading_wait);
			mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.INVISIBLE);
			
			initData();
			// retry the failed request
			loadData();
			break;
		}
	}

	/**
	 * The list's OK result brings back a new count string under COMMONTS_SIZE.
	 */
	private void gotoCommontListActivity() {
		Intent intent = new Intent(this, CommontsListActivity.class);
		
		intent.putExtra("information_id", mInfoId);
		intent.putExtra(COMMONTS_SIZE, mCommentCount);
		startActivityForResult(intent, REQUEST_CODE_LIST);
		
	}
	
	/**
	 * Posts on a new thread as descId 1; the keyboard is hidden before the request starts.
	 */
	private void sendComment() {
		
		String comment = mCommentEt.getText().toString();
		if (!TextUtils.isEmpty(comment)) {
			
			showEditLayout(false);
			
			PublishComment engine = new PublishComment(this.mInfoId, comment);
			mPushCommentNetTask = new NetTask(this, engine, 1);
			mPushCommentNetTask.setListener(this);
			
			new Thread(mPushCommentNetTask).start();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Canceled results are ignored, so backing out of login drops the pending post or
		// favorite.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_CODE_LOGIN) {
				sendComment();
			} else if(requestCode == REQUEST_CODE_LIST) {
				// The count from the comment list replaces the current text and is reformatted the
				// same way as the intent value.
				mCommentCount = data.getStringExtra(COMMONTS_SIZE);
				mCommentCount = CommentSizeUtils.modifyComment(
						InformationDetailActivity.this, mCommentCount);
				mCommentCountTv.setText(mCommentCount);
			} else if(requestCode == REQUEST_FAVORITE_LOGIN) {
				favoriteOperate();
			}
		}
		
		
	}


	/**
	 * For the list source, the model position is sent back as the result code: position 3 arrives
	 * as resultCode 3, with the count text in comments_size.
	 */
	private void finishWithData() {
		
		if(mFromWhere == FROM_INFO_LISE) {
			Intent it = getIntent();
			it.putExtra("comments_size", mCommentCount);
			this.setResult(mInfoModelPos, it);
		} else if (mFromWhere == PushReceiver.FROM_PUSH) {
			// A push launch opens the home page before this screen finishes.
			PushReceiver.gotoHomePageActivity(mContext, mFromWhere);
		}
		
		finish();
	}


	/**
	 * Back behaves exactly like the title's back button.
	 */
	@Override
	public void onBackPressed() {
		finishWithData();
	}
	
	/**
	 * Routes links tapped inside the article page and ends the loading state when a page finishes.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.d(TAG, "onPageStarted : " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The first finished page hides the wait view and lets the images blocked in initView
			// load.
			mWaitView.setVisibility(View.GONE);
			mWebview.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}

		/**
		 * Checks in order: activity-entry URLs, the gallery action, apk links, plain web links,
		 * then anything else; returning true keeps the WebView from loading the URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean isHanded = false;

			if (!TextUtils.isEmpty(url) && PageEnterUtil.isEnterActivity(url)) {
				Intent intent = new Intent(InformationDetailActivity.this, CarQuotesMainActivity.class);
				startActivity(intent);
				isHanded = true;
			} else if (url != null && url.length() > 35 && 
					url.substring(0, 36).equalsIgnoreCase("cheyoohaction:showInformationGallery")) {
				LogUtil.d(TAG, "show gallery");
				Intent it = new Intent(InformationDetailActivity.this, GalleryActivity.class);

				try {
					// The arguments come from between the first "(" and the first ")":
					// "cheyoohaction:showInformationGallery(abc%2C2)" decodes to "abc,2", giving
					// id "abc" and index 2.
					int startp = url.indexOf("(") + 1;
					int endp = url.indexOf(")");
					
					String contectString = url.substring(startp, endp);
					String param = URLDecoder.decode(contectString, "UTF-8");
					String[] params = param.split(",");
					// Anything other than exactly two parts opens nothing; parse errors land in
					// the catch, yet the URL still counts as handled.
					if(params!= null && params.length == 2) {
						String id = params[0].trim();
						int index = Integer.valueOf(params[1].trim());
						it.putExtra("current_index", index);
						it.putExtra("information_id", id);
						startActivity(it);
					}

				} catch(Exception e) {
					e.printStackTrace();
				}
				isHanded = true;
			} else if (url != null && url.indexOf("cyh_url_type=apk") > -1 ||
					url != null && url.indexOf(".apk") > -1) {
				
				// apk links go to the default handling, so the WebView loads them, and a download
				// response can reach the DownloadListener.
				isHanded = super.shouldOverrideUrlLoading(view, url);
			} else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
				// Ordinary web links open in ActivitiesActivity and never load in this WebView.
				Intent i = new Intent(InformationDetailActivity.this, ActivitiesActivity.class);
				i.putExtra("url", url);
				InformationDetailActivity.this.startActivity(i);
				isHanded = true;
			} else {

				isHanded = super.shouldOverrideUrlLoading(view, url);
			}

			return isHanded;
		}
	}

}
