package com.android.cheyooh.Models;

/**
 * 一条记账记录。serverId 为空表示还没有同步到服务器
 */
public class AccountingModel {

	/**
	 * 消费类型，value 与 R.array.consumption_type 的下标一致
	 */
	public enum ConsumptionType {
		OIL(0), // 加油
		PARKING(1), // 停车
		MAINTAIN(2), // 保养
		REPAIR(3), // 维修
		WASH(4), // 洗车
		INSURANCE(5), // 保险
		FINE(6), // 罚款
		TOLL(7), // 路桥费
		OTHER(8); // 其他

		private final int value;

		ConsumptionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** 没有对应的类型时返回null */
		public static ConsumptionType getType(int value) {
			for (ConsumptionType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			return null;
		}
	}

	private int id;
	private String uid;
	private double amount;
	private ConsumptionType type;
	private String date;
	private String remark;
	private String serverId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public ConsumptionType getType() {
		return type;
	}

	public void setType(ConsumptionType type) {
		this.type = type;
	}

	/** yyyy-MM-dd */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
