/*
 * Wraps the WeChat SDK to start a payment. The constructor creates an API handle and registers the
 * app id, and sendPayReq copies a server-issued WeiXinOrder into a PayReq and sends it to the
 * WeChat client.
 */
package com.android.cheyooh.pay;

import android.app.Activity;
import android.widget.Toast;

import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinPay {
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private Activity mActivity;

    private PayReq req;

    public static final String FROM_DDYC = "ddyc";
    public static final String FROM_AGENCY = "agency";

    public WeiXinPay(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        api.registerApp(APP_ID);
        mActivity = activity;
    }

    public void sendPayReq(WeiXinOrder order, String fromAndOderID) {

        // When WeChat is not installed, a toast is the only effect here and execution continues to
        // sendReq.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mActivity, R.string.pay_no_install_weixin, Toast.LENGTH_LONG).show();
        }
        if (order != null) {
            req = new PayReq();
            req.appId = order.getAppId();
            req.partnerId = order.getPartnerId();
            req.prepayId = order.getPrepayId();
            req.packageValue = order.getPackageValue();
            req.nonceStr = order.getNonceStr();
            req.timeStamp = order.getTimeStamp();
            req.sign = order.getSign();
            LogUtil.d("Weixinpay", "fromAndOderID = " + fromAndOderID);
            // The caller's combined origin and order tag rides along in extData with the request.
            req.extData = fromAndOderID;
        }
        api.registerApp(APP_ID);
        api.sendReq(req);
    }
}
