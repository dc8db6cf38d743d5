/*
 * Shows a mall store, product, package or comment HTML5 page in a WebView, driven by a
 * MallHTML5Model, and turns specially tagged page URLs into native screens. The model comes either
 * as a serializable Intent extra or from a POI lookup; a successful lookup replaces the model and
 * reloads the page. StoreWebViewClient intercepts navigation: phone URLs open the dialer, and URLs
 * carrying the mall action tag are decoded and routed by type to payment, a new instance of this
 * activity, a map or an image gallery. The collect state is queried after login and toggled
 * through NetTask callbacks, which keep mHTML5Model's collect string and the title icon in step.
 * initView and initTitle read mHTML5Model, so they only see it if getIntentData has already set
 * it.
 */
package com.android.cheyooh.activity.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.mall.MallH5ActionModel;
import com.android.cheyooh.Models.mall.MallHTML5Model;
import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.GalleryActivity;
import com.android.cheyooh.activity.pay.PaySubmitOrderActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.mall.MallGetPoiInfoNetEngine;
import com.android.cheyooh.network.resultdata.mall.MallCollectResultData;
import com.android.cheyooh.network.resultdata.mall.MallDetectCollectResultData;
import com.android.cheyooh.network.resultdata.mall.MallGetPoiInfoResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingDataView;
import com.android.cheyooh.view.dialog.HintDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Acts as its own click, download, share-result and network-task listener, so every NetTask
 * started here reports back through onTaskRun* and is told apart by the TASK_TAG constants.
 */
public class MallActionActivity extends BaseActivity implements View.OnClickListener, DownloadListener, PlatformActionListener, NetTask.NetTaskListener {
	private static final String TAG = "MallActionActivity";
	
	public static final String MALL_ACTION_DETAIL = "detail";
	private static final String MALL_ACTION_COMMENT = "comment";
	public static final String MALL_ACTION_GETPOIINFO = "get_poiInfo";
	public static final String MALL_ACTION_SPC_TYPE_STORE = "store";
	public static final String MALL_ACTION_SPC_TYPE_PRODUCT = "product";
	public static final String MALL_ACTION_SPC_TYPE_PACKAGE = "package";
	public static final String MALL_STORE_PRODUCT_H5 = "store_product_comment_html5";
	/**
	 * Intent extra key for the action type, read in getIntentData and written by toNewPage, so
	 * both sides use this one constant.
	 */
	public static final String MALL_STORE_PRODUCT_H5_ACTION_TYPE = "atctionType";
	public static final String MALL_STORE_PRODUCT_H5_URL = "url";	
	/**
	 * A navigation URL must contain this marker for mallAction to handle it; the type sits between
	 * the &type= and &param= markers, e.g. "...cheyoohaction=mall&type=map&param={...}" gives type
	 * "map".
	 */
	private static final String URLTAG_CHEYOOH_MALL_ACTION = "cheyoohaction=mall";
	private static final String URLTAG_CHEYOOH_MALL_ACTION_TYPE = "&type=";
	private static final String URLTAG_CHEYOOH_MALL_ACTION_PARAM = "&param=";
	
	/**
	 * Tags tell onTaskRunSuccessful and onTaskRunError which request has finished.
	 */
	private static final int TASK_TAG_COLLECT = 1;
	private static final int TASK_TAG_DETECT_COLLECT = 2;
	private static final int TASK_TAG_GET_POI_H5MODEL_STORE = 3;
	private static final int TASK_TAG_GET_POI_H5MODEL_PODUCT = 4;
	/**
	 * Protocol names, each passed both to its result-data object and to the BaseNetEngine that
	 * fills it.
	 */
	private static final String PACT_mall_collect = "mall_collect";
	private static final String PACT_mall_detect_collect = "mall_detect_collect";

	private WebView mWebView;
	/**
	 * Current page model, shared by the view setup, click handlers, task callbacks and
	 * ShareAsyncTask; it stays null when no usable extra arrives, and it is replaced as a whole
	 * when a POI lookup succeeds.
	 */
	private MallHTML5Model mHTML5Model;
	private LoadingDataView loadView;
	private ImageView shareView;
	private ImageView collectView;
	private View collectProgress;
	/**
	 * Kept in a field so onDestroy can detach and cancel it while it is still running.
	 */
	private NetTask getPoiInfoTask;
	/**
	 * Handed to gotoHomePageFromLoading when back is pressed; getIntentData overwrites it with the
	 * "from" extra, which may be null.
	 */
	private String from = "";

