package com.android.cheyooh.activity.violate;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.activity.car.CarBrandChooseActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PopupDatePicker;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 添加/修改车辆的共用表单：查询城市、车牌、按城市规则显示的车架号和发动机号，以及车型、
 * 保险和保养信息。保存时先本地校验，登录用户再提交服务器，成功后存入本地数据库。
 */
public abstract class BaseEditCarActivity extends BaseNetTaskActivity implements View.OnClickListener {

	protected TextView mVaoTv;
	protected TextView mLpnRegionTv;
	protected EditText mLpnTv;
	protected EditText mVinEt;
	protected EditText mVfnEt;
	protected TextView carTypeTV;
	protected TextView carSafeDealTime;
	protected TextView carRegisterDate;
	protected EditText carMaintainDictanceET;
	protected TextView carMaintainDate;

	/** 正在编辑的车，添加时为 null */
	protected UserCarInfo mCar;
	protected CityRule mCityRule;
	protected CityMuchModels.City queryCity;
	protected double maintainDis;
	/** 进入页面时的查询城市、车牌和车架号/发动机号，用于判断是否修改过 */
	protected String mVao;
	protected String mRegion;
	protected String mLpn;
	protected String mVin;
	protected String mVfn;

	/** 统计事件：viewId 为点击的控件，-1/-2 为车牌省份选中/取消 */
	protected abstract void onUmengEvent(int viewId);

	protected abstract BaseNetEngine getNetEngine();

	/** 0 添加车辆, 1 修改车辆；即城市和省份选择页的 from */
	protected abstract int getSourceType();

	protected abstract boolean isValid();

	protected abstract void finishOnResult(Intent data);

	@Override
	protected void initView() {
		mVaoTv = (TextView) findViewById(R.id.edit_car_vao);
		mLpnRegionTv = (TextView) findViewById(R.id.edit_car_lpn_region);
		mLpnTv = (EditText) findViewById(R.id.edit_car_info_lpn);
		mVinEt = (EditText) findViewById(R.id.edit_car_info_vin);
		mVfnEt = (EditText) findViewById(R.id.edit_car_info_vfn);
		carTypeTV = (TextView) findViewById(R.id.car_type);
		carSafeDealTime = (TextView) findViewById(R.id.car_safe_deal_time);
		carRegisterDate = (TextView) findViewById(R.id.car_safe_register_date);
		carMaintainDictanceET = (EditText) findViewById(R.id.car_maintain_dictance);
		carMaintainDate = (TextView) findViewById(R.id.car_maintain_date);

		findViewById(R.id.edit_car_vao_layout).setOnClickListener(this);
		mLpnRegionTv.setOnClickListener(this);
		findViewById(R.id.car_type_layout).setOnClickListener(this);
		findViewById(R.id.car_safe_deal_time_layout).setOnClickListener(this);
		findViewById(R.id.car_safe_register_date_layout).setOnClickListener(this);
		findViewById(R.id.car_maintain_date_layout).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
	}

	protected void initTitle(int titleId) {
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
		title.showNavigation(false);
		title.setTitleText(titleId);
		title.setTitleBarListener(this);
	}

	/**
	 * 车架号、发动机号只在当前城市规则要求时显示
	 */
	protected void freshViewVisiable() {
		boolean vin = mCityRule != null && mCityRule.hasVinRule();
		boolean vfn = mCityRule != null && mCityRule.hasVfnRule();
		int vinState = vin ? View.VISIBLE : View.GONE;
		int vfnState = vfn ? View.VISIBLE : View.GONE;
		findViewById(R.id.edit_car_vin_layout).setVisibility(vinState);
		findViewById(R.id.edit_car_vin_line).setVisibility(vinState);
		findViewById(R.id.edit_car_vfn_layout).setVisibility(vfnState);
		findViewById(R.id.edit_car_vfn_line).setVisibility(vfnState);
		if (vin) {
			mVinEt.setHint(mCityRule.getVinInputHint());
		}
		if (vfn) {
			mVfnEt.setHint(mCityRule.getVfnInputHint());
		}
	}

	/**
	 * 与进入页面时的值比较，有任一项不同即为修改过
	 */
	protected boolean hasChange() {
		if (mCar == null) {
			return true;
		}
		return !text(mVaoTv).equals(nullToEmpty(mVao))
				|| !text(mLpnRegionTv).equals(nullToEmpty(mRegion))
				|| !text(mLpnTv).equals(nullToEmpty(mLpn))
				|| !text(mVinEt).equals(nullToEmpty(mVin))
				|| !text(mVfnEt).equals(nullToEmpty(mVfn))
				|| !text(carTypeTV).equals(nullToEmpty(mCar.getCarType()))
				|| !text(carSafeDealTime).equals(nullToEmpty(mCar.getSafeDealTime()))
				|| !text(carRegisterDate).equals(nullToEmpty(mCar.getSafeRegDate()))
				|| !text(carMaintainDate).equals(nullToEmpty(mCar.getMaintainDate()))
				// 公里数只按整数显示，所以按整数比较
				|| (int) getMaintainDistance() != (int) maintainDis;
	}

