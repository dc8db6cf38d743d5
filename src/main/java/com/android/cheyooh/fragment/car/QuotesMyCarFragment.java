/*
 * Shows the user's saved cars, reloading them from local storage on a background AsyncTask each
 * time the fragment resumes. Tapping a car opens the minimum-price inquiry screen with that car's
 * details. A long press asks for confirmation, then deletes the car from storage and from the
 * list. The inflated view is cached and reused across onCreateView calls.
 */
package com.android.cheyooh.fragment.car;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.activity.car.AskMinimumPriceActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.adapter.car.QuotesMyCarListAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose :我的车辆
 */
public class QuotesMyCarFragment extends BaseCarQuotesFragment implements
		LoadingView.IReloadDataDelegate, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Replaced wholesale by the background task and then handed to the adapter through
	 * updateAdapter.
	 */
	private List<QuotesMyCarModel> mList = new ArrayList<QuotesMyCarModel>();
	private QuotesMyCarListAdapter mAdapter;
	private PullToRefreshListView mListView;
	private LoadingView mLoadingView;

	private GetQuotesCarsTask mTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is detached from its old parent before it is returned, because a View
		// can have only one parent.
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
		// A new task runs on every resume, since an AsyncTask instance can execute only once, so
		// the list reflects changes made on other screens.
		mTask = new GetQuotesCarsTask();
		mTask.execute();
	}

	private void initView() {
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.my_car_listview);
		// Pull refresh is off in both directions because the whole list is loaded in one pass.
		mListView.needToRefreshOnFooter(false);
		mListView.needToRefreshOnHeader(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mAdapter = new QuotesMyCarListAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
		mLoadingView = new LoadingView(mActivity, mView, this);
	}

	private void updateAdapter() {
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(mActivity, "z5_4_1");
		QuotesMyCarModel model = mList.get(position);
		// When the model reports a new price, it is refreshed from the database before its values
		// are passed on.
		if (model.isHasNewPrice()) {
			model.updateCarFromDB(mActivity);
		}
		AskMinimumPriceActivity.gotoAskMinimumPriceActivityWithDistributor(
				mActivity, model.getBrandId(), "" + model.getCsId(),
				model.getCityName(), model.getCsName(), model.getType(),
				model.getCsPic(), model.getDistributorIds(),
				model.getCurrentPrice(), model.getPower(), model.getCarYear(),
				model.getGearBox(), 3, "4");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The model and position are captured as final so the confirm callback deletes exactly
		// this entry.
		final QuotesMyCarModel model = mList.get(position);
		final TextDialog mCancelDialog = new TextDialog(mActivity);
		mCancelDialog.setContent(getString(R.string.my_car_delete_ing))
				.showTitle(R.string.tip);
		mCancelDialog.setContentTextBg(R.color.color_ee644b);
		mCancelDialog.showButton1(
				mActivity.getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCancelDialog.cancel();
						Toast.makeText(mActivity, R.string.delete_car_success,
								Toast.LENGTH_SHORT).show();
						// The car is removed from storage first, then from the list. When the list
						// becomes empty, the empty view is shown.
						model.delete(mActivity);
						mList.remove(position);
						updateAdapter();
						if (mList.size() == 0) {
							showEmptyView();
						}
						mActivity.updateBottomView(CarQuotesMainActivity.QUOTES_MY_CAR);
					}
				});
		mCancelDialog.showButton2(
				mActivity.getResources().getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCancelDialog.cancel();
					}
				});
		mCancelDialog.show();
		// Returning true consumes the long press so onItemClick does not also fire.
		return true;
	}

	public void showEmptyView() {
		mLoadingView.showEmptyView(mActivity.getResources().getString(
				R.string.car_my_car_empty), R.drawable.quotes_has_no_data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the reference is dropped.
		if (mTask != null) {
			mTask = null;
		}
	}

	private class GetQuotesCarsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and assigns mList directly. The result may be null, which
			// onPostExecute handles.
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
			// A null result is replaced by an empty list, so the adapter and later clicks always
			// have a list to work with.
			if (mList == null || mList.size() == 0) {
				if (mList == null) {
					mList = new ArrayList<QuotesMyCarModel>();
				}
				updateAdapter();
				showEmptyView();
				return;
			}
			// With data present, the loading view is hidden and the list is shown.
			mLoadingView.hideLoadingView();
			mListView.setVisibility(View.VISIBLE);
			updateAdapter();
		}

	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

}
