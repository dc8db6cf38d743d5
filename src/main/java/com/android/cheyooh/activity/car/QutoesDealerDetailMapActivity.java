/*
 * Map screen that centers on a dealer's latitude and longitude, received as string intent extras,
 * and marks the spot with a dealer icon whose info window shows the address. getIntentData turns
 * off mShowLocationPos. When the map is ready, onMapViewCreate registers this class as the
 * info-window adapter, then runs initData. initData reads the extras and calls posLocate to place
 * the marker and move the camera.
 */
package com.android.cheyooh.activity.car;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.cheyooh.activity.BaseMapActivity;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

/**
 * 经销商详情地图页
 */

public class QutoesDealerDetailMapActivity extends BaseMapActivity implements
        AMap.InfoWindowAdapter {
    
	public static final String ADDRESS = "address";
	public static final String LAT = "lat"; //纬度
	public static final String LNG= "lng"; //经度
	/**
	 * Must be filled before posLocate runs, because it becomes the marker title that render shows.
	 */
	private String addressName = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dealer_detail_map;
    }

    @Override
    protected void getIntentData() {
        mShowLocationPos = false;
    }

    @Override
    protected void initView() {
     
    }

    @Override
    protected void initData() {
    	addressName = getIntent().getStringExtra(ADDRESS);
    	// The address is read first so the marker created inside posLocate already has its title.
    	posLocate(getIntent().getStringExtra(LAT), getIntent().getStringExtra(LNG));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onNaviItemClick(int type) {
    	
    }

    @Override
    public void onMapViewCreate() {
    	// The adapter is registered before initData so the window shown by showInfoWindow comes
    	// from getInfoWindow.
    	aMap.setInfoWindowAdapter(this);
        initData();
    }


    /**
     * 定位到经纬度点
     */
    private void posLocate(String latitude, String longitude) {
    	// If either coordinate is missing, no marker is placed and the camera stays where it was;
    	// a non-numeric string makes parseDouble throw NumberFormatException.
    	if(latitude == null || longitude == null){
    		return;
    	}
    	double lat = Double.parseDouble(latitude);
    	double lon = Double.parseDouble(longitude);
		LatLng ll = new LatLng(lat, lon);
		// Jumps straight to the point at zoom level 14 before the marker is added.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14));
		MarkerOptions mark = new MarkerOptions();
    	mark.title(addressName);
    	mark.position(ll);
    	 //自定义Maker覆盖物
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.dealer);
        mark.icon(descriptor);
    	Marker m = aMap.addMarker(mark);
    	m.showInfoWindow();
    	// After the window opens, the camera pans to the point UITools.getMapCenterLatLng computes
    	// from the marker, instead of the marker position itself.
    	LatLng l = UITools.getMapCenterLatLng(this, m, aMap);
    	aMap.animateCamera(CameraUpdateFactory.changeLatLng(l));
    }
    
    
	@Override
	public View getInfoContents(Marker marker) {
		// Never consulted for the marker placed here, because getInfoWindow always returns a view
		// that replaces the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		 // A new view is inflated with no parent for each request, then filled by render.
		 View infoWindow = getLayoutInflater().inflate(R.layout.window_dealer, null);
	     render(marker, infoWindow);		
		return infoWindow;
	}
	
	/**
     * 自定义infoWinow样式
     * @param marker
     * @param view
     */
    private void render(Marker marker, View view) {
        
        // 标题
    	TextView title = (TextView) view.findViewById(R.id.mall_map_info_title);
        title.setText(marker.getTitle());
        
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {

    }
}
