/*
 * Fetches the pictures for the id given in the intent and shows them in a grid, and a tap opens
 * the full gallery at that picture. onCreate reads the extras, builds the views and starts a
 * request through CarImagesNetEngine with this activity as listener. A success with error code 0
 * and a non-empty list fills the grid, and any other outcome shows the LoadingView error state.
 * The reloadData callback from that state simply repeats getNetData.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.cheyooh.Models.AskCarPriceInfoModel;
import com.android.cheyooh.Models.PicModel;
import com.android.cheyooh.adapter.CarImagesAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.CarImagesNetEngine;
import com.android.cheyooh.network.resultdata.GalleryResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CarImagesActivity extends Activity implements NetTask.NetTaskListener, TitleBarLayout.TitleBarListener,
        AdapterView.OnItemClickListener, LoadingView.IReloadDataDelegate {
    private TitleBarLayout mTitleLayout;
    private LoadingView mLoadingView;
    private GridView mGridView;

    private String mId;
    /**
     * Which quotes tab the user came from, defaulting to QUOTES_SELECT_CAR. It picks the analytics
     * event and is passed on to GalleryActivity.
     */
    private int mFrom;

    private AskCarPriceInfoModel mAskCarPriceInfoModel;
    /**
     * Replaced by each successful load, and shared by the adapter and the intent sent to
     * GalleryActivity.
     */
    private ArrayList<PicModel> mList;
    private CarImagesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root view is inflated by hand so that the same instance can be handed to LoadingView
        // in initViews.
        View v = getLayoutInflater().inflate(R.layout.activity_car_images, null);
        setContentView(v);

        getData();

        initViews(v);

        // Must come after initViews, because getNetData uses mLoadingView.
        getNetData();
    }

    private void getNetData() {
        // The loading state is shown first, and this activity is passed as the listener that
        // receives the success, error and cancel callbacks.
        mLoadingView.showLoadingView();
        CarImagesNetEngine engine = new CarImagesNetEngine(mId);
        ActivityUtil.requestData(this, engine, this);
    }

    private void getData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mAskCarPriceInfoModel = (AskCarPriceInfoModel) intent
                .getSerializableExtra("askPriceInfoModel");
        mFrom = intent.getIntExtra("from", CarQuotesMainActivity.QUOTES_SELECT_CAR);
    }

    /**
     * Builds a new adapter over mList each time, so a reload replaces the grid contents rather
     * than appending to them.
     */
    private void showContent() {
        mAdapter = new CarImagesAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initViews(View v) {
        initTitle();
        mLoadingView = new LoadingView(this, v, this);

        mGridView = (GridView) findViewById(R.id.gv_car_images);

        mGridView.setOnItemClickListener(this);
    }

    private void initTitle() {
        mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleLayout.showBackIndicator(true);
        mTitleLayout.showNavigation(false);
        mTitleLayout.setTitleBarListener(this);
        mTitleLayout.setTitleText(R.string.car_images);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void reloadData() {
        getNetData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only QUOTES_AUTO_SELECT gets its own event. Every other origin is logged under the
        // second event id.
        if (mFrom == CarQuotesMainActivity.QUOTES_AUTO_SELECT) {
            MobclickAgent.onEvent(this, "3_7_1_2_1_3_1");
        } else {
            MobclickAgent.onEvent(this, "3_7_2_4_3_1");
        }
        Intent it = new Intent(this, GalleryActivity.class);
        // The gallery index is one-based, so the first grid cell (position 0) opens at index 1.
        it.putExtra("current_index", position + 1);
        it.putExtra("information_id", id);
        it.putExtra("gallery_type", "car_images");
        // The whole picture list is passed along, so the gallery can page through every picture
        // without fetching again.
        it.putParcelableArrayListExtra("images", mList);
        it.putExtra("askPriceInfoModel", mAskCarPriceInfoModel);
        it.putExtra("from", mFrom);
        startActivity(it);
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        GalleryResultData result = (GalleryResultData) engine.getResultData();
        // A null or empty list counts as a failure, so the user gets the error view with its retry
        // instead of a blank grid.
        if (result.getErrorCode() == 0) {
            mList = result.getPics();
            if (mList != null && mList.size() > 0) {
                showContent();
                mLoadingView.hideLoadingView();
            } else {
                showErrorView();
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        showErrorView();
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    private void showErrorView() {
        // LoadingView was built with this activity as its reload delegate, so retrying from this
        // state calls reloadData.
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
