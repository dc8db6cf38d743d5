/*
 * Shows a single violation point passed in the "model" extra, placing one marker at its
 * coordinates and zooming the map to level 16. onMapViewCreate runs initData and then initViews,
 * so the address, count and type list are filled from the model and mData that initData has just
 * set. After a 1.5 second delay, the camera moves to a point computed from the marker, and the
 * wait view is hidden.
 */
package com.android.cheyooh.activity.illegal;

import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.cheyooh.Models.illegal.IllegalPointModel;
import com.android.cheyooh.Models.illegal.IllegalType;
import com.android.cheyooh.activity.BaseMapActivity;
import com.android.cheyooh.adapter.illegal.IllegalTypeAdapter;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 高危位置详情
 */
public class RankerDetailMapActivity extends BaseMapActivity {

    private IllegalPointModel model; // 列表项实体模型
    /**
     * Starts empty and is replaced by the model's type list; with no model, initViews builds no
     * adapter.
     */
    private List<IllegalType> mData = new ArrayList<IllegalType>();
    private IllegalTypeAdapter mAdapter;
    private ListView listView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_high_violate_detail;
    }

    @Override
    protected void getIntentData() {
        mShowLocationPos = false;
    }

    @Override
    protected void initView() {
        initWaitView();
    }

    @Override
    protected void initData() {
        // With no model there is no marker and no delayed task, and only that task hides the wait
        // view.
        model = (IllegalPointModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            mData = model.getIllegalTypeList();
            posLocate(model.getLat(), model.getLng());
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_details);
        if (model != null) {
            TextView addr = (TextView) findViewById(R.id.tv_address);
            TextView count = (TextView) findViewById(R.id.tv_count);

            addr.setText(model.getAddress());
            // The count is formatted into the illegal_count string resource.
            count.setText(getString(R.string.illegal_count, model.getIllegalCount()));

            mAdapter = new IllegalTypeAdapter(this, mData);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void posLocate(String latitude, String longitude) {

        // The coordinates arrive as strings; Double.parseDouble throws on text that is not a
        // number.
        double lat = Double.parseDouble(latitude);
        double lon = Double.parseDouble(longitude);
        final LatLng ll = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 16f));

        MarkerOptions mark = new MarkerOptions();
        mark.position(ll);
        mark.icon(BitmapDescriptorFactory.fromResource(R.drawable.illegal_marker));
        final Marker m = aMap.addMarker(mark);

        // The Handler uses the looper of the thread that creates it; after 1500 ms the camera pans
        // without changing zoom.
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
        // The back key goes through onBackClick, so it logs the same event as the title bar's back
        // button.
        onBackClick();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onBackClick() {
        MobclickAgent.onEvent(this, "z3_6_3_1_1");
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onMapViewCreate() {
        initData();
        initViews();
    }
}
