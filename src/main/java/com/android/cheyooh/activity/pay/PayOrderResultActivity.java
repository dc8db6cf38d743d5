/*
 * Shows the outcome of a payment using values passed as extras by whoever launched it: a score, a
 * state code, an order id, a pay type and a source code. Views and the title bar have to be bound
 * before initData runs, because showResultAction writes into both. The state code picks the title,
 * and state 2 closes the screen at once after a toast. Back sends a CLEAR_TOP intent carrying
 * pay_request_back 0 to PaySubmitOrderActivity, which makes that screen finish itself too. The
 * order-list button is shown only to logged-in users and opens the order list with this class's
 * TAG as the source.
 */
package com.android.cheyooh.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.user.UserMallOrderListActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class PayOrderResultActivity extends BaseActivity
        implements TitleBarLayout.TitleBarListener, View.OnClickListener {

    /**
     * Also sent as the FROM extra to UserMallOrderListActivity, so the order list can tell which
     * screen opened it.
     */
    public static final String TAG = "PayOrderResultActivity";

    /**
     * Extra keys read in getIntentData; callers must put these same keys.
     */
    public static final String PAY_STORE_SCORE = "pay_store_score";
    public static final String PAY_STORE_STATE = "pay_store_state";
    public static final String PAY_ORDER_ID = "pay_order_id";
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_FROM = "pay_from";


    TextView payResultText;
    Button payScanOrders;
    ImageView payStateImage;

    private String orderID;
    private int payType;
    TitleBarLayout titleBarLayout;
    /**
     * These defaults hold only when the intent has no extras at all: score 0, state 0 (no case in
     * showResultAction matches, so the title is left as the layout sets it) and FROM 1 (the order
     * list).
     */
    private int pay_score = 0;
    private int pay_state = 0;
    private int FROM = 1;
    private String from;
    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for an absent key, so a bundle without PAY_FROM sets FROM to 0
        // rather than keeping 1.
        if(bundle != null){
            pay_score = bundle.getInt(PAY_STORE_SCORE);
            pay_state = bundle.getInt(PAY_STORE_STATE);
            orderID = bundle.getString(PAY_ORDER_ID);
            payType = bundle.getInt(PAY_TYPE);
            FROM = bundle.getInt(PAY_FROM);
        }


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payorder_result;
    }

    @Override
    protected void initView() {
        payStateImage = (ImageView) findViewById(R.id.pay_result_image);
        payResultText = (TextView) findViewById(R.id.pay_result_text);
        payScanOrders = (Button) findViewById(R.id.pay_result_btn_scan);
        // The listener is attached even when the button is GONE; it simply cannot be tapped then.
        if(UserInfo.isLogin(mContext)){
            payScanOrders.setVisibility(View.VISIBLE);
        }else{
            payScanOrders.setVisibility(View.GONE);
        }
        payScanOrders.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {

        titleBarLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBarLayout.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
        showResultAction(pay_state);
    }

    @Override
    public void onBackClick() {
        gotoOriginalPage((Activity) mContext);
    }

    /**
     * Static so other screens can also return to the order form. CLEAR_TOP removes every activity
     * above the existing PaySubmitOrderActivity, and the pay_request_back 0 extra makes
     * handlePayBackOver finish that screen as well, which leaves the whole payment flow closed.
     */
    public static void gotoOriginalPage(Activity context){
        Intent intent = new Intent(context,PaySubmitOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pay_request_back",0);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onNaviItemClick(int index) {

    }

    @Override
    public void onActionClick() {

    }

    private void showResultAction(int state){

        // The score text is set for every state, including failure, before the state is checked.
        payResultText.setText(this.getString(R.string.pay_order_success_score,pay_score));
        switch (state){
            case 1:
                titleBarLayout.setTitleText(R.string.pay_order_success);
                break;
            case 2:
                titleBarLayout.setTitleText(R.string.pay_order_fail);
                // Failure does not stay on screen: it shows a toast and finishes right away.
                Toast.makeText(mContext,getString(R.string.pay_order_fail),Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 3:
                titleBarLayout.setTitleText(R.string.pay_order_confirming);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_result_btn_scan:
                Intent intent = new Intent();
                // Only FROM 1 sets a target class; the extras and flags below are added in every
                // case.
                switch (FROM){
                    case 1:
                        intent.setClass(mContext, UserMallOrderListActivity.class);
                        break;
                }
                intent.putExtra(UserMallOrderListActivity.FROM,TAG);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }
}
