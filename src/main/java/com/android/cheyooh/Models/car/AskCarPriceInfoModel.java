package com.android.cheyooh.Models.car;

import java.io.Serializable;

/**
 * Serializable holder for the car, city and entry-point data of a price inquiry; the constructor
 * sets every field except power, carYear and gearBox, which stay null until their setters run.
 */
public class AskCarPriceInfoModel implements Serializable {

	/**
	 * Keep this value fixed while the serialized form is compatible, or instances written earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String brandId;
	private String carId;
	private String cityName;
	private String carName;
	private String carType;
	private String carPic;
	private String currentPrice;
	/**
	 * Plain int, so it is 0 rather than null when never set and cannot tell "unset" apart from a
	 * real 0.
	 */
	private int from;
	private String pageEnter;

	/**
	 * These three fields are outside the constructor and are filled afterwards through their
	 * setters.
	 */
	private String power;
	private String carYear;
	private String gearBox;

	/**
	 * 构造函数
	 * 
	 * @param brandId
	 * @param carId
	 * @param cityName
	 * @param carName
	 * @param carType
	 */
	public AskCarPriceInfoModel(String brandId, String carId, String cityName,
			String carName, String carType, String carPic,
			String currentPrice, int from, String pageEnter) {
		// Arguments are stored as given with no null or format check; currentPrice stays a String
		// and is never parsed here.
		this.brandId = brandId;
		this.carId = carId;
		this.cityName = cityName;
		this.carName = carName;
		this.carType = carType;
		this.carPic = carPic;
		this.currentPrice = currentPrice;
		this.from = from;
		this.pageEnter = pageEnter;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getCarYear() {
		return carYear;
	}

	public void setCarYear(String carYear) {
		this.carYear = carYear;
	}

	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}

	/**
	 * @return the brandId
	 */
	public String getBrandId() {
		return brandId;
	}

	/**
	 * @param brandId
	 *            the brandId to set
	 */
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * @return the carId
	 */
	public String getCarId() {
		return carId;
	}

	/**
	 * @param carId
	 *            the carId to set
	 */
	public void setCarId(String carId) {
		this.carId = carId;
	}

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return the carName
	 */
	public String getCarName() {
		return carName;
	}

	/**
	 * @param carName
	 *            the carName to set
	 */
	public void setCarName(String carName) {
		this.carName = carName;
	}

	/**
	 * @return the carType
	 */
	public String getCarType() {
		return carType;
	}

	/**
	 * @param carType
	 *            the carType to set
	 */
	public void setCarType(String carType) {
		this.carType = carType;
	}

	/**
	 * @return the carPic
	 */
	public String getCarPic() {
		return carPic;
	}

	/**
	 * @param carPic
	 *            the carPic to set
	 */
	public void setCarPic(String carPic) {
		this.carPic = carPic;
	}

	/**
	 * @return the currentPrice
	 */
	public String getCurrentPrice() {
		return currentPrice;
	}

	/**
	 * @param currentPrice
	 *            the currentPrice to set
	 */
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	/**
	 * @return the from
	 */
	public int getFrom() {
		return from;
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * @return the pageEnter
	 */
	public String getPageEnter() {
		return pageEnter;
	}

	/**
	 * @param pageEnter
	 *            the pageEnter to set
	 */
	public void setPageEnter(String pageEnter) {
		this.pageEnter = pageEnter;
	}

}
