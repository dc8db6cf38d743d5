/*
 * Shows a grid of pictures for one car, fetched over the network, and opens a full gallery at the
 * picture the user taps. initView reads the intent extras, builds the loading view and grid, then
 * starts the request. The task callbacks either fill the grid from the result's picture list or
 * switch the loading view to its error state, and reloadData repeats the request. mList is written
 * by the success callback and read both by the grid adapter and by onItemClick, which passes it on
 * to the gallery.
 */
package com.android.cheyooh.activity.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.cheyooh.Models.car.AskCarPriceInfoModel;
import com.android.cheyooh.Models.car.PicModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.GalleryActivity;
import com.android.cheyooh.adapter.car.CarImagesAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarImagesNetEngine;
import com.android.cheyooh.network.resultdata.car.GalleryResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CarImagesActivity extends BaseActivity implements
		NetTask.NetTaskListener, TitleBarLayout.TitleBarListener, AdapterView.OnItemClickListener, LoadingView.IReloadDataDelegate
{

    /**
     * Pictures from the last successful response; stays null until then, and the grid only gets an
     * adapter, and so item clicks, once this list is non-empty.
     */
    private ArrayList<PicModel> mList;
    private GridView mGridView;
    private CarImagesAdapter mAdapter;
    private LoadingView mLoadingView;
    private String mId;
    private int mFrom;
    private AskCarPriceInfoModel mAskCarPriceInfoModel;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_car_images;
    }

    @Override
    protected void getIntentData()
    {
    }
    
    

    @Override
    protected void initView()
    {
        // getData must run first because getNetData reads mId, and initViews must run before
        // getNetData because it creates the mLoadingView that getNetData shows.
        getData();
        initViews(findViewById(R.id.activity_car_images_layout));
        getNetData();
    }

    @Override
    protected void initTitle()
    {
        // 标题功能
        TitleBarLayout titleBarLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBarLayout.setTitleBarListener(this);
    }

    @Override
    protected void initData()
    {
    }

    /**
     * 请求网络数据
     */
    private void getNetData()
    {
        mLoadingView.showLoadingView();
        CarImagesNetEngine carImagesNetEngine = new CarImagesNetEngine(mId);
        ActivityUtil.requestData(this, carImagesNetEngine, this);
    }
    
    private void getData(){
    	Intent intent = getIntent();
    	mId = intent.getStringExtra("id");
    	mAskCarPriceInfoModel = (AskCarPriceInfoModel) intent.getSerializableExtra("askPriceInfoModel");
    	// Without a from extra the value is QUOTES_SELECT_CAR (0), which onItemClick treats like
    	// every value other than QUOTES_AUTO_SELECT.
    	mFrom = intent.getIntExtra("from", CarQuotesMainActivity.QUOTES_SELECT_CAR);
    }

    /**
     * 显示内容
     */
    private void showContent()
    {
        // A new adapter is built on each success, so a reload replaces the previous list rather
        // than adding to it.
        mAdapter = new CarImagesAdapter(CarImagesActivity.this, mList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initViews(View v)
    {
        mLoadingView = new LoadingView(this, v, this);
        mGridView = (GridView) findViewById(R.id.gv_car_images);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onBackClick()
    {
        finish();
    }

    @Override
    public void onNaviItemClick(int index)
    {
    }

    @Override
    public void onCloseClick()
    {
    }

    @Override
    public void onActionClick()
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void reloadData()
    {
        getNetData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// Only QUOTES_AUTO_SELECT (1) selects the first event key; QUOTES_SELECT_CAR (0),
    	// QUOTES_REDUCE_ZONE (2) and any other value log the second.
    	if (mFrom == CarQuotesMainActivity.QUOTES_AUTO_SELECT) {
        	MobclickAgent.onEvent(CarImagesActivity.this, "z5_1_4_1_1");
    	}else {
    		MobclickAgent.onEvent(CarImagesActivity.this, "z5_2_4_1_1");
		}
        
        Intent it = new Intent(this, GalleryActivity.class);
        // A car gallery takes the index as passed (zero-based, like the grid), so the tapped
        // picture is the one shown first.
        it.putExtra("current_index", position);
        it.putExtra("information_id", id);
        it.putExtra("gallery_type", "car_images");
        // The whole list goes along so the gallery can page through every picture, not just the
        // tapped one.
        it.putParcelableArrayListExtra("images", mList);
        it.putExtra("askPriceInfoModel", mAskCarPriceInfoModel);
        it.putExtra("from", mFrom);
        startActivity(it);
    }

	@Override
	public void onTaskRunSuccessful(int taskId, BaseNetEngine engine) {
		GalleryResultData model = (GalleryResultData) engine.getResultData();
        if (model.getErrorCode() == 0)
        {
            mList = model.getPics();
            // An empty or missing picture list is shown the same way as a non-zero error code,
            // with the error view rather than an empty grid.
            if(mList == null || mList.size() <= 0){
            	showErrorView();
            }else {
            	showContent();
            	// The loading view is hidden only on this path; the error paths instead switch it
            	// to its error state through showErrorView.
            	mLoadingView.hideLoadingView();
			}
        }
        else
        {
        	//数据异常
            showErrorView();
        }
	}
	
	 @Override
    public void onTaskRunError(int taskId)
    {
        showErrorView();
    }
	 
	 private void showErrorView(){
		 mLoadingView.showErrorView(null, -1);
	 }

	@Override
	public void onTaskRunCanceled(int taskId) {
		
	}

}
