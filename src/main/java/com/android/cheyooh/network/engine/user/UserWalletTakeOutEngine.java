/*
 * Submits a wallet withdrawal. The model's amount, place, bank, card number and name are sent as
 * form data, each only when it is non-empty. The whole body is logged before it is returned, and
 * the cache strategy is built with false.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.wallet.UserWalletTakeOutModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.user.UserWalletTakeOutResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserWalletTakeOutEngine extends BaseNetEngine {
    private static final String TAG = "UserWalletTakeOutEngine";
    private UserWalletTakeOutModel model;

    public UserWalletTakeOutEngine(UserWalletTakeOutModel model) {
        this.model = model;
        mHttpMethod = 1;
        mCacheStrategy = new CacheStrategy(false);
        // getCommand returns a constant, so it can be called here even though the constructor has
        // not finished.
        mResultData = new UserWalletTakeOutResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "user_wallet_takeOut";
    }

    @Override
    protected String getHttpPostData(Context c) {
        StringBuffer content = new StringBuffer();
        try {
            // The command is also written into the body as m, ahead of every optional field.
            content.append("m=").append(getCommand());
            String amount = model.getMoneyAmount();
            if (!TextUtils.isEmpty(amount)) {
                // The amount is appended as given, with no encoding.
                content.append("&money=").append(amount);
            }
            String province = model.getProvince();
            String city = model.getCity();
            // Only city decides whether a place is sent. The value is province and city joined
            // with no separator and then encoded, so province "A" and city "B" give "AB".
            if (!TextUtils.isEmpty(city)) {
                content.append("&city=").append(URLEncoder.encode(province + city, "UTF-8"));
            }
            String bankName = model.getBankName();
            if (!TextUtils.isEmpty(bankName)) {
                content.append("&bankName=").append(URLEncoder.encode(bankName, "UTF-8"));
            }

            String cardNumber = model.getCardNumber();
            if (!TextUtils.isEmpty(cardNumber)) {
                // The card number is appended without encoding.
                content.append("&cardNumber=").append(cardNumber);
            }

            String name = model.getName();
            if (!TextUtils.isEmpty(name)) {
                content.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The logged text holds every included field, card number and name among them.
        LogUtil.d(TAG, content.toString());
        return content.toString();
    }
}
