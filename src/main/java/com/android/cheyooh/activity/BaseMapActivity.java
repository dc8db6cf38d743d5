/*
 * Base for screens that show an AMap map with an optional animated own-position marker. onCreate
 * runs the BaseActivity setup, then initMap binds the MapView. When mShowLocationPos is true, it
 * adds a three-frame marker and registers this class as the map's location source; the map then
 * calls activate, which starts network location updates. Each fix moves the marker and records
 * latlng and the city. Subclasses get onMapViewCreate on the first fix when the position is shown,
 * or else when the map finishes loading. MapView lifecycle calls are forwarded, location stops on
 * pause, and a wait view shows loading, error or no-data states.
 */
package com.android.cheyooh.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.cheyooh.util.ImageCacheUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.ArrayList;

/**
 * 地图activity基类
 * 
 */
public abstract class BaseMapActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        TitleBarLayout.TitleBarListener, AMap.OnMapLoadedListener {


    /***定位相关**/
    protected MapView mapView;

    protected TitleBarLayout title;

    protected AMap aMap;

    private MyLocationStyle myLocationStyle;

    /**
     * Map-side listener handed over in activate; while it is null, location fixes are ignored.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Created lazily in activate and destroyed and nulled in deactivate.
     */
    private LocationManagerProxy mAMapLocationManager;

    /**
     * Animated position marker, set only by setUpMap, so it stays null when the position is not
     * shown.
     */
    private Marker marker;
    /**缩放等级**/
    public static final int MAP_ZOOM = 12;
    /**
     * 自动停靠的城市名
     */
    private String mCityName;

    /**
     * Last fix; null until the first fix arrives.
     */
    private LatLng latlng;

    private TextView mWaitTv;
    private ProgressBar mWaitPgb;

    protected View mWaitView;
    //是否显示定位地址
    protected boolean mShowLocationPos;

