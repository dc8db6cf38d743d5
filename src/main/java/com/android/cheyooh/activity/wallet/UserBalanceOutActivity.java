package com.android.cheyooh.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.wallet.UserWalletTakeOutModel;
import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserWalletTakeOutEngine;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.BankAddressDialog;
import com.android.cheyooh.view.dialog.BanksDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 余额提现：金额(不超过可用余额)、开户行、开户地、卡号(输两次)和持卡人中文姓名，
 * 提交成功后以 RESULT_OK 返回。可用余额由 extra "balance" 带来。
 */
public class UserBalanceOutActivity extends BaseNetTaskActivity implements View.OnClickListener,
        BanksDialog.IBankSelectorListener, BankAddressDialog.ICitySelectorListener {

    public static final String BALANCE = "balance";

    private double mBalance;
    private EditText mAmountEt;
    private TextView mBankTv;
    private TextView mAddrTv;
    private EditText mCardEt;
    private EditText mCardOkEt;
    private EditText mNameEt;
    private UserWalletTakeOutModel mModel = new UserWalletTakeOutModel();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_balance_out;
    }

    @Override
    protected void getIntentData() {
        mBalance = getIntent().getDoubleExtra(BALANCE, 0);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.user_wallet_balance)).setText(
                getString(R.string.price, String.format("%.2f", mBalance)));
        mAmountEt = (EditText) findViewById(R.id.user_wallet_out_amount);
        mBankTv = (TextView) findViewById(R.id.user_wallet_bank);
        mAddrTv = (TextView) findViewById(R.id.user_wallet_card_addr);
        mCardEt = (EditText) findViewById(R.id.user_wallet_card);
        mCardOkEt = (EditText) findViewById(R.id.user_wallet_card_ok);
        mNameEt = (EditText) findViewById(R.id.user_wallet_card_name);
        mBankTv.setOnClickListener(this);
        mAddrTv.setOnClickListener(this);
        findViewById(R.id.user_wallet_out_submit).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.wallet_take_out);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_wallet_bank) {
            BanksDialog dialog = new BanksDialog(this);
            dialog.setBankSelectorListener(this);
            dialog.show();
        } else if (v.getId() == R.id.user_wallet_card_addr) {
            BankAddressDialog dialog = new BankAddressDialog(this);
            dialog.setCitySelectorListener(this);
            dialog.show();
        } else if (v.getId() == R.id.user_wallet_out_submit && checkInput()) {
            startNetTask(new UserWalletTakeOutEngine(mModel), R.string.submit_request_please_wait);
        }
    }

    /**
     * 按界面顺序只提示第一个错误；全部通过时填好提现申请
     */
    private boolean checkInput() {
        String amount = mAmountEt.getText().toString().trim();
        double money = 0;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            money = 0;
        }
        String card = mCardEt.getText().toString().trim();
        String name = mNameEt.getText().toString().trim();
        int error = 0;
        if (money <= 0) {
            error = R.string.wallet_out_input_amount;
        } else if (money > mBalance) {
            error = R.string.wallet_out_amount_over;
        } else if (TextUtils.isEmpty(mModel.getBankName())) {
            error = R.string.wallet_out_choose_bank;
        } else if (TextUtils.isEmpty(mModel.getCity())) {
            error = R.string.wallet_out_choose_addr;
        } else if (TextUtils.isEmpty(card)) {
            error = R.string.wallet_out_input_card;
        } else if (!card.equals(mCardOkEt.getText().toString().trim())) {
            error = R.string.wallet_out_card_mismatch;
        } else if (!StringUtil.isChines(name)) {
            error = R.string.wallet_out_input_name;
        }
        if (error != 0) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return false;
        }
        mModel.setMoneyAmount(amount);
        mModel.setCardNumber(card);
        mModel.setName(name);
        return true;
    }

    @Override
    public void onBankSelect(String bankName) {
        mModel.setBankName(bankName);
        mBankTv.setText(bankName);
    }

    @Override
    public void onBankSelectCancel() {
    }

    @Override
    public void onCitySelect(String province, String city) {
        mModel.setProvince(province);
        mModel.setCity(city);
        mAddrTv.setText(province + city);
    }

    @Override
    public void onCitySelectCancel() {
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        dismissProgress();
        String tip = engine.getResultData().getErrorTip();
        if (engine.getResultData().getErrorCode() == 0) {
            showTip(tip, R.string.wallet_out_success);
            setResult(RESULT_OK);
            finish();
        } else {
            showTip(tip, R.string.request_falid);
        }
    }
}
