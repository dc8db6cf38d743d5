package com.android.cheyooh.Models;

/**
 * 一天的天气：温度、天气描述和图标、洗车指数、限行尾号等
 */
public class WeatherOfDay {

	private String cityName;
	private String day;
	private int temperatureHight;
	private int temperatureLow;
	private String describe;
	private String picId;
	private String washCar;
	private String washDetail;
	private String restrict;
	private String wind;
	private String pm25;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getTemperatureHight() {
		return temperatureHight;
	}

	public void setTemperatureHight(int temperatureHight) {
		this.temperatureHight = temperatureHight;
	}

	public int getTemperatureLow() {
		return temperatureLow;
	}

	public void setTemperatureLow(int temperatureLow) {
		this.temperatureLow = temperatureLow;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getWashCar() {
		return washCar;
	}

	public void setWashCar(String washCar) {
		this.washCar = washCar;
	}

	public void setWashDetail(String washDetail) {
		this.washDetail = washDetail;
	}

	public String getRestrict() {
		return restrict;
	}

	public void setRestrict(String restrict) {
		this.restrict = restrict;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
}
