/*
 * Shows emergency phone numbers read from the bundled protobuf asset "rescues", first as one list
 * and then, for a tapped row, as a detail page with a dial button. loadData runs an
 * EmergencyLoadTask off the main thread. A null key yields every entry as type 0 items, and a
 * "category:index" key yields that one entry as a type 1 item; onDataLoaded picks the list or the
 * detail from the first item's type. The detail replaces the list on the back stack, so the title
 * back button returns to the list. currentLevel is 1 while a detail view exists and decides
 * whether a load error brings up the retry page; progressDialog doubles as the busy flag.
 */
package com.android.cheyooh.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.resuce.RescuesProto;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.model.EmergencyItem;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmergencyActivity extends FragmentActivity {

	private Button backButton = null;
	private Button rightButton = null;
	private TextView titleView = null;
	Handler handler = new Handler();
	ProgressDialog progressDialog = null;
	View loadingView = null;
	View contentView = null;
	private Button retryButton = null;
	private TextView messageView = null;
	int currentLevel = 0;

	/**
	 * Only forgets the dialog without dismissing it, for use after a cancel has already closed it;
	 * always returns null.
	 */
	static ProgressDialog clearProgressDialog(EmergencyActivity activity) {
		activity.progressDialog = null;
		return null;
	}

	// Shows the list when the first item has type 0, otherwise the detail of that item
	static void onDataLoaded(EmergencyActivity activity, EmergencyLoadTask emergencyLoadTask) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
		ArrayList list = emergencyLoadTask.response.getItems();
		// onPostExecute calls this only with a non-empty item list, so index 0 exists.
		EmergencyItem firstItem = (EmergencyItem) list.get(0);
		if (firstItem.getType() == 0) {
			EmergencyListFragment listFragment = new EmergencyListFragment(activity, list);
			// The list is added without a back stack entry, so popping the back stack returns to
			// it and back from the list itself finishes the activity.
			activity.getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_insurance_available_parent_, listFragment).commit();
		} else {
			EmergencyDetailFragment detailFragment = new EmergencyDetailFragment(activity, firstItem);
			FragmentTransaction transaction = activity
					.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.activity_insurance_available_parent_, detailFragment);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	final void loadData(String s) {
		// Ignored while a load is showing its dialog; a null key loads the full list, an item id
		// loads one detail.
		if (progressDialog == null) {
			EmergencyLoadTask emergencyLoadTask = new EmergencyLoadTask(this, s);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.tips_loading_emergency));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new EmergencyCancelListener(this,
					emergencyLoadTask));
			progressDialog.show();
			emergencyLoadTask.load();
		}
	}

	static void showLoadError(EmergencyActivity activity, String message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		// On the list level a failure shows the retry page; on the detail level the list stays
		// visible and only the toast appears.
		if (activity.currentLevel == 0) {
			activity.contentView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are rebuilt by loadData, so saved fragment state is not restored
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_emergency);

		titleView = (TextView) findViewById(R.id.common_title_text);
		titleView.setText(R.string.category_emergency_title);
		backButton = (Button) findViewById(R.id.common_title_back);
		backButton.setText(R.string.common_exit);
		backButton.setOnClickListener(new EmergencyBackListener(this));

		rightButton = (Button) findViewById(R.id.common_title_right);
		rightButton.setVisibility(View.GONE);
		findViewById(R.id.common_title_dividing_line_right).setVisibility(
				View.GONE);

		loadingView = findViewById(R.id.common_error_page_parent);
		contentView = findViewById(R.id.activity_insurance_available_parent_);
		retryButton = (Button) findViewById(R.id.common_error_page_retry_button);
		messageView = (TextView) findViewById(R.id.common_error_page_message);
		messageView.setText(R.string.tips_loading_emergency_error);
		retryButton.setOnClickListener(new EmergencyRetryListener(this));
		loadData(null);
	}

	@Override
    public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
    public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

	/** 标题栏返回: 详情页退回列表, 列表页关闭界面 */
	static class EmergencyBackListener implements View.OnClickListener {
		private final EmergencyActivity activity;

		EmergencyBackListener(EmergencyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Pops the detail page when one is stacked; from the list it closes the screen.
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
				activity.getSupportFragmentManager().popBackStack();
			} else {
				activity.finish();
			}
		}
	}

	/** 出错页的重试: 重新加载列表 */
	static class EmergencyRetryListener implements View.OnClickListener {
		private final EmergencyActivity activity;

		EmergencyRetryListener(EmergencyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadData(null);
		}
	}

	/** 取消加载对话框时停止加载 */
	static class EmergencyCancelListener implements DialogInterface.OnCancelListener {
		private final EmergencyActivity activity;
		private final EmergencyLoadTask task;

		EmergencyCancelListener(EmergencyActivity activity, EmergencyLoadTask task) {
			this.activity = activity;
			this.task = task;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// With AsyncTask, a cancelled task does not call onPostExecute, so no list or error
			// appears after the user cancels.
			task.cancel(true);
			clearProgressDialog(activity);
		}
	}

	/**
	 * 在后台读随应用的救援电话(assets/rescues): 键为空时得到全部电话的列表(type 0),
	 * 否则得到键所指那一条的详情(type 1)。键是 "类别序号:条目序号"。
	 */
	static class EmergencyLoadTask extends AsyncTask<Void, Void, EmergencyLoadTask.Response> {
		private final EmergencyActivity activity;
		private final String key;
		Response response;

		EmergencyLoadTask(EmergencyActivity activity, String key) {
			this.activity = activity;
			this.key = key;
		}

		void load() {
			// An AsyncTask can execute only once, so loadData creates a new task for every load.
			execute();
		}

		@Override
		protected Response doInBackground(Void... params) {
			try {
				RescuesProto.Rescues rescues = RescuesProto.Rescues.parseFrom(activity.getAssets().open("rescues"));
				// names[c] labels category c and must stay in the same order as the lists added
				// below.
				int[] names = { R.string.road_rescue, R.string.replace_tire, R.string.present_oil,
						R.string.insurance_colon, R.string.brand_phone };
				List<List<RescuesProto.Info>> lists = new ArrayList<List<RescuesProto.Info>>();
				lists.add(rescues.getWayRescueList());
				lists.add(rescues.getTireList());
				lists.add(rescues.getGiveOilList());
				lists.add(rescues.getInsuranceList());
				lists.add(rescues.getBrandList());
				Response result = new Response();
				for (int c = 0; c < lists.size(); c++) {
					for (int i = 0; i < lists.get(c).size(); i++) {
						// The id is the category index and the entry index, e.g. the third tire
						// entry is "1:2"; a key matches at most one entry.
						String id = c + ":" + i;
						if (key == null || key.equals(id)) {
							RescuesProto.Info info = lists.get(c).get(i);
							// Items are type 0 for the full list and type 1 for a single looked-up
							// entry, which is what onDataLoaded switches on.
							result.items.add(new EmergencyItem(key == null ? 0 : 1, id, activity.getString(names[c]),
									info.getName(), info.getPhone(), info.getCondition()));
						}
					}
				}
				return result;
			} catch (IOException e) {
				e.printStackTrace();
				// A read or parse failure returns null, which onPostExecute turns into the load
				// error.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Response result) {
			response = result;
			// A null result or an unknown key, giving no items, both show the load error.
			if (result == null || result.getItems().isEmpty()) {
				showLoadError(activity, activity.getString(R.string.tips_loading_emergency_error));
			} else {
				onDataLoaded(activity, this);
			}
		}

		static class Response {
			private final ArrayList<EmergencyItem> items = new ArrayList<EmergencyItem>();

			ArrayList<EmergencyItem> getItems() {
				return items;
			}
		}
	}

	/** 救援电话列表: 点一条加载它的详情 */
	public static class EmergencyListFragment extends Fragment implements AdapterView.OnItemClickListener {
		private EmergencyActivity activity;
		private List<EmergencyItem> items;

		public EmergencyListFragment() {
		}

		EmergencyListFragment(EmergencyActivity activity, List<EmergencyItem> items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ListView list = new ListView(activity);
			list.setBackgroundResource(R.color.white);
			list.setAdapter(new ArrayAdapter<EmergencyItem>(activity, R.layout.emergency_list_item, items) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Recycled rows are reused instead of inflating a new one for every position.
					View row = convertView != null ? convertView
							: LayoutInflater.from(activity).inflate(R.layout.emergency_list_item, parent, false);
					EmergencyItem item = getItem(position);
					((TextView) row.findViewById(R.id.emergency_item_category)).setText(item.getCategory());
					((TextView) row.findViewById(R.id.emergency_item_name)).setText(item.getName());
					((TextView) row.findViewById(R.id.emergency_item_phone)).setText(item.getPhone());
					return row;
				}
			});
			list.setOnItemClickListener(this);
			return list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping a row loads that entry's detail by its "category:index" id.
			activity.loadData(items.get(position).getId());
		}
	}

	/** 一条救援电话的详情: 服务条件和拨打按钮 */
	public static class EmergencyDetailFragment extends Fragment {
		private EmergencyActivity activity;
		private EmergencyItem item;

		public EmergencyDetailFragment() {
		}

		EmergencyDetailFragment(EmergencyActivity activity, EmergencyItem item) {
			this.activity = activity;
			this.item = item;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Set here and reset in onDestroyView, so load errors show the retry page again once
			// the user is back on the list.
			activity.currentLevel = 1;
			View view = inflater.inflate(R.layout.emergency_detail, container, false);
			((TextView) view.findViewById(R.id.emergency_detail_name)).setText(item.getCategory() + " " + item.getName());
			((TextView) view.findViewById(R.id.emergency_detail_phone)).setText(item.getPhone());
			String condition = item.getCondition();
			// A missing or blank condition is replaced by a default text.
			if (condition == null || condition.trim().equals("")) {
				condition = getString(R.string.serve_brand_user_only);
			}
			((TextView) view.findViewById(R.id.emergency_detail_condition)).setText(condition);
			view.findViewById(R.id.emergency_detail_call).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call; if starting it fails, the exception is printed and the tap does
					// nothing.
					Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone()));
					try {
						startActivity(dial);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}

		@Override
		public void onDestroyView() {
			activity.currentLevel = 0;
			super.onDestroyView();
		}
	}
}
