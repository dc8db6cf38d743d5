package com.android.cheyooh.Models.car;

import android.content.Context;

import com.android.cheyooh.database.QuotesMyCarDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable saved car quote. The static and instance helpers delegate to QuotesMyCarDatabase,
 * building a fresh instance through newInstance on every call.
 */
public class QuotesMyCarModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brandId;
	private String csName;
	/**
	 * An int, while the other ids here are strings; it serves as the row key for delete and
	 * updateCar.
	 */
	private int csId;
	private String type;
	private String currentPrice;
	private String distributorIds;
	private String carYear;
	private String power;
	private String gearBox;
	private int gender;
	private String name;
	private String phoneNumber;
	private String cityName;
	private String csPic;
	private boolean hasNewPrice;

	private String newPrice;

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
	 * @return the power
	 */
	public String getPower() {
		return power;
	}

	/**
	 * @param power
	 *            the power to set
	 */
	public void setPower(String power) {
		this.power = power;
	}

	/**
	 * @return the carYear
	 */
	public String getCarYear() {
		return carYear;
	}

	/**
	 * @param carYear
	 *            the carYear to set
	 */
	public void setCarYear(String carYear) {
		this.carYear = carYear;
	}

	/**
	 * @return the gearBox
	 */
	public String getGearBox() {
		return gearBox;
	}

	/**
	 * @param gearBox
	 *            the gearBox to set
	 */
	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}

	/**
	 * @return the gender
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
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
	 * @return the csPic
	 */
	public String getCsPic() {
		return csPic;
	}

	/**
	 * @param csPic
	 *            the csPic to set
	 */
	public void setCsPic(String csPic) {
		this.csPic = csPic;
	}

	/**
	 * @return the csId
	 */
	public int getCsId() {
		return csId;
	}

	/**
	 * @param csId
	 *            the csId to set
	 */
	public void setCsId(int csId) {
		this.csId = csId;
	}

	/**
	 * @return the csName
	 */
	public String getCsName() {
		return csName;
	}

	/**
	 * @param csName
	 *            the csName to set
	 */
	public void setCsName(String csName) {
		this.csName = csName;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the distributorIds
	 */
	public String getDistributorIds() {
		return distributorIds;
	}

	/**
	 * @param distributorIds
	 *            the distributorIds to set
	 */
	public void setDistributorIds(String distributorIds) {
		this.distributorIds = distributorIds;
	}

	/**
	 * @return the currentPrice
	 */
	public String getCurrentPrice() {
		return currentPrice;
	}

	public boolean isHasNewPrice() {
		return hasNewPrice;
	}

	public void setHasNewPrice(boolean hasNewPrice) {
		this.hasNewPrice = hasNewPrice;
	}

	/**
	 * @param currentPrice
	 *            the currentPrice to set
	 */
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	/**
	 * @return the newPrice
	 */
	public String getNewPrice() {
		return newPrice;
	}

	/**
	 * @param newPrice
	 *            the newPrice to set
	 */
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public static List<QuotesMyCarModel> getAllQuotesCars(Context context) {
		return QuotesMyCarDatabase.newInstance(context).getQuotesMyCars();
	}

	public boolean insertCar(Context context) {
		return QuotesMyCarDatabase.newInstance(context)
				.insertQuotesMyCarModel(this);
	}

	public static QuotesMyCarModel isExistCar(Context context, String carId,
			String cityName) {
		// Integer.parseInt throws NumberFormatException when carId is null or not a decimal
		// integer, so callers must pass a numeric id.
		return QuotesMyCarDatabase.newInstance(context).isExist(
				Integer.parseInt(carId), cityName);
	}

	public boolean delete(Context context) {
		// Deletes by csId, so an object whose csId was never set passes 0.
		return QuotesMyCarDatabase.newInstance(context).deleteById(getCsId());
	}

	public static boolean insertListCars(Context context,
			List<QuotesMyCarModel> list) {
		return QuotesMyCarDatabase.newInstance(context).insertCarList(list);
	}

	public static boolean clearAllCars(Context context) {
		return QuotesMyCarDatabase.newInstance(context).deleteAll();
	}

	public boolean updateCarFromDB(Context context) {
		// Only csId and newPrice are passed, so changes to other fields are not written by this
		// call.
		return QuotesMyCarDatabase.newInstance(context).updateCar(getCsId(),
				getNewPrice());
	}

	public static boolean hasNewPrice(Context context) {
		return QuotesMyCarDatabase.newInstance(context).hasNewPrice();
	}
}
