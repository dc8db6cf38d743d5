/*
 * Screen that lists the driver licenses kept in DriverLicenseDatabase, opens a query screen for a
 * tapped license, starts an editor to add one, and deletes one after a long-press confirmation.
 * The list is reloaded from the database on resume, after a delete, and when the sync broadcast
 * arrives. Each reload replaces the adapter's list and switches between the empty layout and the
 * add layout plus bottom ad container. When the user is logged in, a delete is sent to the server
 * through a reused NetTask, and the local row is removed only in the success callback; otherwise
 * the row is deleted locally at once. A second NetTask fetches the bottom advertisement, and both
 * results come back through onTaskRunSuccessful, told apart by tag.
 */
package com.android.cheyooh.activity.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.license.DriverLicenseAddUpdateDeleteActivity;
import com.android.cheyooh.activity.license.DriverLicenseQueryActivity;
import com.android.cheyooh.adapter.home.HomeFragmentLicenseListViewAdapter;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.AdvertisementNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ADViewUtil;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.UmengEvents;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.DeployListView;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LicenseActivity extends BaseActivity implements NetTask.NetTaskListener, ADViewUtil.OnAdArticleOnClickListener {

	/**
	 * Port name given to BaseNetEngine for the server-side delete request.
	 */
	private static final String PORT_driverLicense_delete = "driverLicense_delete";

	private static final int REQUEST_CODE_LICENSE_ADD = 11;
	// 删除驾驶证 request tag
	private static final int TAG_NET_TASK_DELETE = 21;

	private RelativeLayout addLayout;
	private LinearLayout emptyLayout;// 空的
	private Button mAddLicenceBtn;

	private ProgressDialog mProgressDialog;
	/**
	 * Created on the first logged-in delete and reused afterwards; later deletes only swap in a
	 * new engine.
	 */
	private NetTask mDeleteLicenseTask;

	private DeployListView mLicenseListView;
	private HomeFragmentLicenseListViewAdapter mLicenseAdapter;
	private List<DriverLicenseModel> mLicenseList;

	/**
	 * Holds the license whose server delete is in flight, so the success callback knows which
	 * local row to remove.
	 */
	private DriverLicenseModel deletLicense;
    // 底部Ad广告位
    private final static int AD_DRIVERLICENSE_BOTTOM = 6;
    /**
     * Static, so the last ad result is shared by every instance of this activity.
     */
    private static AdvertisementResultData BottomAdResultData;

    private LinearLayout ll_driverlicense_bottom;
    /**
     * Stays false until the first ad result is handled; upadateView hides the ad container only
     * after that.
     */
    boolean hasInit;

	/**
	 * Handler() binds to the looper of the thread that constructs the activity, so delayed reloads
	 * run on that thread.
	 */
	private Handler mHandler = new Handler();
	
	
	
	
	private AdapterView.OnItemClickListener licenseListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Guards against a tap arriving before the list is loaded or after it has shrunk.
			if (mLicenseList == null || mLicenseList.size() <= position) {
				return;
			}

			MobclickAgent.onEvent(mContext, "z1_4_2");

			Intent it = new Intent(LicenseActivity.this,
					DriverLicenseQueryActivity.class);

			DriverLicenseModel model = mLicenseList.get(position);

			// Without a license number the query screen would have nothing to look up, so nothing
			// is started.
			if (model == null || TextUtils.isEmpty(model.getLicenseNo())) {
				return;
			}

			it.putExtra("driver_license_no", model.getLicenseNo());

			startActivity(it);
		}
	};

	private AdapterView.OnItemLongClickListener licenseListItemLongClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			DriverLicenseModel model = (DriverLicenseModel) parent.getAdapter()
					.getItem(position);
			showDeleteLicense(model);

			// Returning true consumes the long press, so onItemClick is not also fired for the
			// same touch.
			return true;
		}
	};
	/**
	 * Reloads from the database when a sync succeeds. Unlike upadateView, it hides the ad
	 * container on an empty list whether or not an ad has loaded.
	 */
	private BroadcastReceiver syncLicenseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 取出驾驶证数据
			mLicenseList = DriverLicenseDatabase.instance(context).selectAll();
			mLicenseAdapter.setList(mLicenseList);
			// 显示或隐藏添加驾驶证布局
			if (!"".equals(mLicenseList) && mLicenseList != null
					&& mLicenseList.size() != 0) {

				emptyLayout.setVisibility(View.GONE);
				addLayout.setVisibility(View.VISIBLE);
				ll_driverlicense_bottom.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.GONE);
				ll_driverlicense_bottom.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_license;
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
        ll_driverlicense_bottom = (LinearLayout) findViewById(R.id.driver_license_bottom_ad);
		mProgressDialog = new ProgressDialog(mContext);

		mLicenseAdapter = new HomeFragmentLicenseListViewAdapter(mContext);
		addLayout = (RelativeLayout) findViewById(R.id.home_fragment_license_addLayout);
		emptyLayout = (LinearLayout) findViewById(R.id.activity_license_empty_layout);

		mLicenseListView = (DeployListView) findViewById(R.id.activity_license_licenseListView);
		// The list is usually still null here; refreshLicenseData or the sync receiver fills the
		// adapter later.
		mLicenseAdapter.setList(mLicenseList);

		mLicenseListView.setAdapter(mLicenseAdapter);

		mLicenseListView.setOnItemClickListener(licenseListItemClick);
		mLicenseListView.setOnItemLongClickListener(licenseListItemLongClick);
		// Registered on mContext and paired with the unregister in onDestroy; the receiver touches
		// views created above, so the views must exist before registration.
		mContext.registerReceiver(syncLicenseReceiver, new IntentFilter(
				"com.android.cheyooh.SyncLicenseData.success"));

		addLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addLicense();

			}
		});
		mAddLicenceBtn = (Button) findViewById(R.id.home_fragment_license_empty_btn);
		mAddLicenceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addLicense();
			}
		});
	}

	@Override
	protected void initTitle() {
		backBtn();

	}

	@Override
	protected void initData() {

        // 底部Ad位加载
        NetTask AdBottomNetTask = new NetTask(
                this,
                new AdvertisementNetEngine("ad_wz_detail_bottom",
                        "&advertcode=search-foot-22"),
                AD_DRIVERLICENSE_BOTTOM);
        AdBottomNetTask.setListener(this);
        // The ad request runs on its own thread, and its result comes back through the
        // NetTaskListener callbacks with tag AD_DRIVERLICENSE_BOTTOM.
        new Thread(AdBottomNetTask).start();
	}

	@Override
	public void onDestroy() {
		// Unregistering stops the receiver from updating views of a destroyed activity.
		mContext.unregisterReceiver(syncLicenseReceiver);
		super.onDestroy();

	}

	private void backBtn() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LicenseActivity.this.finish();
			}
		});
	}
	private void addLicense() {
		Intent it = new Intent(mContext,
				DriverLicenseAddUpdateDeleteActivity.class);
		// The action extra selects the editor's mode; this add path always passes 1.
		it.putExtra("driver_license_action", 1);
		startActivityForResult(it, REQUEST_CODE_LICENSE_ADD);
	}
	/**
	 * 删除驾驶证
	 */
	private void showDeleteLicense(final DriverLicenseModel model) {

		final TextDialog dlg = new TextDialog(mContext);

		// The dialog closes only through one of its two buttons.
		dlg.setCanceledOnTouchOutside(false);

		dlg.showTitle(R.string.tip)
				.setContent(R.string.home_page_delete_license)
				.showButton1(getString(R.string.confirm),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mContext, "z1_4_3",
										"确认删除");

								deleteLicense(model);

								dlg.dismiss();
							}
						})
				.showButton2(getString(R.string.cancel),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mContext, "z1_4_3",
										"取消删除");

								dlg.cancel();
							}
						}).show();
	}

	/**
	 * 删除驾驶证：已登录时在服务器删除，否则删除本地数据
	 */
	private boolean deleteLicense(DriverLicenseModel license) {

		if (UserInfo.isLogin(mContext)) {
			// 如果网络不可用，则提示用户
			if (!NetTools.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, R.string.net_error_please_check,
						Toast.LENGTH_LONG).show();

				return false;
			}

			// A license with no server item id returns true at once, with no request and no local
			// delete.
			if (TextUtils.isEmpty(license.getItemId())) {
				return true;
			}
			// For example, itemId "42" and licenseNo "A1" produce "&itemId=42&licenseNo=A1".
			final String param = "&itemId=" + license.getItemId()
					+ "&licenseNo=" + license.getLicenseNo();
			BaseNetEngine netEngine = new BaseNetEngine(
					PORT_driverLicense_delete, param);

			if (mDeleteLicenseTask == null) {
				mDeleteLicenseTask = new NetTask(mContext, netEngine,
						TAG_NET_TASK_DELETE);

				mDeleteLicenseTask.setListener(this);
			} else {
				// The existing task keeps its tag and listener, so only the request changes.
				mDeleteLicenseTask.setEngine(netEngine);
			}

			new Thread(mDeleteLicenseTask).start();

			// onTaskRunSuccessful reads this field to delete the local row after the server
			// confirms.
			deletLicense = license;

			// The dialog stays up until onTaskRunSuccessful dismisses it for the delete tag.
			mProgressDialog.show();
		} else {
			// When logged out, the database is the only copy, so the delete result decides which
			// toast is shown.
			boolean isDelete = DriverLicenseDatabase.instance(mContext)
					.delete(license);

			if (isDelete) {
				Toast.makeText(mContext,
						R.string.home_page_delete_license_success,
						Toast.LENGTH_LONG).show();

				// 刷新驾驶证信息
				refreshLicenseData();
			} else {
				Toast.makeText(mContext,
						R.string.home_page_delete_license_fail,
						Toast.LENGTH_LONG).show();
			}
		}

		return true;
	}

	private void refreshLicenseData() {
		// Does nothing until initView has created the adapter.
		if (mLicenseAdapter != null) {
			// The database read and view update run 300 ms later on mHandler's thread, not during
			// this call.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mLicenseList = DriverLicenseDatabase.instance(mContext)
							.selectAll();

					mLicenseAdapter.setList(mLicenseList);
					// 显示或隐藏布局
					upadateView();
				}
			}, 300);

		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, which also picks up a license added in the editor started by
		// addLicense.
		refreshLicenseData();
		super.onResume();

	}

	/**
	 * Shows the add layout and ad container for a non-empty list; on an empty list it shows the
	 * empty layout and hides the ad container only once hasInit is set.
	 */
	private void upadateView() {

		if (!"".equals(mLicenseList) && mLicenseList != null
				&& mLicenseList.size() != 0) {

			emptyLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			ll_driverlicense_bottom.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			if (hasInit){
				ll_driverlicense_bottom.setVisibility(View.GONE);
			}

		}
	}

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (TAG_NET_TASK_DELETE == tag) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            SimpleBaseResultData result = (SimpleBaseResultData) engine
                    .getResultData();

            // Error code 0 counts as success. Any other code shows the server's tip and leaves the
            // local row in place.
            if (result.getErrorCode() == 0) {
                Toast.makeText(this, R.string.home_page_delete_license_success,
                        Toast.LENGTH_LONG).show();

                if (deletLicense != null) {
                    DriverLicenseDatabase.instance(this).delete(deletLicense);
                }

                refreshLicenseData();
            } else {
                Toast.makeText(this, result.getErrorTip(), Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (tag == AD_DRIVERLICENSE_BOTTOM) {
            // Kept in the static field even when nothing is shown yet.
            BottomAdResultData = (AdvertisementResultData) engine
                    .getResultData();
            // The two checks are independent: the first result is always passed on, and it is
            // passed again whenever the list has entries.
            if (!hasInit){
                showBottomAdLayout(BottomAdResultData);
                hasInit = true;
            }
            if (mLicenseList !=null && mLicenseList.size()>0){
                showBottomAdLayout(BottomAdResultData);
            }


        }
    }

    @Override
    public void onTaskRunError(int tag) {

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    /**
     * 显示底部广告Layout
     */
    private void showBottomAdLayout(AdvertisementResultData resultData) {
        // A null or empty ad result leaves the container's visibility and children unchanged.
        if (resultData == null || resultData.getModels() == null
                || resultData.getModelCount() <= 0) {
            return;
        }
        ll_driverlicense_bottom.setVisibility(View.VISIBLE);
        // Appends a picture ad view and removes no views already in the container.
        ll_driverlicense_bottom.addView(ADViewUtil.getPicAdArticle(mContext,
                this, resultData));
    }

    @Override
    public void hideArticleLayout() {}

    @Override
    public void OnArticleClick(AdvertisementModel model) {
        // Logs the click event, then hands the ad model to ActivityUtil with the
        // "ad_cpc_statistics" label.
        MobclickAgent.onEvent(mContext,
                UmengEvents.CHY_UMEvent_z1_4_5);
        ActivityUtil.onAdActivityClicked(LicenseActivity.this,
                model, "ad_cpc_statistics");
    }
}
