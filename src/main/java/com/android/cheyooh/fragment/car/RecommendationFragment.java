package com.android.cheyooh.fragment.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;

/**
 * 选车页的推荐标签：标题和网页地址由 CarQuotesMainActivity 从服务器取得，
 * 取到前显示等待，取到后在网页中打开。
 */
public class RecommendationFragment extends BaseCarQuotesFragment implements
        LoadingView.IReloadDataDelegate {

    private WebView mWebView;
    private LoadingView mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            // 标签切走期间数据已返回时，回来再显示
            if (!TextUtils.isEmpty(CarQuotesMainActivity.mRecommendationUrl)
                    && mWebView.getVisibility() != View.VISIBLE) {
                updateView();
            }
            return mView;
        }
        createView(inflater, R.layout.fragment_recommend_layout);
        mWebView = (WebView) mView.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mLoadingView = new LoadingView(mActivity, mView, this);

        if (TextUtils.isEmpty(CarQuotesMainActivity.mRecommendationUrl)) {
            // 推荐数据还在请求中，返回后由 CarQuotesMainActivity 调用 updateView
            initTitle(R.string.quotes_reduce_price);
            mWebView.setVisibility(View.GONE);
            mLoadingView.showLoadingView();
        } else {
            updateView();
        }
        return mView;
    }

    /**
     * 推荐数据请求结束（成功或失败）后调用：有地址则打开，否则显示可重试的错误提示
     */
    public void updateView() {
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(CarQuotesMainActivity.mRecommendationUrl)) {
            mWebView.setVisibility(View.GONE);
            mLoadingView.showErrorView(null, -1);
        } else {
            initTitle(CarQuotesMainActivity.mRecommendationTitle);
            mLoadingView.hideLoadingView();
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(CarQuotesMainActivity.mRecommendationUrl);
        }
    }

    @Override
    public void reloadData() {
        ((CarQuotesMainActivity) mActivity).loadData();
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onCloseClick() {
    }
}
