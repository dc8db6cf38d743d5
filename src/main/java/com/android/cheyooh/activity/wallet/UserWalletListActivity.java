package com.android.cheyooh.activity.wallet;

import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.exchange.UserWalletCardActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserWalletListEngine;
import com.android.cheyooh.network.resultdata.user.UserWalletListResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 我的钱包：余额和卡券两项，分别进入余额明细和卡券列表。每次回到本页重新取一次。
 */
public class UserWalletListActivity extends BaseActivity implements View.OnClickListener,
        NetTask.NetTaskListener, TitleBarLayout.TitleBarListener {

    private TextView mBalanceTv;
    private TextView mCardTv;
    private NetTask mNetTask;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_wallet_list;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        mBalanceTv = (TextView) findViewById(R.id.tv_user_money);
        mCardTv = (TextView) findViewById(R.id.tv_user_card);
        findViewById(R.id.user_wallet_info_layout).setOnClickListener(this);
        findViewById(R.id.user_wallet_card_layout).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.user_wallet);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
        mNetTask = new NetTask(this, new UserWalletListEngine(), 0);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetTask != null) {
            mNetTask.setListener(null);
            mNetTask.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_wallet_info_layout) {
            gotoActivity(UserWalletActivity.class);
        } else if (v.getId() == R.id.user_wallet_card_layout) {
            gotoActivity(UserWalletCardActivity.class);
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        UserWalletListResultData result = (UserWalletListResultData) engine.getResultData();
        if (result.getErrorCode() == 0) {
            mBalanceTv.setText(getString(R.string.price, String.format("%.2f", result.getBalance())));
            mCardTv.setText(result.getCard());
        }
    }

    @Override
    public void onTaskRunError(int tag) {
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onCloseClick() {
    }
}
