package com.android.cheyooh.Models.car;

import java.io.Serializable;
import java.util.Map;

/**
 * 车款列表中的一项：type 0 为排量分组标题，type 1 为车款。belongTo 是所属分组标题在列表中的位置。
 */
public class CarStyleModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type = 1;
	private int belongTo;
	private String id;
	private String name;
	private String gearBox;
	private String power;
	private String price;
	private String referPrice;
	private String carYear;
	/** 询价、试驾等申请的类型 */
	private String applyType;

	/**
	 * <car id="101" name="1.6L 自动舒适型" gearBox="自动" power="85kW" price="10.98"
	 *      referPrice="12.58" carYear="2015"/>
	 */
	public static CarStyleModel createCarDbBrandsItem(Map<String, String> map) {
		CarStyleModel model = new CarStyleModel();
		model.setId(map.get("id"));
		model.setName(map.get("name"));
		model.setGearBox(map.get("gearBox"));
		model.setPower(map.get("power"));
		model.setPrice(map.get("price"));
		model.setReferPrice(map.get("referPrice"));
		model.setCarYear(map.get("carYear"));
		return model;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBelongTo() {
		return belongTo;
	}

	public void setBelongTo(int belongTo) {
		this.belongTo = belongTo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReferPrice() {
		return referPrice;
	}

	public void setReferPrice(String referPrice) {
		this.referPrice = referPrice;
	}

	public String getCarYear() {
		return carYear;
	}

	public void setCarYear(String carYear) {
		this.carYear = carYear;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	@Override
	public String toString() {
		return "CarStyleModel [id=" + id + ", name=" + name + ", price=" + price + "]";
	}
}
