/*
 * Shows the user's threads as a paged pull-to-refresh list. The first page is requested when the
 * layout is first inflated, and later pages are requested only by header and footer pulls.
 * loadData runs a NetTask with request id 1 on a new thread, and the result handlers then either
 * replace the list, append a page, or show the wait view's error or empty state. The pull
 * callbacks set mIsHeaderRefresh and mIsFooterRefresh and the handlers clear them, while
 * mPageIndex holds the next page for footer loads.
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

import com.android.cheyooh.Models.user.ThreadModel;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.activity.user.OriginThreadsActivity;
import com.android.cheyooh.adapter.user.ThreadsAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.ThreadsNetEngine;
import com.android.cheyooh.network.resultdata.user.ThreadsResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThreadsFragment extends Fragment implements RefreshingListener,
        AdapterView.OnItemClickListener, NetTask.NetTaskListener {
    // 数据列表
    private ArrayList<ThreadModel> mData;
    private ThreadsAdapter mAdapter;
    private PullToRefreshListView mListView;// 下拉刷新listview,用于显示评论列表
    private View mWaitView;
    private NetTask mNetTask;
    private int mPageIndex = 0;// 当前加载的页索引
    private boolean mIsHeaderRefresh = false;// 当前是否是顶部刷新操作
    private boolean mIsFooterRefresh = false;// 当前是否是底部刷新操作
    private boolean mIsRefreshPage = false;
    private View mView;
    private ProgressBar mWaitPgb;
    /**
     * Kept as a plain Activity, so any host activity works here.
     */
    private Activity mActivity;
    private TextView mWaitTv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.thread_reply_layout, null);
            initViews(mView);
            // Only the first inflation starts a load; a reused view keeps its list and is not
            // reloaded.
            loadData(true);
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
        mWaitTv = (TextView) root.findViewById(R.id.wait_view_layout_textview);
        mListView.needToRefreshOnFooter(true);
        mListView.needToRefreshOnHeader(true);
        mListView.setRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // The list stays hidden behind the wait view until a first non-empty page arrives.
        mListView.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
    }

    private void loadData(boolean isHeader) {
        int pageIndex = mPageIndex;
        // A header load asks for page 0 and logs an analytics event, so the initial load from
        // onCreateView and each retry are counted too.
        if (isHeader) {
            pageIndex = 0;
            MobclickAgent.onEvent(mActivity, "z4_2_5_1");
        }
        ThreadsNetEngine engine = new ThreadsNetEngine(pageIndex);
        // Request id 1 is the only id the success handler acts on; the request runs on its own
        // thread so the caller returns at once.
        mNetTask = new NetTask(mActivity, engine, 1);
        mNetTask.setListener(this);
        Thread thread = new Thread(mNetTask);
        thread.start();
    }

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
        if (requestId == 1) {
            ThreadsResultData resultData = (ThreadsResultData) engine
                    .getResultData();
            // A non-zero error code toasts the server's tip or a generic message, closes any
            // pending pull, and shows the retry view only when no list has loaded yet.
            if (resultData.getErrorCode() != 0) {
                String error = resultData.getErrorTip();
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(mActivity, R.string.load_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                }
                if (mIsFooterRefresh) {
                    mListView.footerRefreshError();
                    mIsFooterRefresh = false;
                }
                if (mIsHeaderRefresh) {
                    mListView.headerRefreshingCompleted();
                    mIsHeaderRefresh = false;
                }
                if (mAdapter == null) {
                    showErrorView(false, -1);
                }
                return;
            }
            ArrayList<ThreadModel> list = resultData.getThreadsList();
            // A first load or header pull replaces the list, or shows the no-threads view when the
            // page is empty; a header pull's spinner is closed in both cases.
            if (mAdapter == null || mIsHeaderRefresh) {
                if (list == null || list.size() == 0) {
                        showErrorView(true, R.string.no_thread);
                } else {
                    MobclickAgent.onEvent(mActivity, "4_2_5_2_1");
                    mData = list;
                    mAdapter = new ThreadsAdapter(mActivity, mData);
                    mListView.setAdapter(mAdapter);
                    mListView.setVisibility(View.VISIBLE);
                    mWaitView.setVisibility(View.GONE);
                    // Page 0 is on screen, so the next footer load asks for page 1; footer loading
                    // is re-enabled in case an earlier last page turned it off.
                    mPageIndex = 1;
                    mListView.needToRefreshOnFooter(true);
                }
                if (mIsHeaderRefresh) {
                    MobclickAgent.onEvent(mActivity, "z4_2_5_2_2_1");
                    mListView.headerRefreshingCompleted();
                    mIsHeaderRefresh = false;
                }
            } else if (mIsFooterRefresh && list != null) {
                MobclickAgent.onEvent(mActivity, "z4_2_5_2_3_1");
                mData.addAll(list);
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                mListView.footerRefreshingCompleted();
                mIsFooterRefresh = false;
                mPageIndex++;
            } else if (mIsRefreshPage) {
                if (list == null || list.size() == 0) {
                        showErrorView(true, R.string.no_thread);
                } else {
                    mData = list;
                    mAdapter = new ThreadsAdapter(mActivity, mData);
                    mListView.setAdapter(mAdapter);
                    mPageIndex = 1;
                }
                mIsRefreshPage = false;
            }
            // Runs after every branch, including when none matched; pages count from 0, so page 4
            // of 5 gives 4 + 1 >= 5 and turns footer loading off.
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
        // Unlike the error-code path, this sets the retry state even when a list exists; the wait
        // view is hidden by then, so only its contents change.
        showErrorView(false, -1);
    }

    @Override
    public void onTaskRunCanceled(int requestId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes mData directly, so it must match the adapter's row order.
        ThreadModel item = mData.get(position);
        // Threads without an author alias open the information detail screen; the others open the
        // original thread with its title, comment id and info id.
        if (TextUtils.isEmpty(item.getAuthorAlias())) {
            MobclickAgent.onEvent(mActivity, "z4_2_5_2_4");
            Intent intent = new Intent(mActivity,
                    InformationDetailActivity.class);
            intent.putExtra("comments_size",
                    item.getThreadsNum() + getString(R.string.threads));
            intent.putExtra("from", 2);
            intent.putExtra("information_id", item.getId());
            startActivity(intent);

        } else {
            MobclickAgent.onEvent(mActivity, "z4_2_5_2_5");
            Intent intent = new Intent(mActivity, OriginThreadsActivity.class);
            intent.putExtra("info_title", item.getTitle());
            intent.putExtra("comment_id", item.getCommentId());
            intent.putExtra("info_id", item.getId());
            intent.putExtra("comments_size",
                    item.getThreadsNum() + getString(R.string.threads));
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefreshing() {
        // Set before loading so the result replaces the list rather than being appended.
        mIsHeaderRefresh = true;
        MobclickAgent.onEvent(mActivity, "z4_2_5_2_2");
        loadData(true);
    }

    @Override
    public void onFooterRefreshing() {
        mIsFooterRefresh = true;
        MobclickAgent.onEvent(mActivity, "z4_2_5_2_3");
        loadData(false);
    }

}
