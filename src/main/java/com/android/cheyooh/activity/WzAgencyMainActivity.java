/*
 * Hosts a single fragment container for the agency flow. onCreate reuses the fragment the manager
 * restored after recreation, or otherwise shows the list fragment, and replaceFragment swaps
 * fragments while recording the shown one in currentFragment. Back presses from both the hardware
 * key and the title back layout go through backClick, which asks for confirmation only on the pay
 * fragment. The title menu layout opens the navigation page activity.
 */
package com.android.cheyooh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.fragment.WzAgencyBaseFragment;
import com.android.cheyooh.fragment.WzAgencyListFragment;
import com.android.cheyooh.fragment.WzAgencyOrderConfirmFragment;
import com.android.cheyooh.fragment.WzAgencyPayFragment;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;

public class WzAgencyMainActivity extends FragmentActivity
		implements View.OnClickListener {
	/**
	 * Fragment last placed in the container; backClick chooses its behaviour from this type, so it
	 * must be kept in step with every swap.
	 */
	private WzAgencyBaseFragment currentFragment;
	public static String REQUEST_ID = "requestId";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agency_main);
		initTitle();
		// After recreation the fragment manager has already restored the fragment, so it is reused
		// instead of stacking a second one on top.
		if (savedInstanceState != null) {
			currentFragment = (WzAgencyBaseFragment) getSupportFragmentManager()
					.findFragmentById(R.id.wz_agent_frament);
		}
		// A fresh start, or an empty container, shows the order list first.
		if (currentFragment == null) {
			replaceFragment(new WzAgencyListFragment());
		}
	}
	
	private void initTitle() {
		((TextView) findViewById(R.id.titleText)).setText(R.string.agency);
		((TextView) findViewById(R.id.menuText)).setText(R.string.wz_agency_navi);
		// Both title layouts send their clicks to onClick below.
		findViewById(R.id.backLoyout).setOnClickListener(this);
		findViewById(R.id.menuLoyout).setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Hardware back takes the same path as the title back button, so the pay-screen
		// confirmation cannot be skipped.
		backClick();
	}
	
	/**
	 * --订单列表界面，返回按钮,直接关闭当前页面;
	 * --订单确认界面，返回按钮,直接关闭当前页面;
	 * --支付界面，返回按钮 ，判断是否提示对话并关闭当前界面;
	 * --其他界面，返回按钮,直接关闭当前页面;
	 */
	private void backClick() {
		if (currentFragment instanceof WzAgencyListFragment) {
			finish();
		} else if (currentFragment instanceof WzAgencyOrderConfirmFragment) {
			finish();
		} else if (currentFragment instanceof WzAgencyPayFragment) {
			// If the fragment has already shown its own cancel-pay dialog, the user has been
			// warned, so the page closes without asking again.
			if (currentFragment.isHasShowCancelPayDialog()) {
				finish();
			} else {
				final TextDialog dlg = new TextDialog(this);
				dlg.setContentTextBg(R.color.red);
				dlg.setContent(getString(R.string.order_tip)).showTitle(
						R.string.tip);
				dlg.showButton1(getString(R.string.give),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Giving up closes the activity, and the dialog is dismissed so it
								// does not outlive its window.
								finish();
								dlg.dismiss();
							}
						});
				dlg.showButton2(getString(R.string.agency_continue),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Continuing only closes the dialog and leaves the pay screen in
								// place.
								dlg.cancel();
							}
						});
				dlg.show();
			}
		} else {
			finish();
		}
	}
	
	public void replaceFragment(WzAgencyBaseFragment f) {
		// Set before the commit so back handling sees the new fragment at once, even though the
		// transaction runs later.
		currentFragment = f;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.wz_agent_frament, currentFragment);
		// Allowing state loss lets a swap requested after onSaveInstanceState go through instead
		// of throwing, at the cost that the change may not survive a restore.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backLoyout) {
			backClick();
		} else if (v.getId() == R.id.menuLoyout) {
			// Explicit intent to the navigation page, with no extras.
			Intent intent = new Intent();
			intent.setClass(this, WzAgencyPayNavi.class);
			WzAgencyMainActivity.this.startActivity(intent);
		}
	}
}