    /**
     * Guards the one-time zoom and onMapViewCreate call in onLocationChanged.
     */
    private boolean isFirstLocation = true;
    //地图初始化是否加载完成
    private boolean isMapLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate has already called initView and initTitle, so mapView
        // and aMap are still null inside those. mShowLocationPos must be set before this point,
        // for example in a field initializer, to take effect.
        initMap(savedInstanceState, mShowLocationPos);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBar.setTitleBarListener(this);
    }

    protected void initMap(Bundle savedInstanceState, boolean showLocationPos) {
        mapView = (MapView) this.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mShowLocationPos = showLocationPos;
        // aMap is fetched and configured only once, even if initMap is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            // 设置缩放按钮不显示
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            if (showLocationPos) {
                setUpMap();
            }
        }
    }

    protected void initWaitView() {
        mWaitView = findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) findViewById(R.id.wait_view_layout_textview);
    }

    private void setUpMap() {

        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(getPointBitmap(R.drawable.point1));
        giflist.add(getPointBitmap(R.drawable.point2));
        giflist.add(getPointBitmap(R.drawable.point3));
        // The three frames make an animated marker, with period setting how fast they cycle; the
        // 0.5 anchors centre it on the position.
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(50));
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        // An alpha 0 fill with a transparent stroke hides the accuracy circle, leaving just the
        // icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);
        // Registering this class as location source makes the map call activate once my-location
        // is enabled.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }


    private BitmapDescriptor getPointBitmap(int resId) {
        // Uses the shared LRU cache first and decodes the resource only on a miss; the decoded
        // bitmap is not put back in the cache here.
        Bitmap point = ImageCacheUtil.getLruCacheImageUtil(this).getBitmapFromCache(resId);
        if (point == null) {
            point = BitmapFactory.decodeResource(getResources(), resId);
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(point);
        return descriptor;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while the screen is hidden.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mapView.onDestroy is skipped if the map never reported that it loaded.
        if(isMapLoaded) {
            mapView.onDestroy();
        }
    }

    /**
     * 定位结果回调函数
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Fixes that are null, or that arrive before activate or after deactivate, are dropped.
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
            mCityName = aLocation.getCity();
            marker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
            // Turns the my-location icon to the current camera bearing.
            float bearing = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(bearing);
            latlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            // Only the first fix zooms to MAP_ZOOM (12) and calls onMapViewCreate; later fixes
            // only move the marker and update latlng and the city.
            if (isFirstLocation && latlng != null) {
                isFirstLocation = false;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_ZOOM));
                if(latlng != null) {
                    onMapViewCreate();
                }
            }
        }
    }

    /**
     * 定位激活
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            // Only the first activate creates the manager; a later call while it is active just
            // swaps in the new listener.
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // 网络定位，间隔2000毫秒、10米
            mAMapLocationManager.requestLocationUpdates(
                    LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    /**
     * 定位停止
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            // Removes this listener, then releases the manager; nulling it lets the next activate
            // start fresh.
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
        // When the position is shown, onMapViewCreate waits for the first fix instead.
        if (!mShowLocationPos) {
            onMapViewCreate();
        }
    }

    public abstract void onMapViewCreate();

    public LatLng getLatlng() {
        return latlng;
    }

    public void addIllegalMarkers(ArrayList<MarkerOptions> marks) {
        if (aMap != null) {
            // Passing false keeps the current camera rather than moving it to fit the new markers.
            aMap.addMarkers(marks, false);
            // latlng is null until a fix arrives, so the marker is only moved once a fix exists.
            if (marker != null && latlng != null) {
                marker.setPosition(latlng);
            }
            // Resets the location icon after the markers are added; myLocationStyle is non-null
            // only when setUpMap ran.
            if (myLocationStyle != null) {
                setMyLocationSytle();
            }
        }
    }

    /**
     * 设置定位图标
     */
    private void setMyLocationSytle() {
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * @param latLng 地图移动到的点经纬度
     */
    public void moveToPoint(LatLng latLng) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * 隐藏等待框
     */
    protected void hideWaitView() {
        // Needs initWaitView first, because mWaitView is null until then.
        mWaitView.setVisibility(View.GONE);
    }

    /**
     * 定位当前点
     */
    protected void location() {
        // Does nothing before the first fix.
        if (latlng != null) {
            aMap.animateCamera(CameraUpdateFactory
                    .changeLatLng(latlng));
        }
    }

    /**
     * 清除所有的标记
     */
    protected void clearAllMarker() {
        aMap.clear();
    }

    /**
     * @return 自动需要停靠的城市，默认北京。
     */
    protected String getAutoCityName() {
        // Falls back to 北京 when no fix has supplied a city; the fallback is stored until a later
        // fix overwrites mCityName.
        if (mCityName == null || mCityName.equals("")) {
            mCityName = "北京";
        }
        return mCityName;
    }

    /**
     * With isHintNoDate false, shows a retry button whose tap restores the spinner and calls
     * reloadData. With true, shows the no-data image with hintResId as its text and no tap action.
     * initWaitView must have run first.
     */
    protected void showErrorView(boolean isHintNoDate, int hintResId) {
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) mWaitView
                .findViewById(R.id.wait_view_layout_button);
        if (!isHintNoDate) {
            mWaitTv.setText(R.string.loading_failed_retry);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.wait_view_retry);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWaitPgb.setVisibility(View.VISIBLE);
                    mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
                    mWaitView.findViewById(
                            R.id.wait_view_layout_button)
                            .setVisibility(View.GONE);
                    // Clears any listener on the container; the retry button keeps its listener
                    // but is hidden.
                    mWaitView.setOnClickListener(null);
                    reloadData();
                }
            });
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.no_data);
            imageView.setOnClickListener(null);
            mWaitTv.setText(hintResId);
        }
    }

    protected void showWaitView() {
        mWaitView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hook that subclasses override to fetch again when retry is tapped.
     */
    protected void reloadData() {
    }
}
