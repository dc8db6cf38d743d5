/*
 * Models one entry of a car brand list, where type marks it as a hint row, a hot car or a regular
 * car. A hot-car entry can also hold a nested list of brand models. The class is Parcelable:
 * writeToParcel and the private Parcel constructor form a matched pair, and CREATOR calls that
 * constructor.
 */
package com.android.cheyooh.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarMasterModel implements Parcelable {

	public static final int TYPE_HINT = 0;
	public static final int TYPE_HOT_CAR = 1;
	public static final int TYPE_CAR = 2;

	/**
	 * Defaults to TYPE_HINT, so a model made with the no-arg constructor counts as a hint row
	 * until setType is called.
	 */
	private int type = TYPE_HINT;
	private String id = null;
	private String name = null;
	private String pic = null;
	private int belongTo = 0;

	// add to hold hot car brand data
	private ArrayList<CarMasterModel> mHotCarBrandListData;


	public static final Parcelable.Creator<CarMasterModel> CREATOR = new Creator<CarMasterModel>() {

		@Override
		public CarMasterModel createFromParcel(Parcel source) {
			return new CarMasterModel(source);
		}

		@Override
		public CarMasterModel[] newArray(int size) {
			return new CarMasterModel[size];
		}
	};

	public CarMasterModel() {

	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBrandId() {
		return this.id;
	}

	public void setBrandId(String brandId) {
		this.id = brandId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return this.pic;
	}

	public void setPicUrl(String picUrl) {
		this.pic = picUrl;
	}
	
	public int getBelongTo() {
		return this.belongTo;
	}
	
	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setHotCarBrandList(ArrayList<CarMasterModel> modelData) {
		this.mHotCarBrandListData = modelData;
	}

	/**
	 * Creates the list lazily on the first add, so getHotCarBrandList returns null until this
	 * method or setHotCarBrandList has run.
	 */
	public void addHotCarBrand(CarMasterModel model) {
		if (mHotCarBrandListData == null) {
			this.mHotCarBrandListData = new ArrayList<CarMasterModel>();
		}
		mHotCarBrandListData.add(model);
	}

	public ArrayList<CarMasterModel> getHotCarBrandList() {
		return this.mHotCarBrandListData;
	}

	/**
	 * Writes exactly five values, in the order type, id, name, pic, belongTo. mHotCarBrandListData
	 * is not written, so a copy rebuilt from the parcel has a null hot brand list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(pic);
		dest.writeInt(belongTo);
	}

	/**
	 * Reads must follow the write order above field for field. A new field has to be added at the
	 * same position in both methods.
	 */
	private CarMasterModel(final Parcel in) {
		this.type = in.readInt();
		this.id = in.readString();
		this.name = in.readString();
		this.pic = in.readString();
		this.belongTo = in.readInt();
	}

}
