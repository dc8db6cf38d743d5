/*
 * Drives the user-center tab: it shows either a profile panel (avatar, nickname, balance,
 * integral, daily sign button, ad list) when the user is logged in, or a login/register panel when
 * not. initData picks the panel and starts background NetTasks, each on its own thread, for wallet
 * balance, integral total, sign state and ads. Each task's result comes back through
 * onTaskRunSuccessful, keyed by the tag it was created with. UpdataView refreshes user details
 * depending on the static FROM flag, and a broadcast receiver re-queries sign state.
 * onActivityResult re-runs initData after login, register or settings. onDestroy cancels running
 * tasks and unregisters the receiver, and scroll callbacks fade the title bar in as the header
 * scrolls away.
 */
package com.android.cheyooh.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.SettingActivity;
import com.android.cheyooh.activity.exchange.UserWalletCardActivity;
import com.android.cheyooh.activity.integral.IntegralActivity;
import com.android.cheyooh.activity.user.MyThreadsActivity;
import com.android.cheyooh.activity.user.UserCollectActivity;
import com.android.cheyooh.activity.user.UserEditInfoActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.activity.user.UserMyOrderActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.activity.user.UserResetPasswordActivity;
import com.android.cheyooh.activity.wallet.UserWalletActivity;
import com.android.cheyooh.activity.wallet.UserWalletListActivity;
import com.android.cheyooh.adapter.ads.AdListAdapter;
import com.android.cheyooh.fragment.BaseFragment;
import com.android.cheyooh.network.engine.AdGeneralEngine;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.integral.IntegralIsSignNetEngine;
import com.android.cheyooh.network.engine.integral.QueryIntegralTotalNetEngine;
import com.android.cheyooh.network.engine.user.UserDetailInfoNetEngine;
import com.android.cheyooh.network.engine.user.UserWalletListEngine;
import com.android.cheyooh.network.resultdata.AdGeneralResultData;
import com.android.cheyooh.network.resultdata.integral.IntegralIsSignResultData;
import com.android.cheyooh.network.resultdata.integral.QueryIntegralTotalResultData;
import com.android.cheyooh.network.resultdata.user.UserDetailInfoResultData;
import com.android.cheyooh.network.resultdata.user.UserWalletListResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.MsgCenterActivity;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.util.ScreenUtils;
import com.android.cheyooh.util.UmengEvents;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CircleImageView;
import com.android.cheyooh.view.DeployListView;
import com.android.cheyooh.view.dialog.GuideDialog;
import com.android.cheyooh.view.scroll.ObservableScrollView;
import com.android.cheyooh.view.scroll.ObservableScrollViewCallbacks;
import com.android.cheyooh.view.scroll.ScrollState;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class UserFragment extends BaseFragment implements ObservableScrollViewCallbacks,View.OnClickListener,NetTask.NetTaskListener{
	/**
	 * Request code passed by myComment when opening the threads screen.
	 */
	public static final int REQUEST_THREAD = 0;
	TitleBarLayout titleBarLayout;
	ObservableScrollView userInfolayout;
	/**
	 * Distance in pixels over which the title bar fades from transparent to opaque; 0 means the
	 * content is too short to fade, see getCanScrollHeight.
	 */
	float scrollhight = 0;
	/**
	 * Keeps scrollhight from being computed more than once; it is measured on the first scroll
	 * callback, after layout has given the views their heights.
	 */
	boolean isFirstScroll = true;
	/**
	 * 头像
	 */
	CircleImageView userHeadImage;
	/**
	 * 没有登陆布局
	 */
	RelativeLayout userLoginLayout,userHeadLayout;
	TextView userNickName;
	DeployListView mAdListView;
	UserInfo mUserInfo;
	/**
	 * REGISTER, COMPLETE and SETTING codes are activity request codes matched in onActivityResult;
	 * login and register both use REGISTER_REQUEST_CODE, so only the result code tells them apart.
	 */
	private static final int REGISTER_REQUEST_CODE = 2;
    /**
     * Used as a NetTask tag, not an activity request code; with INTEGRAL_REQUEST_CODE,
     * INTEGRAL_ISSIGNED_REQUEST_CODE, NET_TAG_EXPAND and NET_TAG_USER_DETAIL it shares one switch
     * in onTaskRunSuccessful, so these five values must stay distinct.
     */
    private static final int WALLET_CARD_REQUEST_CODE = 4;
    private static final int COMPLETE_REQUEST_CODE = 3;
	private static final int SETTING_REQUEST_CODE = 11;
	/**
	 * Extra key under which myComment passes the unread-reply value to the threads screen.
	 */
	public static final String UNREAD_REPLY_NUM = "unread_num";
	private static final int NET_TAG_EXPAND = 33;
	public static final int NET_TAG_USER_DETAIL = 34;
	/**
	 * Stays null until the user-detail request succeeds; UpdataView treats null as "not fetched
	 * yet" and requests it.
	 */
	UserDetailInfoResultData userDetailInfoResultData;
	/**
	 * Cached ad result; while non-null, getExpandData skips the request, so ads load once per
	 * fragment instance. A null result from the engine leaves it null, so the next initData asks
	 * again.
	 */
	AdGeneralResultData expandResultData;
	
	TextView tv_user_card;
	TextView tv_user_money;
	TextView tv_user_integral;
	
	/**
	 * Every task started with new Thread here is added so onDestroy can cancel it; entries are
	 * never removed, so the list grows by up to four each time initData runs.
	 */
	List<NetTask> requestList = new ArrayList<NetTask>();
	boolean hasRequest = false;
	
	/**
	 * Public and static, so it can be set from outside this fragment; UpdataView reads it and
	 * resets it to 0, so each flag value triggers at most one refresh.
	 */
	public static int FROM = 0;
	
	public static final int FROM_LOGIN = 0x100;//从登录页过来
	public static final int FROM_EDITINFO = 0x101;//从编辑页过来
	public static final int FROM_LOGOUT = 0x102;//完全退出
	private static final int INTEGRAL_REQUEST_CODE = 5;
	private static final int INTEGRAL_ISSIGNED_REQUEST_CODE = 6;
	/**
	 * Broadcast action the receiver listens for; on receipt it re-queries sign state.
	 */
	public static final String ACTION = "ccom.android.cheyooh.SING_SUCCESS";
	
	@Override
	protected int getLayoutResId() {
		return R.layout.home_page_user_fragment;
	}
	
	@Override
	protected void initView(View view) {
	    // sign is declared further down; initView must run before showSign or the sign callbacks
	    // touch it.
	    sign = (ImageView) view.findViewById(R.id.ll_sign);
	    sign.setOnClickListener(this);
	    view.findViewById(R.id.view_wallet).setOnClickListener(this);
	    view.findViewById(R.id.view_card).setOnClickListener(this);
	    view.findViewById(R.id.view_integral).setOnClickListener(this);
	    tv_user_money = (TextView) view.findViewById(R.id.tv_user_money);
	    tv_user_card = (TextView) view.findViewById(R.id.tv_user_card);
	    tv_user_integral = (TextView) view.findViewById(R.id.tv_user_integral);
		userInfolayout = (ObservableScrollView) view.findViewById(R.id.userfrag_scrollview);
		userLoginLayout = (RelativeLayout) view.findViewById(R.id.user_center_login_layout);
		userHeadLayout = (RelativeLayout) view.findViewById(R.id.user_head_layout);
		userHeadImage = (CircleImageView) view.findViewById(R.id.user_head_image);
		userNickName = (TextView) view.findViewById(R.id.user_nickname);
		mAdListView = (DeployListView) view.findViewById(R.id.user_center_other_list);
		userInfolayout.setScrollViewCallbacks(this);
		userInfolayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		userHeadImage.setOnClickListener(this);
		view.findViewById(R.id.user_center_fragment_login_login).setOnClickListener(this);
		view.findViewById(R.id.user_center_fragment_login_register).setOnClickListener(this);
		view.findViewById(R.id.user_center_fragment_login_forgot).setOnClickListener(this);
		view.findViewById(R.id.user_center_order_layout).setOnClickListener(this);
		view.findViewById(R.id.user_center_wallet_layout).setOnClickListener(this);
		view.findViewById(R.id.user_center_msg_layout).setOnClickListener(this);
		view.findViewById(R.id.user_center_collection_layout).setOnClickListener(this);
		view.findViewById(R.id.user_center_follow_layout).setOnClickListener(this);
		view.findViewById(R.id.user_center_set_layout).setOnClickListener(this);
		
		// Items are AdvertisementModel objects from AdListAdapter; a tap navigates only when the
		// model and its link URL are non-null, otherwise nothing happens and no event is logged.
		mAdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				AdvertisementModel advertisementModel = (AdvertisementModel) parent.getItemAtPosition(position);
				if(advertisementModel != null && advertisementModel.getLinkUrl() != null) {
				    ActivityUtil.gotoActivitys(mContext, advertisementModel.getLinkUrl(),
				            advertisementModel.getPicUrl());
					MobclickAgent.onEvent(mContext, "z4_2_8");
				}
			}
		});
	}

	/**
	 * Disabling the button once signed stops further taps from calling addSign; passing false
	 * restores the unsigned icon and re-enables it.
	 */
	private void showSign(boolean isSigned){
	    if(isSigned){
	        sign.setImageResource(R.drawable.icon_has_sign);
	        sign.setEnabled(false);
	    }else{
	        sign.setImageResource(R.drawable.icon_sign);
            sign.setEnabled(true);
	    }
	}
	@Override
	protected void getIntentData() {
		// mUserInfo stays null when logged out; initData's logged-in branch and myComment read it,
		// so updateData reloads it after a login.
		if(UserInfo.isLogin(mContext)) {
			mUserInfo = UserInfo.getUserInfo(mContext);
		}
	}

	@Override
	protected void initTitle(View view) {
		titleBarLayout = (TitleBarLayout) view.findViewById(R.id.title_layout);
		
	}

	@Override
	protected void initData() {
	    // Safe to call on every initData: registBroadcast returns early once the receiver is
	    // registered.
	    registBroadcast();
		if(userInfolayout != null && userLoginLayout != null) {
			if(UserInfo.isLogin(mContext)) {
			    SharedPreferences sp = mContext.getSharedPreferences("home_setting", Context.MODE_PRIVATE);
			    boolean isFirst = sp.getBoolean("IS_FIRST", false);
			    // The guide dialog of type 1 shows when either the stored IS_FIRST flag is true or
			    // showNoLoginView set this.isFirst after showing guide type 2; both flags are
			    // cleared, so it shows at most once per trigger.
			    if(this.isFirst || isFirst){
                    GuideDialog.createLoadingDialog(mContext,1);
                    sp.edit().putBoolean("IS_FIRST", false).commit();
                    this.isFirst = false;
                }
				userInfolayout.setVisibility(View.VISIBLE);
				userLoginLayout.setVisibility(View.GONE);
				// The view is scrolled back to the top, so a transparent title bar matches scroll
				// position 0 as mapped in onScrollChanged.
				titleBarLayout.setAlpha(0); // 头部透明度
				userInfolayout.scrollTo(0, 0);
				changeHeadImage(mUserInfo.getGender());
				userNickName.setText(UserInfo.getUserNickName(mContext));
				getExpandData();//广告
				MobclickAgent.onEvent(mContext, "z4_1", "未登录");
				// The three requests are independent and their results may arrive in any order;
				// each updates only its own views.
				requestIsSigned();
				requestIntegralInfo();
				requestWalletAndCard();
			} else {
				showNoLoginView();
			}
		}
	}
	private void requestWalletAndCard() {
		UserWalletListEngine engine = new UserWalletListEngine();
        NetTask task = new NetTask(mContext, engine, WALLET_CARD_REQUEST_CODE);
        task.setListener(this);
        requestList.add(task);
        new Thread(task).start();
	}

	private void requestIntegralInfo() {
		NetTask task = new NetTask(mContext, new QueryIntegralTotalNetEngine(),INTEGRAL_REQUEST_CODE);
		task.setListener(this);
		requestList.add(task);
		new Thread(task).start();
	}
	private void requestIsSigned() {
		NetTask task = new NetTask(mContext, new IntegralIsSignNetEngine(),INTEGRAL_ISSIGNED_REQUEST_CODE);
		task.setListener(this);
		requestList.add(task);
		new Thread(task).start();
	}
	
	/**
	 * On success the button is locked as signed and the integral total is requested again so the
	 * new award shows in tv_user_integral; on error the button returns to the enabled, unsigned
	 * state.
	 */
	private void addSign(){
	    showSign(false);
	    IntegralUtils.addIntegral(getActivity(), null, IntegralEvent.day_sign, new IntegralUtils.OnAddFinishListener() {
	        
	        @Override
	        public void onFinish() {
	            showSign(true);
	            requestIntegralInfo();
	        }
	        
	        @Override
	        public void onError() {
	            showSign(false);
	        }
	    });
	}
	/**
	 * Casts the host to HomePageActivity, so this fragment must live in that activity. Guide type
	 * 2 shows only when the activity's isClicksign is set and the stored IS_FIRST flag is true; it
	 * then sets this.isFirst so guide type 1 follows after login.
	 */
	private void showNoLoginView(){
		
		HomePageActivity activity = (HomePageActivity) getActivity();
		SharedPreferences sp = mContext.getSharedPreferences("home_setting", Context.MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("IS_FIRST", false);
		if(activity.isClicksign && isFirst){
			activity.isClicksign = false;
			GuideDialog.createLoadingDialog(mContext,2);
			sp.edit().putBoolean("IS_FIRST", false).commit();
			this.isFirst = true;
		}
		userLoginLayout.setVisibility(View.VISIBLE);
		userInfolayout.setVisibility(View.GONE);
		// Fully opaque here because the login panel has no scrolling header to fade against.
		titleBarLayout.setAlpha(1);
		MobclickAgent.onEvent(mContext, "z4_2", "已登录");
	}

	/**
	 * Gender 1 and 2 pick the man and woman icons; any other value leaves the current image
	 * unchanged.
	 */
	private void changeHeadImage(int gender) {
	    if(userHeadImage != null) {
    		switch(gender) {
    		case 1:	// man
    			userHeadImage.setImageResource(R.drawable.icon_man);
    			break;
    		case 2:	// woman
    			userHeadImage.setImageResource(R.drawable.icon_woman);
    			break;
    		default :
    			break;
    		}
	    }
	}
	private void getExpandData() {
		if(expandResultData == null) {
			AdGeneralEngine engine = new AdGeneralEngine(mContext, "user_center_expand");
			NetTask task = new NetTask(mContext, engine, NET_TAG_EXPAND);
			task.setListener(this);
			requestList.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * Requests user details when none are cached or when FROM says the user came back from
	 * editing. FROM is reset before the request, so a later call does not fetch again. Integral is
	 * re-requested only while PrefTools reports an update.
	 */
	@Override
	protected void UpdataView() {
	    if(UserInfo.isLogin(mContext)) {
			if(userDetailInfoResultData == null || FROM == FROM_EDITINFO) {
				FROM = 0;
				UserDetailInfoNetEngine.start(mContext, NET_TAG_USER_DETAIL, this);
			}
			if(PrefTools.hasIntegralUpdate(getActivity())){
				requestIntegralInfo();	        	
	        }
			hasRequest  = true;
		} else {	// 完全退出
			// While logged out, the panel switches only for an explicit logout; other calls leave
			// the views as they are.
			if(FROM == FROM_LOGOUT) {
				FROM = 0;
				showNoLoginView();
			}
		}
	}
	ImageView sign;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_wallet_layout:	// 我的钱包
			gotoActivity(UserWalletListActivity.class);
			MobclickAgent.onEvent(mContext, "z4_2_3");
			break;
		case R.id.user_head_image:
		    // Started for a result so that a RESULT_OK return awards the complete-info integral in
		    // onActivityResult.
		    startActivityForResult(new Intent(getActivity(),UserEditInfoActivity.class), COMPLETE_REQUEST_CODE);
			MobclickAgent.onEvent(mContext, "z4_2_1");
			break;
		case R.id.ll_sign:
		    addSign();
		    break;
		case R.id.view_wallet:
		    startActivity(new Intent(mContext,UserWalletActivity.class));
		    MobclickAgent.onEvent(mContext, "z4_2_3", "点击我的余额");
		    MobclickAgent.onEvent(mContext, "z4_2_3_1");
		    break;
        case R.id.view_card:
            MobclickAgent.onEvent(mContext, UmengEvents.CHY_UMEvent_z4_3_1);
            startActivity(new Intent(mContext,UserWalletCardActivity.class));
            break;
        case R.id.view_integral:
            MobclickAgent.onEvent(mContext, UmengEvents.CHY_UMEvent_z4_3_2);
            startActivity(new Intent(mContext,IntegralActivity.class));
            break;
		case R.id.user_center_order_layout:	// 我的订单
			gotoActivity(UserMyOrderActivity.class);
			MobclickAgent.onEvent(mContext, "z4_2_2");
			break;
		case R.id.user_center_msg_layout:	// 消息中心
			gotoActivity(MsgCenterActivity.class);
			MobclickAgent.onEvent(mContext, "z4_2_4");
			break;
		case R.id.user_center_follow_layout:	// 我的跟帖
			myComment();
			MobclickAgent.onEvent(mContext, "z4_2_5");
			break;
		case R.id.user_center_collection_layout:	// 我的收藏
			gotoActivity(UserCollectActivity.class);
			MobclickAgent.onEvent(mContext, "z4_2_6");

			break;
		case R.id.user_center_set_layout:	// 设置
			startActivityForResult(new Intent(getActivity(),SettingActivity.class), SETTING_REQUEST_CODE);
			MobclickAgent.onEvent(mContext, "z4_2_7");
			break;
		case R.id.user_center_fragment_login_login:
			Bundle bundle = new Bundle();
			// The login screen gets forward set to 0; its RESULT_LOGIN or RESULT_REGISTER reply is
			// handled in onActivityResult.
			bundle.putInt("forward", 0);
			Intent intent = new Intent(getActivity(),UserLoginActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REGISTER_REQUEST_CODE);
			MobclickAgent.onEvent(mContext, "z4_1_1");
			break;
		case R.id.user_center_fragment_login_register:
			startActivityForResult(new Intent(getActivity(),UserRegisterActivity.class), REGISTER_REQUEST_CODE);
			MobclickAgent.onEvent(mContext, "z4_1_1_1");
			break;
		case R.id.user_center_fragment_login_forgot:
		    gotoActivity(UserResetPasswordActivity.class);
			MobclickAgent.onEvent(mContext, "z4_1_1_2");
			break;
		}
	}

	@Override
	public void onTaskRunCanceled(int netTag) {
		
	}

	@Override
	public void onTaskRunSuccessful(int netTag, BaseNetEngine engine) {
	    switch (netTag) {
	    case WALLET_CARD_REQUEST_CODE:
	    	UserWalletListResultData resultData = (UserWalletListResultData) engine.getResultData();
	    	double balance = resultData.getBalance();
	    	// The balance is formatted to two decimals with the default locale and then put into
	    	// the price string; for example 12.5 becomes "12.50" where the locale uses a dot.
	    	tv_user_money.setText(getString(R.string.price,(String.format("%.2f",balance))));
	        break;
	    case INTEGRAL_REQUEST_CODE:
	    	QueryIntegralTotalResultData integralTotalResultData = (QueryIntegralTotalResultData) engine.getResultData();
	    	// An error code of 0 means success. An empty total or today value leaves the shown and
	    	// saved values unchanged. The PrefTools update flag is set true on success and false
	    	// otherwise, and UpdataView re-requests integral while it is true.
	    	if(integralTotalResultData.getErrorCode() == 0) {
	    		String totalIntegral = integralTotalResultData.getTotalIntegral();
	    		String todayIntegral = integralTotalResultData.getTodayIntegral();
	    		if(!TextUtils.isEmpty(totalIntegral)) {
	    			tv_user_integral.setText(totalIntegral);
	    			UserInfo.saveUserTotalIntegral(mContext, totalIntegral);
	    		}
	    		if(!TextUtils.isEmpty(todayIntegral)){
	    		    UserInfo.saveUserTodayIntegral(mContext, todayIntegral);
	    		}
	    		PrefTools.setIntegralUpdate(mContext, true);
			} else {
				PrefTools.setIntegralUpdate(mContext, false);
			}
	        break;
	    case INTEGRAL_ISSIGNED_REQUEST_CODE:
	        IntegralIsSignResultData integralIsSignResultData = (IntegralIsSignResultData) engine.getResultData();
            showSign(integralIsSignResultData.isSigned());;
            break;
		case NET_TAG_EXPAND:	// 广告
			expandResultData = (AdGeneralResultData) engine.getResultData();
			// The adapter is replaced only when at least one ad came back; an empty result keeps
			// whatever list is already shown.
			if(expandResultData != null && expandResultData.getAdModels() != null && expandResultData.getAdModels().size() > 0) {
				AdListAdapter userCenterAdADapter = new AdListAdapter(mContext,expandResultData.getAdModels());
				mAdListView.setAdapter(userCenterAdADapter);
			}
			break;
		case NET_TAG_USER_DETAIL:	// 用户详情
			userDetailInfoResultData = (UserDetailInfoResultData) engine.getResultData();
			// save returns null when nothing usable was stored; the header then keeps its current
			// avatar and nickname.
			UserInfo savedInfo = UserDetailInfoNetEngine.save(mContext,userDetailInfoResultData);
			if(savedInfo != null) {
				mUserInfo = savedInfo;
				changeHeadImage(mUserInfo.getGender());
				userNickName.setText(mUserInfo.getNickName());
			}
			break;
		default:
			break;
		}
	}

	private void myComment() {
		final Intent i = new Intent(mContext,MyThreadsActivity.class);
		// Reads mUserInfo directly, so this entry relies on the user being logged in and mUserInfo
		// being loaded.
		i.putExtra(UNREAD_REPLY_NUM, mUserInfo.getHasNewReply());
		startActivityForResult(i, REQUEST_THREAD);
	}

	@Override
	public void onTaskRunError(int netTag) {
		// Failures are only logged for every tag; the views keep their previous values and the
		// sign button keeps its state.
		LogUtil.e("UserDetailInfoResultData","error" + netTag);
		
	}

	@Override
	public void onDownMotionEvent() {
		
	}

	/**
	 * Maps scroll offset to title-bar alpha. With scrollhight 300: scrollY 20 (below 30) gives 0,
	 * 150 gives 0.5, 300 gives 1, and 400 falls to the last branch and gives 1. The division is in
	 * floating point because scrollhight is a float. When scrollhight is 0, only negative offsets
	 * hit the first branch and the rest take the zero branch, so the bar stays transparent.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
		if(isFirstScroll) {
			scrollhight = getCanScrollHeight();
			isFirstScroll = false;
		}
		if(scrollY < scrollhight/10) {
			titleBarLayout.setAlpha(0);
		}
		else if(scrollhight != 0 && scrollY >= 0  && scrollY <= scrollhight) {
			titleBarLayout.setAlpha(scrollY/scrollhight);
		} else if(scrollhight == 0) {
			titleBarLayout.setAlpha(0);
		} else {
			titleBarLayout.setAlpha(1);
		}
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		
	}
	
	/**
	 * Returns header height minus title-bar height when the content is taller than the screen by
	 * at least that much, otherwise 0. Example: screen 1920, content 2400, header 600, title 150
	 * gives 480 ≥ 450, so 450; content 2000 gives 80 < 450, so 0.
	 */
	private float getCanScrollHeight() {
		int screenHeight = ScreenUtils.getScreenHeight(mContext);
		int userHeadHeight = userHeadLayout.getHeight();
		int titleBarHeight = titleBarLayout.getHeight();
		
		// Measures the scroll view's single child, which holds the full scrollable content.
		int scrollHeight = userInfolayout.getChildAt(0).getHeight();
		if(scrollHeight - screenHeight >= userHeadHeight - titleBarHeight) {
			return userHeadHeight - titleBarHeight;
		}
		return 0;
	}
    /**
     * Registered once from initData and unregistered in onDestroy.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        
        // Only re-queries sign state; the sign button updates when that task's result arrives.
        @Override 
        public void onReceive(Context context, Intent intent) { 
        	requestIsSigned();
        }
    }; 
	/**
	 * Carries "guide pending" from the logged-out panel to the logged-in panel within this
	 * instance.
	 */
	private boolean isFirst;
	/**
	 * Guards against registering twice or unregistering a receiver that was never registered.
	 */
	private boolean isReceiverRegistered = false;
    private void registBroadcast() {
        if(isReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        mContext.registerReceiver(myReceiver, intentFilter);
        isReceiverRegistered = true;
    }
    /**
     * Reloads the stored user before initData, because initData's logged-in branch dereferences
     * mUserInfo and it may still be null from a logged-out start.
     */
    private void updateData(){
      mUserInfo = UserInfo.getUserInfo(mContext);
      initData();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // RESULT_REGISTER from login or register also awards the register integral before
         // refreshing. RESULT_LOGIN only refreshes.
         if(requestCode == REGISTER_REQUEST_CODE && resultCode == UserLoginActivity.RESULT_REGISTER){
          IntegralUtils.addIntegral(getActivity(), null, IntegralEvent.register);
          updateData();
        }else if(requestCode == REGISTER_REQUEST_CODE && resultCode == UserLoginActivity.RESULT_LOGIN){
            updateData();
        }else if(requestCode == SETTING_REQUEST_CODE && resultCode ==Activity.RESULT_OK){
            initData();
        }else if(requestCode == COMPLETE_REQUEST_CODE && resultCode ==Activity.RESULT_OK){
            // After the complete-info award finishes, integral totals are refreshed; an award
            // error is ignored and nothing is refreshed.
            IntegralUtils.addIntegral(getActivity(), null, IntegralEvent.complete_user_info, new IntegralUtils.OnAddFinishListener() {
                
                @Override
                public void onFinish() {
                   requestIntegralInfo();
                }
                
                @Override
                public void onError() {
                    
                }
            });
          }
    }
	
	@Override
	public void onDestroy() {
		// Only tasks still running are cancelled, and their listener is cleared so a late result
		// cannot reach this destroyed fragment's views.
		if(requestList != null) {
			for (NetTask task : requestList) {
				if(task != null && task.isTaskRunning()) {
					task.cancel();
					task.setListener(null);
				}
			}
		}
		// Unregistered before super.onDestroy, while mContext is still in use.
		if(isReceiverRegistered) {
			mContext.unregisterReceiver(myReceiver);
			isReceiverRegistered = false;
		}
		super.onDestroy();
	}
	
}
