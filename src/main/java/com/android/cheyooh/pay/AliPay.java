package com.android.cheyooh.pay;

import com.android.cheyooh.util.LogUtil;

/**
 * 支付宝支付。本构建不带支付宝客户端SDK，这里是它的替身：每次支付都按用户取消处理，订单保持未支付；
 * 只有测试自己调用 setPaid(true) 时才回答支付成功。
 */
public class AliPay {
    private static final String TAG = "AliPay";
    /** 支付类型：支付宝 */
    public static final int PAY_TYPE = 1;

    /**
     * 支付结果回调
     */
    public interface IPayCallBack {
        /**
         * @param state 1 支付成功，2 支付失败，3 支付结果确认中
         */
        void onPaycallback(String orderId, int state);

        /**
         * 支付未完成（取消或出错）
         */
        void onPayErrorcallback(int payType, String detail);
    }

    private static boolean sPaid;
    private IPayCallBack mCallBack;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public AliPay(IPayCallBack callBack) {
        mCallBack = callBack;
    }

    public void pay(String orderId, String payInfo) {
        if (sPaid && mCallBack != null) {
            mCallBack.onPaycallback(orderId, 1);
            return;
        }
        LogUtil.w(TAG, "no alipay client, order " + orderId + " stays unpaid");
        if (mCallBack != null) {
            mCallBack.onPayErrorcallback(PAY_TYPE, "支付已取消");
        }
    }
}
