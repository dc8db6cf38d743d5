/*
 * Home-screen panel that shows the user's cars in an endlessly looping BreakRulesAdapter pager,
 * with one indicator dot per car. When there is no car list, or it is empty, a no-data layout
 * appears in place of the pager. The add-car icons and the no-data layout all open AddCarActivity.
 * Page changes come back through onPageSelected, which reduces the pager position to a car index
 * and checks the matching dot. Touch handling swallows IllegalArgumentException from the parent
 * implementation.
 */
package com.android.cheyooh.view.breakrules;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.activity.violate.AddCarActivity;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

public class BreakRulesView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private BreakRulesAdapter mAdapter;
    private RadioGroup mRadioGroup;
    private RelativeLayout noDataLayout;
    private List<UserCarInfo> mBanners;
    /**
     * Index of the checked dot. It is updated by onPageSelected and reused when the dots are
     * rebuilt.
     */
    private int mCurrentIndex = 0;

    private ImageView addCarRules;
    private ImageView addCarHasRules;

    public BreakRulesView(Context context) {
        super(context);
        init();
    }

    public BreakRulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreakRulesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_breakrules_layout, null);
        mViewPager = (ViewPager) view.findViewById(R.id.home_break_vp);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.home_break_radiogroup);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        addCarRules = (ImageView) view.findViewById(R.id.add_car_rules);
        addCarHasRules = (ImageView) view.findViewById(R.id.add_car_has_rules);
        addView(view);
        addCarRules.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddCarActivity.class);
                getContext().startActivity(intent);
            }
        });
        addCarHasRules.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddCarActivity.class);
                getContext().startActivity(intent);
            }
        });
        noDataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddCarActivity.class);
                getContext().startActivity(intent);
            }
        });
        // An empty list is set before updateRadioGroup, so the first call hides the dots and does
        // not dereference null. The adapter is attached to the pager only in setBanners.
        mBanners = new ArrayList<UserCarInfo>();
        mAdapter = new BreakRulesAdapter(getContext());
        mViewPager.setOnPageChangeListener(this);
        updateRadioGroup();
    }

    public void setBanners(List<UserCarInfo> banners) {
        noDataLayout.setVisibility(View.GONE);
        // For a null or empty list, mBanners keeps its previous contents and the adapter is left
        // untouched. Only visibility changes.
        if(banners == null || banners.size() == 0){
            addCarHasRules.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
        }else{
            addCarHasRules.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.VISIBLE);
            mBanners = banners;
            mAdapter.setDatas(banners);
            mViewPager.setAdapter(mAdapter);
            // Starts in the middle of the virtual range so the user can swipe both ways. For
            // example, 3 cars give item 150, and 150 % 3 = 0, the first car. With one car getCount
            // is 1, and ViewPager clamps the item to 0.
            mViewPager.setCurrentItem(banners.size() * 50);
            updateRadioGroup();
        }
    }

    private void updateRadioGroup() {
        mRadioGroup.removeAllViews();
        // Dots are shown only for two or more cars. Otherwise the group stays empty, and
        // onPageSelected finds no child and changes nothing.
        if (mBanners.size() < 2) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < mBanners.size(); i++) {
                mRadioGroup.addView(createRadioButton());
            }
            ((RadioButton)mRadioGroup.getChildAt(mCurrentIndex)).setChecked(true);
        }
    }

    private RadioButton createRadioButton() {
        final RadioButton btn = new RadioButton(getContext());
        // Each dot is a fixed 15dp wide, converted to pixels for the current screen density.
        btn.setLayoutParams(new RadioGroup.LayoutParams(UITools.dip2px(getContext(), 15), ViewGroup.LayoutParams.WRAP_CONTENT));
        btn.setGravity(Gravity.CENTER);
        btn.setButtonDrawable(R.drawable.linear_radio_btn_selector);
        return btn;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reduces the virtual position to a car index, for example 151 with 3 cars gives 1.
        // Positions already below the size, and the case of no cars, pass through unchanged.
        if(position >= mAdapter.getSize() && mAdapter.getSize() > 0)
            position = position%mAdapter.getSize();
        View view = mRadioGroup.getChildAt(position);
        if (view != null) {
            mCurrentIndex = position;
            ((RadioButton)mRadioGroup.getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the parent throws IllegalArgumentException, the event is reported as not handled
        // (false). The same applies in onInterceptTouchEvent.
        boolean ret = false;
        try {
            ret = super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        }
        return ret;
    }

}
