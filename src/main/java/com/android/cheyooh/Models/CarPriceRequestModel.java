/*
 * Plain holder for the parameters of a car price query (page index, select type, city name and car
 * series id), each 0 or null until its setter is called.
 */
package com.android.cheyooh.Models;

public class CarPriceRequestModel {
	
	private int pageIndex;
	
	private int selectType;
	
	private String cityName;
	
	private String carSeriesId;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCarSeriesId() {
		return carSeriesId;
	}

	public void setCarSeriesId(String carSeriesId) {
		this.carSeriesId = carSeriesId;
	}

}
