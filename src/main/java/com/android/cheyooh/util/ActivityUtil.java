/*
 * Static helpers for screens: ad clicks are routed to in-app screens or APK downloads by matching
 * marker substrings in the ad's link URL, and a click report can follow. Network engines run
 * through NetTask on new threads. Compound drawables and coloured spans are applied to text views,
 * floats are formatted to a set number of decimals, and the soft keyboard is shown or hidden. Two
 * ShareSDK share panels are built from an InfoDetailData, and each sends a share-success request
 * once a platform reports completion.
 */
package com.android.cheyooh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.activity.home.LicenseActivity;
import com.android.cheyooh.activity.illegal.IllegalHighPointActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.mall.MallCategoryListActivity;
import com.android.cheyooh.activity.mall.MallCategorysActivity;
import com.android.cheyooh.activity.oilcard.OilCardRechargeActivity;
import com.android.cheyooh.activity.record.BillRecordActivity;
import com.android.cheyooh.activity.rescue.RescuePhoneActivity;
import com.android.cheyooh.fragment.home.HomeFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.ShareActivitySuccessNetEngine;
import com.android.cheyooh.network.task.ADCPCNetTask;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.service.DownloadApkService;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers never create an instance. The only shared state is the set of
 * constant URL markers and position codes.
 */
public class ActivityUtil {
	
	/**
	 * URL markers are tested with contains(), not parsed. This marker is a prefix of both
	 * CYB_MALL_PARAM_SUB and CYB_MALL_PARAM_POI, so any mall sub or detail URL also matches it,
	 * and those variants are told apart only inside the mall branch.
	 */
	private static final String CYB_MALL_PARAM="activity_target=mall";
	private static final String CYB_MALL_PARAM_TAG="&param=";
	private static final String CYB_MALL_PARAM_SUB="activity_target=mall_sub";      //商家页面二级菜单
	private static final String CYB_MALL_PARAM_POI="activity_target=mall_poi_detail";       //商品或者商家的详情页面
	
	private static final String CYB_OILCARD_RECHANGE="activity_target=oilCard"; 
	
	public static final String CYB_SIGN="activity_target=signin";
	
	public static final String TAG = "ActivityUtil";
	
	/**
	 * Passes a null source page, so the launched intent never gets a "from" extra.
	 */
	public static void onAdActivityClicked(Context context, AdvertisementModel ad, String cmd){
		onAdActivityClicked(context, ad,null,cmd);
	}
	/**
	 * 广告点击事件
	 * @param context
	 * @param ad 广告对象
	 * @param cls 广告所在页面
	 */
    public static void onAdActivityClicked(Context context, AdvertisementModel ad,String cls, String cmd) {
		// A missing ad or an empty link does nothing at all, and no click report is sent either.
		if (ad == null || TextUtils.isEmpty(ad.getLinkUrl())) {
			return;
		}
		// Click types 0 and 1 share the in-app routing, and 2 starts an APK download. Any other
		// type is only logged, but the click report below is still sent.
		switch (ad.getClickType()) {
		case 0:
		case 1:
			onAdClickTypeLinkAndApi(context, ad,cls);
			break;
		case 2:
			onAdClickTypeDownload(context, ad);
			break;
		default:
			LogUtil.d(TAG, "type error:"+ ad.getClickType());
			break;
		}
		// The report is sent after routing whatever the routing did, and only when a non-empty cmd
		// is given.
		if (!TextUtils.isEmpty(cmd)) {
			ADCPCNetTask.requestADCPC(context, ad.getAdId(), ad.getAdCode(), cmd);
		}
	}
	
