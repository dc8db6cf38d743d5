/*
 * Loads the image gallery of a car series by GET under command car_images. It adds serialId to the
 * base query when the id is non-empty.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.GalleryResultData;

public class CarImagesNetEngine extends BaseNetEngine {

	private String mSerialId;
	
	public CarImagesNetEngine(String serialId) {
		super();
		// GET
		mHttpMethod = 0;
		// This literal matches getCommand. Changing one without the other gives the parser a
		// different command name than the request.
		mResultData = new GalleryResultData("car_images");
		mSerialId = serialId;
	}

	@Override
	protected String getCommand() {
		return "car_images";
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) {
			return null;
		}
		
		if (TextUtils.isEmpty(mSerialId)) {
			return url;
		}
		// A ? after the first character means a query already exists, so & is used instead.
		if (url.indexOf("?") > 0) {
			url += "&" + "serialId=" + mSerialId;
		} else {
			url += "?" + "serialId=" + mSerialId;
		}
		return url;
	}
	
	
}
