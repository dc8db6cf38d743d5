/*
 * Base for the car-quote fragments: onAttach stores the host as a QuoteBaseFragmentActivity, a
 * subclass builds its root with createView, then wires the title bar with initTitle. The order
 * matters because initTitle looks up the title bar inside mView. Back clicks go to the host's back
 * handling, while navigation clicks and the network callbacks are empty defaults that subclasses
 * override as needed.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.cheyooh.activity.car.QuoteBaseFragmentActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public abstract class BaseCarQuotesFragment extends Fragment implements
        TitleBarLayout.TitleBarListener, NetTask.NetTaskListener {

    protected View                mView;
    protected QuoteBaseFragmentActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other kind of activity.
        mActivity = (QuoteBaseFragmentActivity) activity;
    }

    protected void createView(LayoutInflater inflater, int layoutID) {
        mView = inflater.inflate(layoutID, null);
    }

    protected void initTitle(int titleID) {
        // mView must already be set by createView, otherwise this throws NullPointerException.
        TitleBarLayout titleLayout = (TitleBarLayout) mView.findViewById(R.id.title_layout);
        titleLayout.showNavigation(false);
        titleLayout.setTitleText(titleID);
        titleLayout.setTitleBarListener(this);
    }

    protected void initTitle(String title) {
        TitleBarLayout titleLayout = (TitleBarLayout) mView.findViewById(R.id.title_layout);
        titleLayout.showNavigation(false);
        titleLayout.setTitleText(title);
        titleLayout.setTitleBarListener(this);
    }

    @Override
    public void onNaviItemClick(int index) {

    }

    @Override
    public void onBackClick() {
        mActivity.onBackPressed();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine netEngine) {
    }

    @Override
    public void onTaskRunError(int tag) {
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }
}
