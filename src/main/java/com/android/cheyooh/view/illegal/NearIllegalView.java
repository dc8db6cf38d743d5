/*
 * Shows nearby illegal-data points as map markers around the current position. A background
 * NetTask fetches the points; on success the models are keyed by coordinate and turned into marker
 * options on another thread, which hands them to the delegate. Tapping a marker highlights it,
 * fills a slide-in panel with that point's address, count and type list, and recentres the map.
 * Tapping the map hides the panel and clears the highlight. Results reach the delegate with 1 as
 * the first argument.
 */
package com.android.cheyooh.view.illegal;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.cheyooh.Models.illegal.IllegalPointModel;
import com.android.cheyooh.Models.illegal.IllegalType;
import com.android.cheyooh.adapter.illegal.IllegalTypeAdapter;
import com.android.cheyooh.interfaces.IllegalDelegate;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.illegal.IllegalPointNetEngine;
import com.android.cheyooh.network.resultdata.illegal.IllegalPointResultData;
import com.android.cheyooh.util.TopExitAnimationListener;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近违章视图
 */
public class NearIllegalView extends BaseIllegalPointView
		{

	private TextView illegalCount;
	private TextView illegalAddress;
	private ListView listView;
	private IllegalTypeAdapter illegalTypeAdapter;
	private List<IllegalType> illegalTypes;
	private List<IllegalPointModel> models;
	private RelativeLayout illegalMarkerLayout;
	private Marker clickMarker;
	/**
	 * Maps "lat&lng" strings to point models so a tapped marker can be traced back to its data.
	 */
	private Map<String, IllegalPointModel> illegalMap;
	private IllegalPointNetEngine illegalPointNetEngine;

	public NearIllegalView(View view, IllegalDelegate illegalDelegate,
			Activity activity, LatLng currentLatLng, AMap aMap) {
		super(view, illegalDelegate, activity, currentLatLng, aMap);
		illegalMap = new HashMap<String, IllegalPointModel>();
		illegalTypes = new ArrayList<IllegalType>();
	}

	@Override
	public void initView() {
		initview();
		initNetTask();
		getNetData();
	}

	public void initview() {
		illegalMarkerLayout = (RelativeLayout) mView
				.findViewById(R.id.layout_marker);
		illegalCount = (TextView) mView.findViewById(R.id.tv_illegal_count);
		illegalAddress = (TextView) mView.findViewById(R.id.tv_illegal_address);
		listView = (ListView) mView.findViewById(R.id.lv_illegal_type);
		illegalTypeAdapter = new IllegalTypeAdapter(mActivity, illegalTypes);
		listView.setAdapter(illegalTypeAdapter);
	}

	public void getNetData() {
		// illegalPointNetEngine is set by getNetEngine during initNetTask, so initView must run
		// initNetTask before this.
		mNetTask.setEngine(illegalPointNetEngine);
		new Thread(mNetTask).start();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		IllegalPointResultData resultData = (IllegalPointResultData) engine
				.getResultData();
		// A null or nonzero-error result keeps the previous models and markers and calls no
		// delegate method.
		if (resultData != null && resultData.getErrorCode() == 0) {
			models = resultData.getIllegalPoints();
			illegalMap.clear();
			refreshView();
		}
	}

	@Override
	public void refreshView() {
		// Re-registers this view as the map's handler on each refresh; clearing clickMarker drops
		// the reference without restoring its icon.
		setUpMap(aMap);
		if(clickMarker != null){
			clickMarker = null;
		}
		if (models != null&&models.size()>0) {
			mIllegalDelegate.loadDataComplete(1, 4);
			// The loop runs off the calling thread and fills illegalMap while building options; a
			// non-numeric coordinate throws NumberFormatException from parseDouble.
			new Thread(new Runnable(){
				@Override
				public void run() {
					ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>(); 
					for (int i = 0; i < models.size(); i++) {
						IllegalPointModel model = models.get(i);
						// This key uses the parsed double coordinates, matching the lookup on the
						// marker's double position, e.g. "30.5&114.3".
						illegalMap.put(Double.parseDouble(model.getLat()) + "&"
								+ Double.parseDouble(model.getLng()), model);
						markerOptions.add(createMarkerOption(model));
					}
					mIllegalDelegate.addMarkers(markerOptions);
				}
			}).start();
		} else {
			mIllegalDelegate.loadDataComplete(1, 5);
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		mIllegalDelegate.loadDataComplete(1, 5);
	}

	@Override
	public void onTaskRunCanceled(int tag) {
	}

	/**
	 * Decodes the marker bitmap on each call, so building n markers decodes the drawable n times.
	 */
	private MarkerOptions createMarkerOption(IllegalPointModel model) {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(new LatLng(Double.parseDouble(model.getLat()),
				Double.parseDouble(model.getLng())));
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(mActivity.getResources(),
						R.drawable.illegal_marker)));
		markerOption.setFlat(true);
		return markerOption;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Selects only a marker whose latitude and longitude both differ from the current position
		// and, when one is already selected, both differ from it. Example: with the current
		// position at (30.0, 114.0), a marker at (30.0, 114.5) shares the latitude and is skipped;
		// tapping the selected marker again is also skipped, but the map still recentres.
		if (marker != null
				&& mCurrentLatlng.latitude != marker.getPosition().latitude
				&& mCurrentLatlng.longitude != marker.getPosition().longitude
				&& (clickMarker == null
						|| clickMarker.getPosition().latitude != marker
								.getPosition().latitude && clickMarker
						.getPosition().longitude != marker.getPosition().longitude)) {
			// Restores the normal icon on the previously selected marker before the new one is
			// highlighted.
			if (clickMarker != null) {
				clickMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								mActivity.getResources(),
								R.drawable.illegal_marker)));
			}
			clickMarker = marker;
			marker.setIcon(BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(
							mActivity.getResources(),
							R.drawable.illegal_marker_click)));
			showIllegalTypeWindow();
			loadIllegalTypeList(marker);
		}
		// Runs for every click, including skipped ones, so the centre is worked out from
		// clickMarker, which is still null if no marker has been selected.
		LatLng l = UITools.getMapCenterLatLng(mActivity, clickMarker,aMap);
		mIllegalDelegate.moveToOnePoint(l);
		MobclickAgent.onEvent(mActivity, "z3_6_1_1");
		// Returning true consumes the click, so the map's default marker handling does not run.
		return true;
	}
	
	@Override
	void onClickMyLocation() {
		MobclickAgent.onEvent(mActivity, "z3_6_1_2");
	}

	private void showIllegalTypeWindow() {
		// Only a hidden panel is shown and animated, so tapping another marker updates the content
		// without replaying the entry animation.
		if (illegalMarkerLayout.getVisibility() == View.GONE) {
			illegalMarkerLayout.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(mActivity,
					R.anim.top_panel_entry);
			illegalMarkerLayout.startAnimation(anim);
		}
	}

	private void loadIllegalTypeList(Marker marker) {
		// The key is rebuilt from the marker's position; a marker with no matching entry gives a
		// null model.
		IllegalPointModel model = illegalMap.get(marker.getPosition().latitude
				+ "&" + marker.getPosition().longitude);
		illegalAddress.setText(model.getAddress());
		illegalCount.setText(mActivity.getResources().getString(
				R.string.illegal_count, model.getIllegalCount()));
		// The field is replaced by the model's list; when that list is null the adapter keeps
		// showing the previous marker's types.
		this.illegalTypes = model.getIllegalTypeList();
		if (illegalTypes != null) {
			illegalTypeAdapter.setList(illegalTypes);
			illegalTypeAdapter.notifyDataSetChanged();
		}
	}

	private void hideIllegalTypeWindow() {
		// Only a visible panel is hidden, so repeated map taps start no extra animation.
		if (illegalMarkerLayout.getVisibility() == View.VISIBLE) {
			illegalMarkerLayout.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(mActivity,
					R.anim.top_panel_exit);
			anim.setAnimationListener(new TopExitAnimationListener(
					illegalMarkerLayout, View.GONE));
			illegalMarkerLayout.startAnimation(anim);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		hideIllegalTypeWindow();
		// Clearing the selection lets the next tap on the same marker pass onMarkerClick's check
		// again.
		if(clickMarker != null){
			clickMarker.setIcon(BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(
							mActivity.getResources(),
							R.drawable.illegal_marker)));
			clickMarker = null;
		}
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	protected BaseNetEngine getNetEngine() {
		// Built once, on the first call from initNetTask, from the constructor's position;
		// arguments are longitude then latitude as strings.
		if (illegalPointNetEngine == null) {
			illegalPointNetEngine = new IllegalPointNetEngine(String
					.valueOf(mCurrentLatlng.longitude), String
					.valueOf(mCurrentLatlng.latitude));
		}
		return illegalPointNetEngine;
	}

}
