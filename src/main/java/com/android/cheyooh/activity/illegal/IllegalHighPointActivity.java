/*
 * Hosts a map screen with three tabs chosen from a bottom bar: nearby violation points and sticker
 * hotspots, which both draw markers on the shared map inside mNearView, and a ranking list inside
 * mRankerView. pageType records the selected tab. onClick builds a tab's view the first time it is
 * chosen, and on later choices clears markers and refreshes it. The activity is handed to each tab
 * view, and its callbacks addMarkers, moveToOnePoint and loadDataComplete drive the map and decide
 * which container is visible once loading ends. onMapViewCreate builds the nearby tab.
 */
package com.android.cheyooh.activity.illegal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.cheyooh.activity.BaseMapActivity;
import com.android.cheyooh.interfaces.IllegalDelegate;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.illegal.BaseHighIllegalView;
import com.android.cheyooh.view.illegal.IllegalPointRankerView;
import com.android.cheyooh.view.illegal.NearIllegalView;
import com.android.cheyooh.view.illegal.StickerIllegalView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 高危违章点
 */
public class IllegalHighPointActivity extends BaseMapActivity implements
        View.OnClickListener, IllegalDelegate {
    private RelativeLayout mNearBottomBar;
    private RelativeLayout mStickerBottomBar;
    private RelativeLayout mRankerBottomBar;

    private FrameLayout mNearView; // 附近违章
    private LinearLayout mRankerView; // 违章榜

    private BaseHighIllegalView mNearIllegalPointView;
    private BaseHighIllegalView mStickerIllegalPointView;
    private IllegalPointRankerView mRankerIllegalView;

    /**
     * Selected tab: 1 nearby, 2 sticker, 3 ranking. It starts at 1, so onMapViewCreate shows the
     * map container, and setBg is the only method that changes it.
     */
    private int pageType = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_illegal_high_point;
    }

    @Override
    protected void getIntentData() {
        // Sets the base-class flag to true; RankerDetailMapActivity sets the same flag to false.
        mShowLocationPos = true;
    }

    @Override
    protected void initView() {
        mNearBottomBar = (RelativeLayout) findViewById(R.id.bottom_layout_near);
        mStickerBottomBar = (RelativeLayout) findViewById(R.id.bottom_layou_sticker);
        mRankerBottomBar = (RelativeLayout) findViewById(R.id.bottom_layout_ranker);

        mNearView = (FrameLayout) findViewById(R.id.layout_near);
        mRankerView = (LinearLayout) findViewById(R.id.layout_rank);

        mNearBottomBar.setOnClickListener(this);
        mStickerBottomBar.setOnClickListener(this);
        mRankerBottomBar.setOnClickListener(this);

        initWaitView();
    }

    @Override
    protected void initData() {
        // Without a network connection the map container is shown at once instead of waiting for a
        // tab's loadDataComplete call.
        if (!NetTools.isNetworkAvailable(this)) {
            showMapView();
        }
    }

    @Override
    public void onBackClick() {
        // Every back click logs this analytics event before closing.
        MobclickAgent.onEvent(mContext, "z3_6_1_3");
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout_near: // 附近违章点
                // Tapping the tab that is already selected rebuilds nothing; only the analytics
                // event below is logged.
                if (pageType != 1) {
                    // A null view means the tab was never built, or initNearView found no
                    // location, so construction is tried again.
                    if (mNearIllegalPointView == null) {
                        initNearView();
                    }
                    else {
                        // Markers drawn by the other map tab are removed before this tab
                        // refreshes, because both tabs share one map.
                        clearAllMarker();
                        mNearIllegalPointView.refreshView();
                    }
                    setBg(1);
                }
                MobclickAgent.onEvent(mContext, "z3_6_1");
                break;
            case R.id.bottom_layou_sticker: // 贴条热点
                if (pageType != 2) {
                    if (mStickerIllegalPointView == null) {
                        initStickerView();
                    }
                    else {
                        clearAllMarker();
                        mStickerIllegalPointView.refreshView();
                    }
                    setBg(2);
                }
                MobclickAgent.onEvent(mContext, "z3_6_2");
                break;
            case R.id.bottom_layout_ranker: // 违章榜
                if (pageType != 3) {
                    if (mRankerIllegalView == null) {
                        initRankerView();
                    }
                    else {
                        // The ranking tab draws no markers, so the map is left as it is.
                        mRankerIllegalView.refreshView();
                    }
                    setBg(3);
                }
                MobclickAgent.onEvent(mContext, "z3_6_3");
                break;
        }
    }

    // 显示附近违章 、贴条热点
    private void showMapView() {
        // Every visibility switch also hides the wait view.
        hideWaitView();
        mNearView.setVisibility(View.VISIBLE);
        mRankerView.setVisibility(View.GONE);
    }

    // 显示违章榜
    private void showRankerView() {
        hideWaitView();
        mNearView.setVisibility(View.GONE);
        mRankerView.setVisibility(View.VISIBLE);
    }

    private void hideMapAndRankerView() {
        mNearView.setVisibility(View.GONE);
        mRankerView.setVisibility(View.GONE);
    }

    @Override
    public void onLocation() {
        // The location button logs an event and then asks the base class to locate.
        MobclickAgent.onEvent(this, "3_6_1_2");
        location();
    }

    @Override
    public void addMarkers(ArrayList<MarkerOptions> markerOptions) {
        addIllegalMarkers(markerOptions);
    }

    @Override
    public void moveToOnePoint(LatLng l) {
        moveToPoint(l);
    }

    @Override
    public void onMapViewCreate() {
        // 初始化附近违章页面
        if (pageType == 1 || pageType == 2) {
            // The nearby view is built below for any pageType, but the map container is shown
            // first only for the two map tabs.
            showMapView();
        }
        initNearView();
    }

    private void initNearView() {
        // When this runs from onClick, pageType still holds the previous tab, and onClick calls
        // setBg(1) afterwards.
        setBg(pageType);
        clearAllMarker(); //先清空所有的marker
        // With no location yet, mNearIllegalPointView stays null and only the empty map is shown,
        // so the next nearby tap tries again.
        if (getLatlng() != null) {
            mNearIllegalPointView = new NearIllegalView(mNearView, this, this, getLatlng(), aMap);
            mNearIllegalPointView.initView();
        }
        else {
            showMapView();
        }
    }

    // 贴条热点
    private void initStickerView() {
        clearAllMarker(); //先清空所有的marker
        // Both containers stay hidden behind the wait view until loadDataComplete with type 2
        // shows the map again.
        showWaitView();
        hideMapAndRankerView();
        if (getLatlng() != null) {
            mStickerIllegalPointView = new StickerIllegalView(mNearView, this, this, getLatlng(), aMap);
            mStickerIllegalPointView.initView();
        }
        else {
            showMapView();
        }
    }

    // 违章榜
    private void initRankerView() {
        // The ranking list is keyed by the city name, not by the location, so no location check is
        // needed here.
        showWaitView();
        hideMapAndRankerView();

        mRankerIllegalView = new IllegalPointRankerView(
                mRankerView, this, this, getAutoCityName());
        mRankerIllegalView.initView();
    }

    @Override
    public void loadDataComplete(int type, int state) {
        switch (type) {
            // For the two map tabs, any state shows the map container.
            case 1: // 附近违章
            case 2: // 贴条热点
                showMapView();
                break;
            case 3: // 违章榜
                // Only state 4 shows the list; any other state hides both containers and shows the
                // error view, and the base class's retry reaches reloadData.
                if (state == 4) {
                    showRankerView();
                }
                else {
                    hideMapAndRankerView();
                    showErrorView(false, -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the bar for type and whites the other two; any other value updates pageType but
     * leaves the backgrounds unchanged.
     */
    private void setBg(int type) {
        pageType = type;
        switch(type) {
            case 1: // 附近违章
                mNearBottomBar.setBackgroundResource(R.drawable.addcar_item_pressed);
                mStickerBottomBar.setBackgroundResource(R.drawable.white);
                mRankerBottomBar.setBackgroundResource(R.drawable.white);
                break;
            case 2: // 贴条热点
                mNearBottomBar.setBackgroundResource(R.drawable.white);
                mStickerBottomBar.setBackgroundResource(R.drawable.addcar_item_pressed);
                mRankerBottomBar.setBackgroundResource(R.drawable.white);
                break;
            case 3: // 违章榜
                mNearBottomBar.setBackgroundResource(R.drawable.white);
                mStickerBottomBar.setBackgroundResource(R.drawable.white);
                mRankerBottomBar.setBackgroundResource(R.drawable.addcar_item_pressed);
                break;
        }
    }

    @Override
    protected void reloadData() {
        // Only the ranking list reloads, with the current city name, and mRankerIllegalView must
        // already exist.
        mRankerIllegalView.reloadData(getAutoCityName());
    }

    @Override
    protected void onDestroy() {
        // Releases each tab view that was built before the base class tears down the map.
        if (mNearIllegalPointView != null) {
            mNearIllegalPointView.onViewDestory();
        }
        if (mStickerIllegalPointView != null) {
            mStickerIllegalPointView.onViewDestory();
        }
        if (mRankerIllegalView != null) {
            mRankerIllegalView.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onCloseClick() {

    }
}
