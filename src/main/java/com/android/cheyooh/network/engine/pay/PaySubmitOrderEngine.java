/*
 * Creates a pay order from an OrderPayModel: the constructor stores the caller's command and the
 * model, and getHttpPostData turns the model's fields into a form body whose reply is read into
 * PaySubmitOrderResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;

import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.pay.PaySubmitOrderResultData;

import java.net.URLEncoder;

//
// 生成支付订单
//
public class PaySubmitOrderEngine extends BaseNetEngine {
	
	private OrderPayModel orderPayModel;
	
	/**
	 * 支付订单请求接口
	 * @param CMD 用于拼接请求地址
	 * @param orderPayModel  支付的订单实体
	 */
	public PaySubmitOrderEngine(String CMD, OrderPayModel orderPayModel) {
		super();
		this.CMD = CMD;
		this.mHttpMethod = 1;
		this.orderPayModel = orderPayModel;
		mResultData = new PaySubmitOrderResultData(CMD);
		mCacheStrategy = new CacheStrategy(false);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
	@Override
	protected String getHttpPostData(Context context) {
		StringBuffer content = new StringBuffer();
		// Any exception stops the body where it happened and the part built so far is returned, so
		// a null model yields only "m=" plus the command.
		try {
			content.append("m=").append(CMD);
			content.append("&store_id=").append(orderPayModel.getStoreId());
			content.append("&product_id=").append(orderPayModel.getProductId());
			// Only the product name and buyer are URL-encoded as UTF-8, while phone, prices and
			// count go in raw; total_cost is taken from the model, not computed from unit price
			// and count.
			content.append("&product_name=").append(URLEncoder.encode(orderPayModel.getProduceName(), "UTF-8"));
			content.append("&buyer=").append(URLEncoder.encode(orderPayModel.getBuyer(), "UTF-8"));
			content.append("&verify_phone=").append(orderPayModel.getVerifyPhone());
			content.append("&unit_price=").append(orderPayModel.getUnitPrice());
			content.append("&count=").append(orderPayModel.getCount());
			content.append("&total_cost=").append(orderPayModel.getTotalPrice());
			// oilcard and chargeType are sent only when the model holds a non-null value for them.
			if(orderPayModel.getOilCard()!=null){
				content.append("&oilcard=").append(orderPayModel.getOilCard());
			}
			if(orderPayModel.getRechargeType()!=null){
				content.append("&chargeType=").append(orderPayModel.getRechargeType());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
}
