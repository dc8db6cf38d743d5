/*
 * Shows the signed-in user's saved items of one kind (the type string given by setFragmentType) in
 * a paged pull-to-refresh list, and lets the user multi-select and delete them. Pulling the header
 * reloads page 1, and pulling the footer loads the page after currentPage. An edit mode shows a
 * bottom bar with select-all and delete. A delete request runs through a second task and reloads
 * page 1 when it succeeds. The list task uses tag 0 and the delete task uses tag 1. Each task is
 * built once, gets a fresh engine per call and runs on a new thread. setFragmentType must be
 * called before the view is created.
 */
package com.android.cheyooh.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.mall.MallHTML5Model;
import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.Models.user.CollectEnum;
import com.android.cheyooh.Models.user.CollectionNewsModel;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.user.UserCollectActivity;
import com.android.cheyooh.adapter.user.UserCollectListAdapter;
import com.android.cheyooh.interfaces.IUserCollectModel;
import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserCollectionEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.resultdata.user.UserCollectionResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.LoadingDataView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserCollectFragment extends Fragment implements AdapterView.OnItemClickListener,
		NetTask.NetTaskListener, RefreshingListener, View.OnClickListener {
	/**
	 * Endpoint name for the delete request, used both as the engine port and as the result
	 * parser's key.
	 */
	private static final String PORT_user_cancel_collection = "user_cancel_collection";
	private UserCollectActivity mActivity;
	private View mView;
	private PullToRefreshListView mListView;
	private UserCollectListAdapter mAdapter;
	/**
	 * Null until a page-1 result arrives. Item clicks index into it, and the runtime type of its
	 * items follows fType.
	 */
	private List<IUserCollectModel> mData;

	private NetTask mNetTask;
	/**
	 * These two flags stop a second header or footer request while one is in flight. The success,
	 * error and cancel callbacks for tag 0 each clear them.
	 */
	private boolean isFooterLoading = false;
	private boolean isHeaderLoading = false;
	/**
	 * Last page number the server reported. It is 0 before the first load, and a footer pull asks
	 * for currentPage + 1.
	 */
	private int currentPage;
	
	private View bottomView;
	private Button deleteBtn;
	private CheckBox selectAll;
	
	private NetTask deleteTask;
	/**
	 * 总页数
	 */
	private int totalPage;
	/**
	 * 收藏的类型
	 */
	private String fType;
	
	private LoadingDataView loadingView;
	
	/**
	 * The adapter, the list engine and the result and click branches all read fType, so it has to
	 * be set before onCreateView.
	 */
	public void setFragmentType(String type){
		fType = type;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a UserCollectActivity, otherwise this cast throws ClassCastException.
		mActivity = (UserCollectActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and page 1 is requested only once. On later calls the cached view
		// is detached from its old parent, because a view that still has a parent cannot be added
		// to another one.
		if (mView == null) {
			mView = inflater.inflate(R.layout.user_collect_fragment, container,
					false);
			initView(mView);
			requestList(1,true);
		}

		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	public boolean getEditState() {
		// Returns false before the view, and so the adapter, exists.
		return mAdapter != null ? mAdapter.getEditState() : false;
	}

	public void changeEditState() {
		// Does nothing while the list is empty or has not loaded. The adapter's current state is
		// read before it is flipped.
		if(null != mData && mData.size() > 0){
			mActivity.changeEditState(!mAdapter.getEditState());
			// Leaving edit mode hides the bar and turns header pull back on. The footer comes back
			// only if pages remain: page 2 of 3 re-enables it, page 3 of 3 leaves it off. Entering
			// edit mode turns both pulls off so the list is not reloaded under a selection.
			if (mAdapter.getEditState()) {
				MobclickAgent.onEvent(mActivity, "z4_2_6_1", "删除某条记录");
				mAdapter.changeEditState(false);
				bottomView.setVisibility(View.GONE);
				mListView.needToRefreshOnHeader(true);
				if (currentPage < totalPage) {
					mListView.needToRefreshOnFooter(true);
				}
			} else {
				MobclickAgent.onEvent(mActivity, "z4_2_6_1", "取消删除");
				mAdapter.changeEditState(true);
				bottomView.setVisibility(View.VISIBLE);
				mListView.needToRefreshOnHeader(false);
				mListView.needToRefreshOnFooter(false);
			}
		}
	}

	private void initView(View view) {
		loadingView = (LoadingDataView)view.findViewById(R.id.loading_layout);
		View emptyView = view
				.findViewById(R.id.user_collect_fragment_emptyView);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.user_collect_fragment_listView);
		mListView.setEmptyView(emptyView);
		mListView.setRefreshListener(this);
		mListView.setOnItemClickListener(this);
		loadingView.setRelaodClick(new LoadingDataView.OnLoadingDataListener() {
			@Override
			public void onReload(View view) {
				requestList(1, true);
			}
		});
		mListView.needToRefreshOnHeader(true);
		mListView.needToRefreshOnFooter(true);
		// mData is still null here, so the adapter starts empty and is filled later by setData or
		// addData.
		mAdapter = new UserCollectListAdapter(mActivity, mData,fType);
		mListView.setAdapter(mAdapter);
		
		bottomView = view.findViewById(R.id.bottomLayout);
		deleteBtn = (Button) view.findViewById(R.id.user_collect_fragment_deleteBtn);
		selectAll = (CheckBox) view.findViewById(R.id.user_collect_fragment_selectAll);
		
		deleteBtn.setOnClickListener(this);
		selectAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_collect_fragment_deleteBtn) {
			// Acts only when something is checked. It sends the delete, leaves edit mode and
			// clears the selection, and the list itself is reloaded only when the delete succeeds.
			if(mAdapter.getCheckedCount() > 0){
				deleteCollect(mAdapter.getCheckedIds());
				changeEditState();
				mAdapter.setSelectAll(false);
			}
		} else if (v.getId() == R.id.user_collect_fragment_selectAll) {
			selectAll(selectAll.isChecked());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode, tapping a row toggles its checkbox instead of opening the item.
		if (mAdapter.getEditState()) {
			View checkView = view.findViewById(R.id.user_collect_list_item_check);
			if (checkView != null) {
				CheckBox check = (CheckBox) checkView;
				check.setChecked(!check.isChecked());
			}
		} else {
			// Each branch casts to the model type that matches fType. This works because
			// onTaskRunSuccessful filled mData from the result getter for the same type.
			if(CollectEnum.COLLECTION_PRODUCT.getValue().equals(fType)){
				ProductModel pro = (ProductModel) mData.get(position);
				if(null != pro){
					MallHTML5Model h5 = new MallHTML5Model();
					h5.setType("product");
					h5.setStoreId(pro.getStoreId());
					h5.setProductId(pro.getId());
					h5.setUrl(pro.getLink_url());
					gotoMallHtml5(h5);
				}
			}else if(CollectEnum.COLLECTION_STORE.getValue().equals(fType)){
				StoreModel store = (StoreModel) mData.get(position);
				if(null != store){
					MallHTML5Model h5 = new MallHTML5Model();
					h5.setType("store");
					h5.setStoreId(store.getId());
					h5.setUrl(store.getLink_url());
					gotoMallHtml5(h5);
				}
			}else if(CollectEnum.COLLECTION_NEWS.getValue().equals(fType)){
				CollectionNewsModel model = (CollectionNewsModel) mData.get(position);
				MobclickAgent.onEvent(mActivity, "z4_2_6_4",model.getId()+model.getTitle());
				if(null != model){
					Intent i = new Intent(mActivity,InformationDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("information_id", model.getId());
					bundle.putString("comments_size", model.getReplies());
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		}
	}
	
	/**
	 * Opens the mall screen in its detail action, passing the product or store model under the
	 * extra keys exactly as spelled here.
	 */
	private void gotoMallHtml5(MallHTML5Model h5){
		Intent it = new Intent();
		it.setClass(mActivity,MallActionActivity.class);
		it.putExtra("atctionType", "detail");
		it.putExtra("store_product_comment_html5", h5);
		startActivity(it);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Tag 0 is the list task and tag 1 is the delete task.
		if(tag == 0){
			UserCollectionResultData result = (UserCollectionResultData) engine.getResultData();
			if (result.getErrorCode() == 0) {
				loadingView.setVisibility(View.GONE);
				List<?> list = null;
				// Any other fType leaves list null, so the data stays as it is but the paging
				// state is still updated.
				if(CollectEnum.COLLECTION_PRODUCT.getValue().equals(fType)){
					list = result.getProductModels();
				}else if(CollectEnum.COLLECTION_STORE.getValue().equals(fType)){
					list = result.getStoreModels();
				}else if(CollectEnum.COLLECTION_NEWS.getValue().equals(fType)){
					list = result.getNewsModels();
				}
				if (list != null) {
					// A page-1 result (the first load, a header pull or a reload) replaces the
					// data. Any later page is appended: page 2 adds its items after those of page
					// 1.
					if (result.getCurrentPage() == 1) {
						mData = (List<IUserCollectModel>) list;
						mAdapter.setData(mData);
					} else {
						mAdapter.addData((List<IUserCollectModel>) list);
					}
				}
				if(isHeaderLoading){
					mListView.headerRefreshingCompleted();
					isHeaderLoading = false;
				}
				if(isFooterLoading){
					mListView.footerRefreshingCompleted();
					isFooterLoading = false;
				}
				currentPage = result.getCurrentPage();
				totalPage = result.getTotalPage();
				// With page 3 of 3 the footer pull is turned off. With page 1 of 3 it is turned
				// back on only if it is currently off.
				if (currentPage >= totalPage) {
					mListView.needToRefreshOnFooter(false);
				} else if (!mListView.isRefreshOnFooter()) {
					mListView.needToRefreshOnFooter(true);
				}
			} else {
				// A non-zero server error code is handled the same way as a network failure.
				onTaskRunError(tag);
			}
		}else if(tag == 1){
			SimpleBaseResultData result = (SimpleBaseResultData) engine.getResultData();
			if(result.getErrorCode() == 0){
				Toast.makeText(mActivity, "删除成功", Toast.LENGTH_LONG).show();
				// Empties the adapter before reloading page 1 with the loading view shown.
				mAdapter.setData(null);
				requestList(1,true);
			}
		}
		
	}

	@Override
	public void onTaskRunError(int tag) {
		if(tag == 0){
			loadingView.showLoadError();
			if(isHeaderLoading){
				mListView.headerRefreshingCompleted();
				isHeaderLoading = false;
			}
			if(isFooterLoading){
				mListView.footerRefreshingCompleted();
				isFooterLoading = false;
			}
		}
		
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		if(tag == 0){
			if(isHeaderLoading){
				mListView.headerRefreshingCompleted();
				isHeaderLoading = false;
			}
			if(isFooterLoading){
				mListView.footerRefreshingCompleted();
				isFooterLoading = false;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The listener is removed before cancelling, so no callback reaches the destroyed
		// fragment.
		if (mNetTask != null && mNetTask.isTaskRunning()) {
			mNetTask.setListener(null);
			mNetTask.cancel();
			mNetTask = null;
		}
		if (deleteTask != null && deleteTask.isTaskRunning()) {
			deleteTask.setListener(null);
			deleteTask.cancel();
			deleteTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onHeaderRefreshing() {
		// The analytics event is logged on every header pull, even when a refresh is already
		// running and the pull is ignored.
		if(!isHeaderLoading){
			isHeaderLoading = true;
			requestList(1,false);
		}
		MobclickAgent.onEvent(mActivity, "z4_2_6_3");
	}

	@Override
	public void onFooterRefreshing() {
		if(!isFooterLoading){
			isFooterLoading = true;
			requestList(currentPage + 1,false);
		}
	}

	private void selectAll(boolean all) {
		mAdapter.setSelectAll(all);
		mAdapter.notifyDataSetChanged();
	}
	
	private void requestList(int page,boolean isShowLoading){
		if(isShowLoading){
			loadingView.showLoading();
		}
		// The list task is shared: each call swaps in a new engine for the requested page and
		// starts the same task on a new thread.
		UserCollectionEngine engine = new UserCollectionEngine(mActivity, fType, page, null);
		if (mNetTask == null) {
			mNetTask = new NetTask(mActivity, engine, 0);
			mNetTask.setListener(this);
		} else {
			mNetTask.setEngine(engine);
		}
		new Thread(mNetTask).start();
	}
	
	/**
	 * 删除收藏
	 */
	private void deleteCollect(String ids){
		String userName = UserInfo.getUserLogInName(mActivity);
		// Builds the query-string fragment from the collection type, the ids string returned by
		// the adapter and the logged-in user name.
		String param = "&type=" + fType + "&ids=" + ids + "&userName=" + userName;
		BaseNetEngine engine = new BaseNetEngine(PORT_user_cancel_collection, new SimpleBaseResultData(PORT_user_cancel_collection), param);
		if(deleteTask == null){
			deleteTask = new NetTask(mActivity, engine, 1);
			deleteTask.setListener(this);
		}else{
			deleteTask.setEngine(engine);
		}
		new Thread(deleteTask).start();
	}
	
}
