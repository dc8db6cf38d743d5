/*
 * Shows where a traffic violation happened on a map and fills an info panel with its address,
 * reason, points and penalty from the intent's "violation_model" extra. After the base activity
 * builds the view, initData starts an asynchronous POI search for the violation's location within
 * the given city, and onPoiSearched handles the reply. If nothing matches, it searches again with
 * a shorter name, and once the name is too short it geocodes the city name and centres the map
 * there. Each path that gets a usable result makes the info panel visible.
 */
package com.android.cheyooh.activity.violate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.Province;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.activity.BaseMapActivity;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.ViolatePoiOverlay;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ViolateDetailMapActivity extends BaseMapActivity implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    private TrafficViolation model;
    private String mpoiName;
    private PoiSearch.Query query;
    private String mCityName;
    private GeocodeSearch geocoderSearch;
    private LinearLayout mInfoRl;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_violate_detail;
    }


    @Override
    protected void getIntentData() {
        // Turns off the base map's own location marker so the camera is left to the search
        // results.
        mShowLocationPos = false ;
        model = (TrafficViolation) getIntent().getSerializableExtra("violation_model");
        mCityName = getIntent().getStringExtra("city");
    }

    @Override
    protected void initView() {
        mInfoRl = (LinearLayout) findViewById(R.id.rl_info);
        // Fills the panel only when a model arrived. The wait view is set up either way and is
        // hidden once the map view exists.
        if (model != null){
            TextView addr = (TextView)findViewById(R.id.tv_address);
            TextView reason = (TextView)findViewById(R.id.tv_reason);
            TextView point = (TextView)findViewById(R.id.tv_points);
            TextView money = (TextView)findViewById(R.id.tv_money);
            addr.setText(model.getLocation());
            reason.setText(model.getReason());
            point.setText(model.getPoints()+"");
            money.setText(model.getPenalty()+"");
        }
       initWaitView();
    }

    @Override
    protected void initData() {
        posiSearch(model.getLocation(), mCityName);
        // This Province object is only used by the log line below.
        Province item = new Province();
        item.setProvinceName(mCityName);
        LogUtil.i("posiSearch :","poiDesc :"+item .getProvinceCode() +" code:"+mCityName);
    }

    /**
     * 开始进行poi搜索
     */
    private void posiSearch(String poiDesc, String cityName) {
        // Addresses may hold extra text after an ideographic space. Only the part before it is
        // searched, and the trimmed name is kept in mpoiName for the shortening retries in
        // onPoiSearched.
        if (poiDesc != null && poiDesc.contains("\u3000")){
            mpoiName = handlerDesc(poiDesc);
        }else{
            mpoiName = poiDesc;
        }
        LogUtil.e("posiSearch :","poiDesc :"+mpoiName +" code:"+cityName);
        // Asks for one item on the first page, because only a single best match is drawn.
        query = new PoiSearch.Query(mpoiName, "",cityName);
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * handler poi desc: keeps the part before the first ideographic space
     */
    private String handlerDesc(String poiDesc) {
        // Split drops trailing empty parts, but element 0 always exists. If the string starts with
        // the separator, the result is "".
        return poiDesc.split("\u3000")[0];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNaviItemClick(int pos) {

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    /**
     * 根据结果显示poi点在图上
     * @param result
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        LogUtil.e("city :"," code:"+rCode);
        // Results with a non-zero code, or for a query other than the latest one in the query
        // field, are ignored and nothing is shown.
        if (rCode == 0) {

            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();

                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        ViolatePoiOverlay poiOverlay = new ViolatePoiOverlay(aMap,poiItems);
                        // Clears this overlay's markers, draws the found POI, then moves the
                        // camera to cover it before showing the info panel.
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        mInfoRl.setVisibility(View.VISIBLE);
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // Only logs in this case; no retry or city fallback runs, so the panel
                        // stays hidden.
                        LogUtil.e("city :"," suggestionCities.size()  valid:");
                    }else if(mpoiName != null && mpoiName.length() > 1){
                        // Retries with the last two characters removed, e.g. "ABCDE" becomes
                        // "ABC", then "A". Once the name has one character or none, the city
                        // fallback runs. A two-character name becomes "", which then falls back.
                        posiSearch(mpoiName.substring(0, mpoiName.length()-2), mCityName) ;
                    }
                    else {
                        showCityMap(mCityName);
                    }


                }
            } else {
                LogUtil.e("city :"," result not valid:");
            }
        }
    }

    /**
     * 没有搜到确切地点，就只显示当前城市
     * @param cityName
     */
    private void showCityMap(String cityName) {
        // Geocodes the city name itself. The GeocodeSearch is created and given its listener only
        // on first use, then reused.
        GeocodeQuery query = new GeocodeQuery(cityName,null);
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 移动地图到城市位置并显示违章信息
     * @param geocodeResult
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 0) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                // Uses only the first geocode match and zooms the camera to level 12 around it.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        convertToLatLng(address.getLatLonPoint()),12));
                mInfoRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Converts a search-service coordinate into the map library's LatLng type.
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }


    @Override
    public void onBackPressed() {
        // The system back key and the title back button log the same analytics event, then close
        // the screen.
        MobclickAgent.onEvent(this, "1_8");
        finish();
    }

    @Override
    public void onBackClick() {
        MobclickAgent.onEvent(this, "1_8");
        finish();
    }

    @Override
    public void onMapViewCreate() {
        // Hides the wait view set up in initView once the base activity reports the map view is
        // created.
        hideWaitView();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {

    }
}
