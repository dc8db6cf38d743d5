/*
 * Shows a car header (picture, name, type, city) and a list of distributors for that car and city,
 * and lets the user pick distributors, enter name, phone and gender, and submit a price inquiry.
 * initView builds the views and ends in initFirstData, which uses the fields read by
 * getIntentData. initFirstData seeds the distributor selection, restores saved user info and
 * starts a background distributor request. Results come back through onTaskRunSuccessful or
 * onTaskRunError, told apart by the GET_DIS or ASK_PRICE tag. disIdArray is the shared selection
 * set: seeded from the intent or a stored record, auto-filled, toggled by taps, and joined into a
 * comma list on submit. On success the form is replaced by a success header; leaving before that
 * stores a local record on back.
 */
package com.android.cheyooh.activity.car;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.car.DistributorsModel;
import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.adapter.car.AskPriceAdapter;
import com.android.cheyooh.database.QuotesMyCarDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.GetDistributorsNetEngine;
import com.android.cheyooh.network.engine.car.SubmitAskPriceInfoNetEngine;
import com.android.cheyooh.network.resultdata.car.AskPriceResultData;
import com.android.cheyooh.network.resultdata.car.DistributorsResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for the title bar, the loading view's reload, both network tasks,
 * distributor row taps and the gender controls.
 */
