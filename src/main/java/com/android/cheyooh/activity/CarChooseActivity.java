/*
 * Lets the user pick a car by walking brand lists loaded from the network. It returns the chosen
 * names, picture URL and brand id to the caller under request code 101. Each list is a
 * CarListFragment built from a BrandLoadTask result: the first is added straight into
 * content_view, and deeper ones replace it on the back stack. nameStack holds one name per chosen
 * level; a click pushes, while a failed or cancelled load, or going back to an earlier list, pops.
 * With level 0 the first pick finishes, otherwise picks go on until three names are stacked.
 * progressDialog doubles as the busy flag.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.adapter.car.CarBrandListAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.car.CarBrandNetEngine;
import com.android.cheyooh.network.resultdata.car.CarBrandResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.CarBrandManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Stack;

public class CarChooseActivity extends FragmentActivity {

	/**
	 * From the "level" extra: 0 means a single brand pick starting from id "-1"; any other value
	 * means the multi-step walk starting from a null id.
	 */
	int level = 0;
	private Button backButton = null;
	private Button confirmButton = null;
	private TextView titleView = null;
	Handler handler = new Handler();
	ProgressDialog progressDialog = null;
	CarBrandManager carDataManager = null;
	Stack nameStack = new Stack();
	/**
	 * Number of names chosen before the list being shown or loaded; 0 means the first list, where
	 * a load error brings up the retry page.
	 */
	int currentLevel = 0;
	View loadingView = null;
	View contentView = null;
	private Button retryButton = null;
	private TextView messageView = null;
	/**
	 * True only while a deeper list started by a click is loading, telling showError and the
	 * cancel listener that the last pushed name must be popped.
	 */
	boolean isLoadingBrands = false;

	/**
	 * The context is cast to Activity; request code 101 is the one parseResult accepts.
	 */
	public static void startForLevel(Context context, int level) {
		Intent intent = new Intent(context, CarChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("level", level);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 101);
	}

	static void onBrandsLoaded(CarChooseActivity activity, BrandLoadTask brandLoadTask) {
		activity.isLoadingBrands = false;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
		// An empty or missing list is handled as a load error.
		ArrayList list = brandLoadTask.response.getResultList();
		if (list != null && list.size() != 0) {
			CarListFragment fragment = new CarListFragment(activity, list);
			// The first list is added without a back stack entry, so back from it leaves the
			// activity; deeper lists are stacked so back returns to the previous list.
			if (activity.currentLevel == 0) {
				activity.getSupportFragmentManager().beginTransaction()
						.add(R.id.content_view, fragment).commit();
			} else {
				FragmentTransaction transaction = activity
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content_view, fragment);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		} else {
			activity.showError(activity.getResources().getString(
					R.string.tips_loading_brand_error));
		}
	}

	// Joins the chosen names with "##" and returns them to the caller
	static void finishWithResult(CarChooseActivity activity, String picUrl, String brandId) {
		// Joins all names with "##", e.g. stack ["A", "B", "C"] gives "A##B##C" and ["A"] gives
		// "A"; onItemClick pushes before calling, so the stack is never empty here.
		String names = "";
		for (int i = 0; i < activity.nameStack.size() - 1; i++) {
			names = names + (String) activity.nameStack.get(i) + "##";
		}
		String carNames = names
				+ (String) activity.nameStack.get(activity.nameStack.size() - 1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("carNames", carNames);
		bundle.putString("picUrl", picUrl);
		bundle.putString("brandId", brandId);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	final void loadBrands(String s) {
		// While a dialog is showing, further loads are ignored; cancelling it goes to
		// BrandCancelListener.
		if (progressDialog == null) {
			BrandLoadTask brandLoadTask = new BrandLoadTask(this, s);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.toast_waiting));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new BrandCancelListener(this, brandLoadTask));
			progressDialog.show();
			brandLoadTask.load();
		}
	}

	public static String[] parseResult(int requestCode, int resultCode,
			Intent data) {
		// Returns null unless the result is RESULT_OK for request 101 with extras; otherwise
		// carNames, picUrl and brandId in that order.
		String[] strArray = null;

		if ((resultCode == RESULT_OK)
				&& requestCode == 101 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String carNames = bundle.getString("carNames");
				strArray = new String[3];
				strArray[0] = carNames;
				strArray[1] = bundle.getString("picUrl");
				strArray[2] = bundle.getString("brandId");
			}
		}
		return strArray;
	}

	/**
	 * Only forgets the dialog without dismissing it, for use after a cancel has already closed it;
	 * the return value is always null.
	 */
	static ProgressDialog clearProgressDialog(CarChooseActivity activity) {
		activity.progressDialog = null;
		return null;
	}

	final void showError(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (currentLevel == 0) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
		// Pops the name pushed for a deeper list that failed, so the stack again matches the list
		// on screen.
		if (isLoadingBrands && nameStack != null && !nameStack.isEmpty())
			nameStack.pop();
		isLoadingBrands = false;
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null drops saved fragment state; restored fragments would come back through the
		// empty constructor with no activity or list.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_car_list);
		Bundle bundle = this.getIntent().getExtras();
		level = bundle.getInt("level");
		carDataManager = CarBrandManager.getInstance(this);

		titleView = (TextView) findViewById(R.id.common_title_text);
		titleView.setText(R.string.category_common_choose_car);
		backButton = (Button) findViewById(R.id.common_title_back);
		backButton.setText(R.string.common_exit);
		backButton.setOnClickListener(new CarChooseBackListener(this));

		confirmButton = (Button) findViewById(R.id.common_title_right);
		confirmButton.setVisibility(View.GONE);
		findViewById(R.id.common_title_dividing_line_right).setVisibility(
				View.GONE);

		loadingView = findViewById(R.id.common_error_page_parent);
		contentView = findViewById(R.id.content_view);
		retryButton = (Button) findViewById(R.id.common_error_page_retry_button);
		messageView = (TextView) findViewById(R.id.common_error_page_message);
		messageView.setText(R.string.tips_loading_brand_error);
		retryButton.setOnClickListener(new CarChooseRetryListener(this));
		// Level 0 starts from brand id "-1", every other level from null.
		if (level == 0)
			loadBrands("-1");
		else
			loadBrands(null);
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

	/** 取 brandId 下一级的品牌列表；level 0 从 "-1" 取品牌，其余层级从空 id 起逐级向下 */
	static class BrandLoadTask implements NetTask.NetTaskListener {
		private final CarChooseActivity activity;
		private final NetTask task;
		CarBrandResultData response;

		BrandLoadTask(CarChooseActivity activity, String brandId) {
			this.activity = activity;
			task = new NetTask(activity, new CarBrandNetEngine(brandId), 0);
			task.setListener(this);
		}

		void load() {
			// The network task runs on a new plain thread.
			new Thread(task).start();
		}

		void cancel() {
			task.cancel();
			// Clearing the listener stops this object from receiving the task's later callbacks.
			task.setListener(null);
		}

		@Override
		public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
			response = (CarBrandResultData) engine.getResultData();
			// Error code 0 is success; any other code shows the same load error as a failed
			// request.
			if (response.getErrorCode() == 0) {
				onBrandsLoaded(activity, this);
			} else {
				activity.showError(activity.getResources().getString(R.string.tips_loading_brand_error));
			}
		}

		@Override
		public void onTaskRunError(int tag) {
			activity.showError(activity.getResources().getString(R.string.tips_loading_brand_error));
		}

		@Override
		public void onTaskRunCanceled(int tag) {
		}
	}

	/** 取消等待框即放弃本次加载 */
	static class BrandCancelListener implements DialogInterface.OnCancelListener {
		private final CarChooseActivity activity;
		private final BrandLoadTask task;

		BrandCancelListener(CarChooseActivity activity, BrandLoadTask task) {
			this.activity = activity;
			this.task = task;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			task.cancel();
			clearProgressDialog(activity);
			if (activity.isLoadingBrands && !activity.nameStack.isEmpty()) {
				activity.nameStack.pop();
			}
			activity.isLoadingBrands = false;
		}
	}

	static class CarChooseBackListener implements View.OnClickListener {
		private final CarChooseActivity activity;

		CarChooseBackListener(CarChooseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 重试页只在第一层显示，重新加载第一层 */
	static class CarChooseRetryListener implements View.OnClickListener {
		private final CarChooseActivity activity;

		CarChooseRetryListener(CarChooseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Retries with the same starting id that onCreate used.
			activity.loadBrands(activity.level == 0 ? "-1" : null);
		}
	}

	/**
	 * 一层品牌列表。level 0 选中即返回；其他 level 逐级向下，选满三级（品牌、车系、车款）时返回。
	 * 回到本层时，nameStack 退回到本层之前选中的名字。
	 */
	public static class CarListFragment extends Fragment implements AdapterView.OnItemClickListener {
		private CarChooseActivity activity;
		private ArrayList<CarMasterModel> list;
		private int depth;

		public CarListFragment() {
		}

		CarListFragment(CarChooseActivity activity, ArrayList<CarMasterModel> list) {
			this.activity = activity;
			this.list = list;
			// Names already chosen when this list was created; a click on it pushes the name at
			// index depth.
			depth = activity.nameStack.size();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ListView listView = new ListView(activity);
			listView.setAdapter(new CarBrandListAdapter(activity, list));
			listView.setOnItemClickListener(this);
			return listView;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Trims the stack back to this list's depth, e.g. going back from the third list to
			// the second (depth 1) turns ["A", "B"] into ["A"].
			while (activity.nameStack.size() > depth) {
				activity.nameStack.pop();
			}
			activity.currentLevel = depth;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CarMasterModel model = list.get(position);
			activity.nameStack.push(model.getName());
			// Finishes on the first pick at level 0, or once three names are stacked; otherwise
			// loads the next list for the clicked brand id.
			if (activity.level == 0 || activity.nameStack.size() >= 3) {
				finishWithResult(activity, model.getPicUrl(), model.getBrandId());
			} else {
				activity.isLoadingBrands = true;
				activity.currentLevel = activity.nameStack.size();
				activity.loadBrands(model.getBrandId());
			}
		}
	}
}
