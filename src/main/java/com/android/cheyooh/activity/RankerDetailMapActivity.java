/*
 * Shows one traffic-violation point on an AMap map, with its address, violation count and a list
 * of violation types. The point arrives as a serializable "model" extra. When BaseMapActivity
 * calls onMapViewCreate, initData reads the extra and places a marker, and then initViews fills
 * the header and list. The wait view shown in onCreate is hidden only at the end of a camera shift
 * delayed by 1500 ms.
 */
package com.android.cheyooh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.cheyooh.Models.IllegalPointModel;
import com.android.cheyooh.Models.IllegalType;
import com.android.cheyooh.adapter.IllegalTypeAdapter;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询高风险度Action
 * 
 */
public class RankerDetailMapActivity extends BaseMapActivity  {
	private ListView listView;
	private IllegalTypeAdapter mAdapter;
	/**
	 * Replaced by the model's type list in initData, which must run before initViews builds the
	 * adapter on it.
	 */
	private List<IllegalType> mData = new ArrayList<IllegalType>();
	private IllegalPointModel model ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_violate_detail);
		initWaitView();
		initMap(savedInstanceState, false);
		initTitleView(R.string.illegal_detail_title, true);
	}

	private void initViews(){

		listView = (ListView)findViewById(R.id.lv_details);
		// Without a model, the header text and the list adapter are left unset.
		if (model != null){
			TextView addr = (TextView)findViewById(R.id.tv_address);
			TextView count = (TextView)findViewById(R.id.tv_count);
			addr.setText(model.getAddress());
			count.setText(getString(R.string.illegal_count, model.getIllegalCount()));
			mAdapter = new IllegalTypeAdapter(this, mData);
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initData(){
		model = (IllegalPointModel)getIntent().getSerializableExtra("model");
		if (model != null){
			mData = model.getIllegalTypeList();
			posLocate(model.getLat(), model.getLng());
		}
	}

	private void posLocate(String latitude, String longitude){

		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);
		LatLng ll = new LatLng(lat, lon);
		// Zoom 16, closer than the dealer map's 14.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 16));
		MarkerOptions mark = new MarkerOptions();
		mark.position(ll);
		mark.icon(BitmapDescriptorFactory.fromResource(R.drawable.illegal_marker));
		final Marker m = aMap.addMarker((mark));
		// Waits 1500 ms, then moves the camera to the centre computed for the marker and hides the
		// wait view; without a model this is never scheduled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LatLng l = UITools.getMapCenterLatLng(RankerDetailMapActivity.this, m, aMap);
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(l));
				hideWaitView();
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both back routes log the same event id.
		MobclickAgent.onEvent(this, "3_6_3_1_1");
		finish();
	}

	@Override
	public void onBackClick() {
		MobclickAgent.onEvent(this, "3_6_3_1_1");
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {
	}

	@Override
	public void onMapViewCreate() {
		// initData runs first so that model and mData are set before initViews reads them.
		initData();
		initViews();
	}
}
