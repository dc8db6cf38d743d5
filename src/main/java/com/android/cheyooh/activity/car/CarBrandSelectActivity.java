/*
 * Hosts one QuotesSelectCarTypeFragment in the layout supplied to the base activity, configured
 * from the launching intent, and reports resume and pause to Umeng analytics. initView reads
 * showPrice, so the fragment reflects the intent extra only if getIntentData has already run.
 */
package com.android.cheyooh.activity.car;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.cheyooh.fragment.car.QuotesSelectCarTypeFragment;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

public class CarBrandSelectActivity extends QuoteBaseFragmentActivity {
    /**
     * Stays true when the "showSubPrice" extra is absent, because getBooleanExtra falls back to
     * true.
     */
    private boolean showPrice = true;
    private QuotesSelectCarTypeFragment quotesSelectCarTypeFragment;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbrandselect;
    }

    @Override
    protected void getIntentData() {
        showPrice =  getIntent().getBooleanExtra("showSubPrice", true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // The fragment always gets "type" 1 and the price flag. replace swaps out anything already
        // in the container, and commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        quotesSelectCarTypeFragment = new QuotesSelectCarTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putBoolean("showSubPrice", showPrice);
        quotesSelectCarTypeFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_car_brand_select, quotesSelectCarTypeFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void updateBottomView(int pos) {

    }
}