	@Override
	protected int getLayoutResId() {
		return R.layout.mall_action_activity;
	}
	
	@Override
	protected void getIntentData() {
		Intent intent = getIntent();

		if (intent == null) {
			return;
		}
		
		from = intent.getStringExtra("from");	
		String actionType = intent.getStringExtra(MALL_STORE_PRODUCT_H5_ACTION_TYPE);
        // Detail and comment pages carry their model in the Intent, while get_poiInfo has to fetch
        // it; any other action type leaves mHTML5Model null, so share and collect stay hidden.
        if (MALL_ACTION_DETAIL.equals(actionType) || MALL_ACTION_COMMENT.equals(actionType)) {
    		Serializable obj = intent
    				.getSerializableExtra(MALL_STORE_PRODUCT_H5);
    		if (obj != null) {
    			try {
    				// The cast sits inside try so that a Serializable of another class is only
    				// logged and the model stays null.
    				mHTML5Model = (MallHTML5Model) obj;
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
            // 从url跳转过来的判断类型
            if (mHTML5Model != null) {
                // The action type from the Intent overrides the model's own, so that
                // hideOrShowShareAndCollect sees "comment" for comment pages.
                mHTML5Model.setActionType(actionType);
            }
            
        } else if (MALL_ACTION_GETPOIINFO.equals(actionType)) {
            String type = intent.getStringExtra("type");
            String poiId = intent.getStringExtra("poiId");
            // For type "store" and poiId "42" this builds "&type=store&poi_id=42".
            String param = URLTAG_CHEYOOH_MALL_ACTION_TYPE + type + "&poi_id=" + poiId;
            
            MallGetPoiInfoNetEngine engine = new MallGetPoiInfoNetEngine(param);
            // Types other than store or product create no task, so no page is ever loaded.
            if (MALL_ACTION_SPC_TYPE_STORE.equals(type)) {
                // 获取门店POI信息
                getPoiInfoTask = new NetTask(this, engine, TASK_TAG_GET_POI_H5MODEL_STORE);
            } else if (MALL_ACTION_SPC_TYPE_PRODUCT.equals(type)) {
                // 获取商品POI信息
                getPoiInfoTask = new NetTask(this, engine, TASK_TAG_GET_POI_H5MODEL_PODUCT);
            }
            
            if (getPoiInfoTask != null) {
                getPoiInfoTask.setListener(this);
                // The result arrives in onTaskRunSuccessful, which builds the model and loads the
                // page.
                new Thread(getPoiInfoTask).start();
            }
            
        }
	}

	@Override
	protected void initView() {
        loadView = (LoadingDataView) findViewById(R.id.mall_action_activity_loading);
		shareView = (ImageView) findViewById(R.id.title_share);
		collectView = (ImageView) findViewById(R.id.title_collect);
		
		shareView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		
		// Runs before any load so the buttons match the model; on the POI path the model is still
		// null here, so both stay hidden until the lookup succeeds.
		hideOrShowShareAndCollect();
		
		initWebView();
		
	
		if (mHTML5Model != null) {
            if (!TextUtils.isEmpty(mHTML5Model.getUrl())) {
        		
                LogUtil.i("mall action", mHTML5Model.getOpenUrl(this));
                // Network images are held back so text renders first; onPageFinished turns them on
                // again.
                mWebView.getSettings().setBlockNetworkImage(true);
                mWebView.loadUrl(mHTML5Model.getOpenUrl(this));		  
            }
		}
	}

    @SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
        mWebView = (WebView) findViewById(R.id.mall_action_activity_webView);
        //支持javascript 
        WebSettings ws =  mWebView.getSettings();
        // The H5 pages need JavaScript, DOM storage and a database; the geolocation database lives
        // in the app-private "database" directory.
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        String databaseDir = getApplicationContext().getDir("database", Context.MODE_PRIVATE). getPath(); 
        ws.setGeolocationDatabasePath(databaseDir); 
        // Location requests from the page are answered through StoreWebChromeClient's prompt
        // dialog.
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        // 缓存模式 
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 获取触摸焦点 
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Downloads started by the page are routed to onDownloadStart.
        mWebView.setDownloadListener(this);
        
        mWebView.setWebViewClient(new StoreWebViewClient());
        mWebView.setWebChromeClient(new StoreWebChromeClient());
	}
	
	@Override
	protected void initTitle() {
	    // Looked up here because showCollectProgress swaps it with the collect icon.
	    collectProgress = findViewById(R.id.title_collect_progressBar);
	    
		backBtn();
		showTitleText();
		
		// Queries the server only when the user is logged in and a model exists; otherwise the
		// icon keeps its layout image.
		getCollectState();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_share) {
			// Share values may have been filled in late by ShareAsyncTask when the page was opened
			// from a URL.
			showShare(mHTML5Model.getName(), mHTML5Model.getShareDetail(),
					mHTML5Model.getShareImageUrl(), mHTML5Model.getOpenShareUrl());
		} else if (v.getId() == R.id.title_collect) { // 收藏	
			
			// The current collect state decides whether the request adds or removes the
			// collection.
			collect(mHTML5Model.getCollectState());
		}
	}
	
