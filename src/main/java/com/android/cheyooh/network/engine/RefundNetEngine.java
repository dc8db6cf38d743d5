/*
 * Builds the form-encoded POST body for the "refund" command from an AgecncyRefundModel and hands
 * the reply to SimpleResultData. Each field is appended only when it is non-empty. Province, city,
 * bankName and name are URL-encoded as UTF-8; orderId and cardNumber are appended as they are.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.AgecncyRefundModel;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RefundNetEngine extends BaseNetEngine {
	private static final String TAG = "AddCarNetEngine";

	private AgecncyRefundModel model;

	public RefundNetEngine(AgecncyRefundModel model) {
		this.model = model;
		mHttpMethod = HTTP_POST_MODE;
		mResultData = new SimpleResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "refund";
	}

	@Override
	protected String getHttpPostData(Context context) {
		StringBuffer content = new StringBuffer();
		try {
			String orderId = model.getOrderId();
			if (!TextUtils.isEmpty(orderId)) {
				// orderId is the only key without a leading "&". If orderId is empty, the body
				// starts with "&province=…" or whichever later field comes first.
				content.append("orderId=").append(orderId);
			}
			String province = model.getProvince();
			if (!TextUtils.isEmpty(province)) {
				content.append("&province=").append(
						URLEncoder.encode(province, "UTF-8"));
			}
			String city = model.getCity();
			if (!TextUtils.isEmpty(city)) {
				content.append("&city=").append(
						URLEncoder.encode(city, "UTF-8"));
			}
			String bankName = model.getBankName();
			if (!TextUtils.isEmpty(bankName)) {
				content.append("&bankName=").append(
						URLEncoder.encode(bankName, "UTF-8"));
			}
			String cardNumber = model.getCardNumber();
			if (!TextUtils.isEmpty(cardNumber)) {
				content.append("&cardNumber=").append(cardNumber);
			}
			String name = model.getName();
			if (!TextUtils.isEmpty(name)) {
				content.append("&name=").append(
						URLEncoder.encode(name, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, content.toString());
		return content.toString();
	}

}
