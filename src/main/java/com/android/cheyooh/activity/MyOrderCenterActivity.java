/*
 * Shows the logged-in user's orders in a pull-to-refresh list. onCreate sets up the title, then
 * the views, then reads the user info, and finally starts the query; that query needs userInfo to
 * be loaded first. The order list is fetched by a NetTask on a new thread and returns through the
 * NetTaskListener callbacks under tag 0. A non-empty result hides the wait overlay and is handed
 * to the adapter; a null or empty result turns the overlay into a "no orders" placeholder. Tapping
 * an order opens its detail screen with the order id.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.MyDDOrderModel;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.adapter.MyOrderCenterAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.DingOrderListNetEngine;
import com.android.cheyooh.network.resultdata.DingOrderListResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.List;

public class MyOrderCenterActivity extends Activity implements NetTask.NetTaskListener, TitleBarLayout.TitleBarListener,
        RefreshingListener, AdapterView.OnItemClickListener {
    private static final String TAG = "MyOrderCenterActivity";
	private Context context;
	/**
	 * This is the tag passed to the list NetTask; onTaskRunSuccessful switches on it.
	 */
	public static final int TAG_GET_ORDERLIST_SUCCESS = 0;
	private PullToRefreshListView mListView;
	private View mWaitView;

	private MyOrderCenterAdapter mAdapter;
	/**
	 * Stays null until the first successful query, which also hands it to the adapter.
	 */
	private List<MyDDOrderModel> orders;
	private UserInfo userInfo;
	private ProgressBar waitView;
	private NetTask listDataTask;
	private ImageView emptyView;
	private TextView infoTextView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_center);
		context = this;
		initTitle();
		initView();
		initData();
		// Must run after initData, because startQuery reads userInfo.getLoginName().
		startQuery();
	}

	private void initData() {
		userInfo = UserInfo.getUserInfo(context);
	}

	private void initView() {
		emptyView = (ImageView) findViewById(R.id.wait_view_layout_button);
		infoTextView = (TextView) findViewById(R.id.wait_view_layout_textview);
		waitView = (ProgressBar) findViewById(R.id.wait_view_layout_progress_bar);
		mListView = (PullToRefreshListView) findViewById(R.id.my_order_center_listview);
		mWaitView = (View) findViewById(R.id.wait_view_layout);
		// The overlay starts hidden; in this class only showEmptyView brings it back.
		mWaitView.setVisibility(View.GONE);
		// orders is still null here; the adapter gets the real list later through setList.
		mAdapter=new MyOrderCenterAdapter(this,orders);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshListener(this);
		// Both pull gestures are turned off here.
		mListView.needToRefreshOnHeader(false);
		mListView.needToRefreshOnFooter(false);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Ignores taps beyond the current list. For example, position 3 with 3 orders returns
		// without action, as does any tap before data has loaded.
		if(orders==null||position>=orders.size())
			return;
		MyDDOrderModel mMyDDOrderModel=orders.get(position);
		if(mMyDDOrderModel==null)
			return;
		String orderId=mMyDDOrderModel.getOrderId();
		// Orders with an empty id do nothing; otherwise the id goes to the detail screen under the
		// extra "ddyc_order_id".
		if(!TextUtils.isEmpty(orderId)){
			Intent intent = new Intent();
			intent.setClass(MyOrderCenterActivity.this, DingDingOrderDetailActivity.class);
			intent.putExtra("ddyc_order_id", orderId);
			startActivity(intent);
		}
	}

	@Override
	public void onHeaderRefreshing() {
		// listDataTask is assigned by the startQuery call in onCreate. A new query starts only
		// when that task is no longer running; otherwise a loading toast appears.
		if (!listDataTask.isTaskRunning()) {
			startQuery();
		} else {
			Toast.makeText(context, getString(R.string.loading),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFooterRefreshing() {
	}

	private void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.showBackIndicator(true);
		titleLayout.showNavigation(!true);
		titleLayout.setTitleBarListener(this);
		titleLayout.setTitleText(R.string.confirm_order);
	}

	@Override
	public void onNaviItemClick(int index) {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onBackClick() {
	    onBackPressed();
	    finish();
	}

	/**
	 * 显示等待View
	 */
	private void showWaitView() {
		// Shows the spinner and text and hides the empty image; showEmptyView reuses this layout.
		mWaitView.setVisibility(View.VISIBLE);
		waitView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void showWaitView(String info) {
		showWaitView();
		infoTextView.setText(info);
	}

	/**
	 * 隐藏等待View
	 */
	private void hideWaitView() {
		mWaitView.setVisibility(View.GONE);
	}

	/**
	 * Reuses the wait overlay with the no-order text, then swaps the spinner for the no_order
	 * image.
	 */
	protected void showEmptyView() {
		showWaitView(getString(R.string.agency_no_order));
		emptyView.setVisibility(View.VISIBLE);
		waitView.setVisibility(View.GONE);
		emptyView.setImageResource(R.drawable.no_order);
	}

	private void startQuery() {
	    DingOrderListNetEngine netEngine = new DingOrderListNetEngine(userInfo.getLoginName());
	    listDataTask = new NetTask(context, netEngine, TAG_GET_ORDERLIST_SUCCESS);
	    listDataTask.setListener(MyOrderCenterActivity.this);
	    // Each query builds a new NetTask and replaces listDataTask, so onHeaderRefreshing always
	    // checks the latest one.
	    new Thread(listDataTask).start();
	}

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine result) {
        switch (tag) {
            case TAG_GET_ORDERLIST_SUCCESS:
                DingOrderListResultData data = (DingOrderListResultData)result.getResultData();
                // Null data and a result with 0 models both lead to the empty view.
                if (data != null && data.getModelCount() > 0) {
                    hideWaitView();
                    orders = data.getModels();
                    mAdapter.setList(orders);
                } else {
                    showEmptyView();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onTaskRunError(int tag) {
        // Errors and cancels are only logged, and the list and overlay stay as they were.
        LogUtil.d(this.getLocalClassName(), "error");
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        LogUtil.d(this.getLocalClassName(), "cancle");
    }
}