	private static void onAdClickTypeDownload(final Context ctx, AdvertisementModel data) {
		final String url =  data.getLinkUrl();
		// The name is guessed from the URL alone, with no Content-Disposition or MIME type. For
		// example, a link ending in "/app.apk" yields "app.apk".
		final String name = URLUtil.guessFileName(url, null, null);
		if(TextUtils.isEmpty(name)){
			LogUtil.d(TAG, "can not guess the file name");
			return;
		}
		// On mobile data the user must confirm first. On any other connection the download starts
		// at once, with no dialog.
		if(NetTools.isMobileState(ctx)){
			final TextDialog dlg = new TextDialog(ctx);
			dlg.setContent(ctx.getString(R.string.sure_to_download)).showTitle(R.string.tip);
			dlg.showButton1(ctx.getString(R.string.yes),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					DownloadApkService.triggerDownload(ctx, url, name);
				}
			});
			dlg.showButton2(ctx.getString(R.string.no), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			// The context is cast to Activity here, so on mobile data the caller must pass an
			// Activity. If it is finishing, no dialog is shown and nothing is downloaded.
			if(!((Activity)ctx).isFinishing()){
				dlg.show();
			}
		}else{
			DownloadApkService.triggerDownload(ctx, url, name);
		}
    }
	
    private static void onAdClickTypeLinkAndApi(Context ctx, AdvertisementModel data, String cls) {
        Intent intent = new Intent();
        // NEW_TASK lets every branch start an activity even when ctx is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(cls != null){
        	intent.putExtra("from", cls);
        }
        final String url = data.getLinkUrl();
        
        // 判断该url能否对应一个界面
       if(url.contains(CYB_MALL_PARAM)){//查看商家
        	
        	// A mall URL that has "&param=" but neither the sub nor the poi marker launches
        	// nothing.
        	if(url.contains(CYB_MALL_PARAM_TAG)){
        		if(url.contains(CYB_MALL_PARAM_SUB)){
        			paramValueBySub(ctx, url, intent);
        		}else if(url.contains(CYB_MALL_PARAM_POI)){
        			paramValueByPoi(ctx, url, intent);
        		}
        	}else{//直接打开商家列表，不带参数
        		intent.setClass(ctx, MallCategorysActivity.class);
            	ctx.startActivity(intent);
        	}
        	
        } else if(url.contains(CYB_OILCARD_RECHANGE)){//		跳转充值首页
        	
        	MobclickAgent.onEvent(ctx, "z6");
        	intent.setClass(ctx, OilCardRechargeActivity.class);
        	ctx.startActivity(intent);
        	
        }else if (!TextUtils.isEmpty(url) && PageEnterUtil.isEnterActivity(url)) {   // 询价
			MobclickAgent.onEvent(ctx, "z5");
            intent.setClass(ctx, CarQuotesMainActivity.class);
            ctx.startActivity(intent);
        }else if(!TextUtils.isEmpty(url) && PageEnterUtil.isEnterLicenseActivity(url)){ // 驾驶证
			 intent.setClass(ctx, LicenseActivity.class);
	         ctx.startActivity(intent);
		}else if(!TextUtils.isEmpty(url) && PageEnterUtil.isEnterEmergencyActivity(url)){//紧急救援
			intent.setClass(ctx, RescuePhoneActivity.class);
			ctx.startActivity(intent);
		}else if(!TextUtils.isEmpty(url) && PageEnterUtil.isEnterBillRecordActivity(url)){//	账单记录
			intent.setClass(ctx, BillRecordActivity.class);
			ctx.startActivity(intent);
		}else if(!TextUtils.isEmpty(url) && PageEnterUtil.isEnterHighPointActivity(url)){//高点卡
			intent.setClass(ctx, IllegalHighPointActivity.class);
			ctx.startActivity(intent);
		}else if(!TextUtils.isEmpty(url) && PageEnterUtil.isSignActivity(url)){//----------签到
			// Sign-in starts no activity. It calls the static HomeFragment instance, so that
			// instance must already be set.
			HomeFragment.instance.addSign(null, IntegralEvent.day_sign);
		}else if(!TextUtils.isEmpty(url)){//其他
			  intent.setClass(ctx, ActivitiesActivity.class);
		      intent.putExtra("url", url);
		      intent.putExtra("AD_ID", data.getAdId()!=null?data.getAdId():"");
		      if (!TextUtils.isEmpty(data.getPicUrl())) {
		    	  intent.putExtra("imageUrl", data.getPicUrl());
				}
              ctx.startActivity(intent);
		}
    }
	//解析二级参数
	private static void paramValueBySub(Context ctx, String url, Intent intent) {
			
		//activity_target=mall_sub&param={"type":"store | product","sub_cate_id":"id"}//商家列表二级菜单				
			String type=null;
			String sub_cate_id=null;
			
			// The JSON is cut from the first '{' through the first '}', so only a flat object with
			// no nested braces is read. For example,
			// "...&param={"type":"store","sub_cate_id":"12"}" gives type "store" and id "12".
			int start=url.indexOf("{");
			int end=url.indexOf("}");
			
			if (start!=-1&&end!=-1) {
				
				String gsonString=url.substring(start, end+1); //获取中间的参数
				
				JSONObject json;
				try {
					json = new JSONObject(gsonString);
					// optString gives "" for a missing key. That, or a parse failure that leaves
					// the fields null, ends in the early return below without launching anything.
					type=json.optString("type");
					sub_cate_id=json.optString("sub_cate_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(TextUtils.isEmpty(type) || TextUtils.isEmpty(sub_cate_id)){
				return;
			}
			
			intent.setClass(ctx, MallCategoryListActivity.class);
			intent.putExtra("current_subcategory_id", sub_cate_id);
			// The store tab is the default. Only the exact type "product" selects the product tab,
			// and any other non-empty type keeps the store tab.
			boolean storeTab = true;
			if(type.equals("product")) {
				storeTab = false;
			} else if(type.equals("store")) {
				storeTab = true;
			} 
			intent.putExtra("current_subcategory_tab", storeTab);
			ctx.startActivity(intent);
		}
	//解析三级参数
	private static void paramValueByPoi(Context ctx, String url, Intent intent) {
		//商品详情页 activity_target=mall_poi_detail&param={"type":"store | product","poi_id":"id"}				
		String type=null;
		String poiId=null;
		
		// Same brace extraction as paramValueBySub. Here the key is "poi_id", and both values must
		// be non-empty before the detail screen starts.
		int start=url.indexOf("{");
		int end=url.indexOf("}");
		
		if (start!=-1&&end!=-1) {
			
			String gsonString=url.substring(start, end+1); //获取中间的参数
			JSONObject json;
			try {
				json = new JSONObject(gsonString);
				type=json.optString("type");
				poiId=json.optString("poi_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(TextUtils.isEmpty(type) || TextUtils.isEmpty(poiId)){
			return;
		}
		
		intent.setClass(ctx, MallActionActivity.class);
		// The action key and its value are passed exactly as MallActionActivity reads them. The
		// type string is forwarded unchecked.
		intent.putExtra("atctionType", "get_poiInfo");
		intent.putExtra("type", type);
		intent.putExtra("poiId", poiId);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
    /**
     * Runs the same confirm-on-mobile-data flow as the ad download path. The only difference is
     * that the log tag is the caller's class name, and the context must again be an Activity when
     * the dialog is needed.
     */
    public static void downloadApk(final Context context, final String url ){
		final String name = URLUtil.guessFileName(url, null, null);
		if(TextUtils.isEmpty(name)){
			LogUtil.d(context.getClass().getSimpleName(), "can not guess the file name");
			return;
		}
		if(NetTools.isMobileState(context)){
			final TextDialog dlg = new TextDialog(context);
			dlg.setContent(context.getString(R.string.sure_to_download)).showTitle(R.string.tip);
			dlg.showButton1(context.getString(R.string.yes),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					DownloadApkService.triggerDownload(context, url, name);
				}
			});
			dlg.showButton2(context.getString(R.string.no), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			if(!((Activity)context).isFinishing()){
				dlg.show();
			}
		}else{
			DownloadApkService.triggerDownload(context, url, name);
		}
    }

	/**
	 * data request
	 * @param contex
	 * @param engine
	 * @param netTaskListener
	 */
	public static void requestData(Context contex, BaseNetEngine engine, NetTask.NetTaskListener netTaskListener) {
		// Uses serial id 0 for callers that don't tell concurrent requests apart.
		requestData(contex, engine, netTaskListener, 0);
	}
	
	/**
	 * Position codes for setTextViewDrawable and setEditTextDrawable. NORMAL, and any other
	 * unlisted value, clears all four drawables.
	 */
	public static final int LEFT=0;
	public static final int TOP=1;
	public static final int RIGHT=2;
	public static final int BOTTOM=3;
	public static final int NORMAL=4;

	/**
	 * data request
	 * @param contex
	 * @param engine
	 * @param netTaskListener
	 * @param serialId
	 */
	public static void requestData(Context contex, BaseNetEngine engine, NetTask.NetTaskListener netTaskListener, int serialId) {
		// Every call starts a new raw thread with no pooling. The listener is set before start()
		// so no callback is missed.
		NetTask netTask = new NetTask(contex, engine, serialId);
		netTask.setListener(netTaskListener);
		new Thread(netTask).start();
	}
	
	
	public static void setTextViewDrawable(Activity activity, TextView txtView, int drawId, int position){
		Drawable drawable= activity.getResources().getDrawable(drawId);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		// setCompoundDrawables replaces all four slots, so any drawable already on the other sides
		// is removed.
		switch (position) {
		case LEFT:
			txtView.setCompoundDrawables(drawable, null, null, null);
			break;
		case TOP:
			txtView.setCompoundDrawables(null, drawable, null, null);
			break;
		case RIGHT:
			txtView.setCompoundDrawables(null, null, drawable, null);
			break;
		case BOTTOM:
			txtView.setCompoundDrawables(null, null, null, drawable);
			break;
		default:
			txtView.setCompoundDrawables(null, null, null, null);
			break;
		}
	}
	/**
	 * Mirrors setTextViewDrawable for an EditText. The bounds must still be set, or the drawable
	 * won't show.
	 */
	public static void setEditTextDrawable(Activity activity, EditText editText, int drawId, int position){
		Drawable drawable= activity.getResources().getDrawable(drawId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		switch (position) {
		case LEFT:
			editText.setCompoundDrawables(drawable, null, null, null);
			break;
		case TOP:
			editText.setCompoundDrawables(null, drawable, null, null);
			break;
		case RIGHT:
			editText.setCompoundDrawables(null, null, drawable, null);
			break;
		case BOTTOM:
			editText.setCompoundDrawables(null, null, null, drawable);
			break;
		default:
			editText.setCompoundDrawables(null, null, null, null);
			break;
		}
	}
	
	/**
	 * @param activity
	 * @param txtView
	 * @param string
	 * @param color
	 * @param startIndex start index
	 * @param endIndex end index
	 */
	public static void setTextViewSpannable(Activity activity, TextView txtView, String string, int color, int startIndex, int endIndex){
		SpannableString spannableString = new SpannableString(string);
		// color is a resource id, not an ARGB value. The indices must satisfy 0 <= startIndex <=
		// endIndex <= string length, or setSpan throws. EXCLUSIVE_INCLUSIVE makes text inserted at
		// endIndex take the colour too.
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txtView.setText(spannableString);
	}

	/**
	 * Builds a pattern of "0", then "." and precision zeros when precision > 0. For example,
	 * precision 2 gives "0.00", so 3.14159f becomes "3.14". Precision 0 gives "0", which rounds to
	 * a whole number. A negative precision returns "".
	 */
	public static String formatIn2FractionDigits(float number, int precision) {
		if (precision < 0) {
			return "";
		}
		StringBuffer str = new StringBuffer("0");
		DecimalFormat df;
		for (int i = 0; i < precision; i++) {
			if (i == 0) {
				str.append(".");
			}
			str.append("0");
		}
		// DecimalFormat rounds HALF_EVEN by default, so 2.5f with precision 0 becomes "2", not
		// "3".
		df = new DecimalFormat(str.toString());
		try {
			return df.format(number);
		} catch (NumberFormatException e) {
			return "0";
		}
	}
	
	public static void showSoftInput(Context context, EditText editText){
        /*显示输入法*/
		InputMethodManager mInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// SHOW_IMPLICIT asks for the keyboard as if the user had not asked for it explicitly, so
		// the system may decline to show it.
		mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public static void hideSoftInput(Activity context){
		InputMethodManager mInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// With no focused view there is no window token to hide against, so the call is skipped
		// and the keyboard stays as it is.
		if(context.getCurrentFocus() != null)
			mInputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static void showShare(final Activity activity, final InfoDetailData infoDetailData, boolean isUseDetail) {
		OnekeyShare oks = new OnekeyShare();
		// Only success has an effect. It sends the share URL through ShareActivitySuccessNetEngine
		// on a new thread with serial id 1 and no listener. Error and cancel are only logged.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				LogUtil.e(TAG, "share success");
				ShareActivitySuccessNetEngine engine = new ShareActivitySuccessNetEngine(infoDetailData.getShareurl());
				NetTask mNetTask = new NetTask(activity,engine, 1);
				new Thread(mNetTask).start();//子线程请求网络
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				LogUtil.e(TAG, "share onError");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				LogUtil.e(TAG, "share cancel");
			}
		});
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(infoDetailData.getTitle());
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(infoDetailData.getShareurl());
		//url:仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(infoDetailData.getShareurl());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(infoDetailData.getSharedetail());
		// 分享入口提示文字
		oks.setComment(activity.getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(activity.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(infoDetailData.getShareurl());
		
		// A remote image is attached only when one is set, so the share can go out without an
		// image.
		if (!TextUtils.isEmpty(infoDetailData.getShareimage())) {
			oks.setImageUrl(infoDetailData.getShareimage());
		}
		
		// 定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String shareType = platform.getName();
				// For WeChat, WeChat Moments and QQ, the share text is replaced by the title.
				// WeChat params are then turned into a web-page share whose text is the detail
				// again, so only QQ ends up with the title as its text.
				if (shareType.equals(Wechat.NAME) || shareType.equals(WechatMoments.NAME) || shareType.equals(QQ.NAME)) {
					paramsToShare.text = infoDetailData.getTitle();
					if (paramsToShare instanceof WechatHelper.ShareParams) {
						WechatHelper.ShareParams sp = ((WechatHelper.ShareParams) paramsToShare);
						sp.shareType = Platform.SHARE_WEBPAGE;
						sp.text = infoDetailData.getSharedetail();
					}
				}
			}
		});
		// 启动分享GUI
		oks.setSilent(false);
		// Any exception while opening the panel is only printed, so the caller gets no sign of
		// failure.
		try {
			oks.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showShare(Activity activity, InfoDetailData infoDetailData) {
		// A null third argument can only match the listener overload, because the boolean overload
		// takes a primitive, so this always uses the variant without a custom share-button
		// listener.
		showShare(activity, infoDetailData, null);
	}
	
	public static void showShare(final Activity activity, final InfoDetailData infoDetailData, PlatformListFakeActivity.OnShareButtonClickListener listener) {
		OnekeyShare oks = new OnekeyShare();
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// The success analytics event is chosen by whether the title equals the
				// share_title_str resource. The network report that follows is the same in both
				// cases.
				if (activity.getString(R.string.share_title_str).equals(infoDetailData.getTitle())) {
					MobclickAgent.onEvent(activity, "z4_2_7_3_1");
				} else {
					MobclickAgent.onEvent(activity, "2_3_7_1_1_1");
				}
				LogUtil.e(TAG, "share success");
				ShareActivitySuccessNetEngine engine = new ShareActivitySuccessNetEngine(infoDetailData.getShareurl());
				NetTask mNetTask = new NetTask(activity,engine, 1);
				new Thread(mNetTask).start();//子线程请求网络
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				LogUtil.e(TAG, "share onError");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				LogUtil.e(TAG, "share cancel");
			}
		});
		// The custom button listener is attached only when supplied. Otherwise OnekeyShare keeps
		// its default button handling.
		if (listener != null) {
			oks.setOnShareButtonClickListener(listener);
		}
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(infoDetailData.getTitle());
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(infoDetailData.getShareurl());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(infoDetailData.getSharedetail());
		//url:仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(infoDetailData.getShareurl());
		// 分享入口提示文字
		oks.setComment(activity.getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(activity.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(infoDetailData.getShareurl());
		
		// A local image path takes priority over a remote image URL. If both are empty, the share
		// carries no image.
		if (!TextUtils.isEmpty(infoDetailData.getShareImagePath())) {
			oks.setImagePath(infoDetailData.getShareImagePath());
		} else if (!TextUtils.isEmpty(infoDetailData.getShareimage())) {
			oks.setImageUrl(infoDetailData.getShareimage());
		}
		// 定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String shareType = platform.getName();
				// Fires one analytics event per share attempt, tagged with the platform name,
				// before the content is adjusted.
				MobclickAgent.onEvent(activity, "2_3_7_1", shareType);
				if (shareType.equals(Wechat.NAME) || shareType.equals(WechatMoments.NAME) || shareType.equals(QQ.NAME)) {
					paramsToShare.text = infoDetailData.getTitle();
					if (paramsToShare instanceof WechatHelper.ShareParams) {
						WechatHelper.ShareParams sp = ((WechatHelper.ShareParams) paramsToShare);
						sp.shareType = Platform.SHARE_WEBPAGE;
						sp.text = infoDetailData.getSharedetail();
					}
				}
			}
		});
		// 启动分享GUI
		oks.setSilent(false);
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		try {
			oks.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void gotoActivitys(Context c, String url ,String  imageUrl ){
		// Unlike the ad routing, this adds no NEW_TASK flag, so c should be an Activity context.
		// The imageUrl extra is added only when it is non-empty.
		Intent intent = new Intent(c, ActivitiesActivity.class);
		intent.putExtra("url", url);
		if (!TextUtils.isEmpty(imageUrl)) {
			intent.putExtra("imageUrl", imageUrl);
		}
		c.startActivity(intent);
	}
}
