package com.android.cheyooh.Models.car;

import java.io.Serializable;

/**
 * 条件选车中的一个条件（价格、车厢或国别），id 为条件在服务器上的取值
 */
public class CarAutoSelectConditionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int state;

	public CarAutoSelectConditionModel() {
	}

	/**
	 * @param state 选中状态，0 为未选中
	 */
	public CarAutoSelectConditionModel(int id, String name, int state) {
		this.id = id;
		this.name = name;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
