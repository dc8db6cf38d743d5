package com.android.cheyooh.Models.car;

/**
 * Plain request holder; the ints start at 0 and the strings at null until set, and nothing here
 * checks their range.
 */
public class CarPriceRequestModel {

	/**
	 * No bounds check, so negative page numbers are stored as given.
	 */
	private int pageIndex;
	private int selectType;
	private String cityName;
	private String carSeriesId;

	/**
	 * @return the pageIndex
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * @param pageIndex
	 *            the pageIndex to set
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * @return the selectType
	 */
	public int getSelectType() {
		return selectType;
	}

	/**
	 * @param selectType
	 *            the selectType to set
	 */
	public void setSelectType(int selectType) {
		this.selectType = selectType;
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
	 * @return the carSeriesId
	 */
	public String getCarSeriesId() {
		return carSeriesId;
	}

	/**
	 * @param carSeriesId
	 *            the carSeriesId to set
	 */
	public void setCarSeriesId(String carSeriesId) {
		this.carSeriesId = carSeriesId;
	}

}
