/*
 * Lets the user pick a price, body class and country filter from three grids, keeps each choice in
 * preferences, and asks the server how many cars match. Choices start from the saved preferences,
 * or from the first entry of each list when nothing is saved. Picking an entry or pressing reset
 * saves the new choice and sends a fresh page-0 request. A successful reply updates the match
 * count on the filter button and keeps the returned brand list. The button passes that list and
 * the three choices to a SelectCarListFragment shown as a child in the result container.
 * removeChildFragment closes that child first, and finishes the activity only when no child is
 * shown.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.car.CarAutoSelectConditionModel;
import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.adapter.car.SelectCarFilterAdapter;
import com.android.cheyooh.interfaces.ICarConditionAutoSelect;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarAutoSelectNetEngine;
import com.android.cheyooh.network.resultdata.car.CarAutoSelectResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.statistic.CarStatisticUtils;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCarFragment extends BaseCarQuotesFragment implements
		ICarConditionAutoSelect, View.OnClickListener {

	/**
	 * Entries of the three grids, built once from string arrays in getAutoSelectCondition before
	 * the adapters are made.
	 */
	private List<CarAutoSelectConditionModel> mConditionPrice = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarAutoSelectConditionModel> mConditionComprtments = new ArrayList<CarAutoSelectConditionModel>();
	private List<CarAutoSelectConditionModel> mCountrys = new ArrayList<CarAutoSelectConditionModel>();
	/**
	 * Current choice for each grid, loaded from preferences or set to the first entry; it stays
	 * null only if its string array is empty, in which case loadData sends nothing.
	 */
	private CarAutoSelectConditionModel mPriceDefultModel;
	private CarAutoSelectConditionModel mComprtmentsDefultModel;
	private CarAutoSelectConditionModel mCountryDefultModel;
	private NoScrollGridView mPriceGridView;
	private SelectCarFilterAdapter mPriceAdapter;
	private NoScrollGridView mCompartmentGridView;
	private SelectCarFilterAdapter mCompartmentAdapter;
	private NoScrollGridView mCountryGridView;
	private SelectCarFilterAdapter mCountryAdapter;
	private CarAutoSelectNetEngine mEngine;
	private NetTask mNetTask;
	private TextView mFilterText;

	/**
	 * Page sent with each request; every assignment in this class sets it to 0, and later pages
	 * are fetched by the list fragment.
	 */
	private int mPageIndex = 0;
	/**
	 * Brands from the latest successful reply, cleared when a new request starts so the filter
	 * button opens nothing until a reply arrives.
	 */
	private List<CarBrandModel> mList = new ArrayList<CarBrandModel>();

	/**
	 * Type codes given to each adapter and passed back through selected() to tell which grid was
	 * tapped.
	 */
	public static final int SELECT_PRICE = 1;
	public static final int SELECT_COMPRTMENTS = 2;
	public static final int SELECT_COUNTRY = 3;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// reuse the cached view, detaching it from its previous parent
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			// Order matters: the models must exist before initView marks them selected, and
			// loadData writes to mFilterText, which initView looks up.
			createView(inflater, R.layout.fragment_select_car_layout);
			getAutoSelectCondition();
			initView();
			initNetEngine();
			loadData();
		}
		return mView;
	}

	private void initView() {
		mView.findViewById(R.id.back).setOnClickListener(this);
		mView.findViewById(R.id.btn_reset).setOnClickListener(this);
		mFilterText = (TextView) mView.findViewById(R.id.select_car_filter);
		mFilterText.setOnClickListener(this);

		mPriceGridView = (NoScrollGridView) mView
				.findViewById(R.id.lv_price_tools);
		mPriceAdapter = new SelectCarFilterAdapter(mActivity, mConditionPrice,
				this, SELECT_PRICE);
		mPriceGridView.setAdapter(mPriceAdapter);

		mCompartmentGridView = (NoScrollGridView) mView
				.findViewById(R.id.lv_compartment_tools);
		mCompartmentAdapter = new SelectCarFilterAdapter(mActivity,
				mConditionComprtments, this, SELECT_COMPRTMENTS);
		mCompartmentGridView.setAdapter(mCompartmentAdapter);

		mCountryGridView = (NoScrollGridView) mView
				.findViewById(R.id.lv_country_tools);
		mCountryAdapter = new SelectCarFilterAdapter(mActivity, mCountrys, this,
				SELECT_COUNTRY);
		mCountryGridView.setAdapter(mCountryAdapter);
		updataView();
	}

	private void updataView() {
		// Adapters receive the selected model's id, not its list position; for the country grid
		// the first entry's id is the array length.
		mPriceAdapter.setSelectedIndex(mPriceDefultModel.getId());
		mPriceAdapter.notifyDataSetChanged();
		mCompartmentAdapter.setSelectedIndex(mComprtmentsDefultModel.getId());
		mCompartmentAdapter.notifyDataSetChanged();
		mCountryAdapter.setSelectedIndex(mCountryDefultModel.getId());
		mCountryAdapter.notifyDataSetChanged();

	}

	/**
	 * Ids are position plus one for price and body class, so three prices get ids 1, 2, 3; four
	 * countries get ids 4, 1, 2, 3.
	 */
	private void getAutoSelectCondition() {
		String[] priceString = getResources().getStringArray(R.array.c_price);
		String[] compartments = getResources().getStringArray(
				R.array.c_compartment);
		String[] countryStrings = getResources().getStringArray(
				R.array.c_country);
		for (int i = 0; i < priceString.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, priceString[i], 0);
			mConditionPrice.add(model);
			if (i == 0) {
				// A saved model replaces only the default; the list still holds the freshly built
				// entry at that position.
				mPriceDefultModel = PrefTools.getAutoPriceConditionModel(mActivity);
				if(mPriceDefultModel == null) {
					mPriceDefultModel = model;
				}
			}
		}
		for (int i = 0; i < compartments.length; i++) {
			CarAutoSelectConditionModel model = new CarAutoSelectConditionModel(
					i + 1, compartments[i], 0);
			mConditionComprtments.add(model);
			if (i == 0) {
				mComprtmentsDefultModel = PrefTools
						.getAutoComprtmentsConditionModel(mActivity);
				if(mComprtmentsDefultModel == null) {
					mComprtmentsDefultModel = model;
				}
			}
		}
		for (int i = 0; i < countryStrings.length; i++) {
			CarAutoSelectConditionModel model;
			// the first country entry takes the id after the others
			if(i== 0) {
				model = new CarAutoSelectConditionModel(
						countryStrings.length,countryStrings[i],  0);
			} else {
				model = new CarAutoSelectConditionModel(
						i,countryStrings[i],  0);
			}
			mCountrys.add(model);
			if (i == 0) {
				mCountryDefultModel = PrefTools.getAutoCountryConditionModel(mActivity);
				if(mCountryDefultModel == null) {
					mCountryDefultModel = model;
				}
			}
		}
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

	private void initNetEngine() {
		mEngine = new CarAutoSelectNetEngine("2");
		mNetTask = new NetTask(mActivity, mEngine, 0);
		mNetTask.setListener(this);
	}

	private void loadData() {
		// The count shows 0 until a successful reply replaces it, so a failed or rejected reply
		// leaves it at 0.
		mFilterText.setText(getString(R.string.select_car_filter_tip, "0"));
		if (mList != null) {
			mList.clear();
		}
		if (mPriceDefultModel == null || mComprtmentsDefultModel == null
				|| mCountryDefultModel == null) {
			return;
		}
		initNetEngine();
		mEngine.setPageIndex(mPageIndex);
		mEngine.setCountry(mCountryDefultModel.getId());
		// Price goes out by its display name, while body class and country go out by id.
		mEngine.setPriceString(mPriceDefultModel.getName());
		mEngine.setComprtment(mComprtmentsDefultModel.getId());
		mNetTask.setEngine(mEngine);
		// Each call starts a new thread on a fresh NetTask; rapid filter changes can have several
		// requests in flight, and only the reply of the latest request is applied.
		new Thread(mNetTask).start();
	}

	/**
	 * Sends an analytics event whose id depends on the grid type, with the chosen entry's name as
	 * its value; unknown types fall through to a shared id.
	 */
	private void umEvent(int type, String other) {
		switch (type) {
		case SELECT_PRICE:
			MobclickAgent.onEvent(mActivity, "z5_2_1", other);
			break;
		case SELECT_COMPRTMENTS:
			MobclickAgent.onEvent(mActivity, "z5_2_2", other);
			break;
		case SELECT_COUNTRY:
			MobclickAgent.onEvent(mActivity, "z5_2_3", other);
			break;
		default:
			MobclickAgent.onEvent(mActivity, "z5_2_4", other);
			break;
		}
	}

	@Override
	public void selected(int type, CarAutoSelectConditionModel model) {
		umEvent(type, model.getName());
		if (type == SELECT_PRICE) {
			mPriceDefultModel = model;
			PrefTools.saveAutoPriceInfo(mActivity, mPriceDefultModel);
		} else if (type == SELECT_COMPRTMENTS) {
			mComprtmentsDefultModel = model;
			PrefTools.saveAutoComprtmentsInfo(mActivity, mComprtmentsDefultModel);
		} else if (type == SELECT_COUNTRY) {
			mCountryDefultModel = model;
			PrefTools.saveAutoCountryInfo(mActivity, mCountryDefultModel);
		}
		mPageIndex = 0;
		loadData();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Replies from engines replaced by a later loadData are dropped.
		if (engine != mEngine) {
			return;
		}
		CarAutoSelectResultData carAutoSelectResultData = (CarAutoSelectResultData) engine
				.getResultData();
		// A non-zero error code or missing result data leaves the count at 0 and the list empty,
		// as loadData left them.
		if (carAutoSelectResultData != null
				&& carAutoSelectResultData.getErrorCode() == 0) {
			mFilterText.setText(getString(R.string.select_car_filter_tip,
					carAutoSelectResultData.getListTotal()));
			mList = carAutoSelectResultData.getCarDbBrandsItems();
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		// Only a toast is shown; the count stays at the 0 set by loadData.
		Toast.makeText(mActivity,
				getString(R.string.request_falid),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackClick();
			break;
		case R.id.btn_reset:
			// Reset picks the first entry of each grid and saves them. It then redraws the grids
			// with updataView and reloads page 0.
			mPriceDefultModel = mConditionPrice.get(0);
			mComprtmentsDefultModel = mConditionComprtments.get(0);
			mCountryDefultModel = mCountrys.get(0);
			PrefTools.saveAutoPriceInfo(mActivity, mPriceDefultModel);
			PrefTools.saveAutoComprtmentsInfo(mActivity, mComprtmentsDefultModel);
			PrefTools.saveAutoCountryInfo(mActivity, mCountryDefultModel);
			updataView();
			mPageIndex = 0;
			loadData();
			break;
		case R.id.select_car_filter:
			// Opens the result list only when the latest reply had brands; otherwise the tap does
			// nothing.
			if (mList != null && mList.size() > 0) {
				SelectCarListFragment carListFragment = new SelectCarListFragment();
				Bundle b = new Bundle();
				b.putSerializable(SelectCarListFragment.SELECT_CAR_LIST,
						(Serializable) mList);
				b.putSerializable(SelectCarListFragment.DEFULT_PRICE,
						mPriceDefultModel);
				b.putSerializable(SelectCarListFragment.DEFULT_COMPRTMENT,
						mComprtmentsDefultModel);
				b.putSerializable(SelectCarListFragment.DEFULT_COUNTRY,
						mCountryDefultModel);
				carListFragment.setArguments(b);
				getChildFragmentManager()
						.beginTransaction()
						.add(R.id.select_car_result_layout, carListFragment)
						.commit();
				// The analytics value joins labelled price, class and country names with '#'; for
				// example, names A, B and C give 价格:A#级别:B#国别:C.
				String cartype = "";
				cartype = cartype + "价格:" + mPriceDefultModel.getName() + "#";
				cartype = cartype + "级别:" + mComprtmentsDefultModel.getName()
						+ "#";
				cartype = cartype + "国别:" + mCountryDefultModel.getName();
				CarStatisticUtils.startCarStatistic(mActivity,
						"saveChoosecar", 1, CarStatisticUtils.getChooseCar(mActivity, cartype), null);
			}
			break;
		}
	}

	/**
	 * Back handling: removes the shown result list if there is one, otherwise finishes the host
	 * activity.
	 */
	public void removeChildFragment() {
		Fragment fragment = getChildFragmentManager().findFragmentById(
				R.id.select_car_result_layout);
		if (fragment != null) {
			getChildFragmentManager().beginTransaction().remove(fragment)
					.commit();
		} else {
			mActivity.finish();
		}
	}
}
