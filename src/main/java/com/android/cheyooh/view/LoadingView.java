/*
 * Drives a wait panel found inside a view the caller already inflated, without being a View
 * itself, and switches it between loading, empty, error and large-spinner states. Each show method
 * sets, for its state, the visibility of the small and large progress bars, the message and the
 * image. The retry image set up by showErrorView is the only path back to the caller, through
 * IReloadDataDelegate.reloadData.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;

public class LoadingView {
    private View mView = null;
    private ProgressBar mWaitPgb;
    private TextView mWaitTv;
    private ImageView imageView;
    private ProgressBar mLargeWaitPgb;
    private View mWaitView;
    private Context mContext;
    private IReloadDataDelegate reloadDataDelegate;

    public interface IReloadDataDelegate {
        public void reloadData();
    }

    /**
     * The given view must contain all five wait-panel ids; initView uses the large progress bar
     * straight away.
     */
    public LoadingView(Context context, View view, IReloadDataDelegate delegate) {
        mView = view;
        mContext = context;
        reloadDataDelegate = delegate;
        initView();
    }

    private void initView() {
        mWaitView = mView.findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) mView.findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) mView.findViewById(R.id.wait_view_layout_textview);
        imageView = (ImageView) mView.findViewById(R.id.wait_view_layout_button);
        // 大号等待进度条
        mLargeWaitPgb = (ProgressBar) mView.findViewById(R.id.wait_view_large_layout_progress_bar);
        mLargeWaitPgb.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        // 显示等待框
        mWaitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitTv.setText(R.string.loading_wait);
        mWaitPgb.setVisibility(View.VISIBLE);
        mLargeWaitPgb.setVisibility(View.GONE);
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
    }

    /**
     * Only the container is hidden; its children keep their last visibility.
     */
    public void hideLoadingView() {
        // 去掉等待框
        mWaitView.setVisibility(View.GONE);
    }

    public void showEmptyView(String tipString, int tipIcon) {
        // 当列表无数据时显示提示
        mWaitView.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mLargeWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(tipIcon);
        // Removes any retry listener left by showErrorView, so the empty-state icon does nothing
        // when tapped.
        imageView.setOnClickListener(null);
        mWaitTv.setText(tipString);
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.text_grey));
    }

    /**
     * 显示错误视图
     * 
     * @param tipString 提示信息，为空时按网络状态选择默认提示
     * @param tipIcon 提示图片资源ID，-1 表示默认重试图片
     */
    public void showErrorView(String tipString, int tipIcon) {
        // 加载失败时显示错误提示
        if (TextUtils.isEmpty(tipString)) {
            // With an empty tip the default depends on connectivity: no network gives the network
            // error text, otherwise the generic load-failed text is used.
            if (!NetTools.isNetworkAvailable(mContext)) {
                tipString = mContext.getResources().getString(R.string.net_error_retry);
            } else {
                tipString = mContext.getResources().getString(R.string.loading_failed_retry);
            }
        }
        // The text is made visible here, since showLargeWaitting or
        // setBackgroundColor may have hidden it.
        mWaitTv.setVisibility(View.VISIBLE);
        mWaitTv.setText(tipString);
        mWaitPgb.setVisibility(View.GONE);
        mLargeWaitPgb.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // -1 picks the default retry drawable; any other value is taken as a drawable resource id.
        if (tipIcon == -1) {
            imageView.setBackgroundResource(R.drawable.wait_view_retry);
        } else {
            imageView.setBackgroundResource(tipIcon);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap switches to the small spinner with a refreshing message and hides the
                // button before the delegate reloads; the delegate must be non-null by then.
                mWaitPgb.setVisibility(View.VISIBLE);
                mLargeWaitPgb.setVisibility(View.GONE);
                mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
                mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(
                        View.GONE);
                mWaitView.setOnClickListener(null);
                reloadDataDelegate.reloadData();
            }
        });
        mWaitTv.setTextColor(mContext.getResources().getColor(R.color.color_292929));
    }

    /**
     * Besides the colour, this switches the panel to the large spinner and hides the message and
     * small spinner, which is why showErrorView makes the text visible again; the panel's own
     * visibility and the image are left unchanged.
     */
    public void setBackgroundColor(int color) {
        mWaitView.setBackgroundColor(color);
        mLargeWaitPgb.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.GONE);
    }

    public void showLargeWaitting() {
        mLargeWaitPgb.setVisibility(View.VISIBLE);
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.GONE);

        // Unlike setBackgroundColor, this also shows the panel and hides the image.
        mWaitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }
}