	@Override  
    public void onDownloadStart(String url, String userAgent,  
            String contentDisposition, String mimetype, long contentLength) {  
		// Every non-empty download URL goes to ActivityUtil.downloadApk, whatever its MIME type.
		if (!TextUtils.isEmpty(url)) {
			ActivityUtil.downloadApk(this, url);
		}
    }  
	
    private void showTitleText() {
        TextView title = (TextView) findViewById(R.id.title_text);
        if (mHTML5Model != null) {
            String spType = mHTML5Model.getType();
            // Comment is matched with contains, so any type containing "comment" wins over the
            // exact store, product and package matches; an unmatched type keeps the layout's
            // default title.
            if (spType.contains(MALL_ACTION_COMMENT)) {
                title.setText(R.string.mall_html5_comment_detial);
            } else if (MALL_ACTION_SPC_TYPE_STORE.equals(spType)) {
                title.setText(R.string.mall_html5_store_detial);
            } else if (MALL_ACTION_SPC_TYPE_PRODUCT.equals(spType)) {
                title.setText(R.string.mall_html5_product_detial);
            } else if (MALL_ACTION_SPC_TYPE_PACKAGE.equals(spType)) {
                title.setText(R.string.mall_html5_package_detial);
            }
        }
    }
    
	private void hideOrShowShareAndCollect() {
		// Share and collect are hidden when there is no model, on comment pages, and for packages.
		if (mHTML5Model == null || MALL_ACTION_COMMENT.equals(mHTML5Model.getActionType())
				|| MALL_ACTION_SPC_TYPE_PACKAGE.equals(mHTML5Model.getType())) {
			shareView.setVisibility(View.GONE);
			collectView.setVisibility(View.GONE);
		} else {
			shareView.setVisibility(View.VISIBLE);
			collectView.setVisibility(View.VISIBLE);
		}
	}
	
	private String parseParamType(String url) {
		// Both markers must be present, otherwise the result is null; the type is the text between
		// them.
		int start = url.indexOf(URLTAG_CHEYOOH_MALL_ACTION_TYPE);
		int end = url.indexOf(URLTAG_CHEYOOH_MALL_ACTION_PARAM);
		
		if (start != -1 && end != -1) {
			return url.substring(start + URLTAG_CHEYOOH_MALL_ACTION_TYPE.length(), end);
		}
		
		return null;
	}
	
	private MallHTML5Model parseParam2SPC(String url) {
		// Takes the text from the first "{" to the first "}" inclusive, so the JSON must be flat:
		// a nested object would be cut at its first closing brace. Malformed JSON is logged and
		// yields null.
		int start = url.indexOf("{");
		int end = url.indexOf("}");
		
		if (start != -1 && end != -1) {
    		String gsonString = url.substring(start, end + 1);
    		Gson gson = new Gson();
              
              try {
				return gson.fromJson(gsonString, MallHTML5Model.class); 
              } catch (JsonSyntaxException e) {
				e.printStackTrace();
              }
		}
		
		return null;
	}
	
