/*
 * Shows one car series: it requests its data by id through CarDetailNetEngine, then fills a
 * header, an optional loan button, a horizontal year list, and a pinned-header list of models for
 * the selected year. The first year is selected after loading. Tapping a model opens the ask-price
 * screen, and tapping the picture opens the image gallery. The gallery receives an ask-price model
 * built from the second model of the first year. mFrom chooses between two sets of Umeng event ids
 * and source codes. On the first visit a guide image is laid over the screen.
 */
package com.android.cheyooh.activity.car;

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

import com.android.cheyooh.Models.car.AskCarPriceInfoModel;
import com.android.cheyooh.Models.car.CarDetailModel;
import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.car.CarDetailListAdapter;
import com.android.cheyooh.adapter.car.CarYearAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarDetailNetEngine;
import com.android.cheyooh.network.resultdata.car.CarDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.car.HorizontalListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity implements TitleBarLayout.TitleBarListener,
		CarDetailListAdapter.OnCarSelectListener, NetTask.NetTaskListener, LoadingView.IReloadDataDelegate,
		View.OnClickListener {

	public static final String ID = "id";
	public static final String CAR_NAME = "name";

	public static final String ASK_PRICE_INFO_MODEL = "askPriceInfoModel";

	private String mId;
	private String mCarName;
	private PinnedHeaderListView mCarListView;
	private HorizontalListView mYearListView;
	private LoadingView mLoadingView;
	private ImageView ivCar;

	private TextView tvName;
	private TextView tvCategory;
	private TextView tvLevel;
	private TextView tvEmission;
	private TextView tvPicCount;
	private Button btApplyLoan;
	private AskCarPriceInfoModel mAskPriceInfoModel;
	private CarDetailModel mModel;
	private ArrayList<String> mYears;
	private CarYearAdapter mYearAdpater;
	private CarDetailListAdapter mCarListAdapter;
	private String mLoanUrl;
	/**
	 * Keeps "1" only when the intent has no extras; otherwise getIntentData takes the "pageEnter"
	 * extra, which is null if that key is missing.
	 */
	private String mPageEnter = "1";
	private String mSelectCityName;
	
	/**
	 * Compared against QUOTES_SELECT_CAR everywhere. A match selects the z5_1 events and source
	 * codes 1 and 4; anything else selects z5_2 and codes 11 and 41.
	 */
	private int mFrom = CarQuotesMainActivity.QUOTES_SELECT_CAR;
	/**
	 * showApplyLoanView sets this to match whether the loan button is visible, and showGuide draws
	 * it; it is only correct after data has loaded.
	 */
	private int mGuideResourceId = R.drawable.car_detail_guide;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_car_detail;
	}

	@Override
	protected void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, mId, mCarName and mSelectCityName all stay null.
		if (bundle != null) {
			mId = bundle.getString(ID);
			mCarName = bundle.getString(CAR_NAME);
			mPageEnter = bundle.getString("pageEnter");
			mFrom = bundle.getInt("from",
					CarQuotesMainActivity.QUOTES_SELECT_CAR);
			String cityName = "";
			String[] city = CityDAO.getCityInfo(this);
			if(city != null){
				 cityName = CityDAO.getCityInfo(this)[0];
			}
			// The first element of the stored city info is the city name. When it is unavailable
			// or empty, "深圳" is used, so an ask-price request always carries a city.
			if (TextUtils.isEmpty(cityName)) {
				cityName = "深圳";
			}
			mSelectCityName = cityName;
		}
	}

	@Override
	protected void initView() {
		// Views must be found before the request starts, and the loading view created, because
		// startNetData calls mLoadingView right away.
		this.initViews();
		this.initWaitView(findViewById(R.id.layout_activity_car_detail));
		this.startNetData();
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.setTitleBarListener(this);
		titleLayout.setTitleText(mCarName);
	}

	@Override
	protected void initData() {

	}

	private static final int UM_APPLY_LOAD = 1;
	private static final int UM_PICS = 2;
	private static final int UM_ASK_PRICE = 3;

	/**
	 * Shows the spinner and starts the request, with this activity as listener; the outcome
	 * arrives in onTaskRunSuccessful or onTaskRunError. reloadData calls it again after an error.
	 */
	private void startNetData() {
		mLoadingView.showLoadingView();
		CarDetailNetEngine engine = new CarDetailNetEngine(mId, mPageEnter);
		ActivityUtil.requestData(this, engine, this);
	}

	private void initViews() {
		mYearListView = (HorizontalListView) findViewById(R.id.lv_years);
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
				DisplayImageOptionsFactory
						.newInstacne().createDisplayImageOptions(
								R.drawable.default_car));
		tvName.setText(mModel.getName());
		tvCategory.setText(mModel.getCategory());
		tvLevel.setText(mModel.getLevel());
		tvEmission.setText(mModel.getEmission());
		tvPicCount.setText(mModel.getPicCount() + "张图片");
		// The label is set first and then hidden when the count is zero or not a number. For
		// example, "12" shows "12张图片", while "0" or "abc" hides it.
		if(!isValidPicNum()) {
			tvPicCount.setVisibility(View.GONE);
		}
	}

	private void showApplyLoanView() {
		// Cleared first so that a URL from an earlier load cannot survive a reload without an ad.
		// An empty URL hides the whole apply row; otherwise the button shows the ad's name and the
		// guide variant with the button is used.
		mLoanUrl = null;
		
		CarDetailModel.AdModel model = mModel.getAdModel();
		if (model != null) {
			mLoanUrl = model.getUrl();
		}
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
		// Builds a new adapter for the given year on every call. The header view is inflated
		// against the list but not attached, for the list to pin itself.
		mCarListAdapter = new CarDetailListAdapter(this, mModel.getCarListData(year), this);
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
				// Passes the first visible position so the pinned section header follows the
				// scroll, and skips this while the list is hidden.
				if (view.getVisibility() != View.GONE) {
					if (view instanceof PinnedHeaderListView) {
						((PinnedHeaderListView) view)
								.configureHeaderView(firstVisibleItem);
					}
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
		// Logs one of three events for apply type "1", "2" or anything else, per source. It then
		// opens ask-price with source code 1 for car selection, or 11 otherwise.
		if (mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
			if(model.getApplyType().equals("1")) {
				MobclickAgent.onEvent(this, "z5_1_4_3", model.getName());
			} else if (model.getApplyType().equals("2")) {
				MobclickAgent.onEvent(this, "z5_1_4_4", model.getName());
			} else {
				MobclickAgent.onEvent(this, "z5_1_4_5", model.getName());
			}
		} else {
			if(model.getApplyType().equals("1")) {
				MobclickAgent.onEvent(this, "z5_2_4_3", model.getName());
			} else if (model.getApplyType().equals("2")) {
				MobclickAgent.onEvent(this, "z5_2_4_4", model.getName());
			} else {
				MobclickAgent.onEvent(this, "z5_2_4_5", model.getName());
			}
		}
		QuotesAskPriceActivity.gotoAskPriceActivity(this, model.getId(),
				mSelectCityName, mModel.getName(), model.getName(), mModel.getPicUrl(), model.getPrice(),
				mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR ? 1 : 11, mPageEnter, model.getApplyType());
	}

	private AdapterView.OnItemClickListener onYearItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes mModel.getYears(), the same list given to the year adapter. The tap
			// highlights that year and rebuilds the model list for it.
			String year = mModel.getYears().get(position);
			mYearAdpater.setSelectIndex(position);
			showCarList(year);
			//友盟统计
			if(mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
				MobclickAgent.onEvent(mContext, "z5_1_4_2");
			} else {
				MobclickAgent.onEvent(mContext, "z5_2_4_2");
			}
		}
	};

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		CarDetailResultData resultData = (CarDetailResultData) engine.getResultData();
		// Both a zero error code and a non-null model are needed; otherwise the error view
		// replaces the list.
		if (resultData != null && resultData.getErrorCode() == 0) {
			mModel = resultData.getResultData();
			if(mModel != null) {
				mLoadingView.hideLoadingView();
				mCarListView.setVisibility(View.VISIBLE);
				showCarInfo();
				showApplyLoanView();
				mYears = mModel.getYears();
				if (mYears != null && mYears.size() > 0) {
					showYearList();
					showCarList(mYears.get(0));
					ArrayList<CarStyleModel> list = mModel.getCarListData(mYears.get(0));
					// The gallery's ask-price model comes from the model at index 1 of the first
					// year. With three models that is the second one; with fewer than two,
					// mAskPriceInfoModel keeps its earlier value, null on the first load.
					if (list.size() >= 2) {
						CarStyleModel m = list.get(1);
						if (m != null) {
							mAskPriceInfoModel = new AskCarPriceInfoModel(mId, 
									m.getId(), 
									mSelectCityName, 
									mModel.getName(), 
									m.getName(), 
									mModel.getPicUrl(), 
									m.getPrice(), 
									mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR ? 4 : 41, mPageEnter);
						}
					}
				} 
				// The flag is cleared before the guide is drawn, so the guide appears on the first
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
		this.startNetData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_apply_loan:
			umEvent(UM_APPLY_LOAD);
			// The loan button opens the ad URL, and it returns early if that URL is empty. The
			// event above is logged either way.
			if (mModel.getAdModel() != null && !TextUtils.isEmpty(mModel.getAdModel().getUrl())) {
				ActivityUtil.gotoActivitys(this, mModel.getAdModel().getUrl(),
						null);
			} else {
				return;
			}
			break;
		case R.id.iv_car_pic:
			umEvent(UM_PICS);
			// The gallery opens only for a valid picture count. It receives the id, mFrom and the
			// ask-price model, which may still be null.
			if(isValidPicNum()) {
				Intent i = new Intent(this, CarImagesActivity.class);
				i.putExtra("id", mId);
				i.putExtra("askPriceInfoModel", mAskPriceInfoModel);
				i.putExtra("from", mFrom);
				startActivity(i);
			}
			break;
		default:
			return;
		}
	}

	private void umEvent(int type) {
		// Only the loan and picture types log anything; UM_ASK_PRICE matches no case.
		switch (type) {
		case UM_APPLY_LOAD:
			if(mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
				MobclickAgent.onEvent(this, "3_7_1_2_1_1");
			} else {
				MobclickAgent.onEvent(this, "3_7_2_4_1");
			}
			break;
		case UM_PICS:
			if(mFrom == CarQuotesMainActivity.QUOTES_SELECT_CAR) {
				MobclickAgent.onEvent(this, "z5_1_4_1");
			} else {
				MobclickAgent.onEvent(this, "z5_2_4_1");
			}
			break;
		}
	}
	
	private boolean isValidPicNum() {
		// True only when a model exists and its count parses to a non-zero integer. A null or
		// non-numeric count makes parseInt throw NumberFormatException, which returns false; "-3"
		// returns true.
		if(mModel != null) {
			String num = mModel.getPicCount();
			try {
				if(Integer.parseInt(num) == 0) {
					return false;
				} else {
					return true;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return false;
	}
	
	private void showGuide() {
		View view = getWindow().getDecorView().findViewById(R.id.layout_activity_car_detail);
		ViewParent viewParent = view.getParent();
		// The guide is drawn only when the content layout's parent is a FrameLayout. The view is
		// added last so it covers the screen, and a tap on it removes it.
		if (viewParent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout)viewParent;
			View v = new View(this);
			v.setBackgroundResource(mGuideResourceId);
			frameLayout.addView(v);
			
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					frameLayout.removeView(v);
				}
			});
		} 
	}

	@Override
	public void onCloseClick() {
		
	}

	@Override
	public void onActionClick() {
		
	}
}
