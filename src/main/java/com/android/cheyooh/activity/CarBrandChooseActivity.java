/*
 * Lets the user pick a car brand on a screen started for a result, hosting a
 * CarBrandChooseFragment and acting as listener for both that fragment and the title bar.
 * startCarChoose launches it with a level extra, and getData reads that level back.
 * addAndShowFragment combines the level with the mResultData stack to pick the brand id given to
 * the new fragment. When the stack is empty the fragment is added directly; otherwise it replaces
 * the current one on the back stack, which onBackClick pops before finishing. getCarChooseResult
 * unpacks the names, picture URL and brand id bundle for the caller.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.android.cheyooh.Models.CarMasterModel;
import com.android.cheyooh.fragment.usedcar.CarBrandChooseFragment;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class CarBrandChooseActivity extends FragmentActivity implements
		CarBrandChooseFragment.CarBrandChooseFragmentListener, TitleBarLayout.TitleBarListener {
	private static final String TAG = "CarBrandChooseActivity";
	public static final int REQUEST_CODE = 888;
	public static final String KEY_LEVEL = "level";
	public static final int VIEW_SINGLE_LEVEL = 0;
	public static final int VIEW_MULTI_LEVEL = 1;
	/**
	 * Read from the intent by getData before any fragment is created, because it decides the brand
	 * id passed to the fragment.
	 */
	private int mViewLevel = VIEW_SINGLE_LEVEL;
	/**
	 * Stack of chosen models: its size decides add versus replace, its top supplies the next brand
	 * id, and onFragmentDestroy pops it.
	 */
	private Stack<CarMasterModel> mResultData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before addAndShowFragment, which reads its size.
		mResultData = new Stack<CarMasterModel>();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_brand_choose_layout);
		getData();
		initTitle();
		// On recreation the fragment manager restores the existing fragment, so adding here again
		// would put a second copy in the container.
		if (savedInstanceState == null) {
			addAndShowFragment();
		}
	}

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

	private void getData() {
		Intent i = getIntent();
		mViewLevel = i.getIntExtra(KEY_LEVEL, VIEW_SINGLE_LEVEL);
	}

	private void initTitle() {
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
		title.showBackIndicator(true);
		title.showNavigation(false);
		title.setTitleBarListener(this);
		title.setTitleText(R.string.car_brand_choose);
	}

	private void addAndShowFragment() {
		String brandId = "";
		// Single level always asks for brand id "-1"; multi level uses the top entry's brand id,
		// or "" when the stack is empty.
		if (mViewLevel == VIEW_SINGLE_LEVEL) {
			brandId = "-1";
		} else if (mResultData.size() != 0) {
			brandId = mResultData.peek().getBrandId();
		}
		CarBrandChooseFragment fragment = new CarBrandChooseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("brandId", brandId);
		fragment.setArguments(bundle);
		fragment.setCarBrandChooseFragmentListener(this);
		// The first fragment is not put on the back stack, so a back click on it finishes the
		// activity instead of leaving an empty container.
		if (mResultData.size() == 0) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.car_brand_choose_fragment, fragment)
					.commitAllowingStateLoss();
		} else {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.car_brand_choose_fragment, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}

	private void finishOnResult() {
		String res = "";
		// Joins all names with "##" and then appends the last one, so a stack of A then B gives
		// "A##B". It needs at least one entry; the picture URL and brand id come from the top.
		for (int i = 0; i < mResultData.size() - 1; i++) {
			res += mResultData.get(i).getName() + "##";
		}
		res += mResultData.get(mResultData.size() - 1).getName();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("carNames", res);
		bundle.putString("picUrl", mResultData.peek().getPicUrl());
		bundle.putString("brandId", mResultData.peek().getBrandId());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onSelectedBrand(CarMasterModel info) {
	}

	/**
	 * Keeps the stack in step with the visible fragment level when a fragment goes away; an empty
	 * stack is left as is.
	 */
	public void onFragmentDestroy() {
		if (null != mResultData && mResultData.size() != 0) {
			mResultData.pop();
		}
	}

	/**
	 * The context must be an Activity, since it is cast to one in order to start for a result
	 * under REQUEST_CODE.
	 */
	public static void startCarChoose(Context c, int level) {
		Intent i = new Intent(c, CarBrandChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_LEVEL, level);
		i.putExtras(bundle);
		((Activity) c).startActivityForResult(i, REQUEST_CODE);
	}

	/**
	 * 获取选择结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return String[0]为品牌文本，String[1]为品牌图标url，String[2]为品牌id
	 */
	public static String[] getCarChooseResult(int requestCode, int resultCode,
			Intent data) {
		// Stays null unless the result is OK, the request code matches and data with extras is
		// present, so callers must check for null.
		String[] info = null;
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE
				&& null != data) {
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				String brandName = bundle.getString("carNames");
				String brandId = bundle.getString("brandId");
				String brandPic = bundle.getString("picUrl");
				LogUtil.i(TAG, "brandId:" + brandId + "    brandName="
						+ brandName + "   brandPic=" + brandPic);
				info = new String[] { brandName, brandPic, brandId };
			} else {
				LogUtil.w(TAG, "bundle is null");
			}
		} else {
			LogUtil.w(TAG, "requestCode:" + requestCode + " resultCode:"
					+ resultCode + " data:" + data);
		}
		return info;
	}

	@Override
	public void onBackClick() {
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		// Pops one brand level per back click while any remain on the back stack, and closes the
		// screen only at the first level.
		if (count > 0) {
			fm.popBackStack();
		} else {
			finish();
		}

	}

	@Override
	public void onNaviItemClick(int position) {
	}

}
