/*
 * Carries the parameters of one price inquiry: car id, city, car name, series level and picture,
 * the user's current price result, an int origin code and the entering page. All of them are set
 * at once through the constructor and can be changed later through setters. It is Serializable, so
 * it can be passed along as a whole.
 */
package com.android.cheyooh.Models;

import java.io.Serializable;

public class AskCarPriceInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String carId;
	
	private String cityName;
	
	private String carName;

	// 车系级别
	private String carType;

	// 车系图片
	private String carPic;

	// 当前询价自己的购车结果
	private String currentPrice;

	private int from;

	// 进入页面
	private String pageEnter;

	/**
	 * There is no no-arg constructor, so every instance must supply all eight values. They are
	 * stored as given without checks, and a null stays null.
	 */
	public AskCarPriceInfoModel(String carId, String cityName, String carName,
			String carType, String carPic, String currentPrice, int from, String pageEnter) {
		super();
		this.carId = carId;
		this.cityName = cityName;
		this.carName = carName;
		this.carType = carType;
		this.carPic = carPic;
		this.currentPrice = currentPrice;
		this.from = from;
		this.pageEnter = pageEnter;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarPic() {
		return carPic;
	}

	public void setCarPic(String carPic) {
		this.carPic = carPic;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getPageEnter() {
		return pageEnter;
	}

	public void setPageEnter(String pageEnter) {
		this.pageEnter = pageEnter;
	}

}
