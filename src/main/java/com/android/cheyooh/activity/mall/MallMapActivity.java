/*
 * Shows stores as markers on an AMap map, with an info window giving each store's name and
 * address, plus the user's own location. Callers load the store list through the static setters
 * before launch; onCreate sets up the map, the location layer and an animated radar marker, then
 * adds the store markers, and onMapLoaded fits the camera to them. Location fixes come from an
 * AMap location manager started in activate and stopped in deactivate, which also runs on pause,
 * and each fix is saved in CheyoohApp.currentPosition. Each marker's snippet holds "id#address";
 * render splits it to show the address and onInfoWindowClick to find the store to open in
 * MallActionActivity.
 */
package com.android.cheyooh.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.mall.MallHTML5Model;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.util.ImageCacheUtil;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户列表地图
 */
public class MallMapActivity extends Activity implements LocationSource, AMapLocationListener, AMap.OnInfoWindowClickListener,
        AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

    private MapView mapView;
    private AMap aMap;
    /**
     * Static list shared with callers: replaced by the setters, read to build markers and match
     * clicks, and cleared when leaving through GotoOnBack.
     */
    public static ArrayList<StoreModel> shopModels;
    private static final int DEFAULT_MAP_ZOOM = 14;
    /**
     * The camera moves to the user's first fix only when there are no stores to show.
     */
    public boolean isFirst = true;
    /**
     * Set by the my-position button when no fix is saved yet, so the next fix moves the camera.
     */
    public boolean isForceLocation = false;
    /**
     * Options of the store markers, kept after adding so onMapLoaded can compute bounds that
     * contain them.
     */
    ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
    private LocationManagerProxy mAMapLocationManager;
    private Marker marker;//定位雷达小图标
    private MyLocationStyle myLocationStyle;

    /**
     * Set in activate and cleared in deactivate; fixes arriving while it is null are ignored
     * entirely.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(this, R.layout.activity_mall_map, null);
        setContentView(v);
        BaseActivity.setStateBarColor(this, v);
        /*************自定义状态栏着色**********/
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the activity lifecycle forwarded, starting with onCreate before getMap
        // is called in init.
        mapView.onCreate(savedInstanceState);
        init();
        // Runs after init because adding markers needs aMap.
        addMarkerToMapView();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(getPointBitmap(R.drawable.point1));
        giflist.add(getPointBitmap(R.drawable.point2));
        giflist.add(getPointBitmap(R.drawable.point3));
        // The radar marker has no position yet; gotoMyLocation places it at the user's location,
        // and it animates by cycling three point icons.
        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icons(giflist)
                .period(50));
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        // Both stroke and fill are transparent, so no accuracy circle shows around the location
        // icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationRotateAngle(180);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(1);
    }

    /**
     * Keeps at most 30 stores, for example 45 passed in leaves the first 30; a null argument
     * leaves the previous list unchanged.
     */
    public static void setShopModels(ArrayList<StoreModel> Models) {
        if (Models != null) {
            if (shopModels == null) {
                shopModels = new ArrayList<StoreModel>();
            } else {
                shopModels.clear();
            }
            if (Models.size() > 30) {
                shopModels.addAll(Models.subList(0, 30));
            } else {
                shopModels.addAll(Models);
            }
        }
    }

    /**
     * A single store replaces the whole list, so the map shows only that store.
     */
    public static void setShopModel(StoreModel model) {
        if (model != null) {
            if (shopModels == null) {
                shopModels = new ArrayList<StoreModel>();
            } else {
                shopModels.clear();
            }
            shopModels.add(model);
        }
    }

    /**
     * 往地图上添加商户的marker
     */
    public void addMarkerToMapView() {
        // Stores without usable coordinates are skipped, so markerOptionlst can be shorter than
        // shopModels.
        if (shopModels != null && shopModels.size() > 0) {
            markerOptionlst.clear();
            for (StoreModel shop : shopModels) {
                LatLng position = getShopLatlng(shop);
                if (position == null) {
                    continue;
                }
                MarkerOptions marker = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(position)
                        .title(shop.getName())
                        .snippet(shop.getId() + "#" + shop.getAddr())
                        .icon(getPointBitmap(R.drawable.mall_map_marker))
                        .draggable(true)
                        .period(50);
                markerOptionlst.add(marker);

            }
            List<Marker> markers = aMap.addMarkers(markerOptionlst, true);
            if (markers != null && !markers.isEmpty()) {
                // The info window of the first added marker opens straight away.
                markers.get(0).showInfoWindow();
            }
        }
    }

    private LatLng getShopLatlng(StoreModel model) {
        // Latitude and longitude arrive as strings; a missing or unparsable value yields null so
        // that the store is skipped.
        if (model.getLat() == null || model.getLng() == null) {
            return null;
        }
        try {
            return new LatLng(Double.valueOf(model.getLat()),
                    Double.valueOf(model.getLng()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop while the screen is paused.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private BitmapDescriptor getPointBitmap(int value) {
        // The cache is looked up by resource id, and the resource is decoded on a miss.
        Bitmap point = ImageCacheUtil.getLruCacheImageUtil(this).getBitmapFromCache(value);
        if (point == null) {
            point = BitmapFactory.decodeResource(getResources(), value);
        }
        BitmapDescriptor b = BitmapDescriptorFactory.fromBitmap(point);
        return b;
    }

    ///////////////////////////////定位坐标变换///////////////////////////////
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
        // A fix is used only while the map's listener is set; the two camera moves below are
        // independent, so both flags can trigger on one fix.
        if (mListener != null && aLocation != null) {
            if (isFirst && (shopModels == null || shopModels.size() <= 0)) {
                isFirst = false;
                gotoMyLocation(aLocation);
            }
            if (isForceLocation) {
                isForceLocation = false;
                gotoMyLocation(aLocation);
            }
            /*--------------保存当前用户定位信息------------------*/
            CheyoohApp.currentPosition = aLocation;
        }
    }


    private void gotoMyLocation(AMapLocation aLocation) {
        if (mListener != null)
            mListener.onLocationChanged(aLocation);
        // The radar marker moves to the fix, and the location icon takes the camera's current
        // bearing before the camera centres there at zoom 14.
        marker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
        float bearing = aMap.getCameraPosition().bearing;
        aMap.setMyLocationRotateAngle(bearing);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_MAP_ZOOM));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        StoreModel clickStore = null;
        // The store id is the text before the first '#'; with no snippet markerId is null, no
        // store matches and nothing opens.
        String markerId = marker.getSnippet() == null ? null : marker.getSnippet().split("#")[0];
        if (shopModels != null && shopModels.size() > 0) {
            for (StoreModel model : shopModels) {
                if (model.getId().equals(markerId)) {
                    clickStore = model;
                    break;
                }
            }
        }
        if (clickStore != null) {
            MallHTML5Model h5Model = new MallHTML5Model();
            h5Model.setActionType("detail");
            h5Model.setType("store");
            h5Model.setStoreId(clickStore.getId());
            h5Model.setUrl(clickStore.getLink_url());
            h5Model.setShareImageUrl(clickStore.getFrontImg());
            h5Model.setName(clickStore.getName());
            h5Model.setShareDetail(clickStore.getAddr());
            Intent it = new Intent();
            it.setClass(this, MallActionActivity.class);
            it.putExtra("atctionType", h5Model.getActionType());
            it.putExtra("store_product_comment_html5", h5Model);
            startActivity(it);
        }

    }

    @Override
    public void onMapLoaded() {
        // The camera fits all store markers with 100 px padding, then the zoom is truncated to an
        // int; for example 16.4 becomes 16, which is outside 10 to 15, so the zoom is reset to 12.
        if (markerOptionlst != null && markerOptionlst.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MarkerOptions options : markerOptionlst) {
                builder.include(options.getPosition());
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            int currentZoom = (int) aMap.getCameraPosition().zoom;
            if (currentZoom < 10 || currentZoom > 15) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            }
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.window_dealer, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        // The snippet may be missing or lack an address part; the address may have been written
        // as the text "null", which is handled below.
        String snippet = marker.getSnippet();
        // Splitting with limit -1 keeps empty trailing parts: "7#" gives ["7", ""], so the address
        // is empty and hidden; a snippet without '#' gives one part and no address.
        String[] parts = snippet == null ? new String[0] : snippet.split("#", -1);
        String subTitle = parts.length > 1 ? parts[1] : null;

        boolean isUserNameValid = true;
        boolean isDetailValid = true;

        LinearLayout mallInfoWindow = ((LinearLayout) view.findViewById(R.id.mall_map_infowindow));
        TextView mallMarkerTitle = ((TextView) view.findViewById(R.id.mall_map_info_title));
        TextView mallMarkerSub = ((TextView) view.findViewById(R.id.mall_map_info_sub));


        if (!TextUtils.isEmpty(title) && !title.equals("null")) {
            mallMarkerTitle.setText(title);
            mallMarkerTitle.setVisibility(View.VISIBLE);
        } else {
            mallMarkerTitle.setVisibility(View.GONE);
            isUserNameValid = false;
        }

        if (!TextUtils.isEmpty(subTitle) && !subTitle.equals("null")) {
            mallMarkerSub.setText(subTitle);
            mallMarkerSub.setVisibility(View.VISIBLE);
        } else {
            mallMarkerSub.setVisibility(View.GONE);
            isDetailValid = false;
        }

        // The whole window is hidden only when both the name and the address are missing.
        if (!isUserNameValid && !isDetailValid) {
            mallInfoWindow.setVisibility(View.GONE);
        }
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 200, callback);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // Returning false leaves the click to the map's default handling as well.
        return false;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        requestLocation();
    }

    private void requestLocation() {
        // Only one manager is created; calls made while it exists do nothing, so a repeated
        // request does not register twice. It asks the "lbs" provider for updates with 2000 and 10
        // as the time and distance limits.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        // Updates are removed before the manager is destroyed, and the field is nulled so
        // requestLocation can create a new one.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }


    /**************页面点击事件****************/
    public void GotoOnBack(View v) {
        // Clearing the shared list keeps these stores from showing on the next launch unless a
        // setter loads them again.
        if (shopModels != null) {
            shopModels.clear();
        }
        onBackPressed();
        finish();
    }

    public void GotoOnMyPosition(View v) {
        // The last fix saved by any screen is used at once; without one, a toast says location is
        // in progress and the next fix moves the camera.
        if (CheyoohApp.currentPosition != null) {
            gotoMyLocation(CheyoohApp.currentPosition);
        } else {
            Toast.makeText(this, "正在定位中...", Toast.LENGTH_SHORT).show();
            isForceLocation = true;
            requestLocation();
        }
    }
}
