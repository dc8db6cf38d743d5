package com.android.cheyooh.breakrules.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarStatisticResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.BitmapUtil;
import com.android.cheyooh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 违章网页查询：用城市、车牌、车架号和发动机号请求 wz_web_query。
 * 服务器要求验证码时回调 onCaptcha，用户输入后调 startWebQuery 重新提交；
 * 查到结果回调 onQueryResult；该城市无需网页查询时回调 onJumpOverProcess。
 */
public class WZWebQueryTask implements NetTask.NetTaskListener {

    private static final String TAG = "WZWebQueryTask";
    private static final String CMD = "wz_web_query";
    private static final int NET_TAG_WEB_QUERY = 0;

    /** 网络错误 */
    public static final int ERROR_NETWORK = -1;

    public interface WZWebQueryListener {
        void onQueryResult(String queryResult);

        void onQueryError(int errorCode, String errorMsg);

        void onJumpOverProcess();

        void onCaptcha(Bitmap bitmap);
    }

    private Context mContext;
    private WZWebQueryListener mListener;
    private NetTask mTask;
    private String mParam;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public WZWebQueryTask(Context context) {
        mContext = context;
    }

    public void setWZWebQueryListener(WZWebQueryListener listener) {
        mListener = listener;
    }

    /**
     * 开始一次新的查询，正在进行的查询被取消
     */
    public void initWebQuery(String city, String lpn, String vin, String vfn) {
        mParam = "&city=" + encode(city) + "&lpn=" + encode(lpn) + "&vin=" + encode(vin) + "&vfn=" + encode(vfn);
        startQuery(mParam);
    }

    /**
     * 带上用户输入的验证码再次查询
     */
    public void startWebQuery(String codes) {
        startQuery(mParam + "&codes=" + encode(codes));
    }

    public void cancelQuery() {
        if (mTask != null) {
            mTask.setListener(null);
            mTask.cancel();
            mTask = null;
        }
    }

    private void startQuery(String param) {
        cancelQuery();
        mTask = new NetTask(mContext, new BaseNetEngine(CMD, new CarStatisticResultData(), param), NET_TAG_WEB_QUERY);
        mTask.setListener(this);
        new Thread(mTask).start();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        mTask = null;
        if (mListener == null) {
            return;
        }
        WZWebQueryModel model = ((CarStatisticResultData) engine.getResultData()).getResult();
        if (model.getError() != 0) {
            mListener.onQueryError(model.getError(), model.getMsg());
        } else if (!TextUtils.isEmpty(model.getCaptcha())) {
            loadCaptcha(model.getCaptcha());
        } else if (!TextUtils.isEmpty(model.getResult())) {
            mListener.onQueryResult(model.getResult());
        } else {
            mListener.onJumpOverProcess();
        }
    }

    /** 在后台下载验证码图片，下载失败时回调的图片为null */
    private void loadCaptcha(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.getHttpBitmap(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onCaptcha(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onTaskRunError(int tag) {
        mTask = null;
        LogUtil.w(TAG, "web query error");
        if (mListener != null) {
            mListener.onQueryError(ERROR_NETWORK, "network error");
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        mTask = null;
    }
}
