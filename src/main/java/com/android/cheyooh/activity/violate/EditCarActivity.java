/*
 * Edits a car that is already saved, for violation queries. initView reads the car and an optional
 * query city from the launch extras, falls back to the "currentCity" preference for the city, and
 * loads that city's rule from the cached query-city file. initViewsValue then fills the form, but
 * only when both a city rule and a car were found. Plate fields stay read-only. On save, isValid
 * rejects unchanged data, getNetEngine sends the car with the plate it was opened with, and
 * finishOnResult returns RESULT_OK to the caller.
 */
package com.android.cheyooh.activity.violate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRuleList;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.violate.EditCarNetEngine;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

public class EditCarActivity extends BaseEditCarActivity {
	public static final String EXTRA_KEY_QUERY_CITY = "query_city";
	public static final String EXTRA_KEY_USER_CAR = "user_car";
	public static final int REQUEST_EDIT_CAR_CODE = 1003;
	/**
	 * Plate as loaded, kept apart from mCar so the save request can name the original plate even
	 * if mCar is changed later.
	 */
	private String mOldlpn;
	@Override
	protected void getIntentData() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_edit_car_temp;
	}

	@Override
	protected void initView() {
		super.initView();
		// Plate and city are locked: the row does not respond to taps, and the grey text below
		// shows them as fixed.
		findViewById(R.id.edit_car_vao_layout).setClickable(false);

		mLpnRegionTv.setEnabled(false);
		mLpnTv.setEnabled(false);

		mLpnTv.setTextColor(getResources().getColor(R.color.color_828282));
		mVaoTv.setTextColor(getResources().getColor(R.color.color_828282));

		mVfnEt.requestFocus();
		String vao = "";
		Bundle data = getIntent().getExtras();
		UserCarInfo car;
		// The car is read from the "car" key; with no extras or no car, only the preference city
		// is used and mCar keeps whatever the base class set.
		if (data != null && (car = (UserCarInfo) data.getSerializable("car")) != null) {
			mCar = car;
			maintainDis = mCar.getMaintainDic();
			queryCity = (CityMuchModels.City) data
					.getSerializable(EXTRA_KEY_QUERY_CITY);
			mOldlpn = mCar.getLpn();
			if(queryCity!=null&&queryCity.getName()!=null
					){
				vao=queryCity.getName();
			}else{
				vao="";
			}
			// mVao takes the query city or stays empty; only the local vao falls back to the
			// preference, so the rule lookup still gets a city.
			mVao = vao;
			if (TextUtils.isEmpty(vao)) {
				vao = getSharedPreferences("home_setting",
						Context.MODE_PRIVATE).getString("currentCity",
						"");
			}
		} else {
			vao = getSharedPreferences("home_setting", Context.MODE_PRIVATE)
					.getString("currentCity", "");
		}
		CityRuleList list = new CityRuleList(this, 1,
				CityRuleList.CACHE_QUERY_CITY_FILE);
		// mCityRule stays as it was if the cache does not parse, and initViewsValue then leaves
		// the form unfilled.
		if (list.isParserSuccess()) {
			mCityRule = list.getCityRule(vao);
		}

		initViewsValue(vao);
		freshViewVisiable();

		findViewById(R.id.btn_save).setBackgroundResource(R.drawable.edit_car_btn_press);
	}

	@Override
	protected void initData() {
		initTitle(R.string.edit_car);
	}

	/**
	 * Expects mCar's plate to be non-null with at least one character.
	 */
	protected void initViewsValue(String vao) {
		if (mCityRule != null) {
			if (mCar != null) {
				String lpn = mCar.getLpn();
				// The first character is the region and the rest is the number, e.g. "X12345"
				// gives region "X" and number "12345".
				mRegion =  lpn.substring(0, 1);
				mLpn =  lpn.substring(1);
				if(queryCity!=null&&queryCity.getName()!=null){
					mVao = queryCity.getName();
				}else{
					mVao = vao;
				}
			
				mVin = mCar.getVin();
				mVfn = mCar.getVfn();

				mVaoTv.setText(mVao);
				mLpnRegionTv.setText(mRegion);
				mLpnTv.setText(mLpn);
				mVinEt.setText(mVin);
				mVfnEt.setText(mVfn);
				
				if(!TextUtils.isEmpty(mCar.getCarType())) {
					carTypeTV.setTextColor(Color.BLACK);
					carTypeTV.setText(mCar.getCarType());
				}
				
				if(!TextUtils.isEmpty(mCar.getSafeDealTime())) {
					carSafeDealTime.setTextColor(Color.BLACK);
					carSafeDealTime.setText(mCar.getSafeDealTime());
				}
				
				if(!TextUtils.isEmpty(mCar.getSafeRegDate())) {
					carRegisterDate.setTextColor(Color.BLACK);
					carRegisterDate.setText(mCar.getSafeRegDate());
				}
				// A distance of zero or below leaves the field blank; the int cast drops any
				// fraction, so 1234.7 shows "1234".
				if(mCar.getMaintainDic()>0){
					carMaintainDictanceET.setText(String.valueOf((int)mCar.getMaintainDic()));
				}
				if(!TextUtils.isEmpty(mCar.getMaintainDate())){
					carMaintainDate.setTextColor(Color.BLACK);
					carMaintainDate.setText(mCar.getMaintainDate());
				}
			}
		}
	}

	@Override
	protected void onUmengEvent(int viewId) {
		switch (viewId) {
		case R.id.btn_save:
			MobclickAgent.onEvent(this, "1_7_1_6");
			break;
		// The negative ids are not view ids but are handled here alongside them, each sending its
		// own event key.
		case -1:
			MobclickAgent.onEvent(this, "1_7_1_8_1_1");
			break;
		case -2:
			MobclickAgent.onEvent(this, "1_7_1_8_1_2");
			break;
		case R.id.edit_car_lpn_region:
			MobclickAgent.onEvent(this, "1_7_1_8");
			break;
		case R.id.edit_car_vao_layout:
			MobclickAgent.onEvent(this, "1_7_1_1");
			break;
		default:
			break;
		}
	}

	@Override
	protected BaseNetEngine getNetEngine() {
		// Sends the current car together with the plate it had when the screen opened.
		return new EditCarNetEngine(this, mCar,mOldlpn);
	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onCloseClick() {

	}

	@Override
	protected int getSourceType() {
		return 1;
	}

	@Override
	protected boolean isValid() {
		// Saving with nothing changed shows a short toast and sends no request.
		if (!hasChange()) {
			Toast.makeText(this, R.string.no_change, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void finishOnResult(Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}
}
