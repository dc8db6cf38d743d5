/*
 * Receives WeChat payment results and routes them by the payment source carried in the request's
 * extData. onCreate and onNewIntent pass the incoming intent to the IWXAPI, which calls back
 * onResp. For a payment response, the code parses the source and order ID and reports the result
 * code to the order server on a background thread. mallPay or oilCardPay then opens a result
 * screen, shows a failure message or closes the activity. Any other source simply finishes.
 */
package com.android.cheyooh.vb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.cheyooh.activity.oilcard.OilCardPayResultActivity;
import com.android.cheyooh.activity.pay.PayOrderResultActivity;
import com.android.cheyooh.network.engine.pay.OrderStateBackServiceEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    /**
     * 支付来源
     */
    private String from;
    /**
     * 订单ID
     */
    private String orderId;

    int orderScore;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent, and handling it again lets a reused
        // instance receive another payment result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "wxfeae36eb37689cbc");
        api.handleIntent(getIntent(), this);
    }
    /**
     * 通知商城服务器
     */
    public static void notifyServicePayState(Context context, String orderId, int state) {
        OrderStateBackServiceEngine stateBackServiceEngine = new OrderStateBackServiceEngine(orderId, state);
        NetTask stateBackNetTask = new NetTask(context, stateBackServiceEngine, 0);
        new Thread(stateBackNetTask).start();
    }
    /**
     * Same as the overload above, but the engine also receives cmd; oil card results pass
     * oilcard_pay_result.
     */
    public static void notifyServicePayState(Context context, String orderId, int state,String cmd) {
        OrderStateBackServiceEngine stateBackServiceEngine = new OrderStateBackServiceEngine(cmd, orderId, state);
        NetTask stateBackNetTask = new NetTask(context, stateBackServiceEngine, 0);
        new Thread(stateBackNetTask).start();
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            int code = resp.errCode;
            PayResp pr = (PayResp)resp;
            try{
                // extData 格式: 来源,订单ID[,积分]
                String fromAndOrderID = pr.extData;
                LogUtil.d(TAG , "fromAndOrderID = " + fromAndOrderID);
                // Example: "mall_pay,123,50" gives from mall_pay, orderId 123 and orderScore 50,
                // while "oilcard_pay,456" gives orderId 456 and no score. Fewer than two fields
                // leaves from unchanged.
                String[] fo = fromAndOrderID.split(",");
                if(fo != null && fo.length > 1){
                    from = fo[0];
                    if("mall_pay".equals(from)){
                        orderId = fo[1];
                        orderScore = fo.length > 2 ? Integer.valueOf(fo[2]) : 0;
                        notifyServicePayState(this, orderId, code);
                    }else if("oilcard_pay".equals(from)){
                        orderId = fo[1];
                        notifyServicePayState(this, orderId, code, "oilcard_pay_result");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            if("mall_pay".equals(from)){
                mallPay(code);
            }else if("oilcard_pay".equals(from)){
                oilCardPay(code);
            }else{

                finish();
            }
        }
    }

    /**
     * ERR_OK opens the oil card result screen. ERR_COMM keeps the activity open until the dialog
     * button is pressed. Any other code, such as a user cancel, finishes at once.
     */
    private void oilCardPay(int code) {
        if(code == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, OilCardPayResultActivity.class);
            startActivity(intent);
            finish();
        }else if(code == BaseResp.ErrCode.ERR_COMM){//普通错误类型
            //微信支付失败
            final TextDialog dialog = new TextDialog(this);
            dialog.showTitle(R.string.tip);
            dialog.setContent("支付失败，请稍后再试!");
            dialog.showButton1(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    /**
     * 商城支付
     */
    private void mallPay(int code) {
        // On success the result screen gets the score, the order ID and fixed values for source,
        // state and pay type. CLEAR_TOP removes activities above an existing instance of it in the
        // task.
        if (code == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, PayOrderResultActivity.class);
            intent.putExtra("pay_store_score",orderScore);
            intent.putExtra("pay_from",1);
            intent.putExtra("pay_order_id",orderId);
            intent.putExtra("pay_store_state",1);
            intent.putExtra("pay_type",2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else if (code == BaseResp.ErrCode.ERR_COMM) {//普通错误类型
            //微信支付失败
            Toast.makeText(this, "支付失败，请稍后再试!", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}
