/*
 * Adds map handling to the base panel. The constructor stores the map and current position and
 * wires the location button, whose click tells the delegate and then runs the subclass hook.
 * setUpMap makes the subclass the map's marker-click, map-click and info-window handler.
 */
package com.android.cheyooh.view.illegal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.android.cheyooh.interfaces.IllegalDelegate;
import com.android.cheyooh.vb.R;

public abstract class BaseIllegalPointView extends BaseHighIllegalView 
									implements AMap.OnMarkerClickListener, 
									AMap.OnMapClickListener, AMap.InfoWindowAdapter {

	protected AMap aMap;
	protected LatLng mCurrentLatlng;
	
	private ImageView mLocationView;
	
	public BaseIllegalPointView(View view, IllegalDelegate illegalDelegate, 
			Activity activity, LatLng currentLatLng, AMap aMap) {
		super(view, illegalDelegate, activity);
		this.aMap = aMap;
		mCurrentLatlng = currentLatLng;
		initBaseView();
	}
	
	/**
	 * Runs from the constructor, before any subclass field is set, so mView must already contain
	 * iv_location.
	 */
	private void initBaseView() {
		mLocationView = (ImageView) mView.findViewById(R.id.iv_location);
		mLocationView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIllegalDelegate.onLocation();
				onClickMyLocation();
			}
		});
	}
	
	/**
	 * Each call replaces the map's three handlers with this view, so whichever view called it last
	 * receives the clicks.
	 */
	protected void setUpMap(AMap aMap) {
		 aMap.setOnMarkerClickListener(null);
		 aMap.setOnMapClickListener(null);
		 aMap.setInfoWindowAdapter(null);
		 aMap.setOnMarkerClickListener(this);
		 aMap.setOnMapClickListener(this);
		 aMap.setInfoWindowAdapter(this);
	 }
	 
	 abstract void onClickMyLocation();
}
