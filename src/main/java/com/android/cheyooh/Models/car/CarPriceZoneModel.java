package com.android.cheyooh.Models.car;

import java.util.Map;

/**
 * One row of the price-reduction zone; every value is kept as a String as received from the map,
 * with no numeric parsing.
 */
public class CarPriceZoneModel {

	private String id;

	private String carId;

	private String csName;

	private String csPic;

	private String typeName;

	private String originalPrice;

	private String newPrice;

	private String reduce;

	private String pic;

	private String range;

	private String dealerName;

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
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName
	 *            the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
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
	 * @return the dealerName
	 */
	public String getDealerName() {
		return dealerName;
	}

	/**
	 * @param dealerName
	 *            the dealerName to set
	 */
	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	/**
	 * 将传入的Map转化为CarPriceZoneModel对象
	 * 
	 * @param map 降价区的数据Map
	 * @return 返回CarPriceZoneModel对象
	 */
	public static CarPriceZoneModel createCarPriceZoneModel(Map<String, String> map) {
		CarPriceZoneModel priceZone = new CarPriceZoneModel();
		
		if (map != null) {
			// Map keys differ from field names: promotePrice becomes newPrice and vendorPrice
			// becomes originalPrice.
			priceZone.setId(map.get("id"));
			priceZone.setPic(map.get("pic"));
			priceZone.setNewPrice(map.get("promotePrice"));
			priceZone.setReduce(map.get("reduce"));
			priceZone.setOriginalPrice(map.get("vendorPrice"));
			priceZone.setCsName(map.get("csName"));
			
			// csName must be set before this line because it is read back through the getter. A
			// missing key appends the text "null", so absent data gives e.g. "X null null款"
			// instead of an empty label.
			StringBuffer typeName = new StringBuffer();
			typeName.append(priceZone.getCsName())
			        .append(" ").append(map.get("name"))
			        .append(" ").append(map.get("carYear")).append("款");
			priceZone.setTypeName(typeName.toString());
			priceZone.setRange(map.get("saleRange"));
			
			// A missing dealerType or dealerName likewise shows up as the literal "null" in the
			// joined text.
			StringBuffer dealerName = new StringBuffer();
			dealerName.append(map.get("dealerType"))
					  .append(" ").append(map.get("dealerName"));
			priceZone.setDealerName(dealerName.toString());
			priceZone.setCsPic(map.get("csPic"));
			priceZone.setCarId(map.get("carId"));
		}
		
		return priceZone;
	}
}
