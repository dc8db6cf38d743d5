package com.android.cheyooh.adapter.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.cheyooh.fragment.user.UserOrderFragment;

/**
 * 商城订单的四个页面: 0 全部/已付款, 1 待付款, 2 退款/售后, 3 待评价
 */
public class UserOrderFragmentAdapter extends FragmentPagerAdapter {

	private static final int PAGE_COUNT = 4;

	public UserOrderFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		UserOrderFragment fragment = new UserOrderFragment();
		fragment.setPageType(String.valueOf(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
