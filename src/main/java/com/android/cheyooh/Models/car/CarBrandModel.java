package com.android.cheyooh.Models.car;

import java.io.Serializable;
import java.util.Map;

/**
 * 车系列表中的一项：type 1 为品牌分组标题，type 0 为车系。belongTo 是所属分组标题在列表中的位置。
 */
public class CarBrandModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private int belongTo;
	private String id;
	private String name;
	private String pic;
	private String price_range;

	/**
	 * <series csID="1" csShowName="..." pic="http://..." price_range="8.0~12.0"/>
	 */
	public static CarBrandModel createCarDbBrandsItem(Map<String, String> map) {
		CarBrandModel model = new CarBrandModel();
		model.setId(map.get("csID"));
		model.setName(map.get("csShowName"));
		model.setPic(map.get("pic"));
		model.setPriceRange(map.get("price_range"));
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/** 价格区间（万），如"8.0~12.0" */
	public String getPrice_range() {
		return price_range;
	}

	public void setPriceRange(String priceRange) {
		this.price_range = priceRange;
	}
}