	private OrderPayModel parseParam2Pay(String url) {
		int start = url.indexOf("{");
		int end = url.indexOf("}");
		
		if (start != -1 && end != -1) {
    		String gsonString = url.substring(start, end + 1);
    		try {
				// optString gives an empty string for a missing key, and optDouble gives NaN when
				// "uprice" is missing or not numeric.
				JSONObject json = new JSONObject(gsonString);	
				
				return new OrderPayModel(json.optString("store_id"),
						json.optString("product_id"),
						json.optString("name"),
						json.optDouble("uprice"));
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
		return null;
	}
	
	/**
	 * Uses the same first-brace to first-closing-brace rule as parseParam2SPC, but maps to
	 * MallH5ActionModel for map and image actions.
	 */
	private MallH5ActionModel parseParam(String url) {
		int start = url.indexOf("{");
		int end = url.indexOf("}");
		
		if (start != -1 && end != -1) {
    		String gsonString = url.substring(start, end + 1);
    		Gson gson = new Gson();
              
              try {
				return gson.fromJson(gsonString, MallH5ActionModel.class); 
              } catch (JsonSyntaxException e) {
				e.printStackTrace();
              }
		}
		
		return null;
	}
	
	/**
	 * A true return tells shouldOverrideUrlLoading that the WebView must not load the URL itself.
	 */
	private boolean mallAction(WebView view, String url) {
		boolean isMallAction = false;
		
		if (url.contains(URLTAG_CHEYOOH_MALL_ACTION)) {
			try {
				// The marker is checked on the raw URL, then decoding turns percent-encoded braces
				// and separators into literal ones so the parsers can find them.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final String type = parseParamType(url);
			
            if (type != null) {
                // Pay counts as handled even when parsing fails, so a bad pay URL leads nowhere
                // rather than loading in the WebView.
                if ("pay".equals(type)) {
                    // 去下单支付页面
                    OrderPayModel payModel = parseParam2Pay(url);
                    isMallAction = true;

                    if (payModel != null) {
                            Intent intent = new Intent(mContext, PaySubmitOrderActivity.class);
                            intent.putExtra("submit_pay_model", payModel);
                            startActivity(intent);
                    }
                } else if (MALL_ACTION_DETAIL.equals(type) || MALL_ACTION_COMMENT.equals(type)){
                    MallHTML5Model spcModel = parseParam2SPC(url);
                    isMallAction = true;
                    if (spcModel != null) {
                        spcModel.setShareDetail(mHTML5Model.getShareDetail());
                        spcModel.setActionType(type);
                        
                        toNewPage(spcModel);
                    }
                } 
                
                // Parsed for every typed URL, including pay and detail, but only map and images
                // use it; any other type returns false and the WebView loads the URL normally.
                final MallH5ActionModel data = parseParam(url);
                if (data != null) {
                    if ("map".equals(type)) {
                        // 地图代码块
                        String storeName = data.getStore_name();
                        // The map only needs a name and coordinates, so the StoreModel is filled
                        // with just those.
                        StoreModel shop = new StoreModel();
                        shop.setName(storeName);
                        shop.setLng(data.getLng());
                        shop.setLat(data.getLat());
                        isMallAction = true;
                        
                        // 打开地图
                        openMap(shop);
                    } else if ("images".equals(type)) {
                        // 商品评论图片
                        String spId = data.getId();
                        String spType = data.getType();
                        isMallAction = true;
                        
                        // GalleryActivity picks the mall image source from "gallery_type" and the
                        // item from spType and spId.
                        toImageGallery(spType, spId);
                    } 
                } 
			}
		}
		
		return isMallAction;
	}
	
	private void toNewPage(MallHTML5Model spcModel) {
		Intent intent = new Intent();
        intent.setClass(this, MallActionActivity.class);
        intent.putExtra(MallActionActivity.MALL_STORE_PRODUCT_H5_ACTION_TYPE, spcModel.getActionType());
        intent.putExtra(MallActionActivity.MALL_STORE_PRODUCT_H5, spcModel);
        startActivity(intent);
	}
 	
	private void toImageGallery(String spType, String spId) {
		Intent intent = new Intent();
        intent.setClass(this, GalleryActivity.class);
        intent.putExtra("gallery_type", "mall_images");
        intent.putExtra("spType", spType);
        intent.putExtra("spId", spId);
        startActivity(intent);
	}
	
	private void openMap(StoreModel shop)
	{
		// The shop is handed over through a static setter instead of an Intent extra, so it must
		// be set before the activity starts.
		MallMapActivity.setShopModel(shop);		
		startActivity(new Intent(this, MallMapActivity.class));
	}
	
	/**
	 * Share results are only logged and change nothing on screen.
	 */
	@Override
    public void onCancel(Platform platform, int action) {
        LogUtil.e(TAG, "share onCancel");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        LogUtil.e(TAG, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogUtil.e(TAG, "share onError");
    }

	private void showShare(String title, String detail, String imgUrl,
			String url) {
		// ActivityUtil.showShare takes an InfoDetailData, so the share fields are wrapped in one.
		InfoDetailData infoDetailData = new InfoDetailData();
		infoDetailData.setTitle(title);
		infoDetailData.setSharedetail(detail);
		infoDetailData.setShareurl(url);
		infoDetailData.setShareimage(imgUrl);
		ActivityUtil.showShare(this, infoDetailData, true);
	}

	private void backBtn() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back always goes through gotoHomePageFromLoading with the "from" value before
				// this screen finishes.
				ActivitiesActivity.gotoHomePageFromLoading(mContext, from);
				finish();
			}
		});
	}

