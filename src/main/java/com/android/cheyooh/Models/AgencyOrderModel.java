/*
 * Represents one order record (orderId, lpn, date, location, reason, penalty, fee, points, submit
 * time, state and failure reason), built from a string map by createAgencyOrderModel. The factory
 * copies the text fields first, then parses the numbers and the state inside one try block, so a
 * bad value there leaves the later fields at their defaults. OrderState turns the integer
 * order_state code into an enum constant that carries a display name.
 */
package com.android.cheyooh.Models;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class AgencyOrderModel implements Serializable {

	private String orderId;

	private String lpn;

	private String date;

	private String location;

	private String reason;

	private int penalty;
	
	private int fee;

	private int points;

	private String submitTime;

	/**
	 * Stays null when order_state is missing or is not an integer, because parsing throws before
	 * setOrderState runs.
	 */
	private OrderState orderState;

	private String failureReason;
	
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getLpn() {
		return lpn;
	}

	public void setLpn(String lpn) {
		this.lpn = lpn;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getPenalty() {
		return penalty;
	}

	public void setPenalty(int penalty) {
		this.penalty = penalty;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public OrderState getOrderState() {
		return orderState;
	}

	public void setOrderState(OrderState orderState) {
		this.orderState = orderState;
	}
	
	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}
	
	
	
	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	/**
	 * Never returns null: a null map yields a model with every field unset. The six string fields
	 * are copied before the try, so they survive any parse failure. Inside the try the order
	 * matters: if penalty is "abc", Integer.parseInt throws and points, fee, submitTime and
	 * orderState are all skipped, leaving only a log line.
	 */
	public static AgencyOrderModel createAgencyOrderModel(Map<String, String> map) {
		AgencyOrderModel agencyOrderModel = new AgencyOrderModel();
		if (map != null) {
			agencyOrderModel.setOrderId(map.get("orderId"));
			agencyOrderModel.setLpn(map.get("lpn"));
			agencyOrderModel.setDate(map.get("date"));
			agencyOrderModel.setLocation(map.get("location"));
			agencyOrderModel.setReason(map.get("reason"));
			agencyOrderModel.setFailureReason(map.get("failure_reason"));
			try {
				String penalty = map.get("penalty");
				if (!TextUtils.isEmpty(penalty)) {
					agencyOrderModel.setPenalty(Integer.parseInt(penalty));
				}
				String points = map.get("points");
				if (!TextUtils.isEmpty(points)) {
					agencyOrderModel.setPoints(Integer.parseInt(points));
				}
				String fee = map.get("fee");
				if (!TextUtils.isEmpty(fee)) {
					// fee goes through Double, so decimal text is accepted and truncated toward
					// zero ("12.9" becomes 12). penalty and points must be plain integers.
					agencyOrderModel.setFee(Double.valueOf(fee).intValue());
				}
				String submitTime = map.get("submit_time");
				if (!TextUtils.isEmpty(submitTime)) {
					agencyOrderModel.setSubmitTime(submitTime);
				}
				// There is no emptiness check here, so a missing order_state makes parseInt throw.
				// That lands in the catch and leaves orderState null.
				int orderState = Integer.parseInt(map.get("order_state"));
				agencyOrderModel.setOrderState(OrderState.getOrderStateByValue(orderState));
			} catch (Exception e) {
				Log.i("AgencyOrderModel", "data parse error");
			}
		}
		return agencyOrderModel;
	}

	public static enum OrderState {
		O_S_UNPAY(1, "未付款"), 
		O_S_PAY_CONFIRM(2, "支付确认中"), 
		O_S_HANDLEING(3, "办理中"),
		O_S_PAY_FAIL(4, "支付失败"), 
		O_S_HANDLE_SUCCESS(5, "办理成功"), 
		O_S_HANDLE_FILE(6, "办理失败"),
		O_S_REFUND(7, "退款中"),
		O_S_REFUND_SUCCESS(8, "退款成功"), 
		O_S_REFUND_FAIL(9, "退款失败");

		private final int key;
		private final String stateName;

		public int getKey() {
			return key;
		}

		public String getStateName() {
			return stateName;
		}

		private OrderState(int key, String stateName) {
			this.key = key;
			this.stateName = stateName;
		}

		/**
		 * Keys 1 to 9 map one to one onto the constants in declaration order. Any other key, such
		 * as 0 or 10, falls to the default and returns O_S_HANDLEING, the same result as key 3.
		 */
		public static OrderState getOrderStateByValue(int key) {
			switch (key) {
			case 1:
				return O_S_UNPAY;
			case 2:
				return O_S_PAY_CONFIRM;
			case 3:
				return O_S_HANDLEING;
			case 4:
				return O_S_PAY_FAIL;
			case 5:
				return O_S_HANDLE_SUCCESS;
			case 6:
				return O_S_HANDLE_FILE;
			case 7:
				return O_S_REFUND;
			case 8:
				return O_S_REFUND_SUCCESS;
			case 9:
				return O_S_REFUND_FAIL;
			default:
				return O_S_HANDLEING;
			}
		}
	}

}
