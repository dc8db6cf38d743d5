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
 * 选车页的第三个标签（降价）：默认显示降价车型列表；CarQuotesMainActivity 从服务器取得推荐的
 * 标题和网页地址后，改为在网页中打开推荐页。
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
            // 标签切走期间推荐地址已返回时，回来再显示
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
        updateView();
        return mView;
    }

    /**
     * 推荐数据请求结束（成功或失败）后由 CarQuotesMainActivity 调用：有推荐地址则打开推荐页，
     * 否则显示降价车型列表
     */
    public void updateView() {
        if (mView == null) {
            return;
        }
        View webLayout = (View) mWebView.getParent();
        View priceZoneLayout = mView.findViewById(R.id.recommend_price_zone_layout);
        if (TextUtils.isEmpty(CarQuotesMainActivity.mRecommendationUrl)) {
            // 降价列表自带顶栏
            mView.findViewById(R.id.title_layout).setVisibility(View.GONE);
            webLayout.setVisibility(View.GONE);
            priceZoneLayout.setVisibility(View.VISIBLE);
            if (getChildFragmentManager().findFragmentById(R.id.recommend_price_zone_layout) == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.recommend_price_zone_layout, new QuotesPriceZoneFragment()).commit();
            }
        } else {
            priceZoneLayout.setVisibility(View.GONE);
            mView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.VISIBLE);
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
