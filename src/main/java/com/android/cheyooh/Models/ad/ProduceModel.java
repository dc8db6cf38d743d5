/*
 * Reads nothing from the map: a null map gives null, and any other map gives an empty new model.
 */
package com.android.cheyooh.Models.ad;

import java.io.Serializable;
import java.util.Map;

public class ProduceModel implements Serializable{

	public static ProduceModel buildFromXmlMap(Map<String, String> map) {
		if (null == map)
			return null;
		ProduceModel model = new ProduceModel();
		return model;
	}
}
