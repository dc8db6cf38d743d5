/*
 * Shows one dealer on an AMap map, using the address and string coordinates that the price-reduce
 * detail screen puts in its extras. Once BaseMapActivity reports the map ready through
 * onMapViewCreate, the custom info-window adapter is installed. The camera then jumps to the
 * point, and a marker titled with the address is added with its window open.
 */
package com.android.cheyooh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

public class QutoesDealerDetailMapActivity extends BaseMapActivity implements AMap.InfoWindowAdapter {
	public final static String LAT = "lat";
	public final static String LNG = "lng";
	public final static String ADDRESS = "address";
	/**
	 * Marker title; initData overwrites it with the ADDRESS extra.
	 */
	private String addressName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealer_detail_map);
		initMap(savedInstanceState, false);
		initTitleView(R.string.dealer_address, true);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {
	}

	@Override
	public void onMapViewCreate() {
		// The adapter is set before the marker is added, so the first showInfoWindow already uses
		// the custom layout.
		aMap.setInfoWindowAdapter(this);
		initData();
	}

	private void initData() {
		addressName = getIntent().getStringExtra(ADDRESS);
		posLocate(getIntent().getStringExtra(LAT), getIntent().getStringExtra(LNG));
	}

	private void posLocate(String latitude, String longitude) {

		// Double.parseDouble throws on null or non-numeric text, so both extras must hold numbers.
		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);
		LatLng ll = new LatLng(lat, lon);
		// First centres the marker at zoom 14. The camera is then shifted to the point that
		// UITools.getMapCenterLatLng returns for the marker, once its window is shown.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14));
		MarkerOptions mark = new MarkerOptions();
		mark.title(addressName);
		mark.position(ll);
		mark.icon(BitmapDescriptorFactory.fromResource(R.drawable.dealer));
		Marker m = aMap.addMarker((mark));
		m.showInfoWindow();
		LatLng l = UITools.getMapCenterLatLng(this, m, aMap);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(l));
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here while getInfoWindow returns a view means the whole window comes from
		// window_dealer.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.window_dealer, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	private void render(Marker marker, View view) {
		TextView title = (TextView) view.findViewById(R.id.tv_road_name);
		title.setText(marker.getTitle());
	}

}
