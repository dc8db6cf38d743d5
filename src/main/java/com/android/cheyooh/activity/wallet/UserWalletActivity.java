package com.android.cheyooh.activity.wallet;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.wallet.WalletDetailModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserWalletDetailEngine;
import com.android.cheyooh.network.resultdata.user.UserWalletDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细：顶部显示总余额，列表分页显示收支记录(类型、状态按 wallet_out_type/state 显示)，
 * 滑到底部时加载下一页；标题栏右侧"提现"进入提现页，提交后重新加载。
 */
public class UserWalletActivity extends BaseActivity implements NetTask.NetTaskListener,
        TitleBarLayout.TitleBarListener {

    private TextView mBalanceTv;
    private ListView mListView;
    private DetailAdapter mAdapter;
    private List<WalletDetailModel> mList = new ArrayList<WalletDetailModel>();
    private NetTask mNetTask;
    private int mPage = 0;
    private boolean mHasMore = false;
    private boolean mLoading = false;
    private double mBalance;
    private String[] mTypes;
    private String[] mStates;
    private static final int REQUEST_TAKE_OUT = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        mTypes = getResources().getStringArray(R.array.wallet_out_type);
        mStates = getResources().getStringArray(R.array.wallet_out_state);
        mBalanceTv = (TextView) findViewById(R.id.user_wallet_balance);
        mListView = (ListView) findViewById(R.id.user_wallet_detail_list);
        mAdapter = new DetailAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (mHasMore && !mLoading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(mPage + 1);
                }
            }
        });
        load(1);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.user_wallet_detail);
        title.setActionText(R.string.wallet_take_out);
        title.showActionButton(true);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    private void load(int page) {
        mLoading = true;
        mNetTask = new NetTask(this, new UserWalletDetailEngine(this, page), page);
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetTask != null) {
            mNetTask.setListener(null);
            mNetTask.cancel();
        }
    }

    /**
     * tag 为请求的页码
     */
    @Override
    public void onTaskRunSuccessful(int page, BaseNetEngine engine) {
        mLoading = false;
        UserWalletDetailResultData result = (UserWalletDetailResultData) engine.getResultData();
        if (result.getErrorCode() != 0 || result.getWalletDetailModels() == null) {
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (page == 1) {
            mList.clear();
        }
        mPage = page;
        mHasMore = result.hasMoreData();
        mBalance = result.getTotalBalance();
        mBalanceTv.setText(getString(R.string.price, String.format("%.2f", mBalance)));
        mList.addAll(result.getWalletDetailModels());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskRunError(int page) {
        mLoading = false;
        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskRunCanceled(int page) {
        mLoading = false;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(this, UserBalanceOutActivity.class);
        intent.putExtra(UserBalanceOutActivity.BALANCE, mBalance);
        startActivityForResult(intent, REQUEST_TAKE_OUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_OUT && resultCode == RESULT_OK) {
            load(1);
        }
    }

    @Override
    public void onCloseClick() {
    }

    private class DetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_wallet_detail,
                        parent, false);
            }
            WalletDetailModel model = mList.get(position);
            ((TextView) convertView.findViewById(R.id.wallet_detail_type)).setText(mTypes[Integer.parseInt(model.getType())]);
            ((TextView) convertView.findViewById(R.id.wallet_detail_amount)).setText(model.getAmount());
            ((TextView) convertView.findViewById(R.id.wallet_detail_time)).setText(model.getTime());
            ((TextView) convertView.findViewById(R.id.wallet_detail_state)).setText(mStates[Integer.parseInt(model.getState())]);
            return convertView;
        }
    }
}