    private String getTelphoneNumber(String url) {
        String phone = null;
        // Prefixes are tried in order and the first one found anywhere in the URL wins; all text
        // after it is the number, e.g. "tel:12345" gives "12345". A null result means the URL is
        // not a phone link.
        String[] preArray = {"wtai://wp/mc;", "callto:", "tel:"};
        for (String s : preArray) {
            int startIndex = url.indexOf(s);
            if (startIndex != -1) {
                phone = url.substring(startIndex + s.length());
                break;
            }
        }
        return phone;
    }
	

	private void getCollectState() {
		boolean isLogin = UserInfo.isLogin(this);
		if (isLogin && mHTML5Model != null) {
			// The model builds the request parameters for the item it describes.
			String param = mHTML5Model.getMallDetectCollectNetEngineParam();
			MallDetectCollectResultData resultData = new MallDetectCollectResultData(PACT_mall_detect_collect);
			BaseNetEngine engine = new BaseNetEngine(PACT_mall_detect_collect, resultData, param);
			NetTask task = new NetTask(this, engine, TASK_TAG_DETECT_COLLECT);
			task.setListener(this);
			new Thread(task).start();
		}
	}
	
	private void collect(String collect) {
		boolean isLogin = UserInfo.isLogin(this);
		if (!isLogin) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, UserLoginActivity.class));
		} else {
			String param = mHTML5Model.getMallCollectNetEngineParam();
			// "0" means not collected, so action=1 asks to collect; any other value, including
			// null before the state query returns, sends action=0.
			if ("0".equals(collect)) {
				param += "&action=1";
			} else {
				param += "&action=0";
			}
			
			
			MallCollectResultData resultData = new MallCollectResultData(PACT_mall_collect);
			BaseNetEngine engine = new BaseNetEngine(PACT_mall_collect, resultData, param);
			NetTask task = new NetTask(this, engine, TASK_TAG_COLLECT);			
			task.setListener(this);
			new Thread(task).start();
			
			// The progress bar replaces the icon until onTaskRunSuccessful or onTaskRunError
			// restores it.
			showCollectProgress(true);
		}
	}
	
	private void showCollectProgress(boolean isShow) {
	    if (isShow) {
	        collectProgress.setVisibility(View.VISIBLE);
            collectView.setVisibility(View.GONE);
	    } else {
            collectProgress.setVisibility(View.GONE);
            collectView.setVisibility(View.VISIBLE);
	    }
	}
	
    @Override
    protected void onDestroy() {
        // The listener is cleared before cancelling so a late result cannot reach this destroyed
        // activity's views.
        if (getPoiInfoTask != null && getPoiInfoTask.isTaskRunning()) {
            getPoiInfoTask.setListener(null);
            getPoiInfoTask.cancel();
        }
        super.onDestroy();
    }

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		if (TASK_TAG_DETECT_COLLECT == tag) {
			MallDetectCollectResultData resultData = (MallDetectCollectResultData) engine.getResultData();
			// Error code 0 means success; "0" means not collected, and any other value is shown as
			// collected.
			if (resultData.getErrorCode() == 0) {
				if ("0".equals(resultData.getCollect())) {
					mHTML5Model.setCollectState("0");
					collectView.setImageResource(R.drawable.mall_store_detail_collect);	
				} else {
					mHTML5Model.setCollectState("1");
					collectView.setImageResource(R.drawable.mall_store_detail_collect_pressed);
				}
			}
		} else if (TASK_TAG_COLLECT == tag) {
			MallCollectResultData resultData = (MallCollectResultData) engine.getResultData();
			if (resultData.getErrorCode() == 0) {
				// On success the local state is flipped instead of being queried again, and the
				// toast follows the new state.
				if ("1".equals(mHTML5Model.getCollectState())) {
					mHTML5Model.setCollectState("0");
					collectView.setImageResource(R.drawable.mall_store_detail_collect);
					Toast.makeText(this, R.string.user_collect_cancel_success, Toast.LENGTH_SHORT).show();
				} else {
					mHTML5Model.setCollectState("1");
					collectView.setImageResource(R.drawable.mall_store_detail_collect_pressed);
					Toast.makeText(this, R.string.user_collect_success, Toast.LENGTH_SHORT).show();
				}
			} else {
				// The message is chosen from the state before the request, which stays unchanged
				// on failure.
				if ("1".equals(mHTML5Model.getCollectState())) {
					Toast.makeText(this, R.string.user_collect_cancel_fail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.user_collect_fail, Toast.LENGTH_SHORT).show();
				}
				
			}
			
			// The icon comes back whatever the outcome.
			showCollectProgress(false);
        } else if (TASK_TAG_GET_POI_H5MODEL_STORE == tag) {
            MallGetPoiInfoResultData resultData = (MallGetPoiInfoResultData) engine.getResultData();
            if (resultData.getErrorCode() == 0) {
                StoreModel store = resultData.getStore();
                // A new model replaces any earlier one: detail action, store type, with the store
                // address as share detail.
                mHTML5Model = new MallHTML5Model();
                mHTML5Model.setActionType(MALL_ACTION_DETAIL);
                mHTML5Model.setType(MALL_ACTION_SPC_TYPE_STORE);
                mHTML5Model.setStoreId(store.getId());
                mHTML5Model.setUrl(store.getLink_url());
                mHTML5Model.setShareImageUrl(store.getFrontImg());
                mHTML5Model.setName(store.getName());
                mHTML5Model.setShareDetail(store.getAddr());
                
                // With an empty link nothing is loaded or refreshed, so the title and buttons stay
                // as initView left them.
                if (!TextUtils.isEmpty(mHTML5Model.getUrl())) {
                    mWebView.getSettings().setBlockNetworkImage(true);
                    mWebView.loadUrl(mHTML5Model.getOpenUrl(this));  
                    // 刷新页面
                    loadView.showLoading();
                    // 刷新标题和收藏按钮状态
                    hideOrShowShareAndCollect();
                    // Runs after the model is replaced so the title follows the new type.
                    showTitleText();
                    // The collect state is queried again because the item has changed.
                    getCollectState();
                }
            }
        } else if (TASK_TAG_GET_POI_H5MODEL_PODUCT == tag) {
            MallGetPoiInfoResultData resultData = (MallGetPoiInfoResultData) engine.getResultData();
            if (resultData.getErrorCode() == 0) {
                ProductModel product = resultData.getProduct();
                // Built the same way as the store model, except the product also carries its store
                // id and no share detail is set.
                mHTML5Model = new MallHTML5Model();
                mHTML5Model.setActionType(MALL_ACTION_DETAIL);
                mHTML5Model.setType(MALL_ACTION_SPC_TYPE_PRODUCT);
                mHTML5Model.setProductId(product.getId());
                mHTML5Model.setStoreId(product.getStoreId());
                mHTML5Model.setUrl(product.getLink_url());
                mHTML5Model.setShareImageUrl(product.getFrontImg());
                mHTML5Model.setName(product.getName());
                
                if (!TextUtils.isEmpty(mHTML5Model.getUrl())) {
                    mWebView.getSettings().setBlockNetworkImage(true);
                    mWebView.loadUrl(mHTML5Model.getOpenUrl(this));  
                    // 刷新页面
                    loadView.showLoading();
                    // 刷新标题和收藏按钮状态
                    hideOrShowShareAndCollect();
                    showTitleText();
                    getCollectState();
                }
            }
        }
	}

	@Override
	public void onTaskRunError(int tag) {
		// A collect failure shows the same messages as a non-zero error code; failures of the
		// state query and POI lookup show nothing.
		if (TASK_TAG_COLLECT == tag) {
			if ("1".equals(mHTML5Model.getCollectState())) {
				Toast.makeText(this, R.string.user_collect_cancel_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.user_collect_fail, Toast.LENGTH_SHORT).show();
			}
		} 	
		
		if (TASK_TAG_COLLECT == tag) {
			showCollectProgress(false);
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}
	
	private class StoreWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isMallAction = false;
            // Phone links are checked first and never reach mallAction.
            String phoneNumber = getTelphoneNumber(url);
            if (phoneNumber != null) {
                // ACTION_DIAL only fills in the dialer, and wtai or callto links are rewritten to
                // tel: with the number taken from getTelphoneNumber.
                Intent dialIntent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse(
                                "tel:" + phoneNumber));
               
                try {
                	// Wrapped in try so a device with no dialer only logs the error and the page
                	// stays put.
                	startActivity(dialIntent);  
                } catch (Exception e) {
                	e.printStackTrace();
                }
                
                isMallAction = true;
            } else {
            	isMallAction = mallAction(view, url);
            }
            
			return isMallAction;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown on every page start and hidden in onPageFinished.
			loadView.showLoading();
			
			// 从url跳转过来的，需要从h5页面获取数据
			if (mHTML5Model != null && mHTML5Model.getName() == null) {
			    ShareAsyncTask task = new ShareAsyncTask();
			    task.execute(url);
			}
			
		    super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state and lets the images held back by setBlockNetworkImage load.
			loadView.setVisibility(View.GONE);
			mWebView.getSettings().setBlockNetworkImage(false);
		    super.onPageFinished(view, url);
		}
	}
	
    class ShareAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Jsoup makes its own HTTP request for the URL, separate from the WebView's load.
                Document doc = Jsoup.connect(params[0]).get();
                Element link = doc.body().getElementsByTag("div").first();
                // Share data is expected as elements with fixed ids, read from their "value"
                // attribute, inside the first div of the body, which must have at least three
                // children.
                if (link != null && link.children().size() >= 3) {
                    Element title = link.getElementById("mall_share_title");
                    // Only empty fields are filled, so values already in the model are never
                    // overwritten.
                    if (title != null && TextUtils.isEmpty(mHTML5Model.getName())) {
                        mHTML5Model.setName(title.attr("value"));
                    }
                    
                    Element address = link.getElementById("mall_share_address");
                    if (address != null && TextUtils.isEmpty(mHTML5Model.getShareDetail())) {
                        mHTML5Model.setShareDetail(address.attr("value"));
                    }
                    
                    Element imageUrl = link.getElementById("mall_share_image");
                    if (imageUrl != null && TextUtils.isEmpty(mHTML5Model.getShareImageUrl())) {
                        mHTML5Model.setShareImageUrl(imageUrl.attr("value"));
                    }
                }
            } catch (IOException e1) {
                // Network failures are only logged; the share fields stay empty.
                e1.printStackTrace();
            }
            
            return null;
        }
        
    }
	
    private class StoreWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                final GeolocationPermissions.Callback callback) {
            
            final TextDialog dialog = new TextDialog(MallActionActivity.this);
            dialog.showTitle(R.string.tip);
            // The dialog names the requesting origin before asking for location access.
            dialog.setContent("\"" + origin + "\"" + getString(R.string.dialog_text_use_location));
            dialog.showButton1(getString(R.string.dialog_text_refuse), new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Refusing denies access and does not keep the choice.
                    callback.invoke(origin, false, false);
                    dialog.dismiss();
                }
            });
            
            dialog.showButton2(getString(R.string.dialog_text_allow), new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Allowing grants access and asks the WebView to keep the choice for this
                    // origin.
                    callback.invoke(origin, true, true);
                    dialog.dismiss();
                }
            });
            
            // Skipped while finishing, since showing a dialog then would fail.
            if (!isFinishing()) {
                dialog.show();
            }
                        
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            
        }
        
        @Override  
        public boolean onJsAlert(WebView view, String url, String message,  
                final JsResult result) {  
            
            final HintDialog dlg = new HintDialog(MallActionActivity.this);
            dlg.setContent(message);
            dlg.showTitle(getString(R.string.tip));
            dlg.setOnClickListener(getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
                       
            // The alert is released at once, so page JavaScript goes on without waiting for the
            // dialog, which only shows the message.
            result.cancel();
            
            if (!isFinishing()) {
                dlg.show();
            }
               
            // True tells the WebView the alert was handled here, so it shows no dialog of its own.
            return true;  
        }  
    }
}
