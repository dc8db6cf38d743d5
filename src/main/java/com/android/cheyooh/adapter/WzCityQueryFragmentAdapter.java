/*
 * Pages one WzQueryByCityFragment per city held in a CityMuchModels, with page state kept by
 * FragmentStatePagerAdapter. setCitys replaces the data and notifies the pager. Because
 * getItemPosition reports every page as gone, the existing pages are rebuilt for the new cities.
 */
package com.android.cheyooh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.fragment.violate.WzQueryByCityFragment;
import com.android.cheyooh.util.LogUtil;

public class WzCityQueryFragmentAdapter extends FragmentStatePagerAdapter {
    
    private CityMuchModels citys;
    
    public WzCityQueryFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
    
    public void setCitys(CityMuchModels citys) {
        this.citys = citys;
        notifyDataSetChanged();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WzQueryByCityFragment fragment = (WzQueryByCityFragment) super.instantiateItem(container, position);
        return fragment;
    }
    
    @Override
    public Fragment getItem(int position) {
        WzQueryByCityFragment fragment = null;
        // Returns null when no cities are set or the position is past the end; otherwise the
        // fragment gets its position and city through its arguments Bundle.
        if (citys != null && position < citys.getCityCount()) {
            LogUtil.e("moreCitys", citys.getCitysAtPosition(position).getName());
            fragment = new WzQueryByCityFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(WzQueryByCityFragment.CURRENT_FRAG_POSITION, position);
            bundle.putSerializable(WzQueryByCityFragment.CURRENT_FRAG_CITY, citys.getCitysAtPosition(position));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Null data or a non-positive count shows no pages.
        if (citys == null || citys.getCityCount() <= 0)
            return 0;
        return citys.getCityCount();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate each page on notifyDataSetChanged, so
        // setCitys shows the new cities instead of cached fragments.
        return PagerAdapter.POSITION_NONE;
    }

}
