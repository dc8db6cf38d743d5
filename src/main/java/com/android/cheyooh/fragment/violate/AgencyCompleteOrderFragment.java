package com.android.cheyooh.fragment.violate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyooh.activity.violate.BaseAgecnyOrderFragment;
import com.android.cheyooh.vb.R;

/**
 * 已完成的代办订单：只有列表，没有操作；第一次可见或需要刷新时加载。
 */
public class AgencyCompleteOrderFragment extends BaseAgecnyOrderFragment {

    private View mView;

    @Override
    protected OrderType getOrderType() {
        return OrderType.O_COMPLETE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // 与已支付列表同一布局
            mView = getView(inflater, R.layout.fragment_agency_aleady_pay);
        }
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean needRefresh = isNeedRefreshData();
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser && (!mLoadedData || needRefresh)) {
            if (needRefresh) {
                mIsFirstLoading = true;
                mListView.startHeaderRefresh();
                if (mView != null && mList.size() == 0) {
                    showWaitView();
                }
            }
            mPageIndex = 0;
            getNetData();
            mLoadedData = true;
        }
    }
}
