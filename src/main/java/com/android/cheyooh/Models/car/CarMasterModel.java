package com.android.cheyooh.Models.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable brand entry; type holds one of the TYPE_ constants, defaulting to TYPE_HINT.
 */
public class CarMasterModel implements Parcelable {
	
	public static final int TYPE_HINT = 0;
	public static final int TYPE_HOT_CAR = 1;
	public static final int TYPE_CAR = 2;
	private int type = TYPE_HINT;
	private String id = null;
	private String name = null;
	private String pic = null;
	private int belongTo = 0;
	
	/**
	 * Not written to the Parcel, so the hot-brand list is lost when the object is parcelled and
	 * rebuilt.
	 */
	private ArrayList<CarMasterModel> mHotCarBrandListData;
	
    public static final Parcelable.Creator<CarMasterModel> CREATOR = new Creator<CarMasterModel>() {
		@Override
		public CarMasterModel[] newArray(int size) {
			return new CarMasterModel[size];
		}
		
		@Override
		public CarMasterModel createFromParcel(Parcel source) {
			return new CarMasterModel(source);
		}
	};
	
	public CarMasterModel() {}
	
	/**
	 * Reads fields in the exact order writeToParcel writes them: int, three strings, int. Changing
	 * one side without the other corrupts every field after the change.
	 */
	private CarMasterModel(Parcel dst) {
		type = dst.readInt();
		id = dst.readString();
		name = dst.readString();
		pic = dst.readString();
		belongTo = dst.readInt();
	}
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Returns the id field; the brand-id accessors and id are the same value.
	 */
	public String getBrandId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setBrandId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the pic
	 */
	public String getPicUrl() {
		return pic;
	}

	/**
	 * @param picUrl the pic to set
	 */
	public void setPicUrl(String picUrl) {
		this.pic = picUrl;
	}

	/**
	 * @return the belongTo
	 */
	public int getBelongTo() {
		return belongTo;
	}

	/**
	 * @param belongTo the belongTo to set
	 */
	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * 设置热门品牌数据
	 * @param data
	 */
	public void setHotCarBrandList(ArrayList<CarMasterModel> data) {
		mHotCarBrandListData = data;
	}
	
	/**
	 * 添加热门品牌
	 * @param model
	 */
	public void addHotCarBrand(CarMasterModel model) {
		// Creates the list on first use, so getHotCarBrandList returns null until a brand is added
		// or a list is set.
		if (mHotCarBrandListData == null) {
			mHotCarBrandListData = new ArrayList<CarMasterModel>();
		}
		mHotCarBrandListData.add(model);
	}
	
	/**
	 * 获取热门品牌ArrayList
	 * @return
	 */
	public ArrayList<CarMasterModel> getHotCarBrandList() {
		return mHotCarBrandListData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(pic);
		dest.writeInt(belongTo);
	}
}
