/*
 * Holds the detail data for one car: name, picture, category, level, emission, picture count, a
 * brand ad, and style lists grouped by year. Years and per-year style lists are filled separately
 * through addYear and addModelList, and both collections are created on first add. createAdModel
 * builds the nested AdModel from a string map.
 */
package com.android.cheyooh.Models.car;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String name;
	private String picUrl;
	private String category;
	private String level;
	private String emission;
	private String picCount;
	/**
	 * Keeps years in insertion order and allows duplicates; stays null until the first addYear, so
	 * getYears returns null before then.
	 */
	private ArrayList<String> mYears;
	/**
	 * Keys are the year strings that getCarListData is later queried with.
	 */
	private Map<String, ArrayList<CarStyleModel>> mCarStyles;
	private AdModel adModel;
	
	
	/**
	 * @return the adModel
	 */
	public AdModel getAdModel() {
		return adModel;
	}

	/**
	 * @param adModel the adModel to set
	 */
	public void setAdModel(AdModel adModel) {
		this.adModel = adModel;
	}

	/**
	 * 品牌广告的实体类
	 */
	public static class AdModel implements Serializable {
		/**
		 * Must be Serializable because it is held in a field of the Serializable outer class.
		 */
		private static final long serialVersionUID = 1L;
		private String name;
		private String url;
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getUrl() {
			return url;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String pic) {
		picUrl = pic;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getEmission() {
		return emission;
	}

	public void setEmission(String emission) {
		this.emission = emission;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public ArrayList<String> getYears() {
		return mYears;
	}

	public ArrayList<CarStyleModel> getCarListData(String year) {
		// Throws NullPointerException if addModelList was never called, since the map is still
		// null; returns null for a year with no list.
		return mCarStyles.get(year);
	}
	
	public void addModelList(String year, ArrayList<CarStyleModel> models) {
		if (mCarStyles == null) {
			mCarStyles = new HashMap<String, ArrayList<CarStyleModel>>();
		}
		// A second call with the same year replaces the earlier list.
		mCarStyles.put(year, models);
	}
	
	public void addYear(String year) {
		if (mYears == null) {
			mYears = new ArrayList<String>();
		}
		mYears.add(year);
	}
	
	/**
	 * 将传入的Map转化为AdModel对象
	 * 
	 * @param map Map存放的是品牌广告的数据
	 * @return 返回AdModel对象
	 */
	public static AdModel createAdModel(Map<String, String> map) {
		AdModel adModel = new AdModel();
		// A null map still yields an AdModel, with null name and url.
		if (map != null) {
			adModel.setName(map.get("name"));
			adModel.setUrl(map.get("webUrl"));
		}
		return adModel;
	}
}
