/*
 * Shows a car series detail screen: a header with picture and specs, an optional loan button, a
 * row of years, and a pinned-header list of styles for the chosen year. onCreate reads the intent
 * extras, builds the views and the loading view, then requests data through CarDetailNetEngine. On
 * success, onTaskRunSuccessful stores mModel, which every later handler reads. It then fills the
 * views, shows the first year's styles and prepares an ask-price model from one style. A style
 * click opens the ask-price screen, and a picture click opens the image gallery. mFrom picks which
 * analytics event ids and source values are sent.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.AskCarPriceInfoModel;
import com.android.cheyooh.Models.CarDetailModel;
import com.android.cheyooh.Models.CarStyleModel;
import com.android.cheyooh.adapter.CarDetailListAdapter;
import com.android.cheyooh.adapter.CarYearAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.CarDetailNetEngine;
import com.android.cheyooh.network.resultdata.CarDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.HorizontalListView;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CarDetailActivity extends Activity implements TitleBarLayout.TitleBarListener,
		CarDetailListAdapter.OnCarSelectListener, NetTask.NetTaskListener,
		LoadingView.IReloadDataDelegate, View.OnClickListener {

	private PinnedHeaderListView mCarListView;
	private CarDetailListAdapter mCarListAdapter;
	private TextView tvName, tvCategory, tvEmission, tvLevel, tvPicCount;
	private ImageView ivCar;
	private HorizontalListView mYearListView;
	private CarYearAdapter mYearAdpater;
	private CarDetailModel mModel;
	private LoadingView mLoadingView;
	private String mId;
	private String mCarName;
	private String mSelectCityName;
	private Button btApplyLoan;
	private String mLoanUrl;
	/**
	 * Kept only when the intent has no extras; otherwise it is read from the "pageEnter" extra.
	 */
	private String mPageEnter = "1";
	/**
	 * Source screen; comparing it with QUOTES_SELECT_CAR chooses the analytics ids and the source
	 * values passed on.
	 */
	private int mFrom = CarQuotesMainActivity.QUOTES_SELECT_CAR;
	private ArrayList<String> mYears;
	/**
	 * Built from one style after loading and handed to the image gallery; it stays null if too few
	 * styles exist.
	 */
	private AskCarPriceInfoModel mAskPriceInfoModel;
	/**
	 * Switched by showApplyLoanView between the plain guide image and the one that includes the
	 * loan button.
	 */
	private int mGuideResourceId = R.drawable.car_detail_guide;
	public static final String ID = "id";
	public static final String CAR_NAME = "name";
	public static final String ASK_PRICE_INFO_MODEL = "askPriceInfoModel";
	
	/**
	 * Internal codes for umEvent, not sent to analytics.
	 */
	private static final int UM_APPLY_LOAD = 1;
	private static final int UM_PICS = 2;
	private static final int UM_ASK_PRICE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_car_detail, null);
		setContentView(v);
		// Must run before initTitle, which shows mCarName.
		getIntentData();
		initTitle();
		initViews();
		// Creates mLoadingView, which startNetData uses straight away.
		initWaitView(v);
		startNetData();
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mId = bundle.getString(ID);
			mCarName = bundle.getString(CAR_NAME);
			mPageEnter = bundle.getString("pageEnter");
			mFrom = bundle.getInt("from", CarQuotesMainActivity.QUOTES_SELECT_CAR);
			// Takes the first element of the stored city info and falls back to a fixed default
			// city name when that info is null or empty.
			String[] city = CityDAO.getCityInfo(this);
			String s = "";
			if (city != null) {
				s = CityDAO.getCityInfo(this)[0];
			}
			if (TextUtils.isEmpty(s)) {
				s = "深圳";
			}
			mSelectCityName = s;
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

	private void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.showBackIndicator(true);
		titleLayout.showNavigation(false);
		titleLayout.setTitleBarListener(this);
		titleLayout.setTitleText(mCarName);
	}

	// 开始请求网络数据
	private void startNetData() {
		mLoadingView.showLoadingView();
		CarDetailNetEngine engine = new CarDetailNetEngine(mId, mPageEnter);
		// Results arrive in onTaskRunSuccessful or onTaskRunError, with this activity as the
		// listener.
		ActivityUtil.requestData(this, engine, this);
	}

	private void initViews() {
		mYearListView = (HorizontalListView) findViewById(R.id.lv_years);
		// onYearItemListener is a field initializer, so it already exists when this runs during
		// onCreate.
		mYearListView.setOnItemClickListener(onYearItemListener);
		mCarListView = (PinnedHeaderListView) findViewById(R.id.lv_cars);
		ivCar = (ImageView) findViewById(R.id.iv_car_pic);
		ivCar.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvEmission = (TextView) findViewById(R.id.tv_emission);
		tvPicCount = (TextView) findViewById(R.id.tv_pic_count);
		btApplyLoan = (Button) findViewById(R.id.bt_apply_loan);
		btApplyLoan.setVisibility(View.GONE);
		btApplyLoan.setOnClickListener(this);
	}

	protected void initWaitView(View v) {
		mLoadingView = new LoadingView(this, v, this);
	}

	private void showCarInfo() {
		ImageLoader.getInstance().displayImage(
				mModel.getPicUrl(),
				ivCar,
				DisplayImageOptionsFactory.newInstacne()
						.createDisplayImageOptions(R.drawable.default_car));
		tvName.setText(mModel.getName());
		tvCategory.setText(mModel.getCategory());
		tvLevel.setText(mModel.getLevel());
		tvEmission.setText(mModel.getEmission());
		tvPicCount.setText(mModel.getPicCount() + "张图片");
		// Hides the count when it is missing, not a number, or zero.
		if (!isValidPicNum()) {
			tvPicCount.setVisibility(View.GONE);
		}
	}

	// 申请贷款入口
	private void showApplyLoanView() {
		// Reset on each load so a URL from an earlier response is not kept.
		mLoanUrl = null;
		CarDetailModel.AdModel model = mModel.getAdModel();
		if (model != null) {
			mLoanUrl = model.getUrl();
		}
		// Without a loan URL the whole apply area is hidden; with one, the button takes the ad's
		// name as its text.
		if (TextUtils.isEmpty(mLoanUrl)) {
			findViewById(R.id.rl_apply).setVisibility(View.GONE);
			mGuideResourceId = R.drawable.car_detail_guide;
		} else {
			findViewById(R.id.rl_apply).setVisibility(View.VISIBLE);
			btApplyLoan.setVisibility(View.VISIBLE);
			btApplyLoan.setText(model.getName());
			mGuideResourceId = R.drawable.car_detail_has_btn_guide;
		}
	}

	private void showCarList(String year) {
		// A new adapter is built for each year, so switching years rebuilds the list from that
		// year's styles.
		mCarListAdapter = new CarDetailListAdapter(this,
				mModel.getCarListData(year), this);
		mCarListView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.car_list_section, mCarListView, false));
		mCarListView.setAdapter(mCarListAdapter);
		mCarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Repositions the pinned header on every scroll, using the first visible position
				// to find the current section.
				if (view.getVisibility() != View.GONE
						&& view instanceof PinnedHeaderListView) {
					((PinnedHeaderListView) view)
							.configureHeaderView(firstVisibleItem);
				}
			}
		});
		mCarListAdapter.notifyDataSetChanged();
	}

	private void showYearList() {
		mYearAdpater = new CarYearAdapter(this, mModel.getYears());
		mYearListView.setAdapter(mYearAdpater);
		mYearAdpater.notifyDataSetChanged();
	}

	private void showErrorView() {
		mCarListView.setVisibility(View.GONE);
		mLoadingView.showErrorView(null, -1);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {
	}

	@Override
	public void onCarSelect(CarStyleModel model) {
		// The analytics event id depends on the source screen, with the style name as the event
		// value.
		if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
			MobclickAgent.onEvent(this, "3_7_1_2_1_2", model.getName());
		} else {
			MobclickAgent.onEvent(this, "3_7_2_4_2", model.getName());
		}
		QuotesAskPriceActivity
				.gotoAskPriceActivity(
						this,
						model.getId(),
						mSelectCityName,
						mModel.getName(),
						model.getName(),
						mModel.getPicUrl(),
						model.getPrice(),
						mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR ? 1
								: 11,
						mPageEnter);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		CarDetailResultData resultData = (CarDetailResultData) engine
				.getResultData();
		// Treated as success only when result data exists, its error code is 0 and the model is
		// non-null; every other case shows the error view.
		if (resultData != null && resultData.getErrorCode() == 0) {
			mModel = resultData.getResultData();
			if (mModel != null) {
				mLoadingView.hideLoadingView();
				mCarListView.setVisibility(View.VISIBLE);
				showCarInfo();
				// Runs before showGuide so the guide image matches whether the loan button is
				// shown.
				showApplyLoanView();
				mYears = mModel.getYears();
				if (mYears != null && mYears.size() > 0) {
					showYearList();
					// The first year is shown by default, matching the year list's starting state.
					showCarList(mYears.get(0));
					ArrayList<CarStyleModel> list = mModel
							.getCarListData(mYears.get(0));
					// Uses the second style (index 1) of the first year; with 3 styles it takes
					// list.get(1), and with fewer than 2 the ask-price model stays null.
					if (list.size() >= 2) {
						CarStyleModel m = list.get(1);
						if (m != null) {
							mAskPriceInfoModel = new AskCarPriceInfoModel(
									m.getId(),
									mSelectCityName,
									mModel.getName(),
									m.getName(),
									mModel.getPicUrl(),
									m.getPrice(),
									mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR ? 4
											: 41,
									mPageEnter);
						}
					}
				}
				// The flag is cleared before the guide is shown, so the guide appears on the first
				// successful load only.
				if (PrefTools.isFitstEnter(this, "carDetail")) {
					PrefTools.setFirstEnter(this, "carDetail", false);
					showGuide();
				}
			} else {
				showErrorView();
			}
		} else {
			showErrorView();
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		showErrorView();
	}

	@Override
	public void onTaskRunCanceled(int tag) {
	}

	@Override
	public void reloadData() {
		// Retry from the loading view's error state simply repeats the request.
		startNetData();

	}

	private AdapterView.OnItemClickListener onYearItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The clicked position indexes the model's year list, which also feeds the year
			// adapter.
			String year = mModel.getYears().get(position);
			mYearAdpater.setSelectIndex(position);
			showCarList(year);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_car_pic:
			// The picture click is logged even when there are no pictures to open.
			umEvent(UM_PICS);
			if (isValidPicNum()) {
				Intent i = new Intent(this, CarImagesActivity.class);
				i.putExtra("id", mId);
				i.putExtra("askPriceInfoModel", mAskPriceInfoModel);
				i.putExtra("from", mFrom);
				startActivity(i);
			}
			break;
		case R.id.bt_apply_loan:
			umEvent(UM_APPLY_LOAD);
			// Reads the URL from the model again rather than from mLoanUrl, and opens it only when
			// it is non-empty.
			if (mModel.getAdModel() != null
					&& !TextUtils.isEmpty(mModel.getAdModel().getUrl())) {
				ActivityUtil.gotoActivitys(this, mModel.getAdModel().getUrl(),
						null);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Loan and picture clicks each map to one of two event ids by source screen; other types log
	 * nothing.
	 */
	private void umEvent(int type){
		switch (type) {
		case UM_APPLY_LOAD:
			if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
				MobclickAgent.onEvent(this, "3_7_1_2_1_1");
			}else {
				MobclickAgent.onEvent(this, "3_7_2_4_1");
			}
			break;
			
		case UM_PICS:
			if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
				MobclickAgent.onEvent(this, "3_7_1_2_1_3");
			}else {
				MobclickAgent.onEvent(this, "3_7_2_4_3");
			}
			break;

		default:
			break;
		}
	}

	private boolean isValidPicNum() {
		int nums = 0;
		if (null != mModel) {
			String num = mModel.getPicCount();
			try {
				// Any NumberFormatException, including from a null count, leaves nums at 0. For
				// example, "12" gives true, while "" or "abc" gives false, and so does a null
				// model.
				nums = Integer.parseInt(num);
			} catch (NumberFormatException e) {
			}
		} 
		return nums != 0;
	}

	// 展示新手引导
	private void showGuide() {
		View view = getWindow().getDecorView().findViewById(
				R.id.layout_activity_car_detail);
		ViewParent viewParent = view.getParent();
		// The overlay goes into the root layout's parent only if that parent is a FrameLayout,
		// where it stacks on top of the screen; otherwise nothing is shown.
		if (viewParent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) viewParent;
			View v = new View(this);
			v.setBackgroundResource(mGuideResourceId);
			frameLayout.addView(v);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap on the overlay removes it, which ends the guide.
					frameLayout.removeView(v);
				}
			});
		}
	}

}
