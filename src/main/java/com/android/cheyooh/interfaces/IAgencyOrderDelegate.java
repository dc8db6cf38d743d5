package com.android.cheyooh.interfaces;

/**
 * 违章代办订单的操作
 */
public interface IAgencyOrderDelegate {
	void cancelOrder(String orderId);

	void payOrder(String orderId);

	void applyRefund(String orderId);
}
