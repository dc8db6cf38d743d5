/*
 * Describes one reduced-price offer: activity id, car id, prices, reduction, pictures, sale range,
 * dealer and series name. createCarPriceZoneModel builds it from a string map. Two display fields,
 * typeName and dealerName, are composed from several map values rather than copied from one key.
 */
package com.android.cheyooh.Models;

import java.util.Map;

public class CarPriceZoneModel {

	private String id;// 询底价活动id

	private String carId;

	private String originalPrice;

	private String newPrice;

	private String reduce;

	private String pic;

	private String typeName;

	private String range;

	private String dealerName;
	
	private String csName;
	
	private String csPic;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public String getCsPic() {
		return csPic;
	}

	public void setCsPic(String csPic) {
		this.csPic = csPic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	/**
	 * Never returns null: a null map yields a model with every field null. Several map keys are
	 * renamed on the way in: promotePrice fills newPrice, vendorPrice fills originalPrice and
	 * saleRange fills range.
	 */
	public static CarPriceZoneModel createCarPriceZoneModel(Map<String, String> map) {
		CarPriceZoneModel carPriceZoneModel = new CarPriceZoneModel();
		if (map != null) {
			carPriceZoneModel.setId(map.get("id"));
			carPriceZoneModel.setPic(map.get("pic"));
			carPriceZoneModel.setNewPrice(map.get("promotePrice"));
			carPriceZoneModel.setReduce(map.get("reduce"));
			carPriceZoneModel.setOriginalPrice(map.get("vendorPrice"));
			carPriceZoneModel.setCsName(map.get("csName"));
			// StringBuffer.append writes "null" for a null String, so a missing key shows up in
			// the text. With csName "S", name "N" and carYear "Y" the result is "S N Y款"; with
			// none of the three keys it is "null null null款".
			StringBuffer bu = new StringBuffer();
			// Reads the csName already stored on the model, so setCsName must run before this
			// step.
			bu.append(carPriceZoneModel.getCsName());
			bu.append(" ");
			bu.append(map.get("name"));
			bu.append(" ");
			bu.append(map.get("carYear"));
			bu.append("款");
			carPriceZoneModel.setTypeName(bu.toString());
			carPriceZoneModel.setRange(map.get("saleRange"));
			// Joins dealerType and dealerName with one space, so "T" and "D" give "T D". A missing
			// key again appears as "null".
			StringBuffer bu2 = new StringBuffer();
			bu2.append(map.get("dealerType"));
			bu2.append(" ");
			bu2.append(map.get("dealerName"));
			carPriceZoneModel.setDealerName(bu2.toString());
			carPriceZoneModel.setCsPic(map.get("csPic"));
			carPriceZoneModel.setCarId(map.get("carId"));
		}
		return carPriceZoneModel;
	}

}
