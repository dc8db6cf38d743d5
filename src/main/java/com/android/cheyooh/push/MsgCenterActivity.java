/*
 * Message center screen that lists push messages stored in PushDatabase. initData builds the list
 * with violation messages first, then other messages, each group led by a marker model of type 2
 * or 3, and then shows either the pinned-header list or an empty-state hint. A com.cheyooh.newpush
 * broadcast, or any onResume after the first, reloads the data. Tapping an item opens its content
 * according to its content type, and the title-bar action clears all messages after confirmation.
 */
package com.android.cheyooh.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 消息中心
 * 
 */
public class MsgCenterActivity extends BaseActivity implements
		OnItemClickListener, TitleBarListener {
	private MsgCenterAdapter mAdapter;
	private PinnedHeaderListView mListView;
	private ArrayList<PushModel> mList;
	private PushDatabase mDatabase;
	private TextDialog mChangedDlg;
	/**
	 * Set in initView so the first onResume after creation skips reloading; every later resume
	 * calls initData.
	 */
	private boolean mIsLoaded = false;
	private View mWaitView;
	/**
	 * Produces yyyy-MM-dd strings, which processingData compares with each message's msg_time, so
	 * both sides have to use this format to match.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
	private TitleBarLayout titleLayout;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_msg_center;
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView() {
		registerBroadcastReceiver();
		mIsLoaded = true;
		mWaitView = findViewById(R.id.wait_view_layout);
		// The wait view serves as the empty state: its spinner is hidden and its text shows the
		// no-message hint.
		findViewById(R.id.wait_view_layout_progress_bar).setVisibility(View.GONE);
		TextView waitTv = (TextView) findViewById(R.id.wait_view_layout_textview);
		waitTv.setVisibility(View.VISIBLE);
		waitTv.setText(R.string.no_message_hint);
		mListView = (PinnedHeaderListView) findViewById(R.id.msg_center_pinned_header_listview);
		mListView.setOnItemClickListener(this);
		// The screen starts in the empty state until initListView finds data.
		mWaitView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	@Override
	protected void initTitle() {
		titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
		mDatabase = PushDatabase.instance(this);
		mList = getData();
		initListView();
	}

	/**
	 * Returns a new list that is never null and is empty when both queries come back null or
	 * empty. Example: two violation messages and one other give [marker type 2, wz1, wz2, marker
	 * type 3, other1].
	 */
	private ArrayList<PushModel> getData() {

		ArrayList<PushModel> ret = new ArrayList<PushModel>();

		// 违章的消息列表
		ArrayList<PushModel> wzList = mDatabase.findWZ();
		// 其他的消息
		ArrayList<PushModel> otherList = mDatabase.findOther();

		if (wzList != null && wzList.size() > 0) {
			PushModel model = new PushModel();
			model.setType(2);
			// The marker is inserted into the database result itself, at index 0, so it is copied
			// into ret ahead of its group.
			wzList.add(0, model);
			ret.addAll(wzList);
		}
		if (otherList != null && otherList.size() > 0) {
			PushModel model = new PushModel();
			model.setType(3);
			otherList.add(0, model);
			ret.addAll(otherList);
		}
		return ret;
	}

	/**
	 * 处理上一步的数据
	 * 
	 * 按日期分组，并将最近三天的日期标题替换为今天、昨天、前天
	 * 
	 * @param list
	 */
	private ArrayList<PushModel> processingData(ArrayList<PushModel> list) {
		// Returns null rather than an empty list for null or empty input.
		if (list == null || list.size() == 0) {
			return null;
		}

		ArrayList<PushModel> ret = new ArrayList<PushModel>();
		Calendar cal = Calendar.getInstance();
		ArrayList<String> data = new ArrayList<String>();

		// 添加可以显示的天数
		data.add(mFormat.format(cal.getTime()));
		// After these steps, data holds today, yesterday and the day before, in that order.
		cal.add(Calendar.DATE, -1);
		data.add(mFormat.format(cal.getTime()));
		cal.add(Calendar.DATE, -1);
		data.add(mFormat.format(cal.getTime()));

		int index = 0;
		String temp = "";
		// Assumes messages with the same msg_time are adjacent. Each change of msg_time emits a
		// type 1 header titled with that date, and the header and its messages get belongTo set to
		// the input index of the group's first message; for example, dates A,A,B give [header
		// A(0), m0, m1, header B(2), m2].
		for (int i = 0; i < list.size(); i++) {
			PushModel model = list.get(i);
			String time = model.getExtras().getMsg_time();
			if (!temp.equals(time)) {
				index = i;
				temp = time;
				PushModel header = new PushModel();
				header.setType(1);
				header.setBelongTo(index);
				header.setTitle(time);
				ret.add(header);
			}

			model.setType(0);
			model.setBelongTo(index);
			ret.add(model);
		}

		// Matches the remaining dates against headers in order, starting with today. Each match
		// relabels that header, removes the date from data and moves the search start past the
		// header, so headers are expected newest first.
		int start = 0;
		int num = 0;
		boolean flag = false;
		while (data.size() != 0 && !flag) {
			String d = data.get(0);
			for (int i = start; i < ret.size(); i++) {
				PushModel model = ret.get(i);
				if (model.getType() == 1
						&& model.getTitle().equals(d)) {
					if (num == 0) {
						model.setTitle("今天");
					} else if (num == 1) {
						model.setTitle("昨天");
					} else if (num == 2) {
						model.setTitle("前天");
					}
					num++;
					data.remove(0);
					start = i + 1;
					break;
				}
				// Reaching the last element without a match sets flag and ends the outer loop; if
				// today has no header, no header is relabeled at all.
				if (i >= ret.size() - 1) {
					flag = true;
				}
			}

		}

		return ret;
	}

	/**
	 * Switches between the list and the empty hint, and shows the clear action only when there are
	 * messages. The adapter and scroll listener are created on the first non-empty load, and later
	 * loads pass the new list to the existing adapter.
	 */
	@SuppressWarnings("deprecation")
	private void initListView() {
		if (mList == null || mList.size() == 0) {
			mListView.setVisibility(View.GONE);
			mWaitView.setVisibility(View.VISIBLE);
			titleLayout.showActionButton(false);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mWaitView.setVisibility(View.GONE);
			titleLayout.showActionButton(true);
			if (mAdapter == null) {
				mAdapter = new MsgCenterAdapter(this, mList);
				mListView.setAdapter(mAdapter);
				mListView.setOnScrollListener(new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Keeps the pinned header in step with the first visible row and skips the
						// work while the list is hidden.
						if (view.getVisibility() == View.GONE) {
							return;
						}
						if (view instanceof PinnedHeaderListView) {
							((PinnedHeaderListView) view)
									.configureHeaderView(firstVisibleItem);
						}
					}
				});
			} else {
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsLoaded) {
			mIsLoaded = false;
			return;
		}
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter("com.cheyooh.newpush");
		registerReceiver(mReceiver, filter);
	}

	private void unregisterBroadcastReceiver() {
		// The receiver is registered in initView; setting it to null afterwards makes a second
		// unregister do nothing.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	// 监听有新的消息
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared without regard to case, and any match reloads the whole list
			// from the database.
			if ("com.cheyooh.newpush".equalsIgnoreCase(intent
					.getAction())) {// 收到通知
				initData();
			}
		}
	};

	/**
	 * 列表中的某一条被点击时的回调
	 * 
	 * @param arg0
	 * @param view
	 *            点击项
	 * @param position
	 *            点击位置
	 * @param arg3
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// The clicked position is used to index mList directly.
		PushModel model = mList.get(position);
		MobclickAgent.onEvent(mContext, "z4_2_4", "点击某条消息查看");
		MobclickAgent.onEvent(mContext, "z4_2_4_1", model.getTitle());
		// Content type 1 opens the text in MsgContentActivity, 2 opens the url in
		// ActivitiesActivity, 3 opens an information item by content id, 4 goes to the shared
		// ad-click handler, and 5 opens WZInfoActivity with the extras. Only types 1 to 3 mark the
		// message read by msg_id, and any other type does nothing.
		if (model.getContentType() == 1) {
			/***
			 * 消息类型*
			 **/
			Intent intent = new Intent(this, MsgContentActivity.class);
			intent.putExtra(MsgContentActivity.KEY_TITLE, model.getTitle());
			intent.putExtra(MsgContentActivity.KEY_CONTENT, model.getMessage());
			startActivity(intent);
			mDatabase.updateState(model.getExtras().getMsg_id(), true);
			MobclickAgent.onEvent(this, "4_3_3_1" + model.getTitle());
		} else if (model.getContentType() == 2) {
			/***
			 * H5网页类型*
			 **/
			Intent intent = new Intent(this, ActivitiesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", model.getExtras().getUrl());
			intent.putExtras(bundle);
			startActivity(intent);
			MobclickAgent.onEvent(this, "4_3_3_1" + model.getTitle());
			mDatabase.updateState(model.getExtras().getMsg_id(), true);
		} else if (model.getContentType() == 3) {
			/***
			 * 咨询类型*
			 **/
			Intent intent = new Intent(this, InformationDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("information_id", model.getExtras().getContent_id());
			bundle.putInt("from", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			MobclickAgent.onEvent(this, "4_3_3_1" + model.getTitle());
			mDatabase.updateState(model.getExtras().getMsg_id(), true);
		} else if (model.getContentType() == 4) {
			/** 广告 **/
			AdvertisementModel mModel = new AdvertisementModel();
			// Click type 1 with the push url is passed to the ad-click handler together with the
			// ad_cpc_statistics tag.
			mModel.setClickType(1);
			mModel.setLinkUrl(model.getExtras().getUrl());
			ActivityUtil.onAdActivityClicked(mContext, mModel,
					"ad_cpc_statistics");
		} else if (model.getContentType() == 5) {
			PushExtrasModel extrasModel = model.getExtras();
			if (extrasModel != null) {
				Intent intent = new Intent(mContext,
						WZInfoActivity.class);
				intent.putExtra("pushextrasmodel", extrasModel);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCloseClick()
	{
		finish();
	}
	
	@Override
	public void onBackClick()
	{
		// The title-bar back button goes through onBackPressed, so both log the same back event.
		onBackPressed();
	}
	
	@Override
	public void onBackPressed()
	{
		MobclickAgent.onEvent(mContext, "z4_2_4", "点击返回");
		finish();
	}

	@Override
	public void onNaviItemClick(int index)
	{
		
	}
	
	@Override
	public void onActionClick()
	{
		showChangedDialog(mContext);
	}
	
	/**
	 * 显示清空对话框
	 * 
	 * @param context
	 */
	protected void showChangedDialog(Context context) {
		// The dialog is built once and reused. Its confirm handler clears mList, hands the empty
		// list to the adapter, deletes every stored message and switches to the empty state with
		// the action hidden.
		if (mChangedDlg == null) {
			mChangedDlg = new TextDialog(context);
			mChangedDlg.showTitle(R.string.tip)
					.setContent(R.string.msg_clean)
					.showButton1(getString(R.string.confirm),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mChangedDlg.cancel();

									// 清空数据
									if (mList != null && mList.size() >= 0) {
										mList.clear();
										mAdapter.setList(mList);
										mListView.setVisibility(View.GONE);
										mWaitView.setVisibility(View.VISIBLE);
										mDatabase.deleteAll();
										titleLayout.showActionButton(false);
									}

								}
							})
					.showButton2(getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									mChangedDlg.cancel();
								}
							});
		}
		mChangedDlg.show();
	}
}
