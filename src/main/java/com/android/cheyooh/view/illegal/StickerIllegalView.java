/*
 * Shows road segments with illegal data as a marker at each segment's centre plus a coloured
 * polyline from start to end. A background NetTask fetches the roads; on success another thread
 * builds markers and polylines, keys each polyline by its centre, and hands the markers to the
 * delegate. Tapping a marker highlights it and its route and recentres the map; tapping the map
 * restores both. Results reach the delegate with 2 as the first argument.
 */
package com.android.cheyooh.view.illegal;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.android.cheyooh.Models.illegal.IllegalRoadModel;
import com.android.cheyooh.interfaces.IllegalDelegate;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.illegal.IllegalRoadNetEngine;
import com.android.cheyooh.network.resultdata.illegal.IllegalRoadResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerIllegalView extends BaseIllegalPointView implements
		NetTask.NetTaskListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		AMap.InfoWindowAdapter {

	private Marker clickMarker;
	private IllegalRoadNetEngine illegalRoadNetEngine;

	private List<IllegalRoadModel> models;
	private Polyline clickDriveRoute;
	/**
	 * Keys the "lat&lng" of a segment centre to its polyline; markers are placed at that same
	 * centre, so a tapped marker finds its route.
	 */
	private Map<String, Polyline> driveRouteMap = new HashMap<String, Polyline>();

	public StickerIllegalView(View view, IllegalDelegate illegalDelegate,
			Activity activity, LatLng currentLatLng, AMap aMap) {
		super(view, illegalDelegate, activity, currentLatLng, aMap);
	}

	@Override
	public void initView() {
		initNetTask();
		getNetData();
	}

	public void getNetData() {
		// illegalRoadNetEngine is set by getNetEngine inside initNetTask, which initView calls
		// first.
		mNetTask.setEngine(illegalRoadNetEngine);
		new Thread(mNetTask).start();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Hides the window, restores icon and route colour, and clears the selection so the same
		// marker can be picked again.
		if (clickMarker != null) {
			clickMarker.hideInfoWindow();
			clickMarker.setIcon(BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(
							mActivity.getResources(),
							R.drawable.illegal_road)));
			clickMarker = null;
		}

		if (clickDriveRoute != null) {
			drawRoute(clickDriveRoute,
					R.color.map_route_normal);
			clickDriveRoute = null;
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a new view for every request and fills it from the title and snippet set by
		// createMarkerOptions.
		View infoWindow = mActivity.getLayoutInflater().inflate(
				R.layout.layout_illegal_road_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	private void render(Marker marker, View view) {
		TextView title = (TextView) view.findViewById(R.id.tv_road_name);
		TextView illegalCount = (TextView) view
				.findViewById(R.id.tv_illegal_count);
		title.setText(marker.getTitle());
		illegalCount.setText(marker.getSnippet());

	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		IllegalRoadResultData resultData = (IllegalRoadResultData) engine
				.getResultData();
		// A null or nonzero-error result keeps the current models, routes and markers and calls no
		// delegate method.
		if (resultData != null && resultData.getErrorCode() == 0) {
			models = resultData.getIllegalRoads();
			driveRouteMap.clear();
			refreshView();
		}
	}

	private MarkerOptions createMarkerOptions(IllegalRoadModel model) {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(model.getCenterLatLng());
		markerOption.draggable(true);
		markerOption
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(mActivity.getResources(),
								R.drawable.illegal_road)));
		markerOption.setFlat(true);
		markerOption.title(model.getRoadName());
		// The snippet is the formatted illegal_route_count string, which getInfoWindow shows under
		// the road name.
		markerOption.snippet(mActivity.getResources().getString(
				R.string.illegal_route_count, model.getIllegalCount()));
		return markerOption;
	}

	@Override
	public void onTaskRunError(int tag) {
		mIllegalDelegate.loadDataComplete(2, 5);
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker must differ in both coordinates from the current position and, if one is
		// selected, from it; tapping the selected marker again does nothing here.
		if (marker != null
				&& mCurrentLatlng.latitude != marker.getPosition().latitude
				&& mCurrentLatlng.longitude != marker.getPosition().longitude
				&& (clickMarker == null
						|| clickMarker.getPosition().latitude != marker
								.getPosition().latitude && clickMarker
						.getPosition().longitude != marker.getPosition().longitude)) {

			if (clickMarker != null) {
				clickMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								mActivity.getResources(),
								R.drawable.illegal_road)));
			}

			// The previous route goes back to the normal colour before the new one is highlighted.
			if (clickDriveRoute != null) {
				drawRoute(clickDriveRoute,
						R.color.map_route_normal);
			}
			clickMarker = marker;
			// Looks up the route by the marker's position, which equals the centre key stored in
			// refreshView.
			Polyline polyline = driveRouteMap.get(marker.getPosition().latitude
					+ "&" + marker.getPosition().longitude);
			clickDriveRoute = polyline;

			drawRoute(polyline, R.color.map_route_click);
			marker.setIcon(BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(
							mActivity.getResources(),
							R.drawable.illegal_road_click)));
			mIllegalDelegate.moveToOnePoint(marker.getPosition());
			MobclickAgent.onEvent(mActivity, "z3_6_2_1");
		}
		// Returning false leaves the map's default marker handling in place, so the window from
		// getInfoWindow can show.
		return false;
	}
	
	@Override
	void onClickMyLocation() {
		MobclickAgent.onEvent(mActivity, "z3_6_2_2");
	}

	/**
	 * Resolves the colour resource to a value on each call; the polyline passed in must not be
	 * null.
	 */
	private void drawRoute(Polyline drivingRouteOverlay, int driveColor) {
		drivingRouteOverlay.setColor(mActivity.getResources().getColor(
				driveColor));
	}

	@Override
	public void refreshView() {
		setUpMap(aMap);
		mView.findViewById(R.id.layout_marker).setVisibility(View.GONE);
		// Only a null list reports 5; an empty list still reports 4 and adds no markers.
		if (models != null) {
			mIllegalDelegate.loadDataComplete(2, 4);
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>(); 
					for (int i = 0; i < models.size(); i++) {
						IllegalRoadModel model = models.get(i);
						markerOptions.add(createMarkerOptions(model));
						// Polylines are added inside the loop, from this thread, 20 wide, geodesic
						// and in the normal colour; with no map none are drawn and driveRouteMap
						// stays empty.
						if (aMap != null) {
							Polyline polyline = aMap
									.addPolyline(new PolylineOptions()
											.add(model.getStartLatLng(),
													model.getEndLatLng())
											.width(20)
											.geodesic(true)
											.color(mActivity
													.getResources()
													.getColor(
															R.color.map_route_normal)));
							driveRouteMap.put(model.getCenterLatLng().latitude
									+ "&" + model.getCenterLatLng().longitude,
									polyline);
						}
					}
					mIllegalDelegate.addMarkers(markerOptions);
				}
			}).start();
		} else {
			mIllegalDelegate.loadDataComplete(2, 5);
		}

	}

	@Override
	protected BaseNetEngine getNetEngine() {
		// Built once, on the first call from initNetTask, with longitude then latitude of the
		// constructor's position as strings.
		if (illegalRoadNetEngine == null) {
			illegalRoadNetEngine = new IllegalRoadNetEngine(String
					.valueOf(mCurrentLatlng.longitude), String
					.valueOf(mCurrentLatlng.latitude));
		}
		return illegalRoadNetEngine;
	}

}
