/*
 * Holds one order as raw strings taken from a parsed map, plus a list of per-code details.
 * buildFromXmlMap fills the list-level fields, buildOrderDetailFromXml fills those and the
 * detail-only fields, and addUseCode appends code entries one at a time. The two static lookups
 * turn a state string into text from a string-array resource, falling back to a default entry.
 */
package com.android.cheyooh.Models;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDDOrderModel {

	/**
	 * Inner, non-static class, so each entry is created through an order instance as addUseCode
	 * does, and holds a reference to it.
	 */
	public class DDYCOrderUseCodeDetail {
		public String useCode;// 编码
		public String useState; // 使用状态
		public String useTime;// 使用时间
		public String expiredTime;// 到期时间
	}
	private String orderId;		//订单号
	private String goodsId;    //商品ID
	private String goodsName;   //商品名称
	/**
	 * Count and price are kept as the unparsed strings from the map; callers parse them if they
	 * need numbers.
	 */
	private String sCount;		//购买数量，以s开头表示是字符串
	private String sPrice;		//购买总价
	
	private String buyer;		//购买人
	private String user;		//使用人
	private String buyTime;		//购买时间
	private String payType;		//支付方式
	private String detail;		//详单
	
	private String useCount;	//使用数量
	
	/**
	 * Null until the first addUseCode call, so getUseCodes can return null.
	 */
	private List<DDYCOrderUseCodeDetail> useCodes;
	private String sUnitPrice;	//单价
	private String useState;	//优车券状态
	/**
	 * Returns null for a null map; keys missing from the map leave their fields null.
	 */
	public static MyDDOrderModel buildFromXmlMap(Map<String, String> orderMap) {
		MyDDOrderModel order = new MyDDOrderModel();
		if (orderMap == null) {
			order = null;
		} else {
			order.orderId = orderMap.get("order_id");
			order.goodsId = orderMap.get("goods_id");
			order.goodsName = orderMap.get("goods_name");
			order.sCount = orderMap.get("count");
			order.sPrice = orderMap.get("price");
			order.useState = orderMap.get("use_state");
			order.useCount = orderMap.get("use_count");
		}
		return order;
	}
	/**
	 * Sets the same seven fields as buildFromXmlMap and adds unit price, buyer, buy time, pay type
	 * and detail; user is read from the "phone" key.
	 */
	public static MyDDOrderModel buildOrderDetailFromXml(Map<String, String> orderMap) {
		MyDDOrderModel order = new MyDDOrderModel();
		if (orderMap == null) {
			order = null;
		} else {
			order.orderId = orderMap.get("order_id");
			order.goodsId = orderMap.get("goods_id");
			order.goodsName = orderMap.get("goods_name");
			order.sCount = orderMap.get("count");
			order.sPrice = orderMap.get("price");
			order.useState = orderMap.get("use_state");
			order.useCount = orderMap.get("use_count");
			
			order.sUnitPrice = orderMap.get("unit_price");
			order.buyer = orderMap.get("buyer");
			order.user = orderMap.get("phone");
			order.buyTime = orderMap.get("buy_time");
			order.payType = orderMap.get("pay_type");
			order.detail = orderMap.get("detail");
		}
		return order;
	}
	/**
	 * =========================== 订单状态列表 ==================================
	 * -1：出错,0:待付款,1：已付款,2：使用中.3：已撤销,4：已结算,5: 已退款,6：已注销,7：已下架: 由于点点优车的下架照片,8：已过期 ：该优惠券过期
	 */
	public static String getStateBystate(Context mContext,String state){
		// The resource array needs at least ten entries, since index 9 is read as the default.
		String[] arr = mContext.getResources().getStringArray(R.array.ddyc_order_use_state);
		String string = arr[9];
		if(!TextUtils.isEmpty(state))
		{
			state = state.trim();
		}
		// Only a one-character trimmed state is looked up, so "1" to "8" select the entry at that
		// index, while null, empty, longer values and "0" all give arr[9]; e.g. " 3 " trims to "3"
		// and returns arr[3].
		if(state != null && state.length() == 1)
		{
			if("0".equals(state)){
				string = arr[9];
			}
			else if("1".equals(state)){
				string=arr[1];
			}
			else if("2".equals(state)){
				string=arr[2];
			}
			else if("3".equals(state)){
				string=arr[3];
			}
			else if("4".equals(state)){
				string = arr[4];
			}
			else if("5".equals(state)){
				string=arr[5];
			}
			else if("6".equals(state)){
				string=arr[6];
			}
			else if("7".equals(state)){
				string=arr[7];
			}
			else if("8".equals(state)){
				 string=arr[8];
			}
			else if("-1".equals(state)){
				string=arr[0];
			}
		}
		return string;
	}
	/**
	 * =========================== 券状态列表 ==================================
	 * 0：可用优惠券,1：已使用,2：已过期,3: 已下架
	 */
	public static String getTicketByState(Context mContext,String state){
		// Needs at least four entries; arr[0] is both the default and the text for "0".
		String[] arr = mContext.getResources().getStringArray(R.array.ddyc_order_ticket_state);
		String string=arr[0];
		if(!TextUtils.isEmpty(state))
		{
			state = state.trim();
		}
		// After trimming, "1" to "3" pick the entry at that index; anything else, including null
		// or multi-character input, keeps arr[0].
		if(state != null && state.length() == 1)
		{
			if("0".equals(state)){
				string=arr[0];
			}else if("1".equals(state)){
				string=arr[1];
			}
			else if("2".equals(state)){
				string=arr[2];
			}
			else if("3".equals(state)){
				string=arr[3];
			}
		}
		return string;
	}
	public void addUseCode(String useCode,String useState,String useTime,String expiredTime)
	{
		// Creates the list lazily, so entries accumulate in call order across calls.
		if (useCodes == null)
		{
			useCodes = new ArrayList<DDYCOrderUseCodeDetail>();
		}
		DDYCOrderUseCodeDetail item = new DDYCOrderUseCodeDetail();
		item.useCode = useCode;
		item.useState = useState;
		item.useTime = useTime;
		item.expiredTime = expiredTime;
		useCodes.add(item);
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getsCount() {
		return sCount;
	}
	public void setsCount(String sCount) {
		this.sCount = sCount;
	}
	public String getsPrice() {
		return sPrice;
	}

	public void setsPrice(String sPrice) {
		this.sPrice = sPrice;
	}
	public String getUseState() {
		return useState;
	}
	public void setUseState(String useState) {
		this.useState = useState;
	}
	public String getsUnitPrice() {
		return sUnitPrice;
	}
	public void setsUnitPrice(String sUnitPrice) {
		this.sUnitPrice = sUnitPrice;
	}
	public String getBuyer() {
		return buyer;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public List<DDYCOrderUseCodeDetail> getUseCodes() {
		return useCodes;
	}
	public void setUseCodes(List<DDYCOrderUseCodeDetail> useCodes) {
		this.useCodes = useCodes;
	}
	public String getUseCount() {
		return useCount;
	}
	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}
	
	

}
