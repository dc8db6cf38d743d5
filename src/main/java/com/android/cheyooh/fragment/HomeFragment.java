/*
 * Shows the home screen: a list of the user's saved cars with header rows for a weather and oil
 * banner, a middle text ad, a middle row of ad icons, and a bottom ad strip. The ad data comes
 * from the CheyoohApp cache in onCreateView, and later from HomePageActivity, which calls
 * updateAdView once this fragment has registered itself as the callback. The weather and oil
 * request and the car-delete request each run a NetTask on a new thread and report back through
 * the NetTask listener methods, which tell them apart by tag. Car rows open a violation query, and
 * a long press deletes a car on the server, in the local database, or both. onAttach must run
 * first, because nearly every method uses mActivity and app.
 */
package com.android.cheyooh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.ActivityModel;
import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.Models.QuotesMyCarModel;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.AddCarActivity;
import com.android.cheyooh.activity.CarQuotesMainActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.TrafficViolationQueryActivity;
import com.android.cheyooh.activity.WeatherActivity;
import com.android.cheyooh.activity.usedcar.CityChooseActivity;
import com.android.cheyooh.adapter.CarManageAdapter;
import com.android.cheyooh.comment.view.ScrollTextView;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.netlib.NetLib;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.DeleteCarNetEngine;
import com.android.cheyooh.network.engine.WeatherOilNetEngine;
import com.android.cheyooh.network.resultdata.ActivityResultData;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.resultdata.WeatherOilResultData;
import com.android.cheyooh.network.task.ADCPCNetTask;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.push.TagUtils;
import com.android.cheyooh.service.SynDataInfoService;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PageEnterUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.HomeBannerView;
import com.android.cheyooh.view.ListViewEx;
import com.android.cheyooh.view.dialog.TextDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HomeBannerView.HomeBannerListener, NetTask.NetTaskListener, DialogInterface.OnCancelListener,
        HomePageActivity.IUpdateAdViewCallBack {

    private static final String TAG = "HomeFragment";
    /**
     * Tags passed to NetTask so that onTaskRunSuccessful and onTaskRunError can tell the weather
     * request from the car-delete request.
     */
    private static final int NET_TAG_WEATHER = 0;
    private static final int NET_TAG_DEL_CAR = 2;
    /**
     * Show-type values compared with getShowType(). For the bottom ad, "0" shows the first model,
     * "1" rotates all models and "2" shows one random model. For the middle text, "1" scrolls, "2"
     * picks at random, and anything else shows the first model.
     */
    public static final String AD_SINGLE_FIXED =  "0";
    public static final String AD_MUCH_WHEEL = "1";
    public static final String AD_SINGLE_RANDOM = "2";
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * HomePageActivity; any other host throws ClassCastException.
     */
    private HomePageActivity mActivity;
    /**
     * Kept across view re-creation so that onCreateView inflates the layout only once and then
     * reuses it.
     */
    private View mView;
    private ListViewEx mListView;
    private View mAddView;
    private CarManageAdapter mAdapter;
    private NetTask mNetTask;
    private NetTask mDelTask;
    private ProgressDialog mProgressDialog;
    private HomeBannerView mBannerView;
    /**
     * Licence plate sent to DeleteCarNetEngine; it is set only for cars whose getLocal() is "1"
     * before startDeleteCar runs.
     */
    private String mDelCarLpn = null;
    /**
     * Car chosen in the long-press dialog; deleteLocalCar removes exactly this object from the
     * database, so it must be set before either delete path finishes.
     */
    private UserCarInfo mDeleteCar = null;
    private UserCarInfo clickCarInfo;
    private RelativeLayout mBottomBannerLayout;
    /**
     * Replaced by reloadCars from the database and never null after that; list positions are this
     * index plus the header count.
     */
    private List<UserCarInfo> mCars;
    /**
     * Static, so one Handler is shared by every instance of this fragment; it is created lazily
     * the first time a multi-model text scroll starts.
     */
    private static Handler mHandler;
    private CheyoohApp app;
    private ScrollTextView sTextView;
    private ImageView mClear;
    private ActivityModel mBottomActivityModel;
    private LinearLayout middleIconAtTwo;
    private LinearLayout middleIconAtMore;
    private RelativeLayout mLeftBannerLayout;
    private RelativeLayout mRightBannerLayout;
    private TextView mLeftBannerTv;
    private TextView mRightBannerTv;
    private ImageView mLeftBannerIv;
    private ImageView mRightBannerIv;
    /**
     * Snapshots of app.getActivityModels(12), (11) and (13) for the middle icons, middle text and
     * bottom strip; each stays null until loaded.
     */
    private ActivityResultData mResultDataMiddleIcon;
    private ActivityResultData mResultDataMiddleText;
    private ActivityResultData mBottomActivityData;
    private View middleTextView;
    private LinearLayout mMiddleBannerLayout;
    private LinearLayout addCarLayout;
    private View mFooterView;
    List<HomeBanner> mBannersData;
    private ImageView mActivityPic;
    /**
     * Index of the middle text model picked at random, or -1, in which case a click uses the
     * ScrollTextView's current step instead.
     */
    private int mMiddleTextIndex = -1;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later lifecycle and callback method relies on mActivity and app, so both must be
        // set here before onCreate or onCreateView runs.
        mActivity = (HomePageActivity) activity;
        app = (CheyoohApp) mActivity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One progress dialog is created and reused for every server-side car delete.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(getString(R.string.loading_common_info));
        // The sync service is started only for a logged-in user; its completion reaches
        // updateAdView with tag 31, which reloads the cars.
        if (UserInfo.isLogin(mActivity)) {
        	Intent i = new Intent(mActivity, SynDataInfoService.class);
        	mActivity.startService(i);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first call inflates the layout and builds the header views. Later calls, after
        // onDestroyView, reuse the same view tree and keep its state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.home_fragment, container, false);
            mFooterView = inflater.inflate(R.layout.add_footer_view, null);
            initViews(mView);
        }
        // A reused view can still be attached to its previous container. It is detached here so
        // the framework can add it again without throwing "child already has a parent".
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }
        // Each time the view is shown, the three ad sections are refreshed from the app cache
        // before the callback is registered, so pushes that arrive later update views that already
        // hold current data.
        updateActivitiesAdData();
       	updateBannerData();
       	updateBottomAdView();
        mActivity.setAdCallback(this);
        initNetData();
        // Tag 4 refreshes the top banner, or clears it if the cached banner list is empty; the
        // work is posted to the UI thread.
        updateAdView(4);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering the callback and removing the task listeners stops late network results or
        // ad pushes from touching the detached views.
        mActivity.setAdCallback(null);
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
            mNetTask = null;
        }
        if (mDelTask != null) {
            mDelTask.cancel();
            mDelTask.setListener(null);
            mDelTask = null;
        }
    }

    private void initNetData() {
        String[] city = CityDAO.getCityInfo(mActivity);
        // Index 1 of the city info holds the city code and index 0 holds the name, as the log in
        // onActivityResult shows; without a saved code, no weather request is sent.
        if (city != null && !TextUtils.isEmpty(city[1])) {
            getWeatherOil(city[1]);
        }
    }

    private void getWeatherOil(String cityCode) {
        // Each call replaces mNetTask with a new task on its own thread; the result arrives in
        // onTaskRunSuccessful under NET_TAG_WEATHER.
        WeatherOilNetEngine engine = new WeatherOilNetEngine(cityCode);
        mNetTask = new NetTask(mActivity, engine, NET_TAG_WEATHER);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    private void initViews(View v) {
        mListView = (ListViewEx) v.findViewById(R.id.home_fragment_listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mAddView = v.findViewById(R.id.home_fragment_add_view);
        v.findViewById(R.id.home_fragment_add_car_button).setOnClickListener(this);
        // The banner, the middle text and the middle icon row are built outside the layout;
        // reloadCars adds them to the list as header views.
        mBannerView = new HomeBannerView(mActivity);
        String[] cityInfo = CityDAO.getCityInfo(mActivity);
        if (cityInfo != null) {
            mBannerView.setCity(cityInfo[0]);
        }
        mBannerView.setListener(this);
        middleTextView = LayoutInflater.from(mActivity).inflate(R.layout.layout_home_middle_text, null);
        sTextView = (ScrollTextView) middleTextView.findViewById(R.id.middle_text);
        middleTextView.setOnClickListener(this);
        mBottomBannerLayout = (RelativeLayout) v.findViewById(R.id.layout_bottom_banner);
        // The bottom strip starts hidden; hideBottomBannerLayout and updateBottomAdView decide
        // later whether it shows.
        mBottomBannerLayout.setVisibility(View.GONE);
        mBottomBannerLayout.setOnClickListener(this);
        mClear = (ImageView)(v.findViewById(R.id.clear));
        mClear.setOnClickListener(this);
        mActivityPic = (ImageView)(v.findViewById(R.id.iv_activity_pic));
        mMiddleBannerLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_home_middle_banner, null);
        initMiddleBanner(mMiddleBannerLayout);
        addCarLayout = (LinearLayout) mView.findViewById(R.id.layout_add_car);
    }

    @Override
    public void onStart() {
        // The list is rebuilt from the database every time the fragment starts, so cars changed
        // elsewhere, for example in AddCarActivity, show up on return.
        reloadCars();
        super.onStart();
    }
   
    /**
     * Wires both icon layouts: a two-slot row (left and right) and a row of up to four slots. All
     * their clicks go to onClick and then to middleBannerBtnClick.
     */
    private void initMiddleBanner(View view) {
    	middleIconAtTwo = (LinearLayout) view.findViewById(R.id.ll_tow_icon);
    	mLeftBannerIv = (ImageView) view.findViewById(R.id.iv_left_banner);
    	mRightBannerIv = (ImageView) view.findViewById(R.id.iv_right_banner);
    	mLeftBannerTv = (TextView) view.findViewById(R.id.tv_left_text);
    	mRightBannerTv = (TextView) view.findViewById(R.id.tv_right_text);
    	mLeftBannerLayout = (RelativeLayout) view.findViewById(R.id.layout_left_banner);
    	mRightBannerLayout = (RelativeLayout) view.findViewById(R.id.layout_right_banner);
    	mLeftBannerLayout.setOnClickListener(this);
    	mRightBannerLayout.setOnClickListener(this);
    	
    	middleIconAtMore = (LinearLayout) view.findViewById(R.id.ll_more_icon);
    	view.findViewById(R.id.layout_banner1).setOnClickListener(this);
    	view.findViewById(R.id.layout_banner2).setOnClickListener(this);
    	view.findViewById(R.id.layout_banner3).setOnClickListener(this);
    	view.findViewById(R.id.layout_banner4).setOnClickListener(this);
    	
    	
    }

    /**
     * Picks the layout by model count. Two models use the two-slot row, three use the larger row
     * with slot 4 and its divider hidden, and four or more show slot 4 too. With fewer than two
     * models, visibility is left unchanged and false is returned.
     */
    private boolean showMiddleBanner(View view, ActivityResultData result) {
    	boolean show = false;
    	int count = result.getModelCount();
    	if(count >= 2) {
    		if(count == 2) {
        		middleIconAtTwo.setVisibility(View.VISIBLE);
        		middleIconAtMore.setVisibility(View.GONE);
        	}else if(count == 3) {
        		middleIconAtTwo.setVisibility(View.GONE);
        		middleIconAtMore.setVisibility(View.VISIBLE);
        		view.findViewById(R.id.v_banner_line4).setVisibility(View.GONE);
        		view.findViewById(R.id.layout_banner4).setVisibility(View.GONE);
        	}else if(count > 3) {
        		middleIconAtTwo.setVisibility(View.GONE);
        		middleIconAtMore.setVisibility(View.VISIBLE);
        		view.findViewById(R.id.v_banner_line4).setVisibility(View.VISIBLE);
        		view.findViewById(R.id.layout_banner4).setVisibility(View.VISIBLE);
        	}
    		show = true;
    	}
		return show;
    }
    
    /**
     * Fills names and images to match the layout chosen by showMiddleBanner. Two models go to left
     * and right, three or more fill slots 1 to 3, and slot 4 is filled only past three. Models
     * beyond the fourth are not shown, and with zero or one model the view is only made visible.
     */
    private void updateMiddleBannerViews(View view, ActivityResultData result) {
    	view.setVisibility(View.VISIBLE);
    	
    	ArrayList<ActivityModel> models = result.getModels();
    	int count = result.getModelCount();
    	if(count == 2) {
    		// The ids are read from the member views but looked up again inside the given view, so
    		// the text lands in whichever layout is passed in.
    		setTextViewValue(view, mLeftBannerTv.getId(), models.get(0).getActivityName());
        	setImageViewUrlByLoad(view, mLeftBannerIv.getId(), models.get(0));
        	setTextViewValue(view, mRightBannerTv.getId(), models.get(1).getActivityName());
        	setImageViewUrlByLoad(view, mRightBannerIv.getId(), models.get(1));
    	}else if(count >= 3) {
    		setTextViewValue(view, R.id.tv_text1, models.get(0).getActivityName());
    		setImageViewUrlByLoad(view, R.id.iv_banner1, models.get(0));
    		setTextViewValue(view, R.id.tv_text2, models.get(1).getActivityName());
    		setImageViewUrlByLoad(view, R.id.iv_banner2, models.get(1));
    		setTextViewValue(view, R.id.tv_text3, models.get(2).getActivityName());
    		setImageViewUrlByLoad(view, R.id.iv_banner3, models.get(2));
    		if(count > 3) {
    			setTextViewValue(view, R.id.tv_text4, models.get(3).getActivityName());
    			setImageViewUrlByLoad(view, R.id.iv_banner4, models.get(3));
    		}
    	}
    	
    }
    
    /**
     * Shows the middle text ad according to the show type; an empty result only makes the view
     * visible and leaves the text unchanged.
     */
    private void updateMiddleTextViews(View view, ActivityResultData result) {
    	 view.setVisibility(View.VISIBLE);
    	 int count = result.getModelCount(); 
    	 if(count > 0) {
    		ArrayList<ActivityModel> models = result.getModels();
    		String showType = result.getShowType();
    		// Reset on every non-empty update so that a stale random index from an earlier data
    		// set is never used by middleADTextClick.
    		mMiddleTextIndex = -1;
    		if (AD_MUCH_WHEEL.equals(showType)) { 
    			if(count == 1) {
    				sTextView.setAnimationNomarl();
    				sTextView.setText(models.get(0).getActivityName());
    			} else {
    				sTextView.setAnimationUpScroll();
    				String dTime = result.getDisplayTime();
    				if (!TextUtils.isEmpty(dTime)) {
    					// The display time is in seconds and is scaled to milliseconds; "3", for
    					// example, becomes 3000. If it is empty, no scroll is set up and the text
    					// keeps its previous content.
    					long time = Long.valueOf(dTime) * 1000;
    					sTextView.setScrollModel(1, time, models);
    					if (mHandler == null) {
    						mHandler = new Handler();
    					}
    					// The static handler drives the scroll steps; middleADTextClick reads
    					// getNowStep() to find the model currently on screen.
    					sTextView.scroll(mHandler);
    				}
    			}

    		} else if (AD_SINGLE_RANDOM.equals(showType)) {
    			sTextView.setAnimationNomarl();
    			if(count == 1) {
    				sTextView.setText(models.get(0).getActivityName());
    			} else if(count > 1) {
    				// Picks an index from 0 to count minus one; with 3 models and Math.random()
    				// returning 0.7, this gives 2. The index is stored so a click opens the same
    				// model that is shown.
    				int random = (int) (Math.random() * count);
    				mMiddleTextIndex = random;
    				sTextView.setText(models.get(random).getActivityName());
    			}
    		}else {
    			sTextView.setAnimationNomarl();
    			sTextView.setText(models.get(0).getActivityName());
    		}
    		
    	}

    }
    
    private void setTextViewValue(View layout, int id, String value) {
    	 TextView tv = (TextView) layout.findViewById(id);
    	 tv.setText(value);
    }
    
    private void setImageViewUrlByLoad(View layout, int id, ActivityModel model) {
    	 // An empty picture URL skips the load and leaves the ImageView as it was; otherwise
    	 // ad_home_icon_def is the placeholder and ImageDownLoadingListener rewrites the banner
    	 // texts when the load completes.
    	 String url = model.getActivityPic();
    	 if(!TextUtils.isEmpty(url)) {
    		 ImageView iv = (ImageView) layout.findViewById(id);
    		 ImageLoader.getInstance().displayImage(url, iv, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.ad_home_icon_def), new ImageDownLoadingListener());
    	 }
    }
    
    private void reloadCars() {
        // The database may return null, which is replaced by an empty list so that the size checks
        // below and in the click handlers work.
        mCars = UserCarDatabase.instance(mActivity).findAllCar();
        if (mCars == null) {
            mCars = new ArrayList<UserCarInfo>();
        }
        // Every header, the footer and the adapter are removed first, so repeated calls add no
        // duplicates and the headers always come back in the same order: banner, text, icons.
        mListView.removeHeaderView(mBannerView);
        mListView.removeHeaderView(middleTextView);
        mListView.removeHeaderView(mMiddleBannerLayout);
        mListView.removeFooterView(mFooterView);
        // The adapter is cleared before headers are added because older ListView versions reject
        // addHeaderView once an adapter is set.
        mListView.setAdapter(null);
        mListView.addHeaderView(mBannerView);
        
        // The ad headers are added only with a network connection. The text header needs at least
        // one model and the icon header at least two, matching showMiddleBanner.
        if(NetTools.isNetworkAvailable(mActivity)){
        	if(mResultDataMiddleText != null && mResultDataMiddleText.getModelCount() > 0) {
            	mListView.addHeaderView(middleTextView);
            }
            if(mResultDataMiddleIcon != null && mResultDataMiddleIcon.getModelCount() > 1) {
               	mListView.addHeaderView(mMiddleBannerLayout);
            }        	
        }
        mAdapter = new CarManageAdapter(mActivity);
        mAdapter.setList(mCars);
        mListView.setAdapter(mAdapter);
        // With no cars, the add-car view takes all the weight (1) and the list none (0); with
        // cars, the add-car footer is appended and the list takes the weight instead.
        if (mCars.size() == 0) {
            mAddView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) addCarLayout.getLayoutParams();
            l.weight = 1;
            mAddView.setLayoutParams(l);
            l = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            l.weight = 0;
            mListView.setLayoutParams(l);
        } else {
            mAddView.setVisibility(View.GONE);
            mListView.addFooterView(mFooterView);
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) addCarLayout.getLayoutParams();
            l.weight = 0;
            mAddView.setLayoutParams(l);
            l = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            l.weight = 1;
            mListView.setLayoutParams(l);
        }
        // A strip that is already visible is left alone; otherwise hideBottomBannerLayout decides
        // again from the flag and the bottom data.
        if (mBottomBannerLayout.getVisibility() != View.VISIBLE) {
	        hideBottomBannerLayout();
        } 
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fragment_add_car_button:
                MobclickAgent.onEvent(mActivity, "1_4");
                Intent it = new Intent(mActivity, AddCarActivity.class);
                startActivity(it);
                break;
            case R.id.layout_bottom_banner:
                // Null until updateBottomAdView picks a model; in rotating mode none is picked, so
                // clicks on the strip itself do nothing.
                if (mBottomActivityModel != null) {
	                // The ad id and code are sent through ADCPCNetTask before navigating. Routing
	                // order: a URL accepted by isEnterActivity opens CarQuotesMainActivity, an APK
	                // URL starts a download, and anything else opens ActivitiesActivity.
	                ADCPCNetTask.requestADCPC(mActivity, mBottomActivityModel.getAdId(), mBottomActivityModel.getAdCode());
	                if (!TextUtils.isEmpty(mBottomActivityModel.getActicityUrl())
	                		&& PageEnterUtil.isEnterActivity(mBottomActivityModel.getActicityUrl())) {
	                	Intent intent = new Intent(mActivity, CarQuotesMainActivity.class);
	                	startActivity(intent);
	                } else if (!TextUtils.isEmpty(mBottomActivityModel.getActicityUrl())
	                		&& PageEnterUtil.isUrlForAPK(mBottomActivityModel.getActicityUrl())) {
	                	ActivityUtil.downloadApk(getActivity(), mBottomActivityModel.getActicityUrl());
	                }  else {
		                Intent intent = new Intent(mActivity, ActivitiesActivity.class);
		                intent.putExtra("url", mBottomActivityModel.getActicityUrl());
		                intent.putExtra("imageUrl", mBottomActivityModel.getActivityPic());
		                startActivity(intent);
	                }
                }
                break;
            case R.id.clear:
            	// Static flag shared by all instances; hideBottomBannerLayout and
            	// updateBottomAdView check it, and onDestroy sets it back to true.
            	HomePageActivity.showBottomAdView = false;
            	animHideBottoBannerLayout();
            	break;
            case R.id.layout_left_banner:
            case R.id.layout_right_banner:
            case R.id.layout_banner1:
            case R.id.layout_banner2:
            case R.id.layout_banner3:
            case R.id.layout_banner4:
            	// All six icon slots share one handler, which maps each id to a model index.
            	middleBannerBtnClick(v.getId());
            	break;
            case R.id.middle_text_layout:
            	middleADTextClick(v.getId());
            	break;
            default:
                break;
        }
    }
    
    private void middleADTextClick(int id) {
    	if(mResultDataMiddleText != null) {
    		// Runs only once text data is loaded; the model is then routed the same way as the
    		// bottom strip, with an added click-type check.
    		ArrayList<ActivityModel> models = mResultDataMiddleText.getModels();
			// The model shown by the text is taken by the random pick or the current step, so the
			// click opens the ad that is currently visible.
			ActivityModel model = models.get(mMiddleTextIndex >= 0 ? mMiddleTextIndex : sTextView.getNowStep());
			ADCPCNetTask.requestADCPC(mActivity, model.getAdId(), model.getAdCode());
            if (!TextUtils.isEmpty(model.getActicityUrl())
            		&& PageEnterUtil.isEnterActivity(model.getActicityUrl())) {
            	Intent intent = new Intent(mActivity, CarQuotesMainActivity.class);
            	startActivity(intent);
            } else if (!TextUtils.isEmpty(model.getActicityUrl())
            		&& PageEnterUtil.isUrlForAPK(model.getActicityUrl())) {
            	ActivityUtil.downloadApk(getActivity(), model.getActicityUrl());
            }  else {
            	int clickType = -1;
    			// A null or non-numeric click type makes valueOf throw NumberFormatException,
    			// which is caught and leaves -1, so the ad falls through to ActivitiesActivity.
    			try {
    				clickType = Integer.valueOf(model.getClickType());
    			} catch (NumberFormatException e) {
    				e.printStackTrace();
    			}
    			// click type 2 means a download link
    			if(2 == clickType) {
    				ActivityUtil.downloadApk(getActivity(), model.getActicityUrl());
    				return;
    			}
            	Intent intent = new Intent(mActivity, ActivitiesActivity.class);
                intent.putExtra("url", model.getActicityUrl());
                intent.putExtra("imageUrl", model.getActivityPic());
                intent.putExtra(ActivitiesActivity.KEY_ACTIVITY_MODEL, model);
                startActivity(intent);
            }
    	}
    }
    
    private void middleBannerBtnClick(int id) {
    	if(mResultDataMiddleIcon != null) {
    		ArrayList<ActivityModel> models = mResultDataMiddleIcon.getModels();
			ActivityModel model = null;
    		// Left and slot 1 map to model 0, right and slot 2 to model 1, slot 3 to model 2 and
    		// slot 4 to model 3; only the first two log an analytics event.
    		if(R.id.layout_left_banner == id || R.id.layout_banner1 == id) {
    			model = models.get(0);
    			MobclickAgent.onEvent(mActivity, "1_10");
    		} else if(R.id.layout_right_banner == id || R.id.layout_banner2 == id) {
    			model = models.get(1);
    			MobclickAgent.onEvent(mActivity, "1_11");
    		} else if(R.id.layout_banner3 == id) {
    			model = models.get(2);
    		} else if(R.id.layout_banner4 == id) {
    			model = models.get(3);
    		}
    		
    			ADCPCNetTask.requestADCPC(mActivity, model.getAdId(), model.getAdCode());
                if (!TextUtils.isEmpty(model.getActicityUrl())
                		&& PageEnterUtil.isEnterActivity(model.getActicityUrl())) {
                	Intent intent = new Intent(mActivity, CarQuotesMainActivity.class);
                	startActivity(intent);
                } else if (!TextUtils.isEmpty(model.getActicityUrl())
                		&& PageEnterUtil.isUrlForAPK(model.getActicityUrl())) {
                	ActivityUtil.downloadApk(getActivity(), model.getActicityUrl());
                }  else {
                	// Same click-type rule as the text ad: type 2 downloads the URL as an APK and
                	// returns before ActivitiesActivity is opened.
                	int clickType = -1;
        			try {
        				clickType = Integer.valueOf(model.getClickType());
        			} catch (NumberFormatException e) {
        				e.printStackTrace();
        			}
        			// click type 2 means a download link
        			if(2 == clickType) {
        				ActivityUtil.downloadApk(getActivity(), model.getActicityUrl());
        				return;
        			}
                	Intent intent = new Intent(mActivity, ActivitiesActivity.class);
                    intent.putExtra("url", model.getActicityUrl());
                    intent.putExtra("imageUrl", model.getActivityPic());
                    intent.putExtra(ActivitiesActivity.KEY_ACTIVITY_MODEL, model);
                    startActivity(intent);
                }
    	}
    }

    /**
     * Despite the name, this shows the layout when there is at least one bottom model and the user
     * has not closed the bottom ad, and hides it otherwise.
     */
    private void hideBottomBannerLayout() {
    	// The strip stays GONE when the user has closed it, when no bottom data is loaded, or when
    	// the data has zero models.
    	if (!HomePageActivity.showBottomAdView || mBottomActivityData == null || mBottomActivityData.getModelCount() <= 0) {
    		mBottomBannerLayout.setVisibility(View.GONE);
    	} else {
       		mBottomBannerLayout.setVisibility(View.VISIBLE);
       	}
    }
    
    @SuppressLint("NewApi")
	private void animHideBottoBannerLayout() {
    	// The exit animation only moves the strip on screen; the listener sets GONE when it ends,
    	// so the strip leaves the layout only after the animation has played.
    	Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.home_bottom_exit);
    	mBottomBannerLayout.startAnimation(animation);
    	animation.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation animation) {
    		}
    		
    		@Override
    		public void onAnimationRepeat(Animation animation) {
    		}
    		
    		@Override
    		public void onAnimationEnd(Animation animation) {
    			mBottomBannerLayout.setVisibility(View.GONE);
    		}
    	});
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
            mNetTask = null;
        }
        if (mDelTask != null) {
            mDelTask.cancel();
            mDelTask.setListener(null);
            mDelTask = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003: city chooser result
        if (requestCode == 1003
                && resultCode == Activity.RESULT_OK) {
            String[] s = CityChooseActivity
                    .getCityChooseResult(requestCode, resultCode, data);
            if (s != null) {
                String oldCityCode = CityDAO.getCityInfo(mActivity)[1];
                LogUtil.e(TAG, "onActivityResult,oldCityCode : " + oldCityCode+",citycode : "+s[1]+",city : "+s[0]+"same ?"+isNeedUpdateWeather(s[1]));
                // Only a new city code saves the city, updates the push tag, requests weather
                // again, asks the activity for new banners and registers the push tag again;
                // choosing the same city does nothing.
                if (isNeedUpdateWeather(s[1])) {
                    CityDAO.setCityInfo(mActivity, s[0], s[1]);
                    TagUtils.setCityTag(mActivity, s[0]);
                    getWeatherOil(s[1]);
                    mActivity.getAdBanners();
                    mActivity.registJpushTag(true);
                }
            } else {
                LogUtil.e(TAG, "choose city error");
            }
        }
        // 1009: returned from the weather page
        if (requestCode == 1009
                && resultCode == Activity.RESULT_OK) {
            // The weather page may have changed the saved city, so weather and banners are fetched
            // again for whatever city is now stored.
            String[] city = CityDAO.getCityInfo(mActivity);
            if (city != null) {
                getWeatherOil(city[1]);
                mActivity.getAdBanners();
            }

        }
    }

    private boolean isNeedUpdateWeather(String cityCode) {
        String[] oldInfo = CityDAO.getCityInfo(mActivity);
        // TextUtils.equals handles null. With no saved city the result is true; with a saved code
        // "A" and a new code "A" it is false.
        return oldInfo == null || !TextUtils.equals(cityCode, oldInfo[1]);
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onTaskRunError(int tag) {
        // Only a failed delete is reported, by dismissing the dialog and showing the failure
        // toast; weather errors leave the banner as it was.
        switch (tag) {
            case NET_TAG_DEL_CAR:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                deleteCarFail();
                break;
            default:
                break;
        }
    }
    
    private void startUnistallFeedback() {
    	LogUtil.e(TAG, "register uninstall survery");
    	try {
	    	// Runs on a background thread and passes NetLib the browser component, package name,
	    	// user serial and survey URL. Every Throwable is caught, so a failure is only printed.
	    	new Thread() {
	    		public void run() {
	    			if (mActivity == null) {
	    				LogUtil.e(TAG, "activity is null");
	    			} else {
    		    		try {
    		    			String component = NetLib.getAvailableBrowser(mActivity);
    		    			NetLib.watchUninstall(component, mActivity.getPackageName(), 
    		    					NetLib.getUserSerial(mActivity), NetLib.getUninstallSurveryUrl(mActivity));
    		    		} catch (Exception e) {
    		    			e.printStackTrace();
    		    		} catch (Throwable e) {
    		    			e.printStackTrace();
    		    		}
	    			}
	    		}
	    	}.start();
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        switch (tag) {
            case NET_TAG_WEATHER:
                WeatherOilResultData result = (WeatherOilResultData) engine.getResultData();
                // Error code 0 means success: the banner gets the stored city name and the new
                // weather and oil. Any other result clears the engine's cache for this request.
                if (result != null && result.getErrorCode() == 0) {
                    String[] cityInfo = CityDAO.getCityInfo(mActivity);
                    if (cityInfo != null) {
                        mBannerView.setCity(cityInfo[0]);
                    }
                    mBannerView.setWeatherAndOil(result);
                } else {
                    engine.deleteCache();
                }
                break;
            case NET_TAG_DEL_CAR:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                SimpleResultData result2 = (SimpleResultData) engine
                        .getResultData();
                // Only a zero error code from the server leads to deleting the car locally; every
                // other outcome shows the failure toast and keeps the car.
                if (result2 != null && result2.getErrorCode() == 0) {
                    MobclickAgent.onEvent(mActivity, "1_6_1");
                    deleteLocalCar();
                } else {
                    deleteCarFail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {
        // With no cars the list shows only headers and the add view, so clicks are ignored.
        if (mCars.size() == 0) {
            return;
        }
        // Positions count the headers first. With 2 headers and 3 cars, positions 0–1 are headers,
        // 2–4 are cars and 5 is the add-car footer.
        if (position == mCars.size() + mListView.getHeaderViewsCount()) {
            // add car
            MobclickAgent.onEvent(mActivity, "1_4");
            Intent it = new Intent(mActivity, AddCarActivity.class);
            startActivity(it);
        } else if (position != mListView.getHeaderViewsCount() - 1) {
        	int carPosition = position - mListView.getHeaderViewsCount();
        	if(carPosition >= 0 && carPosition < mCars.size()) {
        		clickCarInfo = mCars.get(carPosition);
        		MobclickAgent.onEvent(mActivity, "1_5");
        		TrafficViolationQueryActivity.query(mActivity, this, clickCarInfo, 0);
        	}
        	
        }
    }
    
    private void startDeleteCar() {
        // The dialog stays up until onTaskRunSuccessful or onTaskRunError dismisses it for
        // NET_TAG_DEL_CAR.
        mProgressDialog.show();
        DeleteCarNetEngine engine = new DeleteCarNetEngine(mDelCarLpn);
        mDelTask = new NetTask(mActivity, engine, NET_TAG_DEL_CAR);
        mDelTask.setListener(this);
        new Thread(mDelTask).start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        boolean consume = true;
        // With no cars the press is still consumed (true), so no further click handling follows.
        if (mCars.size() == 0) {
            return consume;
        }
        // Positions at or past the footer are not consumed and open no dialog.
        if (position >= mCars.size() + mListView.getHeaderViewsCount()) {
            consume = false;
        } else {
            MobclickAgent.onEvent(mActivity, "1_6");
            final TextDialog dlg = new TextDialog(mActivity);
            dlg.showTitle(R.string.tip).setContent(R.string.confirm_to_delete)
                    .showButton1(getString(R.string.confirm), new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            dlg.cancel();
                            try {
                                // Deleting needs a network connection even for a car stored only
                                // locally; without one, only the failure toast appears.
                                if (NetTools.isNetworkAvailable(mActivity)) {
                                    mDeleteCar = mCars.get(position - mListView.getHeaderViewsCount());
                                    String local = mDeleteCar.getLocal();
                                    // Cars marked "1" are deleted on the server first and locally
                                    // only after success; any other car is removed only from the
                                    // database, and the plate is cleared.
                                    if (local != null && local.equals("1")) {
                                        mDelCarLpn = mDeleteCar.getLpn();
                                        startDeleteCar();
                                    } else {
                                    	deleteLocalCar();
                                        mDelCarLpn = null;
                                    }
                                } else {
                                	deleteCarFail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).showButton2(getString(R.string.cancel), new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            dlg.cancel();
                        }
                    }).show();
        }
        return consume;
    }
    
    private void deleteCarFail() {
		Toast.makeText(mActivity, mActivity.getResources().getString(R.string.delete_car_fail),
                Toast.LENGTH_SHORT).show();
    }
    
    private void deleteLocalCar() {
    	// Deletes mDeleteCar, which the long-press dialog must have set, then rebuilds the list so
    	// the row and the add view update.
    	UserCarDatabase.instance(mActivity).delete(mDeleteCar);
        reloadCars();
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.delete_car_success),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCityChoose() {
        MobclickAgent.onEvent(mActivity, "1_1");
        String[] cityInfo = CityDAO.getCityInfo(mActivity);
        if (cityInfo != null) {
            // Opens the city chooser with the current city name; nothing opens while no city is
            // saved, and the result returns through onActivityResult.
            CityChooseActivity.startCityChoose(mActivity, this, cityInfo[0],
                    1);
        }
    }

    @Override
    public void onWeatherDetail() {
        MobclickAgent.onEvent(mActivity, "1_2");
        Intent it = new Intent(mActivity, WeatherActivity.class);
        // Request code 1009 matches the branch in onActivityResult that fetches weather and
        // banners again.
        startActivityForResult(it, 1009);
    }
    
    @Override
    public void onBannerClicked(int type, String url, String imgUrl) {
        // Also receives clicks from the rotating bottom banner, because showWheelBottomAd sets
        // this fragment as that banner's listener.
        ActivityUtil.onBannerClicked(mActivity, type, url, imgUrl);
    }
    
    @Override
    public void updateAdView(final int adTag) {
    	// May be called from another thread, so all view work is posted to the UI thread; before
    	// onAttach, nothing happens.
    	if (mActivity != null) {
    		mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	switch(adTag) {
                	case 4:
                		//刷新Banner
                		{
                			// A null banner list changes nothing, an empty one clears the banner
                			// and a non-empty one replaces it.
                			if (app.getBannerModels() != null) {
								if (app.getBannerModels().size() == 0) {
									ClearBannerData();
								} else {
									updateBannerData();
								}
							} 
	                	}
	                   	break;
                	case 5:
                		// Tag 5 reloads all three ad sections from the cache and updates the text
                		// and icon views.
                		updateActivitiesAdData();
                		break;
                	case 11:
                		// When the text data was null before, the header was never added, so
                		// reloadCars runs after loading to insert it; otherwise only the data is
                		// refreshed.
                		if (mResultDataMiddleText == null) {
                			loadActivitiesADData();
                			reloadCars();
                		} else {
                			loadActivitiesADData();
                		}
                		updateMiddleTextViews(middleTextView, mResultDataMiddleText);
                		break;
                	case 12:
                		// Same rule for the icon row: a first load rebuilds the list so the header
                		// appears, then the layout, the content and the red dot are updated.
                		if (mResultDataMiddleIcon == null) {
                			loadActivitiesADData();
                			reloadCars();
                		} else {
                			loadActivitiesADData();
                		}
                		showMiddleBanner(mMiddleBannerLayout, mResultDataMiddleIcon);
                		updateMiddleBannerViews(mMiddleBannerLayout, mResultDataMiddleIcon);
                		try {
							updateCarQaoShowRedPoint();
						} catch (Exception e) {
						}
                		break;
                	case 13:
                		updateBottomAdView();
                		break;
                	case 15:
                		try {
                			updateCarQaoShowRedPoint();
                        } catch (Exception e) {
                        }
                		break;
                	case 31:
                		// Tag 31 follows a car sync, so the list is read from the database again.
                		reloadCars();
                		LogUtil.d(TAG, " sync car data success !");
                		break;
                	}
                }
            });
    	}
    }
    
    public void updateCarQaoShowRedPoint() {
		try {
			// When a new price exists, the red dot goes on the icon that opens the car quotes
			// page; otherwise every dot in the current layout is hidden.
			if (QuotesMyCarModel.hasNewPrice(mActivity)) {
				updateCarQuoRedPoint(checkPositionCarQuo());
			} else {
				updateSingleMiddleLayoutRedPoint(null,null,-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Only refreshes the three cached result fields and leaves the views unchanged; callers update
     * the views afterwards.
     */
    private void loadActivitiesADData() {
    	mResultDataMiddleText = app.getActivityModels(11); 	
    	mResultDataMiddleIcon = app.getActivityModels(12);
    	mBottomActivityData = app.getActivityModels(13); 
    }
    
	/**
	 * The text and icon sections are redrawn when present; bottom data is only stored and is shown
	 * later by updateBottomAdView.
	 */
	private void updateActivitiesAdData() {
		mResultDataMiddleText = app.getActivityModels(11); 
        if (mResultDataMiddleText != null) {
            updateMiddleTextViews(middleTextView, mResultDataMiddleText);
        } 
        mResultDataMiddleIcon = app.getActivityModels(12);
        if (mResultDataMiddleIcon != null) {
            showMiddleBanner(mMiddleBannerLayout, mResultDataMiddleIcon);
            updateMiddleBannerViews(mMiddleBannerLayout, mResultDataMiddleIcon);
            updateCarQaoShowRedPoint();
        } 
        mBottomActivityData = app.getActivityModels(13); 
    } 
	
	/**
	 * Returns the first icon index whose URL opens the car quotes page, or -1 when there is no
	 * match or no data.
	 */
	private int checkPositionCarQuo() {
		if (mResultDataMiddleIcon == null) {
			return -1;
		} else {	    	 
	    	ArrayList<ActivityModel> models = mResultDataMiddleIcon.getModels();
	    	if (models != null && models.size() > 0) {
	    		int modleCount = models.size();
                for (int i = 0; i < modleCount; i++) {
                	if (PageEnterUtil.isEnterActivity(models.get(i).getActicityUrl())) {
                		return i;
                	}
                } 				
			}
		}
		return -1;	
	}
	
	private void updateCarQuoRedPoint(int i) {
		// -1 means no matching icon, so nothing is changed.
		if (i == -1 || i > mResultDataMiddleIcon.getModelCount()) {
			return;
		}
		// With more than two models the larger row is used, whose dots start at 03, so the index
		// is shifted by 2. For example, 4 models with a match at 1 gives 3, which maps to
		// iv_red_point04.
		if (mResultDataMiddleIcon.getModelCount() > 2 ) {
			i = i + 2;
		}
		switch (i) {
		case 0:
			updateSingleMiddleLayoutRedPoint(mMiddleBannerLayout, mLeftBannerLayout, R.id.iv_red_point01);
			break;
		case 1:
			updateSingleMiddleLayoutRedPoint(mMiddleBannerLayout, mRightBannerLayout, R.id.iv_red_point02);
			break;
		case 2:
			updateSingleMiddleLayoutRedPoint(mMiddleBannerLayout, middleIconAtMore, R.id.iv_red_point03);
			break;
		case 3:
			updateSingleMiddleLayoutRedPoint(mMiddleBannerLayout, middleIconAtMore, R.id.iv_red_point04);
			break;
		case 4:
			updateSingleMiddleLayoutRedPoint(mMiddleBannerLayout, middleIconAtMore, R.id.iv_red_point05);
			break;
		case 5:
			updateSingleMiddleLayoutRedPoint(mMiddleBannerLayout, middleIconAtMore, R.id.iv_red_point06);
			break;
		}
	}
    
	private void updateSingleMiddleLayoutRedPoint(ViewGroup parent, ViewGroup son, int id) {
		if (mResultDataMiddleIcon != null) {	
			// Collects the dot ids of the layout in use: two models take 01–02, three take 03–05
			// and four take 03–06. Unused slots stay 0 and are skipped.
			int[] ids = {R.id.iv_red_point01, R.id.iv_red_point02, R.id.iv_red_point03, R.id.iv_red_point04, R.id.iv_red_point05, R.id.iv_red_point06};
			int[] tempIDs = new int[6];
			if (mResultDataMiddleIcon.getModelCount()==2) {
				System.arraycopy(ids, 0, tempIDs, 0, 2);
			} else {	
				System.arraycopy(ids, 2, tempIDs, 0, mResultDataMiddleIcon.getModelCount());
			}
			
			// With a null parent or child, every dot is hidden; otherwise only the dot matching id
			// is shown and the rest are hidden.
			if (parent == null || son == null) {
				for (int i : tempIDs) { 
					if (i != 0) {						
						try {
							mMiddleBannerLayout.findViewById(i).setVisibility(View.GONE);
						} catch (Exception e) {}
					}
				}
			} else {
				for (int i : tempIDs) { 
					if (i != 0) {
						if (id == i) {
							try {
								mMiddleBannerLayout.findViewById(i).setVisibility(View.VISIBLE);
							} catch (Exception e) {}
						} else {
							mMiddleBannerLayout.findViewById(i).setVisibility(View.GONE);
						}
					}
				}
			}
		}				
	}
    
	private void updateBannerData() {
		List<HomeBanner> banners = app.getBannerModels(); 
        // Only a non-empty list replaces the banners and restarts switching; an empty one is
        // handled by ClearBannerData.
        if (banners != null && banners.size() != 0) {
        	mBannersData = banners;
            mBannerView.setBanners(banners);
            mBannerView.startSwitch();
        } 
	}
        
	private void ClearBannerData() {
		 List<HomeBanner> banners = app.getBannerModels(); 
	        // Clears only when the cached list is empty rather than null, then refreshes the
	        // adapter so the old pages go away.
	        if (banners != null && banners.size() == 0) {
	        	mBannersData = null;
	        	mBannerView.setBanners(mBannersData);
	        	mBannerView.getAdapter().notifyDataSetChanged();
	        } 
	}
    
    private void updateBottomAdView() {
    	// Once the user has closed the strip, it stays hidden until onDestroy sets the flag back.
    	if (!HomePageActivity.showBottomAdView) {
    		hideBottomBannerLayout();
        } else {
        	// Bottom data is read from the cache only while no model is chosen yet; after that,
        	// the stored data is reused.
        	if (mBottomActivityModel == null) {
        		mBottomActivityData = app.getActivityModels(13);
        		hideBottomBannerLayout();
        	} 
        	if (mBottomActivityData != null && mBottomActivityData.getModels().size() > 0) {
        		//初始化标志为 0(最多展示一条,且固定展示"第一条"广告)
        		if (mBottomActivityData.getShowType().equals(AD_SINGLE_FIXED)) {
        			mBottomActivityModel = mBottomActivityData.getModels().get(0);
        			showSingleBottomAd(mBottomActivityModel);
				} else if (mBottomActivityData.getShowType().equals(AD_MUCH_WHEEL)) {  //为 1 (多个时,轮播显示,不作"随机"显示)
					showWheelBottomAd();
				} else if (mBottomActivityData.getShowType().equals(AD_SINGLE_RANDOM)) {//为 2(最多展示一条,随机展示一条广告)
					// Random index from 0 to size minus one; with 3 models it is 0, 1 or 2.
					int rand = new Random().nextInt(mBottomActivityData.getModels().size());
					mBottomActivityModel = mBottomActivityData.getModels().get(rand);
					showSingleBottomAd(mBottomActivityModel);
				} else {
					hideBottomBannerLayout();
				}
        	} else {
        		hideBottomBannerLayout();
            }
        }
    }
    
	/**
     * 单条数据展示
     * @param oModel 要展示的数据
     * */
    private  void showSingleBottomAd(ActivityModel oModel){
		// Only the image is loaded here, with a transparent placeholder; the strip's visibility is
		// set by hideBottomBannerLayout.
		ImageLoader.getInstance().displayImage(oModel.getActivityPic(),
				mActivityPic,
				DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.transparent));
	}
    
    /**
     * 多条轮播
     * */
    private void showWheelBottomAd(){
    	
		// The strip's children, the close button among them, are removed and the strip is rebuilt
		// around a new non-swipeable banner with no page chooser.
		mBottomBannerLayout.removeAllViews();
		mBottomBannerLayout.setVisibility(View.VISIBLE);
		HomeBannerView homeBannerView=new HomeBannerView(mActivity,false);
		homeBannerView.setListener(this);
		homeBannerView.setBanners(mBottomActivityData.getHomeBanners());
		homeBannerView.setViewPageGestureEndabled(false);
		homeBannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int )getResources().getDimension(R.dimen.activity_hight)));
		mBottomBannerLayout.addView(homeBannerView);
		homeBannerView.setShowPageChooser(false);
		if (!TextUtils.isEmpty(mBottomActivityData.getDisplayTime())) {
			// The display time is parsed as a float and passed to the banner as its period.
			homeBannerView.setPeriodTime(Float.valueOf(mBottomActivityData.getDisplayTime()));
		}
		homeBannerView.startSwitch();
		// The close button is added last, aligned right and at the banner's height, so it is drawn
		// above the rotating banner.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int )getResources().getDimension(R.dimen.activity_hight));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mClear.setLayoutParams(layoutParams);
		mBottomBannerLayout.addView(mClear);
	
     }

	
    @Override
    public void onResume() {
        super.onResume();
        // Banner switching runs only while the fragment is resumed, and onPause stops it.
        mBannerView.startSwitch();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mBannerView.stopSwitch();
    }

    @Override
    public void onDestroy() {
    	// Resets the static flag so that a new instance shows the bottom ad again.
    	HomePageActivity.showBottomAdView = true;
        super.onDestroy();
    }
    
    /**
     * Used by setImageViewUrlByLoad; when an image finishes loading, it writes the model names
     * into the icon row again.
     */
    private class ImageDownLoadingListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
        
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        	// The left icon finishing rewrites both the left and the right names; slot 1 finishing
        	// rewrites names 1 to 3, and name 4 only with more than three models.
        	if(mResultDataMiddleIcon != null && view.getId() == R.id.iv_left_banner) {
        		String lText = mResultDataMiddleIcon.getModels().get(0).getActivityName();
        		String rText = mResultDataMiddleIcon.getModels().get(1).getActivityName();
        		mLeftBannerTv.setText(lText);
            	mRightBannerTv.setText(rText);
        	} else if(mResultDataMiddleIcon != null && view.getId() == R.id.iv_banner1) {
        		int count = mResultDataMiddleIcon.getModelCount(); 
        		String text1 = mResultDataMiddleIcon.getModels().get(0).getActivityName();
            	String text2 = mResultDataMiddleIcon.getModels().get(1).getActivityName();
            	String text3 = mResultDataMiddleIcon.getModels().get(2).getActivityName();
            	setTextViewValue(mMiddleBannerLayout, R.id.tv_text1, text1);
            	setTextViewValue(mMiddleBannerLayout, R.id.tv_text2, text2);
            	setTextViewValue(mMiddleBannerLayout, R.id.tv_text3, text3);
            	if(count > 3) {
            		String text4 = mResultDataMiddleIcon.getModels().get(3).getActivityName();
            		setTextViewValue(mMiddleBannerLayout, R.id.tv_text4, text4);
            	}
        	} else {
        		// Any other view shows the bottom strip once a bottom model has been chosen.
        		if (mBottomActivityModel != null) {
        			mBottomBannerLayout.setVisibility(View.VISIBLE);
        		} 
        	}
        }
        
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
    
}
