package com.android.cheyooh.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账单明细列表中的一行：itemType 0 为日期标题（金额为当天合计），1 为一条记录。
 * 以 Parcelable 交给记账详情页
 */
public class ChargeItem extends AccountingModel implements Parcelable {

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(getId());
		out.writeString(getUid());
		out.writeDouble(getAmount());
		out.writeInt(getType() == null ? -1 : getType().getValue());
		out.writeString(getDate());
		out.writeString(getRemark());
		out.writeString(getServerId());
		out.writeInt(itemType);
	}

	public static final Creator<ChargeItem> CREATOR = new Creator<ChargeItem>() {
		@Override
		public ChargeItem createFromParcel(Parcel in) {
			ChargeItem item = new ChargeItem();
			item.setId(in.readInt());
			item.setUid(in.readString());
			item.setAmount(in.readDouble());
			item.setType(ConsumptionType.getType(in.readInt()));
			item.setDate(in.readString());
			item.setRemark(in.readString());
			item.setServerId(in.readString());
			item.itemType = in.readInt();
			return item;
		}

		@Override
		public ChargeItem[] newArray(int size) {
			return new ChargeItem[size];
		}
	};
}
