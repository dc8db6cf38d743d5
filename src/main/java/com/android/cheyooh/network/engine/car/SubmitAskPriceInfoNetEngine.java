/*
 * Submits a price inquiry by POST under command car_consult_price, turning a QuotesMyCarModel into
 * a form-encoded body. The base URL is used unchanged. getHttpPostData reads the model, builds the
 * body and logs it before returning, and getPageEnter returns the label given to the constructor.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.AskPriceResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubmitAskPriceInfoNetEngine extends BaseNetEngine {

	private QuotesMyCarModel model;
	private String mPageEnter;
	private static final String TAG = "AddCarNetEngine";

	public SubmitAskPriceInfoNetEngine(QuotesMyCarModel model, String pageEnter) {
		super();
		this.model = model;
		mPageEnter = pageEnter;
		// POST
		mHttpMethod = 1;
		mResultData = new AskPriceResultData(getCommand());
	}

	@Override
	protected String getHttpPostData(Context context) {
		StringBuffer sb = new StringBuffer();
		try {
			int csId = model.getCsId();
			// carId and gender are always sent, even when zero. The other fields are added only
			// when non-empty, each after &, and the body starts with carId.
			sb.append("carId=").append(csId);

			String distributorIds = model.getDistributorIds();
			if (!TextUtils.isEmpty(distributorIds)) {
				sb.append("&ids=").append(distributorIds);
			}

			String cityName = model.getCityName();
			if (!TextUtils.isEmpty(cityName)) {
				// City and name are UTF-8 encoded, while the dealer ids and phone number go in
				// raw. For example, csId 101, city 北京 and gender 1 give
				// carId=101&city=%E5%8C%97%E4%BA%AC&gender=1.
				sb.append("&city=").append(URLEncoder.encode(cityName, "UTF-8"));
			}

			String phoneNumber = model.getPhoneNumber();
			if (!TextUtils.isEmpty(phoneNumber)) {
				sb.append("&phoneNumber=").append(phoneNumber);
			}
			String name = model.getName();
			if (!TextUtils.isEmpty(name)) {
				sb.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
			}
			int gender =model.getGender(); 
			sb.append("&gender=").append(gender);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The whole body, including phone number and name, is written to the debug log.
		LogUtil.d(TAG, sb.toString());
		return sb.toString();
	}

	@Override
	protected String getCommand() {
		return "car_consult_price";
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}

}
