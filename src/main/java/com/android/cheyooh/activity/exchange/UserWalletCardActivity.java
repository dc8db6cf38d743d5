/*
 * Lists the user's wallet cards in a PinnedHeaderListView fed by WalletCardAdapter. initView wires
 * up the wait view, pinned header and scroll listener, then calls loadData, which runs
 * CardListEngine on a new thread through NetTask with id 0. On success the callback refills mList
 * and notifies the adapter, or shows an empty hint; errors and cancels show a retry view whose
 * button loads again. Tapping a card whose state is not 2 opens ExChangePageActivity for a result,
 * and a RESULT_OK return reloads the list after one second.
 */
package com.android.cheyooh.activity.exchange;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.Models.wallet.WalletCardModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.user.WalletCardAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.card.CardListEngine;
import com.android.cheyooh.network.resultdata.card.CardListResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class UserWalletCardActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TitleBarLayout.TitleBarListener,
		NetTask.NetTaskListener {
	PinnedHeaderListView mListView;

	/**
	 * The same list object is given to the adapter, so results are copied in with clear and addAll
	 * rather than replacing the reference.
	 */
	List<WalletCardModel> mList;

	WalletCardAdapter mAdapter;

	// WaitView
	View mWaitView;
	TextView mWaitTv;
	ProgressBar mWaitPgb;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_user_wallet_card;
	}

	@Override
	protected void getIntentData() {

	}

	/**
	 * When isHintNoDate is true, the empty image and the hintResId text are shown and the button
	 * does nothing. When it is false, the retry text and a button that reloads are shown, and
	 * hintResId is ignored.
	 */
	private void showErrorView(boolean isHintNoDate, int hintResId) {
		mWaitView.setVisibility(View.VISIBLE);
		mWaitPgb.setVisibility(View.GONE);
		mWaitTv.setVisibility(View.VISIBLE);
		ImageView iv = (ImageView) mWaitView
				.findViewById(R.id.wait_view_layout_button);
		if (!isHintNoDate) {
			mWaitTv.setText(R.string.loading_failed_retry);
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.wait_view_retry);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Puts the wait view back into its loading state before the request runs
					// again.
					mWaitPgb.setVisibility(View.VISIBLE);
					mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
					mWaitView.findViewById(R.id.wait_view_layout_button)
							.setVisibility(View.GONE);
					mWaitView.setOnClickListener(null);
					loadData();
				}
			});
		} else {
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.agency_listview_empty);
			iv.setOnClickListener(null);
			mWaitTv.setText(hintResId);
		}
	}

	@Override
	protected void initView() {
		mWaitView = findViewById(R.id.wait_view_layout);
		mWaitTv = (TextView) findViewById(R.id.wait_view_layout_textview);
		mWaitPgb = (ProgressBar) findViewById(R.id.wait_view_layout_progress_bar);
		mWaitView.setVisibility(View.VISIBLE);

		mListView = (PinnedHeaderListView) findViewById(R.id.lv_user_wallet_card);

		mListView.setOnItemClickListener(this);

		mListView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.card_list_section, mListView, false));

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the pinned header in step with the first visible row on every scroll.
				if (view.getVisibility() != View.GONE
						&& view instanceof PinnedHeaderListView) {
					((PinnedHeaderListView) view)
							.configureHeaderView(firstVisibleItem);
				}
			}
		});

		if (mList == null) {
			mList = new ArrayList<WalletCardModel>();
		}

		mAdapter = new WalletCardAdapter(mContext, mList, 0);

		mListView.setAdapter(mAdapter);

		loadData();
	}

	private void loadData() {
		
		CardListEngine cardListEngine = new CardListEngine();
		NetTask cardListTask = new NetTask(this, cardListEngine, 0);
		cardListTask.setListener(this);
		new Thread(cardListTask).start();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitle() {

		TitleBarLayout titleBarLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleBarLayout.setTitleBarListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Cards in state 2 open nothing.
		WalletCardModel walletCardModel = mList.get(position);

		if (walletCardModel.getCardState() != 2) {
			ExChangePageActivity.startAcForResult(this,
					ExChangePageActivity.FROM_WALLET, walletCardModel);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		if (requestCode == ExChangePageActivity.FROM_WALLET
				&& resultCode == RESULT_OK) {

			// The reload runs 1000 ms after the successful return.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadData();
				}
			}, 1000);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onNaviItemClick(int resId) {

	}

	@Override
	public void onBackClick() {
		onBackPressed();

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onTaskRunSuccessful(int ID, BaseNetEngine engine) {
		// Only the card list task, id 0, is handled.
		if (ID == 0) {
			CardListResultData resultData = (CardListResultData) engine
					.getResultData();
			if (resultData.getErrorCode() == 0) {
				// A null or empty list shows the empty hint and leaves mList unchanged.
				if (resultData.getList() == null || resultData.getList().size() == 0) {
					showErrorView(true, R.string.hint_cardlist_none);
				} else {
					// The wait view is hidden only when there are cards to show.
					mWaitView.setVisibility(View.GONE);
					mList.clear();
					mList.addAll(resultData.getList());
					mAdapter.notifyDataSetChanged();
				}
			} else {
				showErrorView(false, 0);
			}
		}
	}

	@Override
	public void onTaskRunError(int ID) {
		if (ID == 0) {
			// Both failure and cancel lead to the retry view.
			showErrorView(false, 0);
		}
	}

	@Override
	public void onTaskRunCanceled(int ID) {
		if (ID == 0) {
			showErrorView(false, 0);
		}
	}
}
