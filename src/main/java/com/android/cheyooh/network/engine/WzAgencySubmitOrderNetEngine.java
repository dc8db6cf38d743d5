package com.android.cheyooh.network.engine;

import com.android.cheyooh.Models.WzAgencyOrderReq;
import com.android.cheyooh.Models.violate.ViolateAgencyOrderReq;
import com.android.cheyooh.network.engine.violate.ViolateAgencySubmitOrderNetEngine;
import com.android.cheyooh.network.resultdata.WzAgencySubmitOrderResultData;

/**
 * 旧版代办页的下单：与ViolateAgencySubmitOrderNetEngine相同的submit_agency_order请求
 */
public class WzAgencySubmitOrderNetEngine extends ViolateAgencySubmitOrderNetEngine {

	public WzAgencySubmitOrderNetEngine(WzAgencyOrderReq req) {
		super(toViolateReq(req));
		mResultData = new WzAgencySubmitOrderResultData(getCommand());
	}

	private static ViolateAgencyOrderReq toViolateReq(WzAgencyOrderReq req) {
		if (req == null) {
			return null;
		}
		ViolateAgencyOrderReq r = new ViolateAgencyOrderReq();
		r.setName(req.name);
		r.setPhoneNumber(req.phoneNumber);
		r.setOrderId(req.orderId);
		return r;
	}
}
