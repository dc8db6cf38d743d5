/*
 * Shows the agency orders that are still unpaid, with a running total and a button that pays all
 * of them. Order lists arrive in onTaskRunSuccessful under TAG_ORDER_LIST; each one replaces mList
 * and recomputes the total. Cancelling goes from a confirmation dialog to a background NetTask
 * tagged TAG_CANCEL_ORDER, which removes the remembered order when it succeeds. Payment outcomes
 * arrive through onPaycallback and through updateViewListener, which is registered with the host
 * activity while the view exists. mIsSingleOrder decides whether an outcome touches only the order
 * in mPayingOrderId or the whole list, and every outcome ends by reloading the list.
 */
package com.android.cheyooh.fragment.violate;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.activity.violate.AgencyOrderDetailActivity;
import com.android.cheyooh.activity.violate.AgencyOrderManagerActivity;
import com.android.cheyooh.activity.violate.BaseAgecnyOrderFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.violate.CancelAgencyOrderNetTask;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.resultdata.violate.AgencyOrderResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class AgencyWaitPayOrderFragment extends BaseAgecnyOrderFragment implements View.OnClickListener, AliPay.IPayCallBack, AgencyOrderManagerActivity.UpdateViewCallBack {

    private View mView;

    /* mListViewLayout为mView 中 listview 以及按钮布局的父控件 */
    private LinearLayout mListViewLayout;

    /* 总计金额 按钮 计数view */
    private TextView mAllMoneyTv;
    private Button mPayAllBtn;
    /**
     * Remembers which order is being cancelled, because the cancel result handler gets only a
     * request tag.
     */
    private String mCancelOrderId = "";
    /**
     * Holds the id the payment callbacks look for. After pay-all it holds the comma-joined ids of
     * every order.
     */
    private String mPayingOrderId = "";
    /**
     * The pay-all button sets this to false; while it is false, payment outcomes clear the whole
     * list instead of removing one order.
     */
    private boolean mIsSingleOrder=true;
    
    private OrderPayHandler payHandler;
    /**
     * Kept so that onDestroy can cancel a cancel request that is still running.
     */
    private NetTask mCancelOrderNetTask;

    private TextDialog mCancelDialog;
    private TextDialog mCancelPayDialog;

    @Override
    protected OrderType getOrderType() {

        return OrderType.O_WAIT_PAY;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and the first load started only once; later calls detach the
        // cached view from its old parent and register for order updates again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            mActivity.setUpdateViewCallBack(this);
        } else {
            mView = getView(inflater, R.layout.fragment_agency);
            initView();
            // The wait view also hides the list layout until the first result arrives.
            showWaitView();
            getNetData();
        }

        return mView;
    }

    @Override
    protected void showWaitView() {
        super.showWaitView();
        // Hides the list layout so that the loading view does not sit on top of stale rows.
        mListViewLayout.setVisibility(View.GONE);
    }

    private void initView() {

        mListViewLayout = (LinearLayout) mView.findViewById(R.id.layout_agency_order);
        mAllMoneyTv = (TextView) mView.findViewById(R.id.tv_all_money);

        mPayAllBtn = (Button) mView.findViewById(R.id.btn_pay_all);
        mPayAllBtn.setOnClickListener(this);

        // Registers for order updates from the host activity; onDestroyView removes the
        // registration.
        mActivity.setUpdateViewCallBack(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCancelOrderNetTask != null) {
            mCancelOrderNetTask.cancel();
            mCancelOrderNetTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.setUpdateViewCallBack(null);
    }

    @Override
    public void cancelOrder(final String orderId) {
        if (!NetTools.isNetworkAvailableWithToast(mActivity)) return;
        MobclickAgent.onEvent(mActivity, "4_2_6_2");
        // Stored for onTaskRunSuccessful, which removes this id from the list when the cancel
        // succeeds.
        mCancelOrderId = orderId;
        if (mCancelDialog == null) {
            mCancelDialog = new TextDialog(mActivity);
        }

        // The dialog is reused, but its content and buttons are set again on every call, so the
        // confirm listener always holds this call's orderId.
        mCancelDialog.setContent(getString(R.string.agency_cancel_order_tip)).showTitle(R.string.tip);
        mCancelDialog.setContentTextBg(R.color.order_pay_count);
        mCancelDialog.showButton2(mActivity.getResources().getString(R.string.confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCancelDialog.cancel();
                // The dialog is closed before the request starts; the progress dialog then takes
                // its place.
                cancelOrderRequest(orderId);
            }
        });

        mCancelDialog.showButton1(mActivity.getResources().getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCancelDialog.cancel();
            }
        });
        mCancelDialog.show();
    }

    public void payCancelDialog() {

        // Built only on the first call; later calls just show the same dialog again.
        if (mCancelPayDialog == null) {
            mCancelPayDialog = new TextDialog(mActivity);
            mCancelPayDialog.setContent(getString(R.string.pay_cancel_order_tip)).showTitle(R.string.tip);
            mCancelPayDialog.setContentTextBg(R.color.order_pay_count);
            mCancelPayDialog.showButton2(mActivity.getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCancelPayDialog.cancel();
                }
            });

            mCancelPayDialog.showButton1(mActivity.getResources().getString(R.string.cancel), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	payHandler.rePayOrder();
                	mCancelPayDialog.cancel();
                }
            });
        }
        mCancelPayDialog.show();
    }
    @Override
    public void payOrder(final String orderId) {
    	if (!NetTools.isNetworkAvailableWithToast(mActivity)) return;
    	MobclickAgent.onEvent(mActivity, "4_2_6_3");
    	// The id is kept so that the payment callbacks can find this order in mList.
    	mPayingOrderId=orderId;
    }
    
    private void pay(String orderId,int payType){
    	// The handler is created on first use and reports back to this fragment through
    	// onPaycallback and onPayErrorcallback.
    	if(payHandler==null){
    		payHandler=new OrderPayHandler(mActivity);
    		payHandler.setPayCallback(this);
    	}
    	payHandler.payOrderByAgency(1,orderId,payType );
    }
    

    @Override
    protected void showListView() {
        hideWaitView();
        mListViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showEmptyView() {
        mListViewLayout.setVisibility(View.GONE);
        mLoadingView.showEmptyView(mActivity.getResources().getString(R.string.agency_no_order), R.drawable.no_order);
    }

    @Override
    protected void showErrorView() {
        mListViewLayout.setVisibility(View.GONE);
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void onTaskRunSuccessful(int requestId, BaseNetEngine engine) {
        // A null result or a non-zero error code counts as failure. The server's tip is shown when
        // it is not empty; otherwise a generic failure message is shown.
        if (requestId == TAG_CANCEL_ORDER) {
            SimpleResultData resultData = (SimpleResultData) engine.getResultData();
            closeProgressDlg();
            if (resultData == null || resultData.getErrorCode() != 0) {
                if (resultData != null && !TextUtils.isEmpty(resultData.getErrorTip()))
                    Toast.makeText(mActivity, resultData.getErrorTip(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(mActivity, getResources().getString(R.string.agency_cancel_order_fail), Toast.LENGTH_SHORT)
                            .show();
            } else {
                // The loop breaks right after the removal, so the iterator is never advanced over
                // the changed list; advancing it would throw ConcurrentModificationException.
                for (Iterator<AgencyOrderModel> iterator = mList.iterator(); iterator.hasNext(); ) {
                    AgencyOrderModel model = iterator.next();
                    if (mCancelOrderId.equals(model.getOrderId())) {
                        mList.remove(model);
                        break;
                    }
                }
                updateAdapter(mList);
                // The total is recomputed because the removed order no longer counts toward it.
                updateCountMoney();
                Toast.makeText(mActivity, getResources().getString(R.string.agency_cancel_order_success), Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(mActivity, "4_2_6_2_1");
            }
        }


        if (requestId == TAG_ORDER_LIST) {
            AgencyOrderResultData resultData = (AgencyOrderResultData) engine.getResultData();
            // Both a failed response and a null order list show the error view.
            if (resultData == null || resultData.getErrorCode() != 0) {
                showErrorView();
            } else {
                List<AgencyOrderModel> newList = resultData.getAgencyOrders();
                if (newList == null) {
                    showErrorView();
                } else {
                    // An empty list shows the empty view, but mList is still cleared below so that
                    // old rows disappear.
                    if (newList.size() > 0)
                        showListView();
                    else
                        showEmptyView();
                    // Each response replaces the whole list instead of adding a page to it.
                    mList.clear();
                    mList.addAll(newList);

                    updateCountMoney();
                    updateAdapter(mList);
                }
            }
        }
    }

    private void updateCountMoney() {
        // Sums the fee and the penalty of each order. For example, orders (fee 50, penalty 100)
        // and (fee 30, penalty 0) give 180. An empty list shows 0.
        int countMoney = 0;
        for (AgencyOrderModel model : mList) {
            countMoney = countMoney + model.getFee() + model.getPenalty();
        }
        mAllMoneyTv.setText(getResources().getString(R.string.agency_order_all_count, countMoney));
    }

    @Override
    public void onTaskRunError(int requestId) {
        // A failed or cancelled cancel request only needs its progress dialog closed; the list
        // stays as it was.
        if (requestId == TAG_CANCEL_ORDER) {
            closeProgressDlg();
        }
        // A failed list load shows the error view in place of the list.
        if (requestId == TAG_ORDER_LIST) {
            showErrorView();
        }
    }

    @Override
    public void onTaskRunCanceled(int requestId) {
        if (requestId == TAG_CANCEL_ORDER) {
            closeProgressDlg();
        }
        if (requestId == TAG_ORDER_LIST) {
            showErrorView();
        }
    }

    @Override
    protected boolean needRefreshOnFooter() {
        return false;
    }

    @Override
    protected void loadAgencyList() {
        // Runs the base class's mNetTask on a new background thread.
        new Thread(mNetTask).start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_all:
                if (!NetTools.isNetworkAvailableWithToast(mActivity)) return;
                MobclickAgent.onEvent(mActivity, "4_2_6_4");
                // Builds a comma-separated id list: orders A1 and B2 give "A1,B2,", which is
                // trimmed to "A1,B2". With no orders the string stays empty.
                StringBuffer orders=new StringBuffer();
                for(AgencyOrderModel m:mList){
                	orders.append(m.getOrderId());
                	orders.append(",");
                }
                // drop the trailing separator
                if(orders.length()>0)
                	orders.deleteCharAt(orders.length()-1);
                // Switches the payment callbacks to batch mode, so an outcome applies to every
                // order in the list.
                mIsSingleOrder=false;
                payOrder(orders.toString());
                break;

            default:
                break;
        }

    }

    private void cancelOrderRequest(String orderId) {
        // The progress dialog is closed by the success, error and cancel handlers for
        // TAG_CANCEL_ORDER.
        showProgressDlg(R.string.agency_canceling_order);
        CancelAgencyOrderNetTask engine = new CancelAgencyOrderNetTask(orderId);
        // The task is stored so that onDestroy can cancel it.
        mCancelOrderNetTask = new NetTask(mActivity, engine, TAG_CANCEL_ORDER);
        mCancelOrderNetTask.setListener(this);
        new Thread(mCancelOrderNetTask).start();
    }

	@Override
	public void onPayErrorcallback(int payType, String errorMsg) {
		// On a payment error, the list is reloaded so that it matches the server's order states.
		getNetData();
	}
	

	@Override
	public void updateViewListener(String mOrderId,int state) {
		LogUtil.e("update","updateViewListener");
		 // Replaces the stored paying id with the one the host activity reports.
		 mPayingOrderId=mOrderId;
		 // A success or a cancel removes the order, or clears the list in batch mode. Only a
		 // success switches the pager to the already-paid page.
		 if(state==AgencyOrderDetailActivity.TAG_SUCCESS_ORDER||state==AgencyOrderDetailActivity.TAG_CANCEL_ORDER){
         	 if(mIsSingleOrder){		 
                for (Iterator<AgencyOrderModel> iterator = mList.iterator(); iterator.hasNext(); ) {
                    AgencyOrderModel model = iterator.next();
                        if (model.getOrderId().equals(mPayingOrderId)) {
                            mList.remove(model);
                            break;
                        }
               }
         	}else{
     			mList.clear();
     		}
  			updateAdapter(mList);
  			updateCountMoney();   
  			if(mActivity!= null ){
         		if(state==AgencyOrderDetailActivity.TAG_SUCCESS_ORDER)
         			mActivity.displayOnePage(AgencyOrderManagerActivity.PAGE_ALEADY_PAY, true);
         	}		
         }
		 // The event is logged for every reported state, not only for success or cancel.
		 if(mIsSingleOrder)
			 MobclickAgent.onEvent(mActivity, "4_2_6_3_1_1");
		 else		
			 MobclickAgent.onEvent(mActivity, "4_2_6_4_1_1");
		 // The list is reloaded after every update, whatever the state.
		 getNetData();	
	}

	@Override
	public void onPaycallback(String orderId, int payState) {	
		// States 1 and 3 are handled the same way; state 2 marks the order, or every order in
		// batch mode, as failed. Any other state only reloads the list.
		switch (payState) {
		case 1:	
		case 3:
                if(mIsSingleOrder){		 
                   for (Iterator<AgencyOrderModel> iterator = mList.iterator(); iterator.hasNext(); ) {
                       AgencyOrderModel model = iterator.next();
                           // The match uses mPayingOrderId, not the orderId parameter.
                           if (model.getOrderId().equals(mPayingOrderId)) {
                               mList.remove(model);
                               break;
                           }
                  }
            	}else{
        			mList.clear();
        		}
             
    			updateAdapter(mList);
    			updateCountMoney();   
    			if(mActivity!= null )
            		mActivity.displayOnePage(AgencyOrderManagerActivity.PAGE_ALEADY_PAY, true);			
		  if(mIsSingleOrder)
			 MobclickAgent.onEvent(mActivity, "4_2_6_3_1_1");
		  else 
			 MobclickAgent.onEvent(mActivity, "4_2_6_4_1_1");
			break;
		case 2:	
			 // In batch mode every order is marked failed; otherwise the loop stops at the paying
			 // order.
			 for (AgencyOrderModel model : mList) {
				 if(!mIsSingleOrder){
					 model.setOrderState(AgencyOrderModel.OrderState.O_S_PAY_FAIL);
				 }else{
					 if(model.getOrderId().equals(mPayingOrderId)){
					       model.setOrderState(AgencyOrderModel.OrderState.O_S_PAY_FAIL);
					       break;
				   }
				 }			    
	        }
			updateAdapter(mList);
			updateCountMoney();			
			break;
		default:
			break;
		}
		
		// Every payment state ends with a reload from the server.
		getNetData();	
	}
}
