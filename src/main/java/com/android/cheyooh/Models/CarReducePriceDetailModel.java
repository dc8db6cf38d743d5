/*
 * Holds the detail of one price-reduction activity: prices, reduction, picture, remaining days,
 * model text, sale range, activity date, shop name, address and coordinates, plus series and
 * dealer ids and a series picture. createCarReducePriceDetailModel fills these scalar fields from
 * one string map. The CarPriceZoneModel list and the ad model are left null by it and must be set
 * through their own setters.
 */
package com.android.cheyooh.Models;

import java.util.List;
import java.util.Map;

public class CarReducePriceDetailModel {

	private String originalPrice;

	private String newPrice;

	private String reduce;

	private String pic;

	private String lastDay;

	private String type;

	private String range;

	private String activityDate;

	private String shopName;

	private String shopAddress;
	
	/**
	 * lng and lat are stored as the strings taken from the map; any conversion to numbers is left
	 * to whoever reads them.
	 */
	private String lng;

	private String lat;

	private String seriesId;

	private String csName;

	private String dealerId;

	private String csPic;

	private CarDetailModel.AdModel adModel;

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public String getDealerId() {
		return dealerId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public String getCsPic() {
		return csPic;
	}

	public void setCsPic(String csPic) {
		this.csPic = csPic;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getReduce() {
		return reduce;
	}

	public void setReduce(String reduce) {
		this.reduce = reduce;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLastDay() {
		return lastDay;
	}

	public void setLastDay(String lastDay) {
		this.lastDay = lastDay;
	}

	public String getActivityDate() {
		return activityDate;
	}

	public void setActivityDate(String activityDate) {
		this.activityDate = activityDate;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * This field sits between the accessors and stays null until setCarPriceZoneModels is called.
	 */
	private List<CarPriceZoneModel> carPriceZoneModels;

	public List<CarPriceZoneModel> getCarPriceZoneModels() {
		return carPriceZoneModels;
	}

	public void setCarPriceZoneModels(List<CarPriceZoneModel> carPriceZoneModels) {
		this.carPriceZoneModels = carPriceZoneModels;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public CarDetailModel.AdModel getAdModel() {
		return adModel;
	}

	public void setAdModel(CarDetailModel.AdModel adModel) {
		this.adModel = adModel;
	}

	/**
	 * Never returns null: a null map yields a model with every field null. Several key names
	 * differ from field names: carId fills seriesId and id fills dealerId. new_price and
	 * original_price fill newPrice and originalPrice, and shopLat and shopLng fill lat and lng.
	 */
	public static CarReducePriceDetailModel createCarReducePriceDetailModel(Map<String, String> map) {
		CarReducePriceDetailModel carReducePriceDetailModel = new CarReducePriceDetailModel();
		if (map != null) {
			carReducePriceDetailModel.setSeriesId(map.get("carId"));
			carReducePriceDetailModel.setPic(map.get("pic"));
			carReducePriceDetailModel.setNewPrice(map.get("new_price"));
			carReducePriceDetailModel.setReduce(map.get("reduce"));
			carReducePriceDetailModel.setOriginalPrice(map.get("original_price"));
			carReducePriceDetailModel.setDealerId(map.get("id"));
			carReducePriceDetailModel.setCsName(map.get("csName"));
			// Built the same way as typeName in CarPriceZoneModel but from carName, so setCsName
			// above must run first. Null values print as "null": csName "S", carName "C" and
			// carYear "Y" give "S C Y款".
			StringBuffer bu = new StringBuffer();
			bu.append(carReducePriceDetailModel.getCsName());
			bu.append(" ");
			bu.append(map.get("carName"));
			bu.append(" ");
			bu.append(map.get("carYear"));
			bu.append("款");
			carReducePriceDetailModel.setType(bu.toString());
			carReducePriceDetailModel.setRange(map.get("range"));
			// String concatenation turns the day count into text, so last_day "3" gives "剩3天" and
			// a missing key gives "剩null天".
			carReducePriceDetailModel.setLastDay("剩" + map.get("last_day") + "天");
			carReducePriceDetailModel.setActivityDate(map.get("activityDate"));
			carReducePriceDetailModel.setShopName(map.get("shopName"));
			carReducePriceDetailModel.setShopAddress(map.get("shopAddress"));
			carReducePriceDetailModel.setLat(map.get("shopLat"));
			carReducePriceDetailModel.setLng(map.get("shopLng"));
			carReducePriceDetailModel.setCsPic(map.get("csPic"));
		}
		return carReducePriceDetailModel;
	}

}
