/*
 * Shows two swipeable pages, a threads page and a reply page, with a tab header for each above a
 * ViewPager. Tapping a header moves the pager, and the page-change listener restyles both headers
 * and logs an event, so swipes and taps end in the same state. The unread count from the launching
 * intent decides whether the new-reply icon shows. Leaving the screen reports that icon's
 * visibility back to the caller.
 */
package com.android.cheyooh.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.activity.BaseFragmentActivity;
import com.android.cheyooh.fragment.user.ReplyFragment;
import com.android.cheyooh.fragment.user.ThreadsFragment;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyThreadsActivity extends BaseFragmentActivity implements
        TitleBarLayout.TitleBarListener, View.OnClickListener
{
    private List<Fragment> mFragmentList;
    private TextView mThreadsTv;
    private TextView mReplyTv;

    private RelativeLayout mThreadsLayout;
    private RelativeLayout mReplyLayout;

    private ViewPager mViewPager;

    /**
     * Unread count taken from the "unread_num" extra; it defaults to 0 when the extra is missing.
     */
    private int mUnreadNum;
    private View unReadIV;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.mythreads_layout;
    }

    @Override
    protected void getIntentData()
    {
        // initView reads mUnreadNum, so this must run before it.
        mUnreadNum = getIntent().getIntExtra("unread_num", 0);
    }

    @Override
    protected void initView()
    {
        mThreadsLayout = (RelativeLayout) findViewById(R.id.rl_threads);
        mReplyLayout = (RelativeLayout) findViewById(R.id.rl_reply);

        mThreadsTv = (TextView) findViewById(R.id.comment_tv);
        mReplyTv = (TextView) findViewById(R.id.reply_tv);
        unReadIV = findViewById(R.id.iv_unread);
        // Any positive count shows the icon; 0 or a negative value hides it.
        showNewReplyTipIcon(mUnreadNum > 0);

        mThreadsLayout.setOnClickListener(this);
        mReplyLayout.setOnClickListener(this);
    }

    @Override
    protected void initTitle()
    {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.showNavigation(false);
        titleLayout.setTitleBarListener(this);
        titleLayout.setTitleText(R.string.my_threads);
    }

    @Override
    protected void initData()
    {
        initFragments();
    }

    @Override
    public void onBackPressed()
    {
        // The system back key and the title-bar back button both go through back(), so the result
        // is set either way.
        back();
    }

    @Override
    public void onBackClick()
    {
        back();
    }

    private void back()
    {
        // The unread icon's visibility is handed back as the result code
        setResult(unReadIV.getVisibility());
        this.finish();
    }

    @Override
    public void onNaviItemClick(int position)
    {

    }

    private void initFragments()
    {
        // List order fixes the page positions: index 0 is the threads page and index 1 the reply
        // page. This matches the setCurrentItem calls in onClick and the pos test in
        // onPageSelected.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new ThreadsFragment());
        mFragmentList.add(new ReplyFragment());

        mViewPager = (ViewPager) findViewById(R.id.main_pager);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),
                mFragmentList));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int pos)
            {
                // Page 0 highlights the threads header and dims the reply header; any other
                // position does the reverse. A third page would therefore be styled as the reply
                // tab.
                if (pos == 0)
                {
                    mThreadsTv.setTextColor(0xFF449DFB);
                    mReplyTv.setTextColor(0xFFA2A2A2);
                    mThreadsLayout.setBackgroundColor(0xFFFFFFFF);
                    mReplyLayout.setBackgroundColor(0xFFF1F1F1);
                    
                    MobclickAgent.onEvent(MyThreadsActivity.this, "4_2_5_2");
                }
                else
                {
                    mThreadsTv.setTextColor(0xFFA2A2A2);
                    mReplyTv.setTextColor(0xFF449DFB);
                    mThreadsLayout.setBackgroundColor(0xFFF1F1F1);
                    mReplyLayout.setBackgroundColor(0xFFFFFFFF);
                    
                    MobclickAgent.onEvent(MyThreadsActivity.this, "4_2_5_3");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

    }

    /**
     * Serves the fragment instances built in initFragments instead of creating new ones. It is
     * static, so it holds no reference to the activity.
     */
    private static class MyAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> mFragments;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments)
        {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }

    }

    @Override
    public void onCloseClick()
    {

    }

    @Override
    public void onActionClick()
    {

    }

    /**
     * With false the icon is set to GONE, and back() returns that value as the result code.
     */
    public void showNewReplyTipIcon(boolean isShow)
    {

        int visiable = View.GONE;
        if (isShow)
        {
            visiable = View.VISIBLE;
        }
        unReadIV.setVisibility(visiable);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.rl_threads:
            MobclickAgent.onEvent(mContext, "z4_2_5_2");
            // Changing the current item fires onPageSelected, which does the restyling. Tapping
            // the header of the page already shown causes no restyle.
            mViewPager.setCurrentItem(0);
            break;
        case R.id.rl_reply:
            MobclickAgent.onEvent(mContext, "z4_2_5_3");
            mViewPager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }

}
