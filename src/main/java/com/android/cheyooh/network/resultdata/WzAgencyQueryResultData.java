package com.android.cheyooh.network.resultdata;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.network.resultdata.violate.TrafficViolationQueryResultData;

import java.io.InputStream;
import java.util.List;

/**
 * 违章代办列表的解析：与违章查询相同的wz标签
 */
public class WzAgencyQueryResultData extends TrafficViolationQueryResultData {

	public List<TrafficViolation> mTrafficViolationList;

	public WzAgencyQueryResultData(String cmd) {
		super(cmd);
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean ok = super.parseData(dateInput);
		mTrafficViolationList = getTrafficViolationList();
		return ok;
	}
}
