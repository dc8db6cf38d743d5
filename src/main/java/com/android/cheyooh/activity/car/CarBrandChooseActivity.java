/*
 * Lets the user pick a car, either as a single brand or as three successive picks (brand, series,
 * model), and returns the choice to the calling activity. Callers launch it with startCarChoose
 * and decode the answer with getCarChooseResult in their own onActivityResult. Each pick is pushed
 * onto mResultData. The next level's CarBrandChooseFragment is loaded with the brandId of the top
 * pick, and onFragmentDestroy pops one pick, so the stack follows the level being shown.
 * finishOnResult turns the stack into result extras, and getCarChooseResult reads those same keys
 * back.
 */
package com.android.cheyooh.activity.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.fragment.car.CarBrandChooseFragment;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class CarBrandChooseActivity extends FragmentActivity
		implements	CarBrandChooseFragment.CarBrandChooseFragmentListener, TitleBarLayout.TitleBarListener{

	private static final String TAG = "CarBrandChooseActivity";
	
	/** 显示三级界面 */
	public static final int VIEW_MULTI_LEVEL = 1;
	/** 只显示一级界面 */
	public static final int VIEW_SINGLE_LEVEL = 0;
	
	/** 传入Intent,指明请求视图层级 */
	public static final String KEY_LEVEL = "level";
	
	/**
	 * Read from the intent in getData. onSelectedBrand only goes deeper when this equals
	 * VIEW_MULTI_LEVEL, and addAndShowFragment only sends "-1" when it equals VIEW_SINGLE_LEVEL.
	 */
	private int mViewLevel = VIEW_SINGLE_LEVEL;
	/** 保存三级选择结果的栈 */
	private Stack<CarMasterModel> mResultData = new Stack<CarMasterModel>();
	
	/**
	 * Used both when starting the activity and as the filter in getCarChooseResult, so both sides
	 * must keep the same value.
	 */
	public static final int REQUEST_CODE = 888;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_brand_choose_layout);
		
		getData();
		initTitle();
		// Only a fresh start adds the root fragment. On restore the fragment manager re-creates
		// the fragments itself, so adding another here would stack a duplicate root.
		if (savedInstanceState == null) {
			addAndShowFragment();
		} else {
			// Restored fragments stay; return to the root level to match the empty result stack
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Fragments the system restores are not built by addAndShowFragment, so their listener is
	 * wired here; without this their picks would not reach onSelectedBrand.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof CarBrandChooseFragment) {
			((CarBrandChooseFragment) fragment).setCarBrandChooseFragmentListener(this);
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
	
	/** 获取数据, 如视图层级等 */
	private void getData() {
		/* 获取显示视图层级 */
		mViewLevel = getIntent().getIntExtra(KEY_LEVEL, VIEW_SINGLE_LEVEL);
	}
	
	/** 初始化标题栏 */
	private void initTitle() {
		TitleBarLayout mTitleBarLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		mTitleBarLayout.showNavigation(false);
		mTitleBarLayout.setTitleBarListener(this);
	}
	
	/** 添加Fragment且显示 */
	private void addAndShowFragment() {
		// Single level sends "-1". The multi-level root sends "" because the stack is still empty.
		// Deeper levels send the id of the latest pick; for example, after picking a brand the
		// series list is loaded with that brand's id.
		String brandId = "";
		if (mViewLevel == VIEW_SINGLE_LEVEL) {
			brandId = "-1";
		} else {
			if (mResultData.size() != 0) {
				brandId = mResultData.peek().getBrandId();
			}
		}
		
		CarBrandChooseFragment fragment = new CarBrandChooseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("brandId", brandId);
		fragment.setArguments(bundle);
		fragment.setCarBrandChooseFragmentListener(this);
		
		// The root is added without a back-stack entry, so a back press there finds a count of 0
		// and finishes. Each deeper level replaces the previous one and goes on the back stack, so
		// back returns to the previous level.
		if (mResultData.size() == 0) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.car_brand_choose_fragment, fragment).commitAllowingStateLoss();
		} else {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.car_brand_choose_fragment, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void	onSelectedBrand(CarMasterModel info	)	{
		// 单级选中即返回; 三级依次选品牌、车系、车款, 选满三级后返回, 否则进入下一级
		mResultData.push(info);
		// Multi-level example: the first pick makes the size 1 and the second makes it 2, and each
		// shows the next level. The third makes it 3 and returns. Any other level finishes on the
		// first pick.
		if (mViewLevel != VIEW_MULTI_LEVEL || mResultData.size() == 3) {
			finishOnResult();
		} else {
			addAndShowFragment();
		}
	}

	@Override
	public void onFragmentDestroy() {
		// Drops the pick that led to the level being left. The empty check keeps Stack.pop from
		// throwing EmptyStackException when nothing has been picked.
		if (mResultData != null && mResultData.size() != 0) {
			mResultData.pop();
		}
	}

	/**
	 * 选车系列函数
	 * 
	 * @param c
	 *            开启该Activity的Context
	 * @param level
	 *            获取三级还是一级数据.当为{@link CarBrandChooseActivity.VIEW_MULTI_LEVEL}时 获取需要三级
	 *            数据. 当为{@link CarBrandChooseActivity.VIEW_SINGLE_LEVEL}时获取一级数据.
	 */
	public static void startCarChoose(Context c, int level){
		// c must be an Activity, because it is cast to one to start for a result; the result then
		// arrives in that activity's onActivityResult.
		Intent i = new Intent(c, CarBrandChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_LEVEL, level);
		i.putExtras(bundle);
		((Activity)c).startActivityForResult(i, REQUEST_CODE);
	}
	
	/**
	 *  <pre>
	 *  选车系列函数的,返回选车结果,  请在Activiy的onActivityResult()中调用.
	 *  当requestCode=888, 将选车数据封装为String数组返回.
	 *  下标,值:
	 *  ------------
	 *  0, 车名
	 *  1, 车品牌图片
	 *  2, 车品牌id
	 *  </pre>
	 *  
	 * @param requestCode
	 *            onActivityResult()的requestCode
	 * @param resultCode
	 *            onActivityResult()的resultCode
	 * @param data
	 *            onActivityResult()的data
	 * @return 若requestCode有误,或者取消, 则返回null.
	 */
	public static String[] getCarChooseResult(int requestCode, int resultCode, Intent data) {
		String [] ss = null;
		// Returns null unless the result is OK, the request code is REQUEST_CODE and data is
		// present, or when the extras bundle is missing.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				LogUtil.w(TAG, "bundle is null");
			} else {
				String brandName = bundle.getString("carNames");
				LogUtil.i(TAG, "brandId:" + bundle.getString("brandId") + "    brandName=" + brandName +
						"   brandPic=" + bundle.getString("picUrl"));
				// The array order follows the javadoc; with multi-level picks A, B, C the first
				// element is "A##B##C".
				ss =  new String[]{brandName, bundle.getString("picUrl"),bundle.getString("brandId")};
			}
		} else {
			LogUtil.w(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
			
		}
		return ss;
	}
	
	/** 求选择车结果, 有reponse的调用 */
	private void finishOnResult() {
		
		
		// Requires at least one pick, which onSelectedBrand guarantees by pushing before it calls
		// this. For picks X, Y, Z the loop adds "X##Y##" and the last line adds "Z".
		String res = "";
		for (int i = 0; i < mResultData.size() - 1; ++i) {
			res += mResultData.get(i).getName() + "##";
		}
		res += mResultData.get(mResultData.size() - 1).getName();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("carNames", res);
		// The picture and brandId come only from the last pick, not from the first.
		bundle.putString("picUrl", mResultData.peek().getPicUrl());
		bundle.putString("brandId", mResultData.peek().getBrandId());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackClick() {
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		// A non-zero count means a deeper level is showing, so back pops one level. At the root
		// the activity finishes without setResult, so the caller sees RESULT_CANCELED and
		// getCarChooseResult returns null.
		if (count > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onNaviItemClick(int position) {
		
	}

	@Override
	public void onCloseClick() {
		
	}

	@Override
	public void onActionClick() {
		
	}
}
