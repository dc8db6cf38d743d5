/*
 * Sends a card recharge for a phone number under the command user_card_recharge. The constructor
 * stores the phone and card number. getHttpPostData joins them into the request body. A
 * CardRechargeResultData keyed by the same command parses the reply.
 */
package com.android.cheyooh.network.engine.card;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.card.CardRechargeResultData;

public class CardRechargeEngine extends BaseNetEngine {

	/**执行充值的手机号*/
	String phone;
	
	/**充值卡号*/
	String cardNo;
	
	public CardRechargeEngine(String phone, String cardNo) {
		this.mHttpMethod = 1;
		this.phone = phone;
		this.cardNo = cardNo;
		mResultData = new CardRechargeResultData(getCommand());
	}
	
	@Override
	protected String getCommand() {
		return "user_card_recharge";
	}
	
	@Override
	protected String getHttpPostData(Context c) {
		StringBuffer content = new StringBuffer();
		content.append("phone=").append(phone);
		content.append("&card_no=").append(cardNo);
		return content.toString();
	}

}
