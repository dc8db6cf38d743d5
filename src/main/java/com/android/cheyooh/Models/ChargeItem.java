package com.android.cheyooh.Models;

/**
 * 账单明细列表中的一行：itemType 0 为日期标题（金额为当天合计），1 为一条记录
 */
public class ChargeItem extends AccountingModel {
	private static final long serialVersionUID = 1L;

	private int itemType;

	public ChargeItem() {
	}

	public ChargeItem(AccountingModel model, int itemType) {
		setId(model.getId());
		setUid(model.getUid());
		setAmount(model.getAmount());
		setType(model.getType());
		setDate(model.getDate());
		setRemark(model.getRemark());
		setServerId(model.getServerId());
		this.itemType = itemType;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
