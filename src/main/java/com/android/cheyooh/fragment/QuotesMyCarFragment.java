/*
 * Lists the user's saved quote cars, reloading them from local storage on a background task each
 * time the fragment resumes. GetQuotesCarsTask replaces mList in doInBackground, and onPostExecute
 * rebinds the adapter or shows the empty view when nothing is stored. A tap refreshes a car that
 * has a new price from the database and opens the ask-price screen. A long press asks for
 * confirmation, then deletes the car from storage and from the list.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

import com.android.cheyooh.Models.QuotesMyCarModel;
import com.android.cheyooh.activity.CarQuotesMainActivity;
import com.android.cheyooh.activity.QuotesAskPriceActivity;
import com.android.cheyooh.adapter.QuotesMyCarListAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.LoadingView.IReloadDataDelegate;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuotesMyCarFragment extends BaseCarQuotesFragment implements
		IReloadDataDelegate, OnItemClickListener, OnItemLongClickListener {

	private PullToRefreshListView mListView;
	private QuotesMyCarListAdapter mAdapter;
	private List<QuotesMyCarModel> mList = new ArrayList<QuotesMyCarModel>();
	private LoadingView mLoadingView;
	private GetQuotesCarsTask mTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view, detached from its old parent; the layout is built only on first
		// creation.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			createView(inflater, R.layout.fragment_quotes_my_car);
			initView();
			initTitle(R.string.quotes_my_cars);
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new task runs on every resume, so returning from another screen rereads storage.
		mTask = new GetQuotesCarsTask();
		mTask.execute();
	}

	private void initView() {
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.my_car_listview);
		// Both pulls are off, since the whole list comes from one read.
		mListView.needToRefreshOnFooter(false);
		mListView.needToRefreshOnHeader(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mAdapter = new QuotesMyCarListAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
		mLoadingView = new LoadingView(mActivity, mView, this);
	}

	/**
	 * setList is needed because the task assigns a new list object to mList, while the adapter was
	 * built with the earlier one.
	 */
	private void updateAdapter() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTask != null) {
			mTask = null;
		}
	}

	@Override
	public void reloadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(mActivity, "3_7_4_1");
		QuotesMyCarModel model = mList.get(position);
		// Only cars flagged with a new price are refreshed from the database before their fields
		// are passed on.
		if (model.isHasNewPrice()) {
			model.updateCarFromDB(mActivity);
		}
		QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(mActivity,
				model.getCsId() + "", model.getCityName(), model.getCsName(),
				model.getType(), model.getCsPic(), model.getDistributorIds(),
				model.getCurrentPrice(), 3, "4");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// position and model are final so the confirm handler removes the entry that was
		// long-pressed.
		final QuotesMyCarModel model = mList.get(position);
		final TextDialog mCancelDialog = new TextDialog(mActivity);
		mCancelDialog.setContent(getString(R.string.my_car_delete_ing))
				.showTitle(R.string.tip);
		mCancelDialog.setContentTextBg(R.color.order_pay_count);
		mCancelDialog.showButton1(mActivity.getResources().getString(
				R.string.confirm), new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCancelDialog.cancel();
				Toast.makeText(mActivity, R.string.delete_car_success,
						Toast.LENGTH_SHORT).show();
				// Deletes from storage first, then from mList, and shows the empty view once the
				// last car is gone.
				model.delete(mActivity);
				mList.remove(position);
				updateAdapter();
				if (mList.size() == 0) {
					showEmptyView();
				}
				mActivity
						.updateBottomView(CarQuotesMainActivity.QUOTES_MY_CAR);
			}
		});
		mCancelDialog.showButton2(mActivity.getResources().getString(
				R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCancelDialog.cancel();
			}
		});
		mCancelDialog.show();
		return true;
	}

	public void showEmptyView() {
		mLoadingView.showEmptyView(mActivity.getResources().getString(
				R.string.car_my_car_empty), R.drawable.quotes_has_no_data);
	}

	private class GetQuotesCarsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and assigns a new list to mList; the adapter picks it up only
			// when onPostExecute calls updateAdapter.
			mList = QuotesMyCarModel.getAllQuotesCars(mActivity);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingView.showLoadingView();
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null result becomes an empty list, so later taps and deletes still have a list to
			// work on.
			if (mList == null || mList.size() == 0) {
				if (mList == null) {
					mList = new ArrayList<QuotesMyCarModel>();
				}
				updateAdapter();
				showEmptyView();
			} else {
				mLoadingView.hideLoadingView();
				mListView.setVisibility(View.VISIBLE);
				updateAdapter();
			}
		}

	}
}
