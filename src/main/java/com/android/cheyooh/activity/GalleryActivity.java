/*
 * Shows a swipeable full-screen image gallery with a "current/total" title, and lets the user save
 * or share the image on screen. getData reads the intent and decides the source: a car gallery
 * arrives as a parcelable list, while info and mall galleries are fetched by a NetTask on a
 * background thread and delivered to onTaskRunSuccessful or onTaskRunError. showContent binds the
 * list to the pager, and the page listener keeps mCurrentIndex in step with the visible page.
 * Save, share, the zoom-boundary callbacks and the control toggle all read mCurrentIndex. Tapping
 * a view with no case of its own slides the title bar and toolbar out or in.
 */
package com.android.cheyooh.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.cheyooh.Models.car.AskCarPriceInfoModel;
import com.android.cheyooh.Models.car.PicModel;
import com.android.cheyooh.activity.car.AskMinimumPriceActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.adapter.GalleryPagerAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.InfoGalleryNetEngine;
import com.android.cheyooh.network.resultdata.car.GalleryResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.FileCache;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CustomViewPager;
import com.android.cheyooh.view.scaleimageview.DragToBoundaryListener;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements NetTask.NetTaskListener,
		View.OnClickListener, DragToBoundaryListener, TitleBarLayout.TitleBarListener {
	/**
	 * Intent keys and type values that callers use to start this screen; CMD_INFO and CMD_MALL are
	 * the two command names passed to the gallery engine.
	 */
	public static final String TYPE_CAR_IMAGES = "car_images";
	public static final String TYPE_INFO_IMAGES = "info_images";
	public static final String TYPE_MALL_IMAGES = "mall_images";
	public static final String EXTRA_THREAD_ID = "thread_id";
	public static final String EXTRA_INFO_ID = "information_id";
	public static final String EXTRA_CUR_INDEX = "current_index";
	public static final String EXTRA_TYPE = "gallery_type";
	private static final String TAG = "GalleryActivity";
	private static final String CMD_INFO = "information_gallery";
	private static final String CMD_MALL = "mall_showimages";
	
	/**当前页数*/
	private int mCurrentIndex;
	/**照片地址*/
	private ArrayList<PicModel> mPics = new ArrayList<>();
	/**帖子Id*/
	private String mInfoId;
	private TitleBarLayout mTitleLayout;
	/** 等待界面 */
	private View mWaitView;
	private CustomViewPager mViewPager;
	/**底下的工具条*/
	private View mToolbar;
	private NetTask mNetTask;	
	private GalleryPagerAdapter mAdapter;
	/**启动目标*/
	private String mType;
	/**是否需要隐藏工具栏*/
	private boolean mIsNeedHideControler = true;
	/**
	 * Command sent to InfoGalleryNetEngine; it stays CMD_INFO unless getData sees the mall type.
	 */
	private String CMD = CMD_INFO;
	/**参数*/
	private String param;
	/**
	 * Entry point for the car gallery, read from the "from" extra; onClick uses it only to pick
	 * which analytics event to log for the consult button.
	 */
	private int mFrom;

	/**
	 * Cancels any running fetch and detaches the listener, so a late result cannot call
	 * showContent or showError on views of a finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNetTask != null) {
			mNetTask.cancel();
			mNetTask.setListener(null);
			mNetTask = null;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.gallery_layout;
	}

	@Override
	protected void getIntentData() {
		getData();
	}

	@Override
	protected void initView() {
		initViews();
	}

	@Override
	protected void initTitle() {
		mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		mTitleLayout.showNavigation(false);
		mTitleLayout.setTitleBarListener(this);
		mTitleLayout.setTitleText(R.string.gallery);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Reads mType, so getData must already have run. The car branch shows the passed-in list at
	 * once; every other type starts a network fetch.
	 */
	private void initViews() {
		initTitle();
		mWaitView = findViewById(R.id.wait_view_layout);
		mViewPager = (CustomViewPager) findViewById(R.id.gallery_layout_pager);
		mToolbar = findViewById(R.id.gallery_layout_toolbar);
		findViewById(R.id.gallery_layout_save).setOnClickListener(this);
		findViewById(R.id.gallery_layout_share).setOnClickListener(this);
		// The consult button is hidden here, but it gets a click listener anyway and the toolbar
		// background turns black.
		if(TYPE_CAR_IMAGES.equals(mType)){
			findViewById(R.id.tv_consult).setVisibility(View.GONE);
			mToolbar.setBackgroundResource(R.color.black);
			findViewById(R.id.tv_consult).setOnClickListener(this);
			// A car gallery with a null or empty list never calls showContent, so the pager stays
			// unbound and the wait view keeps the state the layout gives it.
			if(mPics != null && mPics.size() > 0 ){
				LogUtil.e(TAG, " -- init Title ---"+mPics.get(0).getUrl());
				showContent();
			}
		}else{
			startGetInfoGallery();
		}
		
	}

	/**
	 * Builds a new adapter over the current mPics each time, so a retried fetch replaces the
	 * earlier pages. The title is 1-based: with mCurrentIndex 2 and 5 pictures it reads "3/5".
	 */
	private void showContent() {
		mWaitView.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
		mAdapter = new GalleryPagerAdapter(GalleryActivity.this, mPics,
				GalleryActivity.this, GalleryActivity.this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		mViewPager.setCurrentItem(mCurrentIndex);
		mTitleLayout.setTitleText((mCurrentIndex + 1) + "/" + mPics.size());
	}

	/**
	 * Returns silently unless mCurrentIndex points at a non-null entry. It copies the cached file
	 * for the picture's URL from FileCache into Config.ROOT_DIR and shows a toast either way.
	 */
	private void savePic() {
		MobclickAgent.onEvent(this, "PhotoStorage");
		if (mPics == null
				|| mCurrentIndex < 0
				|| mPics.size() <= mCurrentIndex
				|| mPics.size() <= 0
				|| mPics.get(mCurrentIndex) == null) {
			return;
		}
		String url = mPics.get(mCurrentIndex).getUrl();
		FileCache fc = new FileCache(this);
		File src = fc.getFile(url);
		// The name comes from the URL, so ".../img/a.jpg" is saved as "a.jpg". Two pictures whose
		// URLs end in the same name share one destination, and the later save overwrites the
		// earlier file.
		String fileName = URLUtil.guessFileName(url, null, null);
		if (TextUtils.isEmpty(fileName)) {
			fileName = "unknown.jpg";
		}
		File dest = new File(Config.ROOT_DIR + "/" + fileName);
		boolean ret = copyFile(dest, src);
		String text;
		if (ret) {
			text = String.format(getString(R.string.save_file_success_at),
					dest.getAbsolutePath());
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when the whole source was copied and both streams closed. It returns false
	 * when the source is null or missing or the destination is null; an IOException is printed and
	 * also gives false.
	 */
	@SuppressWarnings("resource")
	private boolean copyFile(File dest, File src) {
		boolean result = false;
		if (src != null && src.exists() && dest != null) {
			try {
				InputStream fis = new FileInputStream(src);
				FileOutputStream fos = new FileOutputStream(dest);
				// Copies in 256 KB chunks. read returns -1 at end of file, and write uses only the
				// bytes actually read.
				byte[] buffer = new byte[1024 * 256];
				int byteread = 0; // 读取的字节数
				while ((byteread = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, byteread);
				}
				fis.close();
				fos.close();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.d(TAG, "param error");
		}
		return result;
	}

	/**
	 * Parses the launch intent. The car type takes its pictures, the price-inquiry model and mFrom
	 * from extras. The mall type builds "type=…&id=…" from spType and spId, and any other type
	 * builds "information_id=…".
	 */
	private void getData() {
		Intent intent = getIntent();
		mType = intent.getStringExtra(EXTRA_TYPE);
		mInfoId = intent.getStringExtra(EXTRA_INFO_ID);
		mCurrentIndex = intent.getIntExtra(EXTRA_CUR_INDEX, 0);
		if(TYPE_CAR_IMAGES.equals(mType)){
			// Can set mPics to null if the "images" extra is absent; initViews checks for this
			// before showing content.
			mPics = intent.getParcelableArrayListExtra("images");
			mAskPriceInfoModel = (AskCarPriceInfoModel) intent.getSerializableExtra("askPriceInfoModel");
			mFrom = intent.getIntExtra("from",CarQuotesMainActivity.QUOTES_SELECT_CAR);
			LogUtil.d(TAG, "mType "+mType+"mPics "+mPics);
		}else{
			if(TYPE_MALL_IMAGES.equals(mType)){
				CMD = CMD_MALL;
				String spType = intent.getStringExtra("spType");
				String spId = intent.getStringExtra("spId");
				param = "type="+spType+"&id="+spId;
			}else{
				param = "information_id="+mInfoId;
				// For info galleries the incoming index is one higher than the pager position, so
				// an extra of 1 opens page 0. The default of 0 becomes -1.
				mCurrentIndex--;
			}
		}
		
	}

	/**
	 * Switches the wait view to its loading state: spinner and text shown, retry button hidden,
	 * view click cleared. The pager is hidden, then the fetch starts.
	 */
	private void startGetInfoGallery() {
		mWaitView.setVisibility(View.VISIBLE);
		findViewById(R.id.wait_view_layout_progress_bar).setVisibility(
				View.VISIBLE);
		((TextView) findViewById(R.id.wait_view_layout_textview))
				.setText(R.string.loading_wait);
		mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(
				View.INVISIBLE);
		mWaitView.setOnClickListener(null);
		mViewPager.setVisibility(View.GONE);
		getImages();
	}

	/**
	 * Tag 0 is passed to NetTask, and the callbacks ignore the tag. mNetTask is kept so onDestroy
	 * can cancel it.
	 */
	private void getImages() {
		BaseNetEngine engine = new InfoGalleryNetEngine(CMD, param);
		mNetTask = new NetTask(this, engine, 0);
		mNetTask.setListener(this);
		new Thread(mNetTask).start();
	}

	/**
	 * Sets mToolbar to GONE; onTaskRunSuccessful restores it after a later retry succeeds. The
	 * retry button is routed to onClick.
	 */
	private void showError() {
		mViewPager.setVisibility(View.GONE);
		mToolbar.setVisibility(View.GONE);
		mWaitView.setVisibility(View.VISIBLE);
		findViewById(R.id.wait_view_layout_progress_bar).setVisibility(
				View.GONE);
		((TextView) findViewById(R.id.wait_view_layout_textview))
				.setText(R.string.load_faild_please_try_again);
		mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(
				View.VISIBLE);
		mWaitView.findViewById(R.id.wait_view_layout_button).setOnClickListener(this);
	}

	/**
	 * A true argument plays the exit animations and makes the bars INVISIBLE when they end; false
	 * makes them VISIBLE as the entry animations start. The final parameter is captured by both
	 * listeners.
	 */
	private void hideOrShowControler(final boolean isNeedHide) {
		Animation titleLayoutAnim;
		final Animation galleryLayoutAnim;
		if (isNeedHide) {
			titleLayoutAnim = AnimationUtils.loadAnimation(this,
					R.anim.top_panel_exit);
			galleryLayoutAnim = AnimationUtils
					.loadAnimation(this, R.anim.bottom_panel_exit);
		} else {
			titleLayoutAnim = AnimationUtils.loadAnimation(this,
					R.anim.top_panel_entry);
			galleryLayoutAnim = AnimationUtils.loadAnimation(this,
					R.anim.bottom_panel_entry);
		}

		titleLayoutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (!isNeedHide) {
					mTitleLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isNeedHide) {
					mTitleLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		galleryLayoutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (!isNeedHide) {
					mToolbar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isNeedHide) {
					mToolbar.setVisibility(View.INVISIBLE);
				}
			}
		});
		mTitleLayout.startAnimation(titleLayoutAnim);
		// The toolbar is animated only for non-car galleries, so on the car screen only the title
		// bar slides.
		if(!TYPE_CAR_IMAGES.equals(mType)){
			mToolbar.startAnimation(galleryLayoutAnim);
		}
		
	}

	/**
	 * An error code of 0 means success; any other value shows the retry state, just as a task
	 * error does.
	 */
	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		GalleryResultData result = (GalleryResultData) engine.getResultData();
		if (result.getErrorCode() == 0) {
			mPics = result.getPics();
			showContent();
			// showError may have set the toolbar to GONE. Copying the title's visibility brings it
			// back and matches the current shown or hidden state of the controls.
			if (mToolbar.getVisibility() != mTitleLayout.getVisibility()) {
				mToolbar.setVisibility(mTitleLayout.getVisibility());
			}
		} else {
			showError();
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		showError();
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}

	/**
	 * Called when a zoomed image is dragged to its left edge. On the first page the pager is told
	 * not to handle the event; otherwise it takes the event, with RIGHT given as the reverse
	 * direction.
	 */
	@Override
	public void onGetToLeftBoundary() {
		if (mCurrentIndex != 0) {
			mViewPager.setIsNeedHandleEvent(true);
			mViewPager.setReverseTouchNotHandleEvent(CustomViewPager.TouchOrientation.RIGHT);
		} else {
			mViewPager.setIsNeedHandleEvent(false);
		}
	}

	@Override
	public void onGetToRightBoundary() {
		if(mCurrentIndex != mViewPager.getAdapter().getCount()){
			mViewPager.setIsNeedHandleEvent(true);
			mViewPager.setReverseTouchNotHandleEvent(CustomViewPager.TouchOrientation.LEFT);
		}else{
			mViewPager.setIsNeedHandleEvent(false);
		}
	}

	@Override
	public void onGetToTopBoundary() {
	}

	@Override
	public void onGetToBottomBoundary() {
	}

	/**
	 * An image that cannot be dragged lets the pager take the event. Leaving a boundary or scaling
	 * gives the touch back to the image.
	 */
	@Override
	public void onCanNotDrag() {
		mViewPager.setIsNeedHandleEvent(true);
	}

	@Override
	public void onLeaveBoundary() {
		mViewPager.setIsNeedHandleEvent(false);
	}

	@Override
	public void onScale() {
		mViewPager.setIsNeedHandleEvent(false);
	}

	/** 车询价 */
	private AskCarPriceInfoModel mAskPriceInfoModel;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gallery_layout_save:
				savePic();
				break;
			case R.id.gallery_layout_share:
				sharePic(mCurrentIndex);
				break;
			case R.id.wait_view_layout_button:
				// Retry requires a non-empty info id, except for a mall gallery, which sets only
				// spType/spId and retries with those.
				if(!TextUtils.isEmpty(mInfoId) || TYPE_MALL_IMAGES.equals(mType)){
					startGetInfoGallery();
				}
				break;
			case R.id.title_left_layout:
				finish();
				break;
			case R.id.tv_consult:
				if(mFrom == CarQuotesMainActivity.QUOTES_AUTO_SELECT){
					MobclickAgent.onEvent(GalleryActivity.this, "z5_1_4_1_1_1");
				}else{
					MobclickAgent.onEvent(GalleryActivity.this, "z5_2_4_1_1_1");
				}
				if(mAskPriceInfoModel != null){
					AskMinimumPriceActivity.gotoAskMinimumPriceActivity(GalleryActivity.this,
							mAskPriceInfoModel.getBrandId(), mAskPriceInfoModel.getCarId(),mAskPriceInfoModel.getCityName(),
							mAskPriceInfoModel.getCarName(),mAskPriceInfoModel.getCarType(), 
							mAskPriceInfoModel.getCarPic(),mAskPriceInfoModel.getCurrentPrice(), mAskPriceInfoModel.getPower(), 
							mAskPriceInfoModel.getCarYear(),mAskPriceInfoModel.getGearBox(), 
							mAskPriceInfoModel.getFrom(),mAskPriceInfoModel.getPageEnter());
				}
				break;
			// Handles any other view registered with this listener. It acts only while the pager
			// is visible, and it flips mIsNeedHideControler after each toggle: the first tap hides
			// the bars, the next one shows them.
			default:
				if(mViewPager.getVisibility()==View.VISIBLE){
					hideOrShowControler(mIsNeedHideControler);
					mIsNeedHideControler = !mIsNeedHideControler;
				}
				break;
		}
	}

	/**
	 * 分享图片
	 * @param index
	 */
	private void sharePic(int index) {
		// Out-of-range indexes are ignored. The picture URL is used as the site, link, title link
		// and image for the share dialog.
		if(mPics != null && index >= 0 && index < mPics.size()){
			
			PicModel pm = mPics.get(index);
			
			OnekeyShare oks = new OnekeyShare();
			
			oks.setTitle(getString(R.string.share_pic_from_cheyooh));
			oks.setSite(getString(R.string.share_pic_from_cheyooh));
			oks.setSiteUrl(pm.getUrl());
			oks.setUrl(pm.getUrl());
			oks.setTitleUrl(pm.getUrl());
			oks.setText(getString(R.string.share_pic_from_cheyooh));
			oks.setImageUrl(pm.getUrl());
			MobclickAgent.onEvent(this, "SharePhoto");
			
			// For WeChat, WeChat Moments and QQ, the share text is set again to the same fixed
			// string just before sending.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					String name = platform.getName();
					if(name.equals(Wechat.NAME) 
							|| name.equals(WechatMoments.NAME)
							|| name.equals(QQ.NAME)){
						paramsToShare.text = getString(R.string.share_pic_from_cheyooh);
					}
				}
			});
			
			try {
				oks.show(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class ViewPagerPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Save, share and the boundary callbacks all read this field, so it has to follow the
			// visible page.
			mCurrentIndex = position;
			mTitleLayout.setTitleText((mCurrentIndex + 1) + "/" + mPics.size());
		}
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

	@Override
	public void onBackClick() {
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
