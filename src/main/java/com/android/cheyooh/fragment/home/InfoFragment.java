/*
 * Shows a paged list of news items on the home page and routes taps on them to the right screen.
 * Pulling the header or footer, or choosing a new city, sets a flag and calls loadData, which runs
 * a NetTask on a new thread. onTaskRunSuccessful and onTaskRunError read those flags to replace
 * the list, append a page or show the wait view's error state, then clear them. Detail screens are
 * started with the list position as the request code, so onActivityResult can write the returned
 * comment count back into that row.
 */
package com.android.cheyooh.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.home.InformationModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.CityChooseActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.adapter.home.InformationAdapter;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.InformationNetEngine;
import com.android.cheyooh.network.resultdata.home.InformationResultData;
import com.android.cheyooh.network.task.ADCPCNetTask;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PageEnterUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @ClassName: InfoFragment
 * @Description: 首页资讯信息列表
 * 
 */
public class InfoFragment extends Fragment implements RefreshingListener,
		AdapterView.OnItemClickListener, NetTask.NetTaskListener, View.OnClickListener {
	private static final String TAG = "InfoFragment";

	public static final String KEY_ID = "id";

	public static final String KEY_TYPE = "type"; 
	
	/**
	 * Link URLs containing this marker go to ActivityUtil.onAdActivityClicked instead of opening a
	 * page.
	 */
	private static final String CHEYOOH_TAG = "activity_target=";

	private HomePageActivity mActivity;

	private View mView;

	private PullToRefreshListView mListView;

	private InformationAdapter mAdapter;

	/**
	 * Page index the next footer load requests. It is set to 1 when a first page replaces the list
	 * and incremented per appended page, so footer loads request 1, 2, 3 and so on.
	 */
	private int mPageIndex = 0;	

	/**
	 * Position of the last opened detail item; onActivityResult accepts a result only when its
	 * request code equals this.
	 */
	public int modelPos = 0;
	
	private ArrayList<InformationModel> mInfoList = new ArrayList<InformationModel>();

	/**
	 * Set when a refresh callback starts a load and cleared once its result or error is handled.
	 * It picks which branch the success handler runs.
	 */
	private boolean mIsHeaderRefresh = false;

	private boolean mIsFooterRefresh = false;
	
	private String mCarId;

	public String mCityCode;

	/**
	 * Set by reloadData so a successful load replaces the list even while an adapter exists; the
	 * success handler clears it in that branch.
	 */
	private boolean mIsRefreshPage = false;

	/**
	 * Kept so onDestroy can cancel the running task and detach this fragment as its listener.
	 */
	private NetTask mNetTask;
	/** 等待视图 */
	private View mWaitView;
	private ProgressBar mWaitPgb;
	private TextView mWaitTv;
	
	private Button mCityBtn;

	public static final String EXTRA_INFO_MODEL_POS = "information_model_pos";
	
	public static final String EXTRA_COMMENT_SIZE = "comments_size";
	
	public static final String EXTRA_INFO_ID = "information_id";
	
	/**
	 * Shared by list image loads: cached on disk, cleared before each load, stretched to the
	 * view's size, and shown as the default picture when loading fails.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).resetViewBeforeLoading(true)
			.showImageOnFail(R.drawable.info_list_default_pic)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a HomePageActivity, or attaching throws
		// ClassCastException.
		mActivity = (HomePageActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused each time the fragment's view is recreated.
		if (mView == null) {
			mView = inflater.inflate(R.layout.home_page_info_fragment, container, false);
			initViews(mView);	
		}
		// A reused view may still sit in its old container, and adding a view that has a parent
		// throws IllegalStateException, so it is detached first.
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null) p.removeView(mView);	
		// Each view creation asks the list to start a header refresh, so page 0 is requested again
		// on every return.
		if (mActivity != null) {
			mListView.startHeaderRefresh();
		}
		return mView;
	}

	private void initViews(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.infomation_layout_listview);
		mWaitView = view.findViewById(R.id.wait_view_layout);
		mWaitPgb = (ProgressBar) view.findViewById(R.id.wait_view_layout_progress_bar);
		mWaitTv = (TextView) view.findViewById(R.id.wait_view_layout_textview);
		mListView.needToRefreshOnFooter(true);			
		mListView.needToRefreshOnHeader(true);
		mListView.setRefreshListener(this);	
		mListView.setOnItemClickListener(this);
		// The list stays hidden behind the wait view until the first page arrives.
		mListView.setVisibility(View.GONE);
		mWaitView.setVisibility(View.VISIBLE);
	}

	/**
	 * @param isForceRefresh
	 *            是否强制从新加载
	 */
	private void loadData(boolean isForceRefresh) {
		// Forced loads request page 0 and leave mPageIndex alone; the success handler sets it once
		// data is in.
		int pageIndex = mPageIndex;
		if (isForceRefresh) {
			pageIndex = 0;
		} else {	
			MobclickAgent.onEvent(mActivity, "Informationloading");
		}
		// The request uses task id 1, the only id onTaskRunSuccessful handles.
		InformationNetEngine engine = new InformationNetEngine(mActivity, "headline", null, mCarId, pageIndex);
		engine.setCacheStrategy(true);	
		mNetTask = new NetTask(mActivity, engine, 1);
		mNetTask.setListener(this);
		new Thread(mNetTask).start();	
	}

	/**
	 * With isHintNoDate false the view offers a retry button and msgId is ignored (callers pass
	 * -1); with true it shows the no-data image and msgId's text with no click action.
	 */
	private void showErrorView(boolean isHintNoDate, int msgId) {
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
					// Retry puts the wait view back into its loading state, hides the button, then
					// forces a reload of page 0.
					mWaitPgb.setVisibility(View.VISIBLE);
					mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
					
					mWaitView.findViewById(R.id.wait_view_layout_button).setVisibility(View.GONE);
					mWaitView.setOnClickListener(null);
					loadData(true);
				}
			});
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.drawable.no_data);
			imageView.setOnClickListener(null);
			mWaitTv.setText(msgId);
		}
	}

	private void showWaitView() {
		mWaitPgb.setVisibility(View.VISIBLE);
		mWaitTv.setVisibility(View.VISIBLE);
		mWaitView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mWaitTv.setText(R.string.loading_wait);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mInfoList != null && mInfoList.size() > 1)
			LogUtil.d(TAG, "onActivityResult fresh " + mInfoList.get(1));
		// Redraws rows so changes made while away, such as updated comment counts, appear.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dropping the view makes the next onCreateView inflate a fresh one.
		mView = null;
	
		// Cancelling and detaching the listener keeps a late result from reaching this destroyed
		// fragment.
		if (mNetTask != null) {
			mNetTask.cancel();
			mNetTask.setListener(null);
			mNetTask = null;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHeaderRefreshing() {
		MobclickAgent.onEvent(mActivity, "2_1");
		mIsHeaderRefresh = true;
		// 加载第一页
		loadData(true);
	}

	@Override
	public void onFooterRefreshing() {
		MobclickAgent.onEvent(mActivity, "2_2");
		mIsFooterRefresh = true;
		// 加载下一页
		loadData(false);
	}

	@Override
	public void onTaskRunSuccessful(int taskId, BaseNetEngine engine ) {
		if (taskId == 1) {
			// 资讯信息任务
			InformationResultData resultData =
				(InformationResultData) engine.getResultData();
			int errorCode = resultData.getErrorCode();
			// On a server error the server's tip is shown, or a generic message if it is empty.
			// Any pending refresh is ended, and the retry view is shown only if no list has been
			// displayed yet.
			if (errorCode != 0) {
				String notice = resultData.getErrorTip();
				if (TextUtils.isEmpty(notice)) {
					Toast.makeText(mActivity, R.string.load_failed, 
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, notice, Toast.LENGTH_SHORT).show();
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
			} else {
				ArrayList<InformationModel> dataList = resultData.getInfoList();
				// The list is replaced when nothing is shown yet or a header refresh is pending.
				if (mAdapter == null || mIsHeaderRefresh) {
					// 首次加载页面
					if (dataList == null || dataList.size() == 0) {
						// An empty first page deletes the cached response before the no-data view
						// is shown.
						engine.deleteCache();
						showErrorView(true, R.string.no_data);
					} else {
						MobclickAgent.onEvent(mActivity, "2_1_1");
						mInfoList = dataList;
						mAdapter = new InformationAdapter(mActivity, mInfoList);
						mListView.setAdapter(mAdapter);
						mListView.setVisibility(View.VISIBLE);
						mWaitView.setVisibility(View.GONE);
						// Page 0 has loaded, so the next footer load asks for page 1.
						mPageIndex = 1;
						refreshHotPoint();
					}
					if (mIsHeaderRefresh) {
						mListView.headerRefreshingCompleted();
						mIsHeaderRefresh = false;
					}
				} else if (mIsFooterRefresh && dataList != null){
					MobclickAgent.onEvent(mActivity, "2_2_1");
					mInfoList.addAll(dataList);
					
					mAdapter.setList(mInfoList);
					mAdapter.notifyDataSetChanged();
					mListView.footerRefreshingCompleted();
					mIsFooterRefresh = false;
					
					mPageIndex ++;					
				} else if (mIsRefreshPage) {
					// 切换城市后刷新页面
					if (dataList == null 
							|| dataList.size() == 0) {
						showErrorView(true, R.string.no_data);
					} else {
						MobclickAgent.onEvent(mActivity, "2_0");
						mInfoList = dataList;
						mAdapter = new InformationAdapter(mActivity, mInfoList);
						mListView.setAdapter(mAdapter);
						mListView.setVisibility(View.VISIBLE);
						mWaitView.setVisibility(View.GONE);
						mPageIndex = 1;
						refreshHotPoint();
					}
					mIsRefreshPage = false;
				}
				// The server's current page is compared as one-based. For example, currentPage 2
				// and totalPage 3 give 3 >= 3, so footer loading is turned off; currentPage 0 with
				// totalPage 3 keeps it on.
				int currentPage = resultData.getCurrentPage() + 1;
				int totalPage = resultData.getTotalPage();
				if (currentPage >= totalPage) {
					// 数据已经全部加载 FooterView不能刷新状态
					mListView.needToRefreshOnFooter(false);
				} else {
					mListView.needToRefreshOnFooter(true);
				}
			}
		}
	}

	private void refreshHotPoint() {
	
	}

	@Override
	public void onTaskRunError(int taskId) {
		// With no list shown the full-screen retry view appears; otherwise pending refreshes end
		// and a toast reports the failure.
		if (mAdapter == null) {
			showErrorView(false, -1);
		} else {
			if (mIsFooterRefresh) {
				mListView.footerRefreshError();
				mIsFooterRefresh = false;
			}
			if (mIsHeaderRefresh) {
				mListView.headerRefreshingCompleted();
				mIsHeaderRefresh = false;
			}
			Toast.makeText(mActivity, R.string.load_failed, 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onTaskRunCanceled(int taskId) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InformationModel informationModel = (InformationModel) mAdapter
				.getItem(position);
		if (informationModel != null) {
			int type = informationModel.getType();
			// Every item whose type is not 1 reports an ad click before being handled below.
			if (type != 1) {
				// 非普通资讯
				onClickCPCAD(informationModel);
			}
			MobclickAgent.onEvent(mActivity, "2_3", informationModel.getId()+"");
			if (type == 1) {
				// 普通资讯
				modelPos = position;
				MobclickAgent.onEvent(mActivity, "ClickOn"); 
				Intent intent = new Intent(mActivity, InformationDetailActivity.class);
				intent.putExtra(EXTRA_COMMENT_SIZE, informationModel.getComments());
				intent.putExtra("from", 1);
				intent.putExtra(EXTRA_INFO_MODEL_POS, position);
				intent.putExtra(EXTRA_INFO_ID, mInfoList.get(position).getId());
				startActivityForResult(intent, position);
			} else if(type == 2) {
				// 跳转activity
				String url = informationModel.getAdvertisinUrl();
				if(!TextUtils.isEmpty(url)) {
					Intent it;
					// Type 2 checks in order: a quotes-screen URL opens CarQuotesMainActivity, a
					// URL with the marker goes to the ad handler and returns, and anything else
					// opens ActivitiesActivity with the URL.
					if (PageEnterUtil.isEnterActivity(url)) {
						it = new Intent(mActivity, CarQuotesMainActivity.class);
					} else if (url.contains(CHEYOOH_TAG)) {
						AdvertisementModel adModel = new AdvertisementModel();
						adModel.setClickType(2);
						adModel.setLinkUrl(url);
						ActivityUtil.onAdActivityClicked(mActivity, adModel, "ad_cpc_statistics");
						return;
					} else {
						it = new Intent(mActivity, ActivitiesActivity.class);
						it.putExtra("url", url);
					}
					startActivity(it);
				}
				
			} else if(type == 3) {
				// 下载应用
				String url = informationModel.getAdvertisinUrl();
				if(!TextUtils.isEmpty(url)) {
					// Type 3 items download the APK at their URL.
					ActivityUtil.downloadApk(getActivity(), url);
				}
			} else if (type == 4) {
				// 链接
				String url = informationModel.getAdvertisinUrl();
				if(!TextUtils.isEmpty(url)) {
					Intent it;
					// Type 4 follows type 2's order but checks for an APK link before the marker
					// and downloads it instead.
					if (PageEnterUtil.isEnterActivity(url)) {
						it = new Intent(mActivity, CarQuotesMainActivity.class);
					} else if (PageEnterUtil.isUrlForAPK(url)) {
						ActivityUtil.downloadApk(getActivity(), url);
						return;
					} else if (url.contains(CHEYOOH_TAG)) {
						AdvertisementModel adModel = new AdvertisementModel();
						adModel.setClickType(2);
						adModel.setLinkUrl(url);
						ActivityUtil.onAdActivityClicked(mActivity, adModel, "ad_cpc_statistics");
						return;
					} else {
						it = new Intent(mActivity, ActivitiesActivity.class);
						it.putExtra("url", url);
					}
					startActivity(it);
				}
			}
		}
	}

	/**
	 * 换城市后刷新页面
	 */
	public void reloadData(String cityCode) {
	
		// The city code is always stored; a reload starts only once the view exists.
		mCityCode = cityCode;
		if (mView != null) {
			showWaitView();
			mIsRefreshPage = true;
			loadData(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CityChooseActivity.REQUEST_CODE carries the city choice. Any other code is treated as a list position
		// returned from the detail screen.
		if (requestCode == CityChooseActivity.REQUEST_CODE) {
			// 接收城市选择
			String[] cityInfo = 
				CityChooseActivity.getCityChooseResult(requestCode, resultCode, data);
			// The result holds the city's display name at index 0 and its code at index 1, and
			// both must be non-empty.
			if (cityInfo != null && cityInfo.length > 1) {
				if (!TextUtils.isEmpty(cityInfo[0]) && !TextUtils.isEmpty(cityInfo[1])) {
					if (mCityBtn != null)
						mCityBtn.setText(cityInfo[0]);
					mCityCode = cityInfo[1];
					InformationModel.saveCity(mActivity, cityInfo[0], cityInfo[1]);
					// Clearing the adapter makes the next successful load take the replace branch
					// instead of appending.
					mAdapter = null;
					reloadData(cityInfo[1]);
				}
			}
		} else if (requestCode == modelPos && 
				data != null && mInfoList != null && mInfoList.size() > requestCode) {
			InformationModel model = mInfoList.get(requestCode);
			if (model != null) {
				// The detail screen returns the comment count as a string, which replaces the
				// row's value before the list is redrawn.
				String commentsSize = data.getStringExtra(EXTRA_COMMENT_SIZE); 
				model.setComments(commentsSize);		
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
			

	public void onClickCPCAD(InformationModel model) {
		// The click is reported only when the item has both an ad id and an ad code.
		if (model.getAd_id() != null && model.getAd_code() != null ) {
			ADCPCNetTask.requestADCPC(mActivity, model.getAd_id(),
					model.getAd_code(), "ad_cpc_statistics");
		}
		
	}

}