public class QuotesAskPriceActivity extends BaseActivity implements
		TitleBarLayout.TitleBarListener, LoadingView.IReloadDataDelegate, NetTask.NetTaskListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "QuotesAskPriceActivity";

	/**
	 * Intent extra keys; both static launchers write them and getIntentData reads them, so a
	 * rename must change both sides.
	 */
	private static final String CAR_TYPE = "type";
	private static final String CAR_CITY = "city";
	private static final String CAR_PIC_URL = "picUrl";
	private static final String CAR_NAME = "name";
	private static final String CAR_ID = "id";
	private static final String CAR_PRICE = "price";
	private static final String CAR_DIS_ID = "disId";
	private static final String CAR_FROM = "from";

	/**
	 * Read in initTitle to pick the title, and parsed to an int for the analytics event after a
	 * successful submit.
	 */
	private static final String APPLY_TYPE = "applyType";

	/**
	 * Origin codes carried in the CAR_FROM extra. They decide whether distributors are fetched,
	 * whether the city row shows, where preselected ids come from and which analytics event fires.
	 */
	public static final int FROM_CAR_DETAIL_SELECT_CAR = 1;
	public static final int FROM_CAR_DETAIL_AUTO = 11;

	public static final int FROM_CAR_PICS_SELECT_CAR = 4;
	public static final int FROM_CAR_PICS_AUTO = 41;

	public static final int FROM_CAR_REDUCE_LIST = 2;
	public static final int FROM_MY_CAR = 3;

	public static final int FROM_CAR_REDUCE_DETAIL = 21;
	public static final int FROM_CAR_REDUCE_DETAIL_ITEM = 22;

	/**
	 * Tags passed to NetTask and handed back in the callbacks to tell the distributor load from
	 * the inquiry submit.
	 */
	private final static int GET_DIS = 1;
	private final static int ASK_PRICE = 2;

	private final static int UM_SUBMIT = 1;
	private final static int UM_APPLY_LOAD = 2;

	private PinnedHeaderListView mListView;
	private TextView mEmptyTextView;

	private String mCarId;
	private String mCarName;
	private String mCarType;
	private String mCity;
	private String picUrl;
	private String price;
	private String mPageEnter;

	/**
	 * Static, so every instance of this activity sees the origin from the most recently read
	 * intent.
	 */
	private static int mFrom = FROM_CAR_DETAIL_SELECT_CAR;

	private TextView mSubmitTextView;

	private CommentEditText nameEditText;
	private CommentEditText phoneCommentEditText;

	private LoadingView mLoadingView;

	private int commitState = 0;// 1：表示已提交或已缓存，返回时不再重复保存

	private RadioButton mManRBtn;
	private RadioButton mWomenRBtn;

	private AskPriceAdapter mAdapter;

	private View mHeaderView;
	private View mEmptyView;

	/**
	 * Backing list shared with mAdapter. For FROM_MY_CAR it also holds section rows built by
	 * transformList.
	 */
	private List<DistributorsModel> mList = new ArrayList<DistributorsModel>();

	/**
	 * Collects saved user info, form input and car fields; it is both the submit payload and the
	 * record stored locally.
	 */
	private QuotesMyCarModel myCarModel = new QuotesMyCarModel();
	/**
	 * 1 means man and 0 means woman, matching onClick and the radio restore in initFirstData.
	 */
	private int gender;
	/**
	 * Comma-joined distributor ids rebuilt on each submit, with a trailing comma after every id.
	 */
	private StringBuffer mDidId = new StringBuffer();

	private NetTask mNetTask;

	private ProgressDialog mProgressDialog;

	private TextView mCarNameTextView;
	private TextView mCarTypeTextView;
	private ImageView mCarPic;
	private TextView mCityTextView;

	/**
	 * Tracks whether mEmptyView is currently attached as a list header, so it is removed or
	 * replaced only when present.
	 */
	private boolean mHasAddEmptyView = false;

	/**
	 * Selected distributor ids, each stored as both key and value; the map keeps one entry per id
	 * however many times it is added.
	 */
	private Map<String, String> disIdArray = new HashMap<String, String>();

	private View mSuccessfulView;

	private AdvertisementModel activityModel; // 广告模型

	private String applyType = "0";//0.默认，1.委托试驾，2.找人拼团

	@Override
	protected void initTitle() {
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.title_layout);
		titleBar.setTitleBarListener(this);
		// A missing extra gives null; comparing from the literal side keeps that on the default
		// title.
		applyType = getIntent().getStringExtra(APPLY_TYPE);
		if ("1".equals(applyType)) {
			titleBar.setTitleText(R.string.car_drive);
		} else if ("2".equals(applyType)) {
			titleBar.setTitleText(R.string.car_team_buy);
		} else {
			titleBar.setTitleText(R.string.ask_price);
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * Fills the header, seeds disIdArray by origin, restores saved name, phone, gender and city,
	 * then shows the loading overlay and requests distributors.
	 */
	private void initFirstData() {

		if (!TextUtils.isEmpty(picUrl)) {
			ImageLoader.getInstance().displayImage(
					picUrl,
					mCarPic,
					DisplayImageOptionsFactory.newInstacne()
							.createDisplayImageOptions(
									R.drawable.default_image_rectangle_small));

		} else {
			mCarPic.setImageResource(R.drawable.default_image_rectangle_small);
		}

		mCarNameTextView.setText(mCarName);
		mCarTypeTextView.setText(mCarType);
		// Reduce-price origins take preselected ids from the intent, hide the city row and lift
		// the submit button. The bottom margin is 170dp in pixels, e.g. 340 px at density 2.0,
		// while the side margins are 40 raw pixels.
		if (mFrom == FROM_CAR_REDUCE_DETAIL || mFrom == FROM_CAR_REDUCE_LIST) {
			String disString = getIntent().getStringExtra(CAR_DIS_ID);
			getDisIds(disString);
			mHeaderView.findViewById(R.id.layout_city).setVisibility(
					View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubmitTextView
					.getLayoutParams();
			DisplayMetrics d = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(d);
			int h = (int) (170 * d.density);
			layoutParams.setMargins(40, 0, 40, h);
		} else if (mFrom == FROM_CAR_DETAIL_SELECT_CAR || mFrom == FROM_CAR_DETAIL_AUTO || mFrom == FROM_CAR_PICS_SELECT_CAR || mFrom == FROM_CAR_PICS_AUTO) {
			mHeaderView.findViewById(R.id.layout_city).setVisibility(
					View.VISIBLE);

			// Detail and picture origins reuse distributor ids stored for the same car and city,
			// if such a record exists.
			QuotesMyCarModel model = QuotesMyCarModel.isExistCar(this, mCarId,
					mCity);

			if (model != null && !TextUtils.isEmpty(model.getDistributorIds())) {
				getDisIds(model.getDistributorIds());
			}
		} else if (mFrom == FROM_MY_CAR) {
			String disString = getIntent().getStringExtra(CAR_DIS_ID);
			getDisIds(disString);
		}
		PrefTools.getAskUserInfo(myCarModel, this);
		nameEditText.setText(myCarModel.getName());
		phoneCommentEditText.setText(myCarModel.getPhoneNumber());
		gender = myCarModel.getGender();

		// A saved gender other than 1 or 0 leaves both buttons as the layout sets them.
		if (gender == 1) {
			mManRBtn.setChecked(true);
			mWomenRBtn.setChecked(false);
		} else if (gender == 0) {
			mWomenRBtn.setChecked(true);
			mManRBtn.setChecked(false);
		}
		// Outside the reduce-price and my-car origins, a non-empty saved city replaces the intent
		// city. For example, intent "A" and saved "B" give "B", and that city goes into the
		// request.
		if (mFrom == FROM_CAR_REDUCE_DETAIL || mFrom == FROM_CAR_REDUCE_LIST) {

		} else if (mFrom != FROM_MY_CAR) {
			mCity = TextUtils.isEmpty(myCarModel.getCityName()) ? mCity
					: myCarModel.getCityName();

		}
		mCityTextView.setText(mCity);

		// The overlay is shown first; for reduce-price origins loadData hides it again at once,
		// since nothing is fetched.
		showLoadingView();

		loadData();

	}

	@Override
	protected void getIntentData() {
		picUrl = getIntent().getStringExtra(CAR_PIC_URL);
		mCarType = getIntent().getStringExtra(CAR_TYPE);
		mCarName = getIntent().getStringExtra(CAR_NAME);
		mCarId = getIntent().getStringExtra(CAR_ID);
		mCity = getIntent().getStringExtra(CAR_CITY);
		price = getIntent().getStringExtra(CAR_PRICE);
		mPageEnter = getIntent().getStringExtra("pageEnter");

		// Without the extra, the origin falls back to FROM_CAR_DETAIL_SELECT_CAR.
		mFrom = getIntent().getIntExtra(CAR_FROM, FROM_CAR_DETAIL_SELECT_CAR);

	}

	/**
	 * Adds ids from a comma list to disIdArray without clearing it. For example, "12,,34," yields
	 * keys 12 and 34, because empty pieces are skipped and split drops trailing empties; a string
	 * with no comma is added whole.
	 */
	private void getDisIds(String disString) {
		if (!TextUtils.isEmpty(disString)) {
			if (disString.contains(",")) {
				String[] ss = disString.split(",");
				for (int i = 0; i < ss.length; i++) {
					if (!TextUtils.isEmpty(ss[i])) {
						disIdArray.put(ss[i], ss[i]);
					}
				}
			} else {
				disIdArray.put(disString, disString);
			}

		}
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.activity_ask_price;
	}

	/**
	 * Runs the distributor request on a new thread. The answer arrives in onTaskRunSuccessful or
	 * onTaskRunError with tag GET_DIS.
	 */
	private void loadData() {
		if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST) {// 降价车型部分不需要请求经销商
			GetDistributorsNetEngine engine = new GetDistributorsNetEngine(
					mCarId, mCity, mPageEnter);
			mNetTask = new NetTask(this, engine, GET_DIS);
			mNetTask.setListener(this);
			new Thread(mNetTask).start();
		} else {
			hideLoadingView();
		}
	}

	/**
	 * Transparent background, so the header under the overlay stays visible while loading.
	 */
	private void showLoadingView() {
		mLoadingView
				.setBackgroundColor(getResources().		getColor(R.color.transparent));

		mLoadingView.showLargeWaitting();
	}

	/**
	 * Passing this as the delegate routes the loading view's retry to reloadData.
	 */
	private void initWaitView(View contentView) {
		mLoadingView = new LoadingView(this, contentView, this);
	}

	@Override
	protected void initView() {
		mListView = (PinnedHeaderListView) findViewById(R.id.list_view);

		// The header holds car info, city and the form, and is added before setAdapter. The empty
		// and success views are attached later as extra headers.
		mHeaderView = View.inflate(this, R.layout.view_distributor_header,
				null);

		mEmptyView = View.inflate(this, R.layout.view_ask_price_dis_empty, null);
		mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.tv_empty);
		mSuccessfulView = View.inflate(this,
				R.layout.view_ask_price_successful, null);

		// The adapter shares mList, so changes to the list reach it through updateAdapter.
		mAdapter = new AskPriceAdapter(this, mList);

		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mCarNameTextView = (TextView) mHeaderView.findViewById(R.id.tv_name);
		mCarTypeTextView = (TextView) mHeaderView.findViewById(R.id.tv_type);
		mCarPic = (ImageView) mHeaderView.findViewById(R.id.iv_car_pic);
		mCityTextView = (TextView) mHeaderView.findViewById(R.id.tv_city);

		nameEditText = (CommentEditText) mHeaderView
				.findViewById(R.id.editTextTrueName);
		phoneCommentEditText = (CommentEditText) mHeaderView
				.findViewById(R.id.editTextPhoneNumber);

		mManRBtn = (RadioButton) findViewById(R.id.rb_man);
		mWomenRBtn = (RadioButton) findViewById(R.id.rb_women);
		mManRBtn.setOnClickListener(this);
		mWomenRBtn.setOnClickListener(this);
		findViewById(R.id.ll_man).setOnClickListener(this);
		findViewById(R.id.ll_women).setOnClickListener(this);

		// On each scroll, the pinned section header is repositioned for the first visible row.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (view.getVisibility() != View.GONE) {
					if (view instanceof PinnedHeaderListView) {
						((PinnedHeaderListView) view)
								.configureHeaderView(firstVisibleItem);
					}
				}

			}
		});

		mSubmitTextView = (TextView) findViewById(R.id.bt_submit);

		// mLoadingView must exist before initFirstData, because that method calls showLoadingView.
		initWaitView(getRootView());

		initFirstData();
	}

	/**
	 * Cancels submit tasks still running and clears their listener, so no callback reaches the
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestList != null) {
			Iterator<NetTask> it = requestList.iterator();
			while (it.hasNext()) {
				NetTask task = it.next();
				if (task != null && task.isTaskRunning()) {
					task.cancel();
					task.setListener(null);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	/**
	 * Unless the inquiry was already committed or the user came from my car, stores a local record
	 * before finishing. commitState then blocks a second save.
	 */
	@Override
	public void onBackClick() {
		// 如果不是请求结束 返回时保存本地数据，返回上一页面
		if (commitState != 1 && mFrom != FROM_MY_CAR) {
			String distri = null;
			int carId = 0;
			// A non-numeric car id leaves carId at 0, and the lookup and record use that value.
			try {
				carId = Integer.parseInt(mCarId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Keeps the distributor ids already stored for this car and city; with no stored
			// record the ids are set to null.
			QuotesMyCarModel mcm = QuotesMyCarDatabase
					.newInstance(QuotesAskPriceActivity.this).isExist(carId,
							mCity);

			if (mcm != null) {
				distri = mcm.getDistributorIds();
			}
			myCarModel.setDistributorIds(distri);
			myCarModel.setCityName(mCity);
			myCarModel.setCsId(carId);
			myCarModel.setCsName(mCarName);
			myCarModel.setType(mCarType);
			myCarModel.setCsPic(picUrl);
			myCarModel.setGender(gender);
			// A price text containing 价 is stored as "0.00" instead.
			if (price.contains("价")) {
				price = "0.00";
			}
			myCarModel.setCurrentPrice(price);
			myCarModel.insertCar(this);
			commitState = 1;

		}

		finish();
	}

	@Override
	public void onNaviItemClick(int viewId) {
	}

	@Override
	public void reloadData() {
		loadData();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Distributor list result: success with rows fills the list, an empty list or null list
		// shows the empty header, and an error code or missing data shows the error header.
		if (tag == GET_DIS) {// 如果是经销商列表
			DistributorsResultData resultData = (DistributorsResultData) engine
					.getResultData();
			if (resultData != null && resultData.getErrorCode() == 0) {// 请求成功
				List<DistributorsModel> newList = resultData.getResultList();
				if (newList != null) { // 请求到数据
					hideLoadingView();

					if (newList.size() == 0) {
						showEmptyView();
					} else {
						// Auto-selection: ids already in disIdArray are marked selected and
						// chosen, and other type-0 rows are chosen while count is under 3, with
						// their ids added to the set. For example, with stored {B} and rows A, B,
						// C, D all of type 0: A is chosen (1), B is selected (2), C is chosen (3)
						// and D is left out. Four stored ids would all be chosen with none added.
						int count = 0;

						for (int i = 0; i < newList.size(); i++) {
							DistributorsModel model = newList.get(i);
							if (!TextUtils.isEmpty(model.getDistributorId())) {
								if (disIdArray.containsKey(model
										.getDistributorId())) {
									model.setSelected(true);
									model.setChoose(true);
									count++;
								} else {
									if (model.getType() == 0 && count < 3) {
										model.setChoose(true);
										count++;
										if (!disIdArray.containsKey(model
												.getDistributorId())) {
											disIdArray.put(
													model.getDistributorId(),
													model.getDistributorId());
										}
									}
								}
							}

						}
						// FROM_MY_CAR gets the grouped list with section rows, and the adapter
						// shows the distributor type; other origins get the flat list.
						mList.clear();
						if (mFrom == FROM_MY_CAR) {
							mList.addAll(transformList(newList));
							mAdapter.setShowDisType(true);
						} else {
							mList.addAll(newList);
							mAdapter.setShowDisType(false);
						}
						// The empty header must go first, so updateAdapter passes the right header
						// count.
						removeEmptyView();
						updateAdapter();

						mListView
								.setPinnedHeaderView(getLayoutInflater()
										.inflate(R.layout.car_list_section,
												mListView, false));
					}
				} else {// 无数据
					showEmptyView();
				}
			} else {// 请求失败
				showErrorView();
			}

		} else {
			// Submit result: the progress dialog is closed in both outcomes.
			AskPriceResultData resultData = (AskPriceResultData) engine
					.getResultData();
			mProgressDialog.dismiss();
			if (resultData != null && resultData.getErrorCode() == 0) {
				// On success, the ad button shows only when the response carries an ad. The form
				// and submit button are hidden, the success view is added as a header and the list
				// is emptied, so later taps do nothing.
				activityModel = resultData.getActivityModel();
				if (activityModel != null) {
					mSuccessfulView.findViewById(R.id.btn_ad).setVisibility(
							View.VISIBLE);
					((TextView) mSuccessfulView.findViewById(R.id.btn_ad))
							.setText(activityModel.getTitle());
				} else {
					mSuccessfulView.findViewById(R.id.btn_ad).setVisibility(
							View.GONE);
				}
				mHeaderView.findViewById(R.id.layout_info).setVisibility(
						View.GONE);
				mSubmitTextView.setVisibility(View.GONE);
				mListView.addHeaderView(mSuccessfulView);
				mList.clear();
				updateAdapter();
				// The record is stored only here and on back; commitState = 1 stops onBackClick
				// from storing it again.
				myCarModel.insertCar(QuotesAskPriceActivity.this);
				commitState = 1;
				umEvent(mFrom, Integer.valueOf(applyType));
			} else {
				// Uses the server's error tip when present, otherwise the generic failure text.
				String errorTip = getResources().getString(
						R.string.submit_ask_price_failure);
				if (resultData != null && !TextUtils.isEmpty(resultData.getErrorTip())) {
					errorTip = resultData.getErrorTip();
				}
				submitInfoFail(errorTip);
			}
		}
	}

	private void umEvent(int From, int type) {
		umEvent(From, type, "咨询成功");
	}

	/**
	 * Maps origin and applyType to an analytics event id. Some origins split by type (1, 2 or
	 * anything else), others ignore type, and an origin with no case sends nothing. For example,
	 * FROM_CAR_REDUCE_LIST with type 2 sends "z5_3_6_1".
	 */
	private void umEvent(int From, int type, String other) {
		switch (From) {
		case FROM_CAR_DETAIL_SELECT_CAR:
			if (type == 1) {
				MobclickAgent.onEvent(mContext, "z5_1_4_3_1", other);
			} else if (type == 2) {
				MobclickAgent.onEvent(mContext, "z5_1_4_4_1", other);
			} else {
				MobclickAgent.onEvent(mContext, "z5_1_4_5_1", other);
			}
			break;
		case FROM_CAR_REDUCE_LIST:
			if (type == 1) {
				MobclickAgent.onEvent(mContext, "z5_3_5_1", other);
			} else if (type == 2) {
				MobclickAgent.onEvent(mContext, "z5_3_6_1", other);
			} else {
				MobclickAgent.onEvent(mContext, "z5_3_7_1", other);
			}
			break;
		case FROM_MY_CAR:
			MobclickAgent.onEvent(mContext, "z5_4_1_1", other);

			break;
		case FROM_CAR_PICS_SELECT_CAR:
			MobclickAgent.onEvent(mContext, "z5_1_4_1_1_1_1", other);
			break;
		case FROM_CAR_DETAIL_AUTO:
			if (type == 1) {
				MobclickAgent.onEvent(mContext, "z5_2_4_3_1", other);
			} else if (type == 2) {
				MobclickAgent.onEvent(mContext, "z5_2_4_4_1", other);
			} else {
				MobclickAgent.onEvent(mContext, "z5_2_4_5_1", other);
			}
			break;
		case FROM_CAR_REDUCE_DETAIL:
			MobclickAgent.onEvent(mContext, "z5_3_4_1_1", other);
			break;
		case FROM_CAR_REDUCE_DETAIL_ITEM:
			MobclickAgent.onEvent(mContext, "z5_3_4_3_1", other);
			break;
		case FROM_CAR_PICS_AUTO:
			MobclickAgent.onEvent(mContext, "z5_2_4_1_1_1_1", other);
			break;
		}
	}

	/**
	 * Keeps only type-0 rows and groups them into selected and unselected, each group headed by a
	 * type-1 section row. belongTo is the index of that section row: with 2 selected and 3
	 * unselected the rows are section(0), s1, s2, section(3), u1, u2, u3.
	 */
	private List<DistributorsModel> transformList(List<DistributorsModel> list) {
		List<DistributorsModel> newList = new ArrayList<DistributorsModel>();
		List<DistributorsModel> aleadyAskList = new ArrayList<DistributorsModel>();
		List<DistributorsModel> unAskList = new ArrayList<DistributorsModel>();

		for (DistributorsModel model : list) {
			if (model.getType() == 0) {
				if (model.isSelected()) { // 已选中
					aleadyAskList.add(model);
				} else { // 未选中
					unAskList.add(model);
				}
			}
		}
		if (aleadyAskList.size() > 0) {
			int belongTo = newList.size();

			newList.add(createDistributorsModeParentType(belongTo, getResources()
					.getString(R.string.aleady_ask_dis)));
			for (DistributorsModel model : aleadyAskList) {
				model.setBelongTo(belongTo);
				model.setType(0);
				newList.add(model);
			}
		}
		if (unAskList.size() > 0) {
			int belongTo = newList.size();
			newList.add(createDistributorsModeParentType(belongTo, getResources()
					.getString(R.string.un_ask_dis)));
			for (int i = 0; i < unAskList.size(); i++) {
				DistributorsModel model = unAskList.get(i);
					// Every unselected distributor shown here is also added to disIdArray, so it
					// joins the next submit unless a tap removes it.
					if (!disIdArray
							.containsKey(model
									.getDistributorId())) {
						disIdArray
								.put(model
										.getDistributorId(),
										model
												.getDistributorId());
					}
				model.setBelongTo(belongTo);
				model.setType(0);
				newList.add(model);
			}
		}
		return newList;
	}

	/**
	 * Section rows have no distributor id, which is what makes onItemClick skip them.
	 */
	private DistributorsModel createDistributorsModeParentType(int belongTo,
			String name) {
		DistributorsModel distributorsModel = new DistributorsModel();
		distributorsModel.setType(1);
		distributorsModel.setBelongTo(belongTo);
		distributorsModel.setName(name);
		return distributorsModel;
	}

	/**
	 * The adapter gets the current header count, so it must be called again after any header is
	 * added or removed.
	 */
	private void updateAdapter() {

		mAdapter.setHeaderCount(mListView.getHeaderViewsCount());
		mAdapter.setList(mList);
	}

	private void removeEmptyView() {
		if (mHasAddEmptyView) {
			mListView.removeHeaderView(mEmptyView);
			mHasAddEmptyView = false;
		}
	}

	/**
	 * The adapter is detached while the header is added, because older platform ListViews accept
	 * header views only before an adapter is set. Any previous empty header is removed first, so
	 * only one is attached.
	 */
	private void showEmptyView() {
		if (mHasAddEmptyView) {
			mListView.removeHeaderView(mEmptyView);
		}
		mHasAddEmptyView = true;
		mEmptyTextView.setText(R.string.has_no_dis);
		mListView.setAdapter(null);
		mListView.addHeaderView(mEmptyView);
		mListView.setAdapter(mAdapter);
		mList.clear();
		updateAdapter();
	}

	private void hideLoadingView() {
		mLoadingView.hideLoadingView();
	}

	/**
	 * Reuses the empty header, then overwrites its no-distributors text with a network-specific
	 * load failure message.
	 */
	private void showErrorView() {
		mLoadingView.hideLoadingView();
		showEmptyView();
		String tipString;
		if (!NetTools.isNetworkAvailable(this)) {
			tipString = getResources().getString(R.string.net_err_load_failed);
		} else {
			tipString = getResources().getString(R.string.load_failed);
		}
		mEmptyTextView.setText(tipString);
	}

	/**
	 * With no network, the network message replaces the given text.
	 */
	private void submitInfoFail(String failInfo) {
		String tipString;
		if (!NetTools.isNetworkAvailable(this)) {
			tipString = getResources().getString(R.string.net_err_load_failed);
		} else {
			tipString = failInfo;
		}
		Toast.makeText(this, tipString, Toast.LENGTH_SHORT).show();

	}

	/**
	 * GET_DIS errors show the error header; submit errors close the dialog and toast the generic
	 * failure.
	 */
	@Override
	public void onTaskRunError(int tag) {
		if (tag == GET_DIS) {
			showErrorView();
		} else {
			mProgressDialog.dismiss();
			submitInfoFail(getResources().getString(
					R.string.submit_ask_price_failure));
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}

	/**
	 * Launcher that also passes preselected distributor ids as a comma list; gotoAskPriceActivity
	 * below sends everything except CAR_DIS_ID.
	 */
	public static void gotoAskPriceActivityWithDistributor(Context activity,
			String carId, String cityName, String carName, String carType,
			String carPic, String disId, String currentPrice, int from,
			 String pageEnter, String applyType) {
		Intent intent = new Intent();
		intent.setClass(activity, QuotesAskPriceActivity.class);
		intent.putExtra(CAR_CITY, cityName);
		intent.putExtra(CAR_ID, carId);
		intent.putExtra(CAR_NAME, carName);
		intent.putExtra(CAR_PIC_URL, carPic);
		intent.putExtra(CAR_TYPE, carType);
		intent.putExtra(CAR_DIS_ID, disId);
		intent.putExtra(CAR_FROM, from);
		intent.putExtra(CAR_PRICE, currentPrice);
		intent.putExtra("pageEnter", pageEnter);
		intent.putExtra(APPLY_TYPE, applyType);
		activity.startActivity(intent);
	}

	public static void gotoAskPriceActivity(Context activity, String carId,
			String cityName, String carName, String carType, String carPic,
			String currentPrice, int mFrom, 
	        String pageEnter, String applyType) {
		Intent intent = new Intent();
		intent.setClass(activity, QuotesAskPriceActivity.class);
		intent.putExtra(CAR_CITY, cityName);
		intent.putExtra(CAR_ID, carId);
		intent.putExtra(CAR_NAME, carName);
		intent.putExtra(CAR_PIC_URL, carPic);
		intent.putExtra(CAR_TYPE, carType);
		intent.putExtra(CAR_FROM, mFrom);
		intent.putExtra(CAR_PRICE, currentPrice);
		intent.putExtra("pageEnter", pageEnter);
		intent.putExtra(APPLY_TYPE, applyType);
		activity.startActivity(intent);
	}

	/**
	 * Opens the city chooser. Its result arrives in onActivityResult.
	 */
	public void selectCity(View v) { // 选择城市
		Intent intent = new Intent(this, VAOCityChooseActivity.class);
		intent.putExtra("from", 3);
		intent.putExtra("pageEnter", mPageEnter);
		startActivityForResult(intent, VAOCityChooseActivity.REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A city name that is empty falls back to 深圳. The header is updated and distributors are
		// reloaded for the new city, while disIdArray keeps its entries.
		if (requestCode == VAOCityChooseActivity.REQUEST_CODE && resultCode == RESULT_OK) {
			CityRule cityRule = (CityRule) data.getExtras().getSerializable(
					"city");
			mCity = TextUtils.isEmpty(cityRule.getName()) ? "深圳" : cityRule
					.getName();
			mCityTextView.setText(mCity);
			removeEmptyView();
			showLoadingView();
			reloadData();

		}
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns: a non-empty list
	 * (skipped for reduce-price origins, which load none), at least one selected id, a name
	 * passing StringUtil.isChines, then a phone passing StringUtil.isMobile.
	 */
	public void submitOrder(View v) {
		if (mFrom != FROM_CAR_REDUCE_DETAIL && mFrom != FROM_CAR_REDUCE_LIST) {
			if (mList == null || mList.size() == 0) {
				Toast.makeText(
						this,
						getResources().getString(R.string.has_no_dis),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (disIdArray.size() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.not_select_dis),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String name = nameEditText.getEditableText().toString();

		if (!TextUtils.isEmpty(name) && StringUtil.isChines(name)) {
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.agency_turename_tip),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String phoneNumber = phoneCommentEditText.getEditableText().toString();
		if (!TextUtils.isEmpty(phoneNumber)
				&& StringUtil.isMobile(phoneNumber)) {
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.agency_phonenumber_tip),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 每次提交都重新拼接已选经销商
		mDidId.setLength(0);
		// Follows HashMap order, which is unspecified; for example, {12, 34} may give "12,34," or
		// "34,12,".
		Set<Map.Entry<String, String>> set = disIdArray.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			mDidId.append(entry.getValue());
			mDidId.append(",");
		}
		// The model is filled and the user info saved to preferences before the request starts, so
		// the form is restored next time even if submit fails.
		insertCar(name, phoneNumber);

		saveInfo();
		initAskPriceEngine();

	}

	/**
	 * Fills myCarModel only; the database insert happens after a successful submit or on back.
	 */
	private void insertCar(String name, String phoneNumber) {
		myCarModel.setName(name);
		myCarModel.setPhoneNumber(phoneNumber);
		myCarModel.setCityName(mCity);
		myCarModel.setCsId(Integer.parseInt(mCarId));
		myCarModel.setDistributorIds(mDidId.toString());
		myCarModel.setCsName(mCarName);
		myCarModel.setType(mCarType);
		myCarModel.setCsPic(picUrl);
		myCarModel.setGender(gender);
		if (price.contains("价")) {
			price = "0.00";
		}
		myCarModel.setCurrentPrice(price);
	}

	/**
	 * Holds the submit tasks so onDestroy can cancel them.
	 */
	List<NetTask> requestList = new ArrayList<NetTask>();

	/**
	 * Shows a blocking progress dialog, then runs the submit on a new thread; the result comes
	 * back with tag ASK_PRICE.
	 */
	private void initAskPriceEngine() {
		showProgress(null, "正在提交信息...");
		SubmitAskPriceInfoNetEngine engine = new SubmitAskPriceInfoNetEngine(
				myCarModel, mPageEnter);
		mNetTask = new NetTask(this, engine, ASK_PRICE);
		mNetTask.setListener(this);
		requestList.add(mNetTask);
		new Thread(mNetTask).start();
	}

	/**
	 * Creates the dialog once; later calls only show it again and ignore the given title and
	 * message.
	 */
	private void showProgress(CharSequence title, CharSequence message) {
		if (mProgressDialog == null) {

			mProgressDialog = CustomProgressDialog.showProgress(this, title,
					message, false, true);
		} else {
			mProgressDialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position includes header rows; for example, with one header a tap at 3 maps to index
		// 2 in mList.
		if (mListView.getHeaderViewsCount() != 0) {
			position = position - mListView.getHeaderViewsCount();
		}
		// Section rows carry no distributor id and are never toggled.
		if (position >= 0 && position < mList.size()) {
			DistributorsModel model = mList.get(position);
			if (model != null && !TextUtils.isEmpty(model.getDistributorId())) {
				// selected and choose are flipped together, and disIdArray follows choose, so the
				// submitted set matches the checked rows.
				model.setSelected(!model.isSelected());
				model.setChoose(!model.isChoose());
				if (model.isChoose()) {
					if (!disIdArray.containsKey(model.getDistributorId())) {
						disIdArray.put(model.getDistributorId(),
								model.getDistributorId());
					}
				} else {
					disIdArray.remove(model.getDistributorId());
				}

				updateAdapter();
			}
		}
	}

	private void saveInfo() {
		PrefTools.saveAskUserInfo(this, myCarModel);
	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onClick(View v) {

		// A tap on the row or on its radio button sets gender and checks both buttons explicitly,
		// so exactly one stays checked.
		switch (v.getId()) {
		case R.id.ll_man:
		case R.id.rb_man:
			gender = 1;
			mWomenRBtn.setChecked(false);
			mManRBtn.setChecked(true);
			break;
		case R.id.ll_women:
		case R.id.rb_women:
			gender = 0;
			mManRBtn.setChecked(false);
			mWomenRBtn.setChecked(true);
			break;
		}
	}

	/**
	 * Opens the ad link only when the last successful submit returned an ad with a non-empty link.
	 */
	public void clickAd(View v) {
		if (activityModel != null
				&& !TextUtils.isEmpty(activityModel.getLinkUrl())) {
			ActivityUtil.gotoActivitys(this, activityModel.getLinkUrl(), null);
		}
	}

}
