/*
 * Builds the form-encoded POST body for the "car_consult_price" price inquiry from a
 * QuotesMyCarModel and hands the reply to AskPriceResultData. carId and gender are always sent;
 * ids, city, phoneNumber and name are sent only when non-empty. City and name are URL-encoded as
 * UTF-8. The page-entry value given to the constructor is reported through getPageEnter.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.QuotesMyCarModel;
import com.android.cheyooh.network.resultdata.AskPriceResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubmitAskPriceInfoNetEngine extends BaseNetEngine {
	private static final String TAG = "AddCarNetEngine";

	private QuotesMyCarModel model;
	private String mPageEnter;

	public SubmitAskPriceInfoNetEngine(QuotesMyCarModel model, String pageEnter) {
		this.model = model;
		mPageEnter = pageEnter;
		mHttpMethod = HTTP_POST_MODE;
		mResultData = new AskPriceResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "car_consult_price";
	}

	@Override
	protected String getHttpPostData(Context context) {
		StringBuffer content = new StringBuffer();
		try {
			int orderId = model.getCsId();
			// carId comes from an int, so it is never empty and always opens the body. That is why
			// every later key starts with "&".
			content.append("carId=").append(orderId);
			String distributorId = model.getDistributorIds();
			if (!TextUtils.isEmpty(distributorId)) {
				content.append("&ids=").append(distributorId);
			}
			String city = model.getCityName();
			if (!TextUtils.isEmpty(city)) {
				content.append("&city=").append(
						URLEncoder.encode(city, "UTF-8"));
			}
			String phoneNumber = model.getPhoneNumber();
			if (!TextUtils.isEmpty(phoneNumber)) {
				content.append("&phoneNumber=").append(phoneNumber);
			}
			String name = model.getName();
			if (!TextUtils.isEmpty(name)) {
				content.append("&name=").append(
						URLEncoder.encode(name, "UTF-8"));
			}
			// gender is appended unconditionally, whatever value the model holds.
			content.append("&gender=").append(model.getGender());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		LogUtil.d(TAG, content.toString());

		return content.toString();
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}
}
