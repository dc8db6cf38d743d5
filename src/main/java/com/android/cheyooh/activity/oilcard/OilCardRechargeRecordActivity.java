/*
 * Lists the user's oil card recharge records page by page in a pull-to-refresh list that loads
 * more from the footer. initData and each header or footer pull set a flag (load_refersh or
 * load_more), adjust currentPage and call startNetOilRecord. startNetOilRecord runs the records
 * request on a new thread with tag 0. The success and error callbacks read these flags to decide
 * whether to replace or append the adapter's rows and which refresh indicator to close, then clear
 * the flag.
 */
package com.android.cheyooh.activity.oilcard;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.oilcard.OilCardRecordAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.oilcard.OilCardRecordsNetEngine;
import com.android.cheyooh.network.resultdata.oilcard.OilCardRecordsResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class OilCardRechargeRecordActivity extends BaseActivity implements NetTask.NetTaskListener,
		TitleBarLayout.TitleBarListener,RefreshingListener,LoadingView.IReloadDataDelegate {

	PullToRefreshListView recordListView;
	LoadingView waitView;
	NetTask oilNetTask;
	OilCardRecordsResultData recordResultData;
	OilCardRecordAdapter oilCardRecordAdapter;
	/**
	 * One-based page sent to the server; it goes up on each footer pull and resets to 1 on a
	 * header pull.
	 */
	private int currentPage = 1;	
	private boolean load_refersh = false;
	private boolean load_more = false;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_oilcard_recharge_record;
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
		
		recordListView = (PullToRefreshListView) findViewById(R.id.oil_record_list);
		oilCardRecordAdapter = new OilCardRecordAdapter(mContext);
		recordListView.setAdapter(oilCardRecordAdapter);
		// Only footer paging is on at first; after each page, hasMoreData switches it on or off.
		recordListView.needToRefreshOnFooter(true);
		recordListView.needToRefreshOnHeader(false);
		recordListView.setRefreshListener(this);
		// The loading view covers the root view until the first response or error arrives.
		waitView = new LoadingView(mContext,this.getRootView(), this);
		waitView.showLoadingView();
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.title_layout);
		titleBar.setTitleBarListener(this);
	}

	@Override
	protected void initData() {

		load_refersh = true;
		startNetOilRecord();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

		if (waitView != null)
		{
			waitView.hideLoadingView();
		}
		switch (tag) {
		// Tag 0 matches the tag given to every NetTask in startNetOilRecord.
		case 0:
			recordResultData = (OilCardRecordsResultData) engine.getResultData();
			// A missing or empty record list shows the empty-state view with the no-record message
			// and leaves the adapter unchanged.
			if (recordResultData.getOilLinkModels() != null &&
				recordResultData.getOilLinkModels().size() > 0)
			{
				if (load_refersh) {
					oilCardRecordAdapter.setModelList(recordResultData.getOilLinkModels());
					recordListView.headerRefreshingCompleted();
					load_refersh = false;
				}
				if (load_more)
				{
					oilCardRecordAdapter.addModelList(recordResultData.getOilLinkModels());
					recordListView.footerRefreshingCompleted();
					load_more = false;
				}
				// For example, if page 3 reports no more data, footer refresh is turned off and no
				// request for page 4 can start.
				recordListView.needToRefreshOnFooter(recordResultData.hasMoreData());
			}
			else
			{
				waitView.showEmptyView(getString(R.string.oil_card_recharge_no_record), R.drawable.no_order);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		if (waitView != null)
		{
			waitView.hideLoadingView();
		}
		if (load_refersh) {
			recordListView.headerRefreshingCompleted();
			load_refersh = false;
		}
		if (load_more)
		{
			recordListView.footerRefreshError();
			load_more = false;
			// Rolls back the failed page, so after a failed pull from page 2 to 3 the next footer
			// pull asks for page 3 again.
			currentPage--;
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}
	
	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onNaviItemClick(int position) {

	}

	@Override
	public void onHeaderRefreshing() {
		currentPage = 1;
		load_refersh = true;
		startNetOilRecord();
	}

	@Override
	public void onFooterRefreshing() {
		currentPage++;
		load_more = true;
		startNetOilRecord();
	}
	
	private void startNetOilRecord()
	{
		if (oilNetTask != null)
		{
			oilNetTask.cancel();
		}
		// A new engine is built on every call, so each request carries the value currentPage has
		// at that moment.
		OilCardRecordsNetEngine netEngine = new OilCardRecordsNetEngine(mContext,currentPage);
		oilNetTask = new NetTask(mContext,netEngine,0);
		oilNetTask.setListener(this);
		Thread t = new Thread(oilNetTask);
		t.start();
		
	}

	@Override
	public void reloadData() {
		
	}

}
