/*
 * Shows one tab of the user's mall orders, chosen by a page-type string, as a list that only pages
 * forward through a footer pull. Row taps open the order detail for a result. Each row's first
 * action depends on the tab: on page "0" it applies for a refund, on "1" it pays, and on "3" it
 * comments. Its second action cancels an order on tab "1" after a confirmation dialog. The host
 * UserMallOrderListActivity holds a stale flag per tab. This fragment marks other tabs after
 * actions that change them, and reloads its own tab when it becomes visible with its flag set.
 * List callbacks use tag 0 and cancel callbacks use tag 1.
 */
package com.android.cheyooh.fragment.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.activity.pay.PayOrderActiveActivity;
import com.android.cheyooh.activity.user.UserMallOrderDetailActivity;
import com.android.cheyooh.activity.user.UserMallOrderListActivity;
import com.android.cheyooh.activity.user.UserOrderCommentActivity;
import com.android.cheyooh.activity.user.UserOrderRefundActivity;
import com.android.cheyooh.adapter.user.UserOrderListAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserOrderListNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.resultdata.user.UserOrderListResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingDataView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.dialog.TextDialog;

import java.util.List;

public class UserOrderFragment extends Fragment implements NetTask.NetTaskListener,
		AdapterView.OnItemClickListener, RefreshingListener, UserOrderListAdapter.OnOrderActionClick {
	private static final String TAG = "UserOrderFragment";

	/**
	 * The tag that tells order-cancel callbacks apart from list callbacks, which use tag 0.
	 */
	private static final int PORT_TAG_mall_order_cancel = 1;
	private static final String PORT_mall_order_cancel = "mall_order_cancel";

	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult.
	 */
	private static final int CODE_REFUND = 1;
	private static final int CODE_DETAIL = 2;
	private static final int CODE_COMMENT = 3;

	private UserMallOrderListActivity mActivity;

	private View mView;
	private PullToRefreshListView mListView;
	private View emptyView;
	private LoadingDataView loadingView;

	private UserOrderListAdapter mAdapter;
	private List<OrderPayModel> mList;

	private NetTask mNetTask;
	private NetTask orderCancelTask;

	/**
	 * The tab this fragment shows. It is sent to the list engine and used as the key for the host
	 * activity's refresh flags.
	 */
	private String pageType = "0";
	/**
	 * Last page loaded. A footer pull requests currentPage + 1.
	 */
	private int currentPage = 0;
	private boolean isFootLoading = false;

	/**
	 * The values accepted by setPageType: "0" is all orders, "1" awaiting payment, "2" refund or
	 * after-sales, and "3" awaiting review.
	 */
	private static final String PAGE_PAY = "0";
	private static final String PAGE_READY_PAY = "1";
	private static final String PAGE_REFUND = "2";
	private static final String PAGE_CON = "3";

	private ProgressDialog progressDialog;

	/**
	 * 设置页类型
	 * 
	 * @param pageType
	 *            0: 1:待付款 2:退款/售后 3:待评价
	 */
	public void setPageType(String pageType) {
		// Must be called before onCreateView, because initViews loads the list for this type right
		// away.
		this.pageType = pageType;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a UserMallOrderListActivity, otherwise this cast throws
		// ClassCastException.
		mActivity = (UserMallOrderListActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and loaded only once. Later calls detach the cached view from its old
		// parent so it can be returned again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.user_order_fragment, null);
			initViews(mView);
			initData();
		}

		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	private void initViews(View view) {
		emptyView = view.findViewById(R.id.user_order_fragment_emptyView);
		loadingView = (LoadingDataView) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.user_order_fragment_listView);
		mListView.setEmptyView(emptyView);
		// Header pull is turned off here, and onHeaderRefreshing does nothing.
		mListView.needToRefreshOnHeader(false);
		mListView.needToRefreshOnFooter(true);
		mListView.setRefreshListener(this);
		mListView.setOnItemClickListener(this);
		loadingView.setRelaodClick(new LoadingDataView.OnLoadingDataListener() {
			@Override
			public void onReload(View view) {
				requestList(1, true);
			}
		});

		mAdapter = new UserOrderListAdapter(mActivity);
		mAdapter.setOnOrderActionClick(this);
		mListView.setAdapter(mAdapter);
		// The initial load runs only for a non-empty page type. It also clears this tab's flag so
		// that setUserVisibleHint does not load it a second time.
		if (!TextUtils.isEmpty(pageType)) {
			requestList(1, true);
			mActivity.setPageRefresh(pageType, false);
		}
	}

	private void initData() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can be called before onAttach, so mActivity is checked. It reloads only when the
		// tab is shown and the activity has flagged it, then clears the flag.
		if (isVisibleToUser && mActivity != null
				&& mActivity.isRefreshByPage(pageType)) {
			requestList(1, true);
			mActivity.setPageRefresh(pageType, false);
		}
	}

	private void requestList(int page, boolean isShowLoading) {
		if (isShowLoading) {
			loadingView.showLoading();
		}
		// A single list task is reused: each call swaps in a new engine and starts it on a new
		// thread.
		UserOrderListNetEngine engine = new UserOrderListNetEngine(pageType,
				page);
		if (mNetTask == null) {
			mNetTask = new NetTask(mActivity, engine, 0);
			mNetTask.setListener(this);
		} else {
			mNetTask.setEngine(engine);
		}
		new Thread(mNetTask).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The order is taken from the adapter, not from mList.
		OrderPayModel model = (OrderPayModel) mAdapter.getItem(position);
		openOrderDetail(model);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		if (tag == 0) {
			UserOrderListResultData result = (UserOrderListResultData) engine
					.getResultData();
			if (result.getErrorCode() == 0) {
				loadingView.setVisibility(View.GONE);
				mList = result.getOrders();
				currentPage = result.getCurrentPage();
				List<OrderPayModel> list = result.getOrders();
				// A page above 1 appends its orders. Page 1 replaces the list, and a null list
				// leaves the adapter unchanged. For example, page 2 adds its orders after those of
				// page 1.
				if (currentPage > 1) {
					if (list != null) {
						mAdapter.addList(list);
					}
				} else {
					if (list != null) {
						mList = list;
						mAdapter.setList(mList);
					}
				}
				// The footer is turned off on the last page and turned back on while more pages
				// remain.
				if (result.getCurrentPage() >= result.getTotalPage()) {
					mListView.needToRefreshOnFooter(false);
				} else {
					mListView.needToRefreshOnFooter(true);
				}
			} else {
				loadingView.showLoadError();
			}
			// The footer spinner is stopped whether or not the server reported an error.
			if (isFootLoading) {
				mListView.footerRefreshingCompleted();
				isFootLoading = false;
			}
		} else if (PORT_TAG_mall_order_cancel == tag) {
			SimpleBaseResultData result = (SimpleBaseResultData) engine
					.getResultData();
			// The progress dialog is hidden on every server reply before the error code is
			// checked.
			hideProgressDialog();
			if (result.getErrorCode() == 0) {
				showToast("订单取消成功");
				requestList(1, true);
			} else {
				showToast("订单取消失败:" + result.getErrorTip());
			}
		}
	}

	private void showToast(String content) {
		Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTaskRunError(int tag) {
		if (tag == 0) {
			loadingView.showLoadError();
			if (isFootLoading) {
				mListView.footerRefreshingCompleted();
				isFootLoading = false;
			}
		} else if (PORT_TAG_mall_order_cancel == tag) {
			// A failed cancel only hides the dialog, with no message.
			hideProgressDialog();
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		if (tag == 0) {
			if (isFootLoading) {
				mListView.footerRefreshingCompleted();
				isFootLoading = false;
			}
		}
	}

	@Override
	public void onHeaderRefreshing() {
	}

	@Override
	public void onFooterRefreshing() {
		if (!isFootLoading) {
			isFootLoading = true;
			requestList(currentPage + 1, false);
		}
	}

	@Override
	public void onActionClick(View v, OrderPayModel model) {
		// Tab "2" has no first action. The refund and comment screens are opened for a result so
		// that onActivityResult can reload.
		if (PAGE_PAY.equals(pageType)) {
			// 申请退款
			Intent intent = new Intent(mActivity, UserOrderRefundActivity.class);
			intent.putExtra("order_pay_model", model);
			startActivityForResult(intent, CODE_REFUND);
		} else if (PAGE_READY_PAY.equals(pageType)) {
			// 去支付
			payOrder(model);
		} else if (PAGE_CON.equals(pageType)) {
			// 去评论
			Intent intent = new Intent(mActivity, UserOrderCommentActivity.class);
			intent.putExtra("order_id",model.getOrderId());
			startActivityForResult(intent, CODE_COMMENT);
			// Asks the activity to flag this tab for reload.
			mActivity.setPageRefresh(pageType);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful refund, this tab reloads and the refund tab is flagged as well.
		if (CODE_REFUND == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				requestList(1, true);
				mActivity.setPageRefresh(PAGE_REFUND);
			}
		} else if (CODE_DETAIL == requestCode) {
			// The detail screen asks for a reload through the isRefresh extra. Then tab "0" also
			// flags the refund tab, and tab "1" flags tab "0". If no data comes back, nothing
			// happens.
			if (data != null) {
				boolean isRefresh = data.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					requestList(1, true);
					if (PAGE_PAY.equals(pageType)) {
						mActivity.setPageRefresh(PAGE_REFUND);
					} else if (PAGE_READY_PAY.equals(pageType)) {
						mActivity.setPageRefresh(PAGE_PAY);
					}
				}
			}
		} else if (CODE_COMMENT == requestCode) {
			// Returning from the comment screen reloads the list whatever the result code.
			requestList(1, true);
		}
	}

	@Override
	public void onActionTwoClick(View v, OrderPayModel model) {
		// The second action is used only on tab "1".
		if (PAGE_READY_PAY.equals(pageType)) {
			cancelOrder(model);
		}
	}

	/**
	 * The dialog text is the cancel-confirm string followed by the product name. The cancel button
	 * only closes the dialog, and OK closes it and sends the cancel request.
	 */
	private void cancelOrder(final OrderPayModel model) {
		final TextDialog dialog = new TextDialog(mActivity);
		dialog.showTitle(R.string.user_order_cancel);
		String content = mActivity.getResources().getString(
				R.string.user_order_cancel_content);
		content += model.getProduceName();
		dialog.setContent(content);
		dialog.showButton1(mActivity.getResources().getString(
				android.R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showButton2(mActivity.getResources().getString(
				android.R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				requestCancelOrder(model.getOrderId());
			}
		});
		dialog.show();
	}

	private void requestCancelOrder(String orderId) {
		String param = "&orderId=" + orderId;
		BaseNetEngine engine = new BaseNetEngine(PORT_mall_order_cancel,
				new SimpleBaseResultData(PORT_mall_order_cancel), param);
		// Like the list task, the cancel task is created once and gets a new engine and a new
		// thread on each call.
		if (orderCancelTask == null) {
			orderCancelTask = new NetTask(mActivity, engine,
					PORT_TAG_mall_order_cancel);
			orderCancelTask.setListener(this);
		} else {
			orderCancelTask.setEngine(engine);
		}
		new Thread(orderCancelTask).start();

		// The dialog stays up until a success or error callback hides it, or until the user
		// cancels it, which also cancels the task.
		showProgressDialog("正在取消订单");
	}

	private void payOrder(OrderPayModel model) {
		OrderInfoModel payInfo = new OrderInfoModel();
		payInfo.setOrderId(model.getOrderId());
		payInfo.setStoreId(model.getStoreId());
		payInfo.setProductId(model.getProductId());
		payInfo.setProductName(model.getProduceName());
		payInfo.setCount(model.getCount());
		// A null or unparsable price leaves totalCost at 0, and no payment screen opens. For
		// example, "12.50" gives 12.5 and opens payment, while "abc" or "0" does nothing.
		double totalCost = 0.00;
		try {
			if (model.getsTotalPrice() != null) {
				totalCost = Double.valueOf(model.getsTotalPrice());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		payInfo.setTotalCost(totalCost);

		if (totalCost > 0) {
			Bundle data = new Bundle();
			data.putSerializable(PayOrderActiveActivity.SUBMIT_ORDERINFO,
					payInfo);
			Intent intent = new Intent(mActivity, PayOrderActiveActivity.class);
			intent.putExtras(data);
			startActivity(intent);
			// Flags both this tab and tab "0".
			mActivity.setPageRefresh(pageType);
			mActivity.setPageRefresh(PAGE_PAY);
		}
	}

	private void openOrderDetail(OrderPayModel model) {
		Intent intent = new Intent(mActivity, UserMallOrderDetailActivity.class);
		intent.putExtra("order_detail", model);
		startActivityForResult(intent, CODE_DETAIL);
	}

	private void showProgressDialog(String msg) {
		// The dialog is created once. Touching outside does not close it, but cancelling it (for
		// example with the back key) cancels a running order-cancel task.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (orderCancelTask != null
									&& orderCancelTask.isTaskRunning()) {
								orderCancelTask.cancel();
							}
						}
					});
		}
		// A null message falls back to the generic loading string.
		if (msg == null) {
			progressDialog.setMessage(getString(R.string.loading_wait));
		} else {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// Uses cancel() rather than dismiss(), so the cancel listener above also runs. It
			// stops the task only if the task is still running.
			progressDialog.cancel();
		}
	}
}