	private static String text(TextView v) {
		return v.getText().toString().trim();
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private double getMaintainDistance() {
		String s = text(carMaintainDictanceET);
		return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		onUmengEvent(id);
		if (id == R.id.edit_car_vao_layout) {
			Intent i = new Intent(this, VAOCityChooseActivity.class);
			i.putExtra(VAOCityChooseActivity.FROM, getSourceType());
			i.putExtra(VAOCityChooseActivity.KEY_CITY, text(mVaoTv));
			startActivityForResult(i, VAOCityChooseActivity.REQUEST_CODE);
		} else if (id == R.id.edit_car_lpn_region) {
			Intent i = new Intent(this, ChoiceProvinceActivity.class);
			i.putExtra(ChoiceProvinceActivity.FROM, getSourceType());
			startActivityForResult(i, ChoiceProvinceActivity.SEL_PROVINCE_REQUEST);
		} else if (id == R.id.car_type_layout) {
			CarBrandChooseActivity.startCarChoose(this, CarBrandChooseActivity.VIEW_MULTI_LEVEL);
		} else if (id == R.id.car_safe_deal_time_layout) {
			pickDate(carSafeDealTime);
		} else if (id == R.id.car_safe_register_date_layout) {
			pickDate(carRegisterDate);
		} else if (id == R.id.car_maintain_date_layout) {
			pickDate(carMaintainDate);
		} else if (id == R.id.btn_save) {
			save();
		}
	}

	private void pickDate(final TextView target) {
		new PopupDatePicker(this, getRootView(), text(target),
				new PopupDatePicker.OnDateResultListener() {
					@Override
					public void onResult(String date) {
						target.setTextColor(Color.BLACK);
						target.setText(date);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ChoiceProvinceActivity.SEL_PROVINCE_REQUEST) {
			if (resultCode == RESULT_OK && data != null) {
				mLpnRegionTv.setText(data.getStringExtra(ChoiceProvinceActivity.EXTRA_SHORT_NAME));
				onUmengEvent(-1);
			} else {
				onUmengEvent(-2);
			}
		} else if (requestCode == VAOCityChooseActivity.REQUEST_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				CityRule city = (CityRule) data.getSerializableExtra(VAOCityChooseActivity.KEY_CITY);
				if (city != null) {
					mCityRule = city;
					mVaoTv.setText(city.getName());
					freshViewVisiable();
				}
			}
		} else {
			String[] car = CarBrandChooseActivity.getCarChooseResult(requestCode, resultCode, data);
			if (car != null) {
				carTypeTV.setTextColor(Color.BLACK);
				carTypeTV.setText(car[0]);
			}
		}
	}

	/**
	 * 依次检查城市、车牌、车架号和发动机号，只提示第一个错误
	 */
	private boolean checkInput() {
		if (mCityRule == null || TextUtils.isEmpty(text(mVaoTv))) {
			Toast.makeText(this, R.string.please_choose_query_city, Toast.LENGTH_SHORT).show();
			return false;
		}
		// 车牌：省份简称 + 6 位字母数字，例如 "粤" + "B12345"
		if (TextUtils.isEmpty(text(mLpnRegionTv)) || !text(mLpnTv).matches("[A-Za-z0-9]{6}")) {
			Toast.makeText(this, R.string.illegal_lpn, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mCityRule.hasVinRule() && !mCityRule.validateVin(text(mVinEt))) {
			Toast.makeText(this, mCityRule.getVinErrorHint(), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mCityRule.hasVfnRule() && !mCityRule.validateVfn(text(mVfnEt))) {
			Toast.makeText(this, mCityRule.getVfnErrorHint(), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void save() {
		if (!checkInput() || !isValid()) {
			return;
		}
		if (mCar == null) {
			mCar = new UserCarInfo();
		}
		mCar.setVao(text(mVaoTv));
		mCar.setCityId(mCityRule.getCityCode());
		mCar.setLpn((text(mLpnRegionTv) + text(mLpnTv)).toUpperCase());
		mCar.setVin(mCityRule.hasVinRule() ? text(mVinEt) : "");
		mCar.setVfn(mCityRule.hasVfnRule() ? text(mVfnEt) : "");
		mCar.setCarType(text(carTypeTV));
		mCar.setSafeDealTime(text(carSafeDealTime));
		mCar.setSafeRegDate(text(carRegisterDate));
		mCar.setMaintainDic(getMaintainDistance());
		mCar.setMaintainDate(text(carMaintainDate));

		if (UserInfo.isLogin(this)) {
			startNetTask(getNetEngine(), R.string.submit_request_please_wait);
		} else {
			saveAndFinish();
		}
	}

	private void saveAndFinish() {
		if (!mCar.saveToDb(this)) {
			Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
		Intent data = new Intent();
		data.putExtra(EditCarActivity.EXTRA_KEY_USER_CAR, mCar);
		data.putExtra(EditCarActivity.EXTRA_KEY_QUERY_CITY, queryCity);
		finishOnResult(data);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		dismissProgress();
		if (engine.getResultData() != null && engine.getResultData().getErrorCode() == 0) {
			// 已同步到服务器的车 local 为 "1"
			mCar.setLocal("1");
			saveAndFinish();
		} else {
			showTip(engine.getResultData() == null ? null : engine.getResultData().getErrorTip(), R.string.save_fail);
		}
	}
}
