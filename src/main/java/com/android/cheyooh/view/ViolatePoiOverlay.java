/*
 * Draws AMap point-of-interest results, overriding PoiOverlay's per-index icon lookup so that
 * every marker, whatever its index, uses the illegal_marker drawable.
 */
package com.android.cheyooh.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.android.cheyooh.vb.R;

import java.util.List;

public class ViolatePoiOverlay extends PoiOverlay{

	public ViolatePoiOverlay(AMap aMap, List<PoiItem> list) {
		super(aMap, list);
	}

	@Override
	protected BitmapDescriptor getBitmapDescriptor(int index) {
		return BitmapDescriptorFactory.fromResource(R.drawable.illegal_marker);
	}

}
