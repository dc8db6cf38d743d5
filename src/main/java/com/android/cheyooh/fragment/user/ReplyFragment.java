/*
 * Shows the user's replies as a paged pull-to-refresh list inside MyThreadsActivity. A load starts
 * each time the fragment becomes visible and on header or footer pulls. loadData runs a NetTask on
 * a new thread, and onTaskRunSuccessful or onTaskRunError then update either the list or the wait
 * view. The pull callbacks set mIsHeaderRefresh and mIsFooterRefresh and the result handlers clear
 * them; these flags decide whether a page replaces the list or is appended. A successful load
 * while visible also hides the activity's new-reply tip icon.
 */
package com.android.cheyooh.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.user.ReplyModel;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.activity.user.MyThreadsActivity;
import com.android.cheyooh.activity.user.OriginThreadsActivity;
import com.android.cheyooh.adapter.user.ReplyAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.ReplyNetEngine;
import com.android.cheyooh.network.resultdata.user.ReplyResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReplyFragment extends Fragment implements RefreshingListener,
        AdapterView.OnItemClickListener, NetTask.NetTaskListener {
    // 数据列表
    private ArrayList<ReplyModel> mData;
    private ReplyAdapter mAdapter;
    private PullToRefreshListView mListView;// 下拉刷新listview,用于显示评论列表
    private View mWaitView;
    private NetTask mNetTask;
    /**
     * Next page for footer loads: 0 before any data, 1 once a first page fills the list, then one
     * higher after each appended page; page 0 then a footer pull requests page 1 and leaves 2.
     */
    private int mPageIndex = 0;// 当前加载的页索引
    private boolean mIsHeaderRefresh = false;// 当前是否是顶部刷新操作
    private boolean mIsFooterRefresh = false;// 当前是否是底部刷新操作
    private boolean mIsRefreshPage = false;
    /**
     * Read after each successful load to decide whether the activity's new-reply tip is hidden.
     */
    private boolean mIsVisibleToUser = false;
    private View mView;
    private MyThreadsActivity mActivity;
    private TextView mWaitTv;
    private ProgressBar mWaitPgb;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyThreadsActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MyThreadsActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        // Each time the fragment turns visible it requests page mPageIndex; on a first visit that
        // is page 0, and the no-adapter branch of onTaskRunSuccessful fills the list.
        if (mIsVisibleToUser) {
            loadData(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated once and reused; on recreation it is first detached from any
        // previous parent, because a view can only have one parent.
        if (mView != null) {
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }
        } else {
            // Inflated without a parent so the container can attach it; views are looked up once
            // here and kept in fields.
            mView = inflater.inflate(R.layout.thread_reply_layout, null);
            initViews(mView);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        // Cancels a request still running and clears this fragment as its listener before
        // releasing it.
        if (mNetTask != null) {
            mNetTask.cancel();
            mNetTask.setListener(null);
            mNetTask = null;
        }
    }

    private void initViews(View root) {
        mListView = (PullToRefreshListView) root
                .findViewById(R.id.infomation_layout_listview);
        mWaitView = root.findViewById(R.id.wait_view_layout);
        mWaitPgb = (ProgressBar) root
                .findViewById(R.id.wait_view_layout_progress_bar);
        mWaitTv = (TextView) root
                .findViewById(R.id.wait_view_layout_textview);
        // Both pull directions start enabled; onTaskRunSuccessful turns footer loading off once
        // the last page has arrived.
        mListView.needToRefreshOnFooter(true);
        mListView.needToRefreshOnHeader(true);
        mListView.setRefreshListener(this);
        mListView.setOnItemClickListener(this);
        showWaitingView();
    }

    private void loadData(boolean isHeader) {
        LogUtil.e("ReplyFragment ","loadData");
        // Header loads always ask for page 0; other loads ask for the next page kept in
        // mPageIndex.
        int pageIndex = mPageIndex;
        if (isHeader) {
            pageIndex = 0;
        }
        ReplyNetEngine engine = new ReplyNetEngine(pageIndex);
        mNetTask = new NetTask(mActivity, engine, 1);
        mNetTask.setListener(this);
        // The request runs on its own thread, so the caller returns at once; results come back
        // through the NetTaskListener methods with request id 1.
        Thread thread = new Thread(mNetTask);
        thread.start();
    
    }

    public void showWaitingView() {
        mListView.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
    }

    /**
     * With isHintNoDate false it shows a retry prompt and ignores hintId (callers pass -1); with
     * true it shows the no-data image and the text hintId, with no click action.
     */
    private void showErrorView(boolean isHintNoDate, int hintId) {
        mWaitPgb.setVisibility(View.GONE);
        mWaitTv.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) mWaitView
                .findViewById(R.id.wait_view_layout_button);
        if (!isHintNoDate) {
            mWaitTv.setText(R.string.load_faild_please_try_again);
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.wait_view_retry);
            // Retry restores the spinner and waiting text, hides the button and reloads page 0; no
            // adapter exists yet, so the result fills the list as a first load.
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWaitPgb.setVisibility(View.VISIBLE);
                    mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
                    mWaitView.findViewById(R.id.wait_view_layout_button)
                            .setVisibility(View.GONE);
                    mWaitView.setOnClickListener(null);
                    loadData(true);
                }
            });
        } else {
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.no_data);
            img.setOnClickListener(null);
            mWaitTv.setText(hintId);
        }

    }

    @Override
    public void onTaskRunSuccessful(int requestId, BaseNetEngine engine) {
        LogUtil.e("ReplyFragment ","onTaskRunSuccessful");
        if (requestId == 1) {
            ReplyResultData resultData = (ReplyResultData) engine
                    .getResultData();
            // A non-zero error code is a failed load: the server's tip is toasted, or a generic
            // message when it is empty, and the pending pull is closed through onTaskRunError.
            if (resultData.getErrorCode() != 0) {
                String error = resultData.getErrorTip();
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(mActivity, R.string.load_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                }
                onTaskRunError(requestId);
                return;
            }else{
                if(mIsVisibleToUser)
                    mActivity.showNewReplyTipIcon(false);
            }
            ArrayList<ReplyModel> list = resultData.getReplyList();
            // A first load or a header pull replaces the whole list, or shows the no-replies view
            // when the page is empty; a header pull's spinner is closed in both cases.
            if (mAdapter == null || mIsHeaderRefresh) {
                if (list == null || list.size() == 0) {
                        showErrorView(true, R.string.no_reply);
                } else {
                    MobclickAgent.onEvent(mActivity, "z4_2_5_3_1");
                    mData = list;
                    mAdapter = new ReplyAdapter(mActivity, mData);
                    mListView.setAdapter(mAdapter);
                    mListView.setVisibility(View.VISIBLE);
                    mWaitView.setVisibility(View.GONE);
                    // Page 0 is now on screen, so the next footer load asks for page 1; footer
                    // loading is re-enabled in case an earlier last page turned it off.
                    mPageIndex = 1;
                    mListView.needToRefreshOnFooter(true);
                }
                if (mIsHeaderRefresh) {
                    MobclickAgent.onEvent(mActivity, "z4_2_5_3_2_1");
                    mListView.headerRefreshingCompleted();
                    mIsHeaderRefresh = false;
                }
            } else if (mIsFooterRefresh && list != null) {
                MobclickAgent.onEvent(mActivity, "z4_2_5_3_3_1");
                mData.addAll(list);
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                mListView.footerRefreshingCompleted();
                mIsFooterRefresh = false;
                mPageIndex++;
            } else if (mIsRefreshPage) {
                if (list == null || list.size() == 0) {
                        showErrorView(true, R.string.no_reply);
                } else {
                    mData = list;
                    mAdapter = new ReplyAdapter(mActivity, mData);
                    mListView.setAdapter(mAdapter);
                    mPageIndex = 1;
                }
                mIsRefreshPage = false;
            } else {
                // Once the adapter exists and no pull or page refresh is pending, the result stops
                // here, before the last-page check.
                return;
            }
            // Pages count from 0, so with 3 total pages, current page 2 gives 2 + 1 >= 3 and
            // footer loading is turned off; a fresh first page turns it back on.
            if (resultData.getCurrentPage() + 1 >= resultData.getTotalPage()) { // 判断是否为最后一页
                mListView.needToRefreshOnFooter(false);
            }
        }
    }

    @Override
    public void onTaskRunError(int requestId) {
        if (mIsFooterRefresh) {
            mListView.footerRefreshError();
            mIsFooterRefresh = false;
        }
        if (mIsHeaderRefresh) {
            mListView.headerRefreshingCompleted();
            mIsHeaderRefresh = false;
        }
        // The retry view appears only when nothing has loaded yet; a list already on screen stays
        // as it is.
        if (mAdapter == null) {
            showErrorView(false, -1);
        }
    }

    @Override
    public void onTaskRunCanceled(int requestId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes mData directly, so it must match the adapter's row order.
        ReplyModel item = mData.get(position);
        // Items without an author alias open the information detail screen; the rest open the
        // original thread with its title, comment id and info id.
        if (TextUtils.isEmpty(item.getAuthorAlias())) {
            MobclickAgent.onEvent(mActivity, "z4_2_5_3_4");
            Intent intent = new Intent(mActivity,
                    InformationDetailActivity.class);
            intent.putExtra("comments_size",
                    item.getCommensNum() + getString(R.string.threads));
            intent.putExtra("from", 2);
            intent.putExtra("information_id", mData.get(position).getId());
            startActivity(intent);

        } else {
            Intent intent = new Intent(mActivity, OriginThreadsActivity.class);
                intent.putExtra("info_title", item.getTitle());
                intent.putExtra("comment_id", item.getCommentId());
                intent.putExtra("info_id", item.getId());
                intent.putExtra("comments_size",
                        item.getCommensNum() + getString(R.string.threads));
                startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefreshing() {
        // Set before loading so the result replaces the list instead of being appended.
        mIsHeaderRefresh = true;
        MobclickAgent.onEvent(mActivity, "z4_2_5_3_2");
        loadData(true);
    }

    @Override
    public void onFooterRefreshing() {
        mIsFooterRefresh = true;
        MobclickAgent.onEvent(mActivity, "z4_2_5_3_3");
        loadData(false);
    }

}
