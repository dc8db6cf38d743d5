/*
 * Shows the outcome of an agency payment from the "buy_result" extra that the pay fragment wrote
 * into the host activity's intent, choosing the text, icon and rebuy visibility by that value. One
 * button opens the order manager on the tab that matches the result and finishes the activity; the
 * other swaps the fragment given to the constructor back in for another attempt.
 */
package com.android.cheyooh.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cheyooh.activity.violate.AgencyOrderManagerActivity;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;

@SuppressLint("ValidFragment")
public class WzAgencyPayResultFragment extends WzAgencyBaseFragment {

    /**
     * Fragment restored by the rebuy button; the pay fragment passes itself here.
     */
    private WzAgencyBaseFragment backFragment;
    private int mPayResult;

    public WzAgencyPayResultFragment(WzAgencyBaseFragment context) {
        this.backFragment = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnQueryOrder:
                // For example, result 1 or a waiting value opens the already-paid page, and only
                // result 2 opens the waiting-for-payment page.
                int fragmentTag = AgencyOrderManagerActivity.PAGE_ALEADY_PAY;
                if (mPayResult == 2) {
                    fragmentTag = AgencyOrderManagerActivity.PAGE_WAIT_PAY;
                }
                AgencyOrderManagerActivity.gotoAgencyOrderManagerActivity(mActivity, fragmentTag);
                // Finishing after launching the order manager removes this payment screen from the
                // back stack.
                mActivity.finish();
                break;

            case R.id.btnRebuy:
                // Reuses the same fragment instance, so its fields, such as its pay handler and
                // cancel flag, carry over to the next attempt.
                replaceFragment(backFragment);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agency_pay_result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView txtResult = (TextView) mFragmentView.findViewById(R.id.txtResult);
        Button btnQueryOrder = (Button) mFragmentView.findViewById(R.id.btnQueryOrder);
        btnQueryOrder.setOnClickListener(this);
        Button btnRebuy = (Button) mFragmentView.findViewById(R.id.btnRebuy);
        btnRebuy.setOnClickListener(this);
        // 1：成功，2：失败，其他：等待
        mPayResult = mActivity.getIntent().getIntExtra("buy_result", -1);
        if (mPayResult == 1) {
            // Rebuy is hidden only on success; failure and waiting keep it visible.
            btnRebuy.setVisibility(View.GONE);
            txtResult.setText(mActivity.getString(R.string.buy_success));
            ActivityUtil.setTextViewDrawable(mActivity, txtResult, R.drawable.buy_success,
                    1);
        } else if (mPayResult == 2) {
            txtResult.setText(mActivity.getString(R.string.buy_failed));
            ActivityUtil.setTextViewDrawable(mActivity, txtResult, R.drawable.buy_failed,
                    1);
        } else {
            // The waiting case reuses the failure text but shows the buy_wait icon.
            txtResult.setText(mActivity.getString(R.string.buy_failed));
            ActivityUtil.setTextViewDrawable(mActivity, txtResult, R.drawable.buy_wait,
                    1);
        }
    }
}
