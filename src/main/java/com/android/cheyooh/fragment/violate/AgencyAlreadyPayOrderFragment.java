/*
 * Shows the agency orders that are already paid and lets the user ask for a refund on one of them.
 * The layout is inflated once and the same view is handed back on each onCreateView. A refund
 * request opens RefundActivity with request code 1; when it returns OK, the matching order in the
 * shared mList is marked refunded and the adapter is redrawn. The list loads when the page becomes
 * visible: on its first showing, or again whenever the base class reports that a refresh is
 * needed.
 */
package com.android.cheyooh.fragment.violate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.activity.violate.BaseAgecnyOrderFragment;
import com.android.cheyooh.activity.violate.RefundActivity;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

public class AgencyAlreadyPayOrderFragment extends BaseAgecnyOrderFragment {

    private View mView;

    @Override
    protected OrderType getOrderType() {
        return OrderType.O_ALEADY_PAY;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("currentPoint", "AgencyAlreadyPayOrderFragment onCreateView( )");

        // A View can have only one parent, so the cached view must be detached from its old
        // container before it is returned again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = getView(inflater, R.layout.fragment_agency_aleady_pay);
        }

        return mView;
    }

    @Override
    public void applyRefund(String orderId) {
        MobclickAgent.onEvent(mActivity, "4_2_6_5_1");
        Intent i = new Intent(mActivity, RefundActivity.class);
        i.putExtra(RefundActivity.ORDER_ID, orderId);
        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled refund screen leaves the list as it was, and data is read only on an OK
        // result.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1) {
            String refundId = data.getStringExtra(RefundActivity.ORDER_ID);
            if (!TextUtils.isEmpty(refundId)) {
                // The loop stops at the first order with the returned id. If none matches, no
                // order changes, but the adapter is still redrawn.
                for (Iterator<AgencyOrderModel> iterator = mList.iterator(); iterator.hasNext(); ) {
                    AgencyOrderModel model = iterator.next();
                    if (model.getOrderId().equals(refundId)) {
                        model.setOrderState(AgencyOrderModel.OrderState.O_S_REFUND);
                        break;
                    }
                }
                updateAdapter(mList);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the visibility handling again now that mActivity is set, but only while nothing has
        // been loaded.
        if (getUserVisibleHint() && !mLoadedData) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh flag is read before mIsVisibleToUser takes the new value.
        boolean needRefresh = isNeedRefreshData();
        mIsVisibleToUser = isVisibleToUser;
        // The pager marks the page it opens on visible before the page is attached; that page
        // loads from onActivityCreated instead.
        if (mIsVisibleToUser && mActivity != null) {
            // mLoadedData is set after the request starts, so later visibility changes fetch again
            // only when a refresh is needed.
            if (!mLoadedData || needRefresh) {
                if (needRefresh) {
                    mIsFirstLoading = true;
                    mListView.startHeaderRefresh();
                    // The wait view appears only when there are no rows to show during the
                    // refresh.
                    if (mView != null && mList.size() == 0) {
                        showWaitView();
                    }
                }
                // Each load starts again from the first page.
                mPageIndex = 0;
                getNetData();
                mLoadedData = true;
            }
        }
    }
}
