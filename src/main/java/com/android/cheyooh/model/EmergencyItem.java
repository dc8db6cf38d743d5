package com.android.cheyooh.model;

/**
 * 紧急救援的一项: type 0 为列表中的一条(点开加载它的详情), 其它为详情(名称、电话和服务条件)。
 * id 是再次加载它时传给 EmergencyActivity.loadData 的键。
 */
public class EmergencyItem {
	private int type;
	private String id;
	private String category;
	private String name;
	private String phone;
	private String condition;

	public EmergencyItem(int type, String id, String category, String name, String phone, String condition) {
		this.type = type;
		this.id = id;
		this.category = category;
		this.name = name;
		this.phone = phone;
		this.condition = condition;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCondition() {
		return condition;
	}
}
