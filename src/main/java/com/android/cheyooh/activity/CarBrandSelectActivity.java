/*
 * Hosts a QuotesSelectCarTypeFragment, created with a "type" argument of 1, in the layout's
 * container. It also reports page resume and pause to the analytics agent.
 */
package com.android.cheyooh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.cheyooh.fragment.QuotesSelectCarTypeFragment;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

public class CarBrandSelectActivity extends QuoteBaseFragmentActivity {

	private QuotesSelectCarTypeFragment quotesSelectCarTypeFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_carbrandselect);
		quotesSelectCarTypeFragment = new QuotesSelectCarTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		quotesSelectCarTypeFragment.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Runs on every creation; replace leaves only this new fragment in the container.
		ft.replace(R.id.layout_car_brand_select, quotesSelectCarTypeFragment);
		ft.commitAllowingStateLoss();;
	}

	@Override
	public int getType() {
		return 21;
	}

	@Override
	public void updateBottomView(int position) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause calls are paired so that the analytics session matches the screen's
		// visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
