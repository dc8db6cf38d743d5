/*
 * Base for the three agency order list fragments. Each subclass supplies an OrderType and a
 * layout, and this class builds a pull-to-refresh list, a loading, empty and error view, a
 * progress dialog, and a network task that fetches orders page by page. getView creates the views,
 * and getNetData creates the engine and task and requests the current page. Each result arrives in
 * onTaskRunSuccessful, which fills mList, shared with the adapter, advances the page index and
 * turns footer paging on or off. Tapping an item opens the order detail screen for a result, which
 * reaches the host activity's onActivityResult.
 */
package com.android.cheyooh.activity.violate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.adapter.violate.AgencyOrderAdapter;
import com.android.cheyooh.adapter.violate.BaseAgencyOrderAdapter;
import com.android.cheyooh.interfaces.IAgencyOrderDelegate;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.violate.AgencyOrderNetEngine;
import com.android.cheyooh.network.resultdata.violate.AgencyOrderResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAgecnyOrderFragment extends Fragment implements NetTask.NetTaskListener, IAgencyOrderDelegate, AdapterView.OnItemClickListener,
        RefreshingListener, LoadingView.IReloadDataDelegate {


    /**
     * Each type carries a number from 1 to 3; the type is handed to the network engine to pick
     * which orders are fetched.
     */
    public enum OrderType {
        O_WAIT_PAY(1), O_ALEADY_PAY(2), O_COMPLETE(3);
        private final int value;

        public int getValue() {
            return value;
        }

        private OrderType(int value) {
            this.value = value;
        }
    }

    /**
     * Set by onFooterRefreshing and cleared on the next successful list result, so
     * footerRefreshingCompleted is called once per footer load.
     */
    private boolean mIsFooterLoading = false;
    /**
     * Set from the host's displayOnePage(pos, reload); the next successful result calls
     * headerRefreshingCompleted and clears it.
     */
    private boolean mNeedRefreshData = false;
    private BaseAgencyOrderAdapter mAdapter;
    /**
     * The same list object is given to the adapter in initAdapter, so the changes
     * onTaskRunSuccessful makes are what the adapter shows.
     */
    protected List<AgencyOrderModel> mList = new ArrayList<AgencyOrderModel>();
    private ProgressDialog mProgressDialog;
    protected CheyoohApp mApp;
    protected AgencyOrderManagerActivity mActivity;
    /**
     * Callback tag that marks the order list task; the result and error handlers act only on this
     * tag.
     */
    protected int TAG_ORDER_LIST = 1;
    protected int TAG_CANCEL_ORDER = 2;

    protected PullToRefreshListView mListView;

    private int mPageSize;
    /**
     * The page to request next. For example, a response with current page 0 and 3 total pages sets
     * this to 1 and enables the footer; a later response for page 2 sets it to 3, which is at
     * least 3, so the footer is disabled.
     */
    protected int mPageIndex = 0;

    protected LoadingView mLoadingView;
    protected boolean mIsFirstLoading = false;
    private View mView;
    private AgencyOrderNetEngine mEngine;
    protected NetTask mNetTask;

    protected boolean mIsVisibleToUser = false;
    protected boolean mLoadedData = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AgencyOrderManagerActivity, or this cast throws.
        mActivity = (AgencyOrderManagerActivity)activity;
        mApp = (CheyoohApp)mActivity.getApplication();
    }

    protected abstract OrderType getOrderType();

    /**
     * initBaseView and initWaitView both need mView, so they run after inflation. Setting
     * mIsFirstLoading makes the first successful result replace the loading view with either the
     * list or the empty view.
     */
    protected View getView(LayoutInflater inflater, int resourceId) {
        mView = inflater.inflate(resourceId, null);
        initBaseView();
        initWaitView();
        mIsFirstLoading = true;
        createProgressDialog();
        mIsVisibleToUser = getUserVisibleHint();
        return mView;
    }

    /**
     * Creates a new engine and task on each call, then requests the page held in mPageIndex.
     */
    protected void getNetData() {
        initNetEngine();
        loadAgencyList();
    }

    protected void initBaseView() {
        mListView = (PullToRefreshListView)mView.findViewById(R.id.lv_agecny);
        initAdapter();
        mListView.setAdapter(mAdapter);
        // Both pull directions start disabled; onTaskRunSuccessful enables the footer only while
        // more pages remain.
        mListView.needToRefreshOnFooter(false);
        mListView.needToRefreshOnHeader(false);
        mListView.setOnItemClickListener(this);
        mListView.setRefreshListener(this);

    }

    protected void initWaitView() {
        mLoadingView = new LoadingView(mActivity, mView, this);
    }

    protected void showWaitView() {
        mLoadingView.showLoadingView();
        mListView.setVisibility(View.GONE);
    }

    protected void hideWaitView() {
        mLoadingView.hideLoadingView();
        mListView.setVisibility(View.VISIBLE);
    }

    private void initNetEngine() {
        mEngine = new AgencyOrderNetEngine(getOrderType());
        mNetTask = new NetTask(mActivity, mEngine, TAG_ORDER_LIST);
        mNetTask.setListener(this);
    }

    /**
     * An empty list shows the empty view and leaves the adapter unchanged.
     */
    protected void updateAdapter(List<AgencyOrderModel> list) {
        if (list.size() == 0) {
            showEmptyView();
        } else {
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNetTask != null) {
            // Cancels any task still in flight and drops the reference when the fragment is
            // destroyed.
            mNetTask.cancel();
            mNetTask = null;
        }
    }

    @Override
    public void cancelOrder(String orderId) {
    }

    @Override
    public void payOrder(String orderId) {
    }

    @Override
    public void applyRefund(String orderId) {

    }

    protected void createProgressDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        // The back key can cancel the dialog, but a touch outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressDlg(int resId) {
        mProgressDialog.setMessage(mActivity.getResources().getString(resId));
        mProgressDialog.show();
    }

    public void closeProgressDlg() {
        // The null check covers calls made before createProgressDialog has run in getView.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    private void initAdapter() {
        mAdapter = new AgencyOrderAdapter(mActivity, mList);
    }

    /**
     * Hook that subclasses can override to return false and keep footer paging off even when more
     * pages exist.
     */
    protected boolean needRefreshOnFooter() {
        return true;
    }

    @Override
    public void onHeaderRefreshing() {
    }

    @Override
    public void onFooterRefreshing() {
        mIsFooterLoading = true;
        loadAgencyList();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

        if (tag == TAG_ORDER_LIST) {
            AgencyOrderResultData rdata = (AgencyOrderResultData)engine.getResultData();
            if (rdata != null && rdata.getErrorCode() == 0) {
                List<AgencyOrderModel> newList = rdata.getAgencyOrders();
                if (newList != null) {

                    // The footer is disabled first, and it is turned back on further down only
                    // when another page exists.
                    mListView.needToRefreshOnFooter(false);
                    if (mIsFooterLoading) {
                        mIsFooterLoading = false;
                        mListView.footerRefreshingCompleted();
                    }

                    // On the first response, an empty page shows the empty view and returns early,
                    // so mList, the page count and the page index are left unchanged.
                    if (mIsFirstLoading) {
                        mIsFirstLoading = false;
                        if (newList.size() == 0) {
                            showEmptyView();
                            return;
                        }
                        showListView();
                    }

                    // A response to a page-0 request replaces the list instead of adding to it.
                    if (mPageIndex == 0) {
                        if (mList != null && mList.size() > 0) {
                            mList.clear();
                        }
                    }
                    mList.addAll(newList);

                    mPageSize = rdata.getTotalPages();

                    mPageIndex = rdata.getCurrentPage();

                    // The server's current page plus one becomes the page of the next request.
                    mPageIndex++;
                    if (mPageIndex >= mPageSize) {
                        mListView.needToRefreshOnFooter(false);
                    } else {
                        mListView.needToRefreshOnFooter(needRefreshOnFooter());
                    }

                    updateAdapter(mList);
                    if (mNeedRefreshData) {
                        mListView.headerRefreshingCompleted();
                        mNeedRefreshData = false;
                    }
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        // A cancelled list task is shown the same way as a failed one, through the error view.
        if (tag == TAG_ORDER_LIST) {
            showErrorView();
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        Log.e("currentPount", "get data fail...");
        if (tag == TAG_ORDER_LIST) {
            showErrorView();
        }
    }

    /**
     * This reuses mEngine and mNetTask, so getNetData must have run first. The task runs on a new
     * thread each time.
     */
    protected void loadAgencyList() {

        mEngine.setPageIndex(mPageIndex);
        mNetTask.setEngine(mEngine);
        new Thread(mNetTask).start();
    }

    protected void showListView() {
        mListView.setVisibility(View.VISIBLE);
        hideWaitView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the list view wraps its adapter in a HeaderViewListAdapter; the item is
        // then read from the wrapped adapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter)parent.getAdapter();
        AgencyOrderModel orderModel = (AgencyOrderModel)adapter.getWrappedAdapter().getItem(position);
        Intent intent = new Intent(mActivity, AgencyOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(AgencyOrderDetailActivity.ORDER_ITEM, orderModel);
        intent.putExtras(bundle);
        // Starting the activity from the fragment sends the result to the host activity's
        // onActivityResult, which passes cancel and success states on to its callback.
        startActivityForResult(intent, 0);
    }

    protected void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mLoadingView.showEmptyView(mActivity.getResources().getString(R.string.agency_no_order), R.drawable.no_order);
    }

    protected void showErrorView() {
        mListView.setVisibility(View.GONE);
        mLoadingView.showErrorView(null, -1);
    }

    public boolean isNeedRefreshData() {
        return mNeedRefreshData;
    }

    public void setNeedRefreshData(boolean mNeedRefreshData) {
        this.mNeedRefreshData = mNeedRefreshData;
    }

    /**
     * A retry from the loading view requests the same mPageIndex again, using the existing task.
     */
    @Override
    public void reloadData() {
        loadAgencyList();
    }
}
