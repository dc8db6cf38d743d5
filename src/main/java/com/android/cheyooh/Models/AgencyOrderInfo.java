package com.android.cheyooh.Models;

import java.io.Serializable;
import java.util.List;

/**
 * 违章代办订单汇总：选中的条数、罚款、服务费、总价和选中的违章，随Intent传给确认页
 */
public class AgencyOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String orderCount;
	public String penalty;
	public String fee;
	public String totalPrice;
	public List<TrafficViolation> trafficViolationList;
}
