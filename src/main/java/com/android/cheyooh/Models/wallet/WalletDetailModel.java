package com.android.cheyooh.Models.wallet;

import java.util.Map;

/**
 * 钱包明细中的一条：金额、时间按服务器给的文字显示，类型和状态是代码(R.array.wallet_out_type/state 的下标)
 */
public class WalletDetailModel {
	private String type;
	private String amount;
	private String time;
	private String state;

	/**
	 * <item type="2" amount="-50.00" time="2016-05-12 10:00" state="1"/>
	 */
	public static WalletDetailModel buildWXOrderFromXmlMap(Map<String, String> map) {
		WalletDetailModel model = new WalletDetailModel();
		model.type = map.get("type");
		model.amount = map.get("amount");
		model.time = map.get("time");
		model.state = map.get("state");
		return model;
	}

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}
}
