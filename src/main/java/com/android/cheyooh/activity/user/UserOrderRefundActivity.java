package com.android.cheyooh.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 商城订单申请退款：显示订单号和金额，选择一个退款原因后提交，成功以 RESULT_OK 返回。
 * 订单由 extra "order_pay_model" 传入。
 */
public class UserOrderRefundActivity extends BaseNetTaskActivity implements View.OnClickListener {

    private static final String PORT_mall_order_refund = "mall_order_refund";

    private OrderPayModel mOrder;
    private String[] mCauses;
    private int mSelected = -1;
    private CauseAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_order_refund_activity;
    }

    @Override
    protected void getIntentData() {
        mOrder = (OrderPayModel) getIntent().getSerializableExtra("order_pay_model");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.user_order_refund_orderId)).setText(mOrder.getOrderId());
        ((TextView) findViewById(R.id.user_order_refund_money)).setText(
                getString(R.string.price, mOrder.getsTotalPrice()));
        mCauses = getResources().getStringArray(R.array.user_order_refund_cause_list);
        ListView listView = (ListView) findViewById(R.id.user_order_refund_cause_listView);
        mAdapter = new CauseAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.user_order_refund_btn).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.user_order_refund);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.user_order_refund_btn) {
            return;
        }
        if (mSelected < 0) {
            Toast.makeText(this, R.string.user_order_refund_choose_cause, Toast.LENGTH_SHORT).show();
            return;
        }
        String param = "&orderId=" + mOrder.getOrderId();
        try {
            param += "&cause=" + URLEncoder.encode(mCauses[mSelected], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        startNetTask(new BaseNetEngine(PORT_mall_order_refund,
                new SimpleBaseResultData(PORT_mall_order_refund), param), R.string.submit_request_please_wait);
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        dismissProgress();
        if (engine.getResultData().getErrorCode() == 0) {
            Toast.makeText(this, R.string.submit_refund_info_success, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.submit_refund_info_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        dismissProgress();
        Toast.makeText(this, R.string.submit_refund_info_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * 退款原因单选列表
     */
    private class CauseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCauses.length;
        }

        @Override
        public Object getItem(int position) {
            return mCauses[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.user_order_refund_cause_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.user_order_refund_cause_item_causeText))
                    .setText(mCauses[position]);
            ((CheckBox) convertView.findViewById(R.id.user_order_refund_cause_item_box))
                    .setChecked(position == mSelected);
            return convertView;
        }
    }
}
