/*
 * Shows the brand list for the brand id passed in the arguments, and reports the picked brand and
 * its own destruction to a listener. loadData runs a CarBrandNetEngine request through NetTask on
 * a new thread, and the NetTask callbacks switch the screen between three states: waiting, list
 * and error with a retry button. The loaded list is kept in mList after the view is destroyed.
 * When the view is rebuilt, onCreateView fills it again from mList, and mIsLoaded stops
 * onActivityCreated from fetching a second time.
 */
package com.android.cheyooh.fragment.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.adapter.car.CarBrandListAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.engine.car.CarBrandNetEngine;
import com.android.cheyooh.network.resultdata.car.CarBrandResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;

import java.util.ArrayList;

public class CarBrandChooseFragment extends Fragment implements NetTask.NetTaskListener,
                                                                AdapterView.OnItemClickListener, View.OnClickListener{

    private static final String TAG = "CarBrandChooseFragment";
    
    /**
     * The caller must set arguments with this key, because onCreate calls getArguments() with no
     * null check.
     */
    public final static String KEY_BRANDID = "brandId";
 
    private ProgressBar         mProgressBar;
    private TextView            mHintTv;
    
    private CarBrandListAdapter mAdapter;
    /**
     * 主品牌对象
     */
    private ArrayList<CarMasterModel>  mList;
    
    private View               mWaitView;
    private PinnedHeaderListView  mListView;
    
    private NetTask             mNetTask;
    private CarBrandChooseFragmentListener mListener;
    
    /**
     * Set only after a successful result, so a failed or cancelled load is tried again the next
     * time the activity is created.
     */
    private boolean mIsLoaded = false;
    
    /**
     * 网络请求参数
     */
    private String mBrandId;
    
    public void setCarBrandChooseFragmentListener(CarBrandChooseFragmentListener l) {
        mListener = l;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        mBrandId = getArguments().getString(KEY_BRANDID);
        LogUtil.i(TAG, "mBrandId=" + mBrandId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        LogUtil.i(TAG, "onCreateView");
        
        View v = inflater.inflate(R.layout.car_brand_choose_fragment_layout, null);
        
        mListView = (PinnedHeaderListView) v.findViewById(R.id.car_brand_choose_listview);
        
        mWaitView = v.findViewById(R.id.wait_view_layout);
        mProgressBar = (ProgressBar) v.findViewById(R.id.wait_view_layout_progress_bar);
        mHintTv = (TextView) v.findViewById(R.id.wait_view_layout_textview);
        
        // On a rebuilt view with data already loaded, the list is filled straight from mList and
        // the wait view is never shown.
        if (mList != null && mList.size() != 0) {
            showListView();
            reloadListView();
        }
        
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
        if (!mIsLoaded) {
            showWaitView();
            loadData();
        }
    }
    
    private void showWaitView() {
        mHintTv.setText(R.string.loading_wait);
        mHintTv.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.VISIBLE);
        // The retry button is hidden while loading, but its click listener from showErrorView
        // stays attached.
        mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.INVISIBLE);
        mWaitView.setOnClickListener(null);
        mListView.setVisibility(View.GONE);
    }
    
    private void showListView() {
        mWaitView.setVisibility(View.GONE);
        mWaitView.setOnClickListener(null);
        mListView.setVisibility(View.VISIBLE);
    }
    
    private void showErrorView() {
        mHintTv.setText(R.string.loading_failed_retry);
        mHintTv.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.VISIBLE);
        // Only the button gets the retry listener, and onClick reruns the load.
        mWaitView.findViewById(R.id.wait_view_layout_button).setOnClickListener(this);
        mListView.setVisibility(View.GONE);
    }
    
    private void reloadListView() {

        // A new adapter is built over the current mList each time, so this must run after mList is
        // assigned.
        mAdapter = new CarBrandListAdapter(getActivity(), mList);
        // Passing mListView as the parent with attachToRoot false gives the header its layout
        // params without adding it as a child.
        mListView.setPinnedHeaderView(getActivity().getLayoutInflater().inflate(R.layout.car_list_section, mListView,
                false));

        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Header updates are skipped while the list is hidden behind the wait or error
                // view.
                if (view.getVisibility() == View.GONE) return;
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
                }
            }
        });
        
        mListView.setOnItemClickListener(this);
    }
    
    private void loadData() {
        // Any earlier task is cancelled and detached so that a stale result cannot overwrite a
        // retry.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
        }
        CarBrandNetEngine engine = new CarBrandNetEngine(mBrandId);
        // cache for one week
        engine.setCacheStrategy(new CacheStrategy(true, 604800000L, null));
        // Tag 0 is the only tag that onTaskRunSuccessful handles.
        mNetTask = new NetTask(getActivity(), engine, 0);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        
        // The task is cancelled here, not in onDestroyView, so a load started before the view is
        // torn down can still fill mList. Clearing the listener stops callbacks after destruction.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
            mNetTask = null;
        }
        if (mListener != null) {
            mListener.onFragmentDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        if (mListener != null) {
            // The click position is used directly as an index into mList, so it relies on adapter
            // positions matching mList one to one.
            mListener.onSelectedBrand(mList.get(position));
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine netEngine) {
        if (tag == 0) {
            CarBrandResultData resultData = (CarBrandResultData) netEngine.getResultData();
            // A nonzero code is a server-side failure. The server's tip is shown if there is one,
            // otherwise a generic message, and then the retry view.
            if (resultData.getErrorCode() != 0) {
                
                String errorTip = resultData.getErrorTip();
                if (TextUtils.isEmpty(errorTip)) {
                    Toast.makeText(getActivity(), R.string.load_faild_please_try_again, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), errorTip, Toast.LENGTH_SHORT).show();
                }
                showErrorView();
            }
            else {
                // mList is stored before reloadListView because the adapter reads it. mIsLoaded is
                // set last, only on this path.
                mList = resultData.getResultList();
                reloadListView();
                showListView();
                mIsLoaded = true;
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // Transport failures are not filtered by tag, and they also end on the retry view.
        Toast.makeText(getActivity(), R.string.net_error_please_check, Toast.LENGTH_SHORT).show();
        showErrorView();
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        
    }

    @Override
    public void onClick(View v) {
        // The retry button leads here: the screen goes back to waiting, and loadData replaces any
        // running task.
        showWaitView();
        loadData();
    }
    
    public interface CarBrandChooseFragmentListener{
        public void onFragmentDestroy();
        public void onSelectedBrand(CarMasterModel brandModel);
    }
}
