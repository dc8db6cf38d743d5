/*
 * Holds a car id and a price string, built from a map by createNewCarPrice.
 */
package com.android.cheyooh.Models;

import java.util.Map;

public class NewCarPrice {
	private int carId;
    private String newPrice;
    
	public int getCarId() {
		return carId;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
    
    /**
     * A null map gives an empty object with carId 0; otherwise "carid" must parse as an int or
     * parseInt throws.
     */
    public static NewCarPrice createNewCarPrice(Map<String, String> map) {
		NewCarPrice s = new NewCarPrice();
		if (map != null) {
			s.setCarId(Integer.parseInt(map.get("carid")));
			s.setNewPrice(map.get("newPrice"));
		}
		return s;
	}
}
