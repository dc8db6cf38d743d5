package com.android.cheyooh.Models.car;

import java.util.List;
import java.util.Map;

/**
 * Detail view of one price-reduction offer; field values are copied from a map of strings, and
 * adModel and carPriceZoneModels are never set by the factory.
 */
public class CarReducePriceDetailModel {

	private String csName;

	private String seriesId;

	private String dealerId;

	private String type;

	private String originalPrice;

	private String newPrice;

	private String reduce;

	private String pic;

	private String range;

	private String lastDay;

	private String activityDate;

	private String shopName;

	private String shopAddress;

	private String lng;

	private String lat;

	private String csPic;

	private CarDetailModel.AdModel adModel;

	private List<CarPriceZoneModel> carPriceZoneModels;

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
	 * @return the seriesId
	 */
	public String getSeriesId() {
		return seriesId;
	}
	
	public String getDealerId() {
		return dealerId;
	}
	
	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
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
	 * @param seriesId
	 *            the seriesId to set
	 */
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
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
	 * @return the originalPrice
	 */
	public String getOriginalPrice() {
		return originalPrice;
	}

	/**
	 * @param originalPrice
	 *            the originalPrice to set
	 */
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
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

	/**
	 * @return the reduce
	 */
	public String getReduce() {
		return reduce;
	}

	/**
	 * @param reduce
	 *            the reduce to set
	 */
	public void setReduce(String reduce) {
		this.reduce = reduce;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @param pic
	 *            the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @return the lastDay
	 */
	public String getLastDay() {
		return lastDay;
	}

	/**
	 * @param lastDay
	 *            the lastDay to set
	 */
	public void setLastDay(String lastDay) {
		this.lastDay = lastDay;
	}

	/**
	 * @return the activityDate
	 */
	public String getActivityDate() {
		return activityDate;
	}

	/**
	 * @param activityDate
	 *            the activityDate to set
	 */
	public void setActivityDate(String activityDate) {
		this.activityDate = activityDate;
	}

	/**
	 * @return the shopName
	 */
	public String getShopName() {
		return shopName;
	}

	/**
	 * @param shopName
	 *            the shopName to set
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * @return the shopAddress
	 */
	public String getShopAddress() {
		return shopAddress;
	}

	/**
	 * @param shopAddress
	 *            the shopAddress to set
	 */
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	/**
	 * @return the lng
	 */
	public String getLng() {
		return lng;
	}

	/**
	 * @param lng
	 *            the lng to set
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * @return the lat
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * @param lat
	 *            the lat to set
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * @return the carPriceZoneModels
	 */
	public List<CarPriceZoneModel> getCarPriceZoneModels() {
		return carPriceZoneModels;
	}

	/**
	 * @param carPriceZoneModels
	 *            the carPriceZoneModels to set
	 */
	public void setCarPriceZoneModels(List<CarPriceZoneModel> carPriceZoneModels) {
		this.carPriceZoneModels = carPriceZoneModels;
	}

	/**
	 * @return the range
	 */
	public String getRange() {
		return range;
	}

	/**
	 * @param range
	 *            the range to set
	 */
	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * @return the adModel
	 */
	public CarDetailModel.AdModel getAdModel() {
		return adModel;
	}

	/**
	 * @param adModel
	 *            the adModel to set
	 */
	public void setAdModel(CarDetailModel.AdModel adModel) {
		this.adModel = adModel;
	}

	/**
	 * 将传入的Map创建为CarReducePriceDetailModel对象
	 * 
	 * @param map 降价详细数据的Map
	 * @return 返回相应的CarReducePriceDetailModel对象
	 */
	public static CarReducePriceDetailModel createCarReducePriceDetailModel(
			Map<String, String> map) {
		CarReducePriceDetailModel priceDetailModel = new CarReducePriceDetailModel();

		if (map != null) {
			// Key mapping is not one to one: carId fills seriesId and id fills dealerId. This map
			// uses new_price and original_price where the zone model reads promotePrice and
			// vendorPrice.
			priceDetailModel.setSeriesId(map.get("carId"));
			priceDetailModel.setPic(map.get("pic"));
			priceDetailModel.setNewPrice(map.get("new_price"));
			priceDetailModel.setReduce(map.get("reduce"));
			priceDetailModel.setOriginalPrice(map.get("original_price"));
			priceDetailModel.setDealerId(map.get("id"));
			priceDetailModel.setCsName(map.get("csName"));
			
			// csName is set two lines above so the getter returns it here. Missing parts print as
			// "null"; for example csName "A", carName "B", carYear "2014" give "A B 2014款".
			StringBuffer type = new StringBuffer();
			type.append(priceDetailModel.getCsName())
				.append(" ").append(map.get("carName"))
				.append(" ").append(map.get("carYear")).append("款");
			priceDetailModel.setType(type.toString());
			priceDetailModel.setRange(map.get("range"));
			// Wraps the day count in fixed text, e.g. last_day "3" gives "剩3天". A missing key
			// gives "剩null天", never null, and the value is not parsed.
			priceDetailModel.setLastDay("剩"+map.get("last_day")+"天");
			priceDetailModel.setActivityDate(map.get("activityDate"));
			priceDetailModel.setShopName(map.get("shopName"));
			priceDetailModel.setShopAddress(map.get("shopAddress"));
			// shopLat and shopLng are kept as strings, unchecked.
			priceDetailModel.setLat(map.get("shopLat"));
			priceDetailModel.setLng(map.get("shopLng"));
			priceDetailModel.setCsPic(map.get("csPic"));
		}

		return priceDetailModel;
	}
}
