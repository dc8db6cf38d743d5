package com.android.cheyooh.network.resultdata;

import com.android.cheyooh.network.resultdata.violate.ViolateAgencySubmitOrderResultData;

import java.io.InputStream;

/**
 * 旧版代办页的下单结果：流水号供支付页使用
 */
public class WzAgencySubmitOrderResultData extends ViolateAgencySubmitOrderResultData {

	public String serialNo;

	public WzAgencySubmitOrderResultData(String expectPageType) {
		super(expectPageType);
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean ok = super.parseData(dateInput);
		serialNo = getSerialNo();
		return ok;
	}
}
