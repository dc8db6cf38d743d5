/*
 * A LinearLayout holding a wait panel with a progress bar, a message and a retry image, switched
 * between loading, network error and load error states by its show methods. Tapping the retry
 * image returns to the loading state and, two seconds later, calls the OnLoadingDataListener given
 * to setRelaodClick.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

public class LoadingDataView extends LinearLayout {

    private View mView;
    private ProgressBar progress;
    private TextView textView;
    private ImageView imageView;
    
    private OnLoadingDataListener click;
    
    /**
     * Static, so every instance posts its delayed reload on one shared Handler.
     */
    private static Handler mHandler = new Handler();
    
    public interface OnLoadingDataListener {
        void onReload(View view);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingDataView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_wait_view, null);
        progress = (ProgressBar) mView.findViewById(R.id.wait_view_layout_progress_bar);
        textView = (TextView) mView.findViewById(R.id.wait_view_layout_textview);
        imageView = (ImageView) mView.findViewById(R.id.wait_view_layout_button);
        
        imageView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                showLoading();
                // The listener is read when the 2000 ms delay ends, so one set or cleared during
                // the wait is the one used; the tapped image is passed as the view.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (click != null) {
                            click.onReload(v);
                        }
                    }
                }, 2000);
            }
        });
        
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, param);
    }
    
    public void setRelaodClick(OnLoadingDataListener clcik) {
        this.click = clcik;
    }
    
    /**
     * Hides the retry image, so this state offers no retry from the view itself.
     */
    public void showNetError() {
        progress.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.net_err_load_failed);
    }
    
    /**
     * Leaves the progress bar as it was and makes the image clickable again after showLoading
     * disabled it.
     */
    public void showLoadError() {
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.loading_failed_retry);
        imageView.setVisibility(View.VISIBLE);
        imageView.setClickable(true);
        imageView.setBackgroundResource(R.drawable.wait_view_retry);
    }
    
    /**
     * Also makes this view itself visible, so it works on a hidden instance; the retry image is
     * hidden and unclickable, so no further reload can be queued while loading.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.ptrl_loading_please_wait);
        imageView.setVisibility(View.GONE);
        imageView.setClickable(false);
    }
}
