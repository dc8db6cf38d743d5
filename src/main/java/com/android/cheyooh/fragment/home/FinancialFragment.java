/*
 * Loads the financial home page ads with one background request and shows a wait view until it
 * finishes. initView wires the views and click handlers. initData shows the wait view and starts a
 * NetTask with tag 1 on a new thread. onTaskRunSuccessful then fills the credit list, a single
 * picture ad and the insurance list, or shows the no-data or retry view. The retry button calls
 * initData again, and onDestroy cancels the pending task and detaches this fragment as its
 * listener.
 */
package com.android.cheyooh.fragment.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.adapter.home.FinancialCreditAdapter;
import com.android.cheyooh.adapter.home.FinancialInsuranceAdapter;
import com.android.cheyooh.fragment.BaseFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.FinancialNetEngine;
import com.android.cheyooh.network.resultdata.home.FinancialResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.DeployListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FinancialFragment extends BaseFragment implements NetTask.NetTaskListener {
	private FinancialCreditAdapter mCreditAdapter;
	private FinancialInsuranceAdapter mInsuranceadapter;
	private NetTask mNetTask;
	private LinearLayout mLayout;
	private View mWaitView;
	private TextView mWaitTv;
	private ProgressBar mWaitPgb;
	private DeployListView mCreditListView;
	private DeployListView mInsuranceListView;
	private TextView mCreditTitle;
	private TextView mInsuranceTitle;
	private ImageView mPicAdIamge;
	/**
	 * First picture ad from the latest successful result. It stays null until data arrives, so an
	 * early click on the image is ignored by goToAdDetail.
	 */
	private AdvertisementModel mPicAdModel;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_financial_layout;
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(View view) {
		mWaitView = view.findViewById(R.id.wait_view_layout);
		mWaitPgb = (ProgressBar) view.findViewById(R.id.wait_view_layout_progress_bar);
		mWaitTv = (TextView) view.findViewById(R.id.wait_view_layout_textview);  
		// The wait view is shown and the content layout hidden until a result has been laid out.
		mWaitView.setVisibility(View.VISIBLE);
		
		mLayout = (LinearLayout) view.findViewById(R.id.home_page_financial_content_layout);
		mLayout.setVisibility(View.GONE);
		mCreditTitle = (TextView) view.findViewById(R.id.home_page_financial_fragment_credit_title);
		mCreditListView = (DeployListView) view.findViewById(R.id.home_page_financial_fragment_credit_listview);
		mCreditListView.setFocusable(false);
		mPicAdIamge =  (ImageView) view.findViewById(R.id.home_page_financial_fragment_first_pic_ad);
		mInsuranceTitle = (TextView) view.findViewById(R.id.home_page_financial_fragment_insurance_title);
		mInsuranceListView = (DeployListView) view.findViewById(R.id.home_page_financial_fragment_insurance_listview);
		mInsuranceListView.setFocusable(false);
		
		mPicAdIamge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a click uses the model from the most recent
				// result.
				goToAdDetail(mPicAdModel);
			}
		});
		
		mCreditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mCreditAdapter is created in onTaskRunSuccessful together with setAdapter, so
				// the list only has items to click once this field is set.
				AdvertisementModel model = (AdvertisementModel) mCreditAdapter.getItem(position);
				goToAdDetail(model);
			}
		});
		
		mInsuranceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AdvertisementModel model = (AdvertisementModel) mInsuranceadapter.getItem(position);
				goToAdDetail(model);
			}
		});
	}
	
	/**
	 * 跳转到广告详细页面
	 * @param model
	 */
	private void goToAdDetail(AdvertisementModel model) {
		// Null models, such as the picture ad before any result, are ignored.
		if (null != model) {
			ActivityUtil.onAdActivityClicked(mContext, model, "ad_cpc_statistics_v5");
		}
	}

	@Override
	protected void initTitle(View view) {

	}

	@Override
	protected void initData() {
		showWaitView();
		FinancialNetEngine engine = new FinancialNetEngine();
		// Tag 1 matches the only case handled in onTaskRunSuccessful; results with other tags are
		// ignored there.
		mNetTask = new NetTask(mContext, engine, 1);
		mNetTask.setListener(this);
		new Thread(mNetTask).start();
	}

	/**
	 * 显示数据获取错误的提示界面
	 */
	private void showErrorView(boolean isHintNoDate, int hintResId) {
		// With isHintNoDate true, the no-data image and hintResId text are shown with no click
		// action. With false, the retry text and button are shown and hintResId is unused, which
		// is why callers pass -1.
		mWaitPgb.setVisibility(View.GONE);
		mWaitTv.setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) mWaitView.findViewById(R.id.wait_view_layout_button);
		if (!isHintNoDate) {
			mWaitTv.setText(R.string.loading_failed_retry);
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.wait_view_retry);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWaitPgb.setVisibility(View.VISIBLE);
					mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
					mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.GONE);
					// Only the wait view's own listener is cleared; the retry button keeps its
					// listener but is hidden.
					mWaitView.setOnClickListener(null);
					
					// Starts a fresh request through the same path as the first load, showing the
					// wait view again.
					initData();
				}
			});
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.no_data);
			imageView.setOnClickListener(null);
			mWaitTv.setText(hintResId);
		}
	}

	/**
	 * 显示等待界面
	 */
	private void showWaitView() {
		mWaitPgb.setVisibility(View.VISIBLE);
		mWaitTv.setVisibility(View.VISIBLE);
		mWaitView.setVisibility(View.VISIBLE);
		// The content is hidden during a reload so older lists are not shown with the spinner.
		mLayout.setVisibility(View.GONE);
		mWaitTv.setText(R.string.loading_wait);
	}

	@Override
	public void onTaskRunSuccessful(int whichTask, BaseNetEngine netEngine) {
		switch (whichTask) {
		case 1:
			FinancialResultData resultData = (FinancialResultData) netEngine.getResultData();
			// A null result or a nonzero error code shows the retry view, as a task failure does.
			if (null != resultData && 0 == resultData.getErrorCode()) {
				HashMap<String, ArrayList<AdvertisementModel>> creditMap = resultData.getmCreditMap();
				ArrayList<AdvertisementModel> picList = resultData.getmPicAdList();
				HashMap<String, ArrayList<AdvertisementModel>> insuranceMap = resultData.getmInsuranceMap();
				// The no-data view is used only when all three sources are null or empty. For
				// example, an empty creditMap and insuranceMap with one picture ad still go on to
				// show the picture alone.
				if (null == creditMap || 0 == creditMap.size()) {
					if (null == picList || 0 == picList.size()) {
						if (null == insuranceMap || 0 == insuranceMap.size()) {
							showErrorView(true, R.string.no_data);
							return;
						}
					}
				}
				
				if (null != creditMap && 0 < creditMap.size()) {
					// Only the first key is used because of the break below. HashMap iteration
					// order is unspecified, so with several keys any one entry may be the one
					// shown.
					Iterator<String> creditIterator = creditMap.keySet().iterator();
					while (creditIterator.hasNext()) {
						String creditKey = creditIterator.next();
						ArrayList<AdvertisementModel> creditList = creditMap.get(creditKey);
						if (null != creditList && 0 < creditList.size()) {
							// An empty key hides the title but still shows the list.
							if (TextUtils.isEmpty(creditKey)) {
								mCreditTitle.setVisibility(View.GONE);
							} else {
								mCreditTitle.setText(creditKey);
								mCreditTitle.setVisibility(View.VISIBLE);
							}
							
							mCreditListView.setVisibility(View.VISIBLE);
							// A new adapter is created for each result; the item click handler
							// reads this field.
							mCreditAdapter = new FinancialCreditAdapter(mContext, creditList);
							mCreditListView.setAdapter(mCreditAdapter);
						} else {
							// If the first entry's list is empty, the whole credit section is
							// hidden.
							mCreditListView.setVisibility(View.GONE);
							mCreditTitle.setVisibility(View.GONE);
						}
						
						break;
					}
				} else {
					mCreditListView.setVisibility(View.GONE);
					mCreditTitle.setVisibility(View.GONE);
				}
				
				if (null != picList && 0 < picList.size()) {
					mPicAdIamge.setVisibility(View.VISIBLE);
					// Only the first picture ad is shown, and it is kept for the image click
					// handler.
					mPicAdModel = picList.get(0);
					ImageLoader.getInstance().displayImage(mPicAdModel.getPicUrl(), 
							mPicAdIamge, 
							DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
				} else {
					mPicAdIamge.setVisibility(View.GONE);
				}
				
				if (null != insuranceMap && 0 < insuranceMap.size()) {
					Iterator<String> insuranceIterator = insuranceMap.keySet().iterator();
					while (insuranceIterator.hasNext()) {
						String insuranceKey = insuranceIterator.next();
						ArrayList<AdvertisementModel> insuranceList = insuranceMap.get(insuranceKey);
						if (null != insuranceList && 0 < insuranceList.size()) {
							if (TextUtils.isEmpty(insuranceKey)) {
								mInsuranceTitle.setVisibility(View.GONE);
							} else {
								mInsuranceTitle.setText(insuranceKey);
								mInsuranceTitle.setVisibility(View.VISIBLE);
							}
							
							mInsuranceListView.setVisibility(View.VISIBLE);
							mInsuranceadapter = new FinancialInsuranceAdapter(mContext, insuranceList);
							mInsuranceListView.setAdapter(mInsuranceadapter);
						} else {
							mInsuranceListView.setVisibility(View.GONE);
							mInsuranceTitle.setVisibility(View.GONE);
						}
						
						break;
					}
				} else {
					mInsuranceListView.setVisibility(View.GONE);
					mInsuranceTitle.setVisibility(View.GONE);
				}
				
				// The content replaces the wait view only after all three sections have been set
				// to shown or hidden.
				mLayout.setVisibility(View.VISIBLE);
				mWaitView.setVisibility(View.GONE);
			} else {
				// A null result or nonzero error code gives the retry view, as a task error does.
				showErrorView(false, -1);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskRunError(int whichTask) {
		// Any task error shows the retry view.
		showErrorView(false, -1);
	}

	@Override
	public void onTaskRunCanceled(int whichTask) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears the root view reference held by BaseFragment.
		mView = null;
		if (null != mNetTask) {
			// After cancelling, the listener is cleared so the task no longer refers to this
			// fragment.
			mNetTask.cancel();
			mNetTask.setListener(null);
			mNetTask = null;
		}
	}
}
