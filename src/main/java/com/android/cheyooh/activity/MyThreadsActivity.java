/*
 * Shows two pages, the user's threads and their replies, in a ViewPager with a matching tab
 * header. Tapping a tab moves the pager, and each page change restyles the two tabs and logs an
 * analytics event. The "unread_num" extra decides whether the unread marker is visible. When the
 * screen is left by back, the marker's visibility becomes the result code.
 */
package com.android.cheyooh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.fragment.ReplyFragment;
import com.android.cheyooh.fragment.ThreadsFragment;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的主题、我的回复界面
 * 
 */
public class MyThreadsActivity extends FragmentActivity implements TitleBarLayout.TitleBarListener,
        View.OnClickListener {

    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;

    private RelativeLayout mThreadsLayout;
    private TextView mThreadsTv;
    private View unReadIV;
    private RelativeLayout mReplyLayout;
    private TextView mReplyTv;
    /**
     * This comes from the intent extra; when it is greater than zero, the unread marker shows.
     */
    private int mUnreadNum;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mythreads_layout);
       // Defaults to 0 when the extra is missing, which leaves the marker hidden.
       mUnreadNum = getIntent().getIntExtra("unread_num",0);
       LogUtil.e("oncreate ",""+ mUnreadNum);
        initTitle();
        initView();
        initFragments();
    }

    private void initView() {
        mThreadsLayout = (RelativeLayout) findViewById(R.id.rl_threads);
        mReplyLayout = (RelativeLayout) findViewById(R.id.rl_reply);
        mThreadsTv = (TextView) findViewById(R.id.comment_tv);
        mReplyTv = (TextView) findViewById(R.id.reply_tv);
        unReadIV  = findViewById(R.id.iv_unread);
        // This has to come after unReadIV is found, because showNewReplyTipIcon sets its
        // visibility.
        showNewReplyTipIcon(mUnreadNum>0);
        mThreadsLayout.setOnClickListener(this);
        mReplyLayout.setOnClickListener(this);
    }

    private void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.showBackIndicator(true);
        titleLayout.showNavigation(!true);
        titleLayout.setTitleBarListener(this);
        titleLayout.setTitleText(R.string.my_threads);
    }

    /**
     * back() sets the result before anything finishes the screen, so the caller receives it.
     */
    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }
    
    @Override
    public void onBackClick() {
        back();
    }

    private void back() {
        // The result code is View.VISIBLE (0) or View.GONE (8), telling the caller whether the
        // unread marker was still showing.
        setResult(unReadIV.getVisibility());
        finish();
    }
    
    @Override
    public void onNaviItemClick(int position) {

    }

    private void initFragments() {
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new ThreadsFragment());
        // The insertion order fixes the page indexes: 0 is the threads fragment and 1 is the reply
        // fragment, matching the tab clicks in onClick.
        mFragmentList.add(new ReplyFragment());

        mViewPager = (ViewPager) findViewById(R.id.main_pager);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mThreadsTv.setTextColor(0xFF449DFB);
                    mReplyTv.setTextColor(0xFFA2A2A2);
                    mThreadsLayout.setBackgroundColor(0xFFFFFFFF);
                    mReplyLayout.setBackgroundColor(0xFFF1F1F1);
                    MobclickAgent.onEvent(MyThreadsActivity.this, "4_2_5_2");
                } else {
                    mThreadsTv.setTextColor(0xFFA2A2A2);
                    mReplyTv.setTextColor(0xFF449DFB);
                    mThreadsLayout.setBackgroundColor(0xFFF1F1F1);
                    mReplyLayout.setBackgroundColor(0xFFFFFFFF);
                    MobclickAgent.onEvent(MyThreadsActivity.this, "4_2_5_3");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    
    /**
     * Public, so the marker can also be toggled after creation; whatever state it is in when the
     * screen closes is what back() reports.
     */
    public void showNewReplyTipIcon(boolean isShow) {
        int visiable = isShow ? View.VISIBLE : View.GONE;
        unReadIV.setVisibility(visiable);
    }

    private static class MyAdapter extends FragmentPagerAdapter {

        /**
         * The adapter keeps the caller's list without copying it. getCount and getItem read from
         * it directly, so it must not shrink while the pager is in use.
         */
        private List<Fragment> mFragments;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_threads:{
                // Moving the pager fires onPageSelected, which restyles the tabs and logs the
                // event.
                mViewPager.setCurrentItem(0);
            } break;
            
            case R.id.rl_reply:{
                mViewPager.setCurrentItem(1);
            } break;
       }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below so the analytics session covers only the time this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);    
    }

}
