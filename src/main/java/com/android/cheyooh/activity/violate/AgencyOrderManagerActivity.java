/*
 * Shows an agency order manager with three pages: orders waiting for payment, orders already paid,
 * and completed orders. The pages sit in a ViewPager above a strip of three clickable tabs, and
 * each tab's text colour and underline mark the page that is shown. onCreate builds the title, the
 * tab views and the fragments, in that order, and then opens the page given by the DISPLAY_POS
 * extra. Tab clicks and pager swipes both end in updateTitleBarState, so the strip follows the
 * pager. Fragments call back through displayOnePage(pos, reload) and setUpdateViewCallBack, and
 * results from order detail screens are passed on to that callback.
 */
package com.android.cheyooh.activity.violate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.fragment.violate.AgencyAlreadyPayOrderFragment;
import com.android.cheyooh.fragment.violate.AgencyCompleteOrderFragment;
import com.android.cheyooh.fragment.violate.AgencyWaitPayOrderFragment;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AgencyOrderManagerActivity extends FragmentActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {
    /**
     * These three values are pager positions and also indices into mFragmentList, so the add order
     * in initFragments and the hard-coded cases 0, 1 and 2 in updateTitleBarState must stay in
     * step with them.
     */
    public static int PAGE_WAIT_PAY = 0;
    public static int PAGE_ALEADY_PAY = 1;
    public static int PAGE_COMPLETE = 2;

    /**
     * Intent extra key that gotoAgencyOrderManagerActivity writes and onCreate reads.
     */
    public static String DISPLAY_POS = "displayPos";

    private RelativeLayout mAgencyWaitPayLayout;
    private RelativeLayout mAgencyAleadyPayLayout;
    private RelativeLayout mAgencyCompleteLayout;
    private ImageView mAleadyPayPoint;
    private ImageView mCompletePoint;
    private ImageView mWaitPayPoint;
    private TextView mWaitPayTv;
    private TextView mAleadyPayTv;
    private TextView mCompleteTv;
    private View mWaitBottomView;
    private View mAleadyPayBottomView;
    private View mCompleteBottomView;
    private ViewPager mViewPager;
    /**
     * Read only once in onCreate to pick the first page; later swipes and clicks do not update it.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Entry i is the fragment at pager position i, and MyAdapter holds this same list object.
     */
    private List<BaseAgecnyOrderFragment> mFragmentList;

    /**
     * A single slot: each call to setUpdateViewCallBack replaces the previous listener, and when
     * no listener is set, results are dropped.
     */
    UpdateViewCallBack updateViewCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violate_activity_agency_order);
        initTitle();
        initView();
        initFragments();
        if (getIntent().hasExtra(DISPLAY_POS)) {
            // When the extra is absent, the field keeps its initial value of 0, which is the
            // waiting-for-payment page.
            mCurrentPageIndex = getIntent().getIntExtra(DISPLAY_POS, PAGE_WAIT_PAY);
        }
        // This must run after initView and initFragments because it uses both the pager and the
        // tab views; for example, a DISPLAY_POS of 2 moves the pager to the completed page and
        // highlights its tab.
        displayOnePage(mCurrentPageIndex);
    }

    public void setUpdateViewCallBack(UpdateViewCallBack updateViewCallBack) {
        this.updateViewCallBack = updateViewCallBack;
    }

    private void initView() {
        mAgencyWaitPayLayout = (RelativeLayout)findViewById(R.id.rl_agency_wait_pay);
        mAgencyAleadyPayLayout = (RelativeLayout)findViewById(R.id.rl_agency_aleady_pay);
        mAgencyCompleteLayout = (RelativeLayout)findViewById(R.id.rl_agency_complete);

        mAgencyWaitPayLayout.setOnClickListener(this);
        mAgencyAleadyPayLayout.setOnClickListener(this);
        mAgencyCompleteLayout.setOnClickListener(this);

        mAleadyPayPoint = (ImageView)findViewById(R.id.iv_aleady_point);
        mCompletePoint = (ImageView)findViewById(R.id.iv_complete_point);
        mWaitPayPoint = (ImageView)findViewById(R.id.iv_wait_pay_point);

        mAleadyPayTv = (TextView)findViewById(R.id.tv_agency_aleady_pay);
        mWaitPayTv = (TextView)findViewById(R.id.tv_wait_pay);
        mCompleteTv = (TextView)findViewById(R.id.tv_agency_complete);

        mWaitBottomView = findViewById(R.id.v_wait_pay);
        mAleadyPayBottomView = findViewById(R.id.v_aleady_pay);
        mCompleteBottomView = findViewById(R.id.v_complete_pay);
    }

    private void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout)findViewById(R.id.title_layout);
        titleLayout.showNavigation(false);
        titleLayout.setTitleBarListener(this);
        titleLayout.setTitleText(R.string.my_agency_order);
    }

    /**
     * Called on every onResume; the three helpers have empty bodies here, so this currently
     * changes nothing.
     */
    private void initRedPoints() {
        initAleadyPayRedPoint();
        initCompletRedPoint();
        initWaidPayRedPoint();
    }

    private void initAleadyPayRedPoint() {
    }

    private void initCompletRedPoint() {
    }

    private void initWaidPayRedPoint() {
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onBackClick() {
        back();
    }

    /**
     * setResult only attaches this intent as result data for the caller, with index 3; it does not
     * start HomePageActivity.
     */
    private void back() {
        Intent i = new Intent(this,HomePageActivity.class);
        i.putExtra("index", 3);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Receives the order id and the new state when a detail screen reports a cancelled or
     * successful order.
     */
    public interface UpdateViewCallBack {
        void updateViewListener(String orderId, int state);
    }

    @Override
    public void onNaviItemClick(int position) {
    }

    private void initFragments() {
        mFragmentList = new ArrayList<BaseAgecnyOrderFragment>();
        mFragmentList.add(restoredOr(PAGE_WAIT_PAY, new AgencyWaitPayOrderFragment()));
        mFragmentList.add(restoredOr(PAGE_ALEADY_PAY, new AgencyAlreadyPayOrderFragment()));
        mFragmentList.add(restoredOr(PAGE_COMPLETE, new AgencyCompleteOrderFragment()));
        mViewPager = (ViewPager)findViewById(R.id.main_pager);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), mFragmentList));
        // Swipes reach the tab strip only through onPageSelected; the scroll callbacks are left
        // empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitleBarState(position);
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
     * Returns the pager fragment the fragment manager restored for this position, or fresh if none.
     */
    private BaseAgecnyOrderFragment restoredOr(int position, BaseAgecnyOrderFragment fresh) {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>".
        // After the activity is recreated, the fragment manager restores those fragments and the
        // adapter reuses them without calling getItem, so putting them in the list keeps
        // mFragmentList pointing at the instances actually shown.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
        return restored != null ? (BaseAgecnyOrderFragment) restored : fresh;
    }

    /**
     * Static, so it holds no reference to the activity; getItem is called only for positions whose
     * tagged fragment does not already exist.
     */
    private static class MyAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public Fragment getItem(int index) {
            return mFragments.get(index);
        }
        private List<BaseAgecnyOrderFragment> mFragments;
        public MyAdapter(FragmentManager fm,List<BaseAgecnyOrderFragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab layout id maps to its page constant; any other view id is ignored.
        switch (v.getId()) {
            case R.id.rl_agency_wait_pay:
                displayOnePage(PAGE_WAIT_PAY);
                break;
            case R.id.rl_agency_aleady_pay:
                displayOnePage(PAGE_ALEADY_PAY);
                break;
            case R.id.rl_agency_complete:
                displayOnePage(PAGE_COMPLETE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getIntent().getStringExtra("state");
        MobclickAgent.onResume(this);
        initRedPoints();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Position 1, for example, gives the already-paid text the selected colour and shows only its
     * underline, while the other two tabs get the normal colour and a hidden underline; positions
     * outside 0 to 2 leave the strip unchanged.
     */
    private void updateTitleBarState(int pos) {
        switch (pos) {
            case 0:
                setTitleBarTextBg(R.color.home_tab_text_selected, R.color.order_id, R.color.order_id, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 1:
                setTitleBarTextBg(R.color.order_id, R.color.home_tab_text_selected, R.color.order_id, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case 2:
                setTitleBarTextBg(R.color.order_id, R.color.order_id, R.color.home_tab_text_selected, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The first three arguments are colour resource ids that are resolved here; the last three are
     * View visibility constants, given in the order wait, already paid, complete.
     */
    private void setTitleBarTextBg(int waitColor, int aleadyPayColor, int completeColor, int waitBottomView, int aleadyPayBottomView, int completeBottomView) {
        mWaitPayTv.setTextColor(getResources().getColor(waitColor));
        mAleadyPayTv.setTextColor(getResources().getColor(aleadyPayColor));
        mCompleteTv.setTextColor(getResources().getColor(completeColor));

        mWaitBottomView.setVisibility(waitBottomView);
        mAleadyPayBottomView.setVisibility(aleadyPayBottomView);
        mCompleteBottomView.setVisibility(completeBottomView);
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onCloseClick() {
    }

    /**
     * This updates the strip directly as well as through onPageSelected, so a tab click on the
     * page already shown, which may not produce a page-selected event, still leaves the strip
     * consistent.
     */
    private void displayOnePage(int pos) {
        mViewPager.setCurrentItem(pos);
        updateTitleBarState(pos);
    }

    /**
     * CLEAR_TOP finishes any activities above an existing instance of this screen in the task. In
     * the standard launch mode, that instance is also recreated, so onCreate reads the new
     * DISPLAY_POS.
     */
    public static void gotoAgencyOrderManagerActivity( Context context,int displayPos) {
        Intent intent = new Intent(context, AgencyOrderManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AgencyOrderManagerActivity.DISPLAY_POS, displayPos);
        context.startActivity(intent);
    }

    /**
     * Only the already-paid and completed types have a case here; O_WAIT_PAY does nothing.
     */
    public void setRedPointState(BaseAgecnyOrderFragment.OrderType orderType) {
        if (orderType == BaseAgecnyOrderFragment.OrderType.O_ALEADY_PAY) {
            initAleadyPayRedPoint();
        } else if (orderType == BaseAgecnyOrderFragment.OrderType.O_COMPLETE) {
            initCompletRedPoint();
        }

    }

    /**
     * The reload flag is set on the target fragment before its page is shown. A pos outside the
     * list's range makes mFragmentList.get throw.
     */
    public void displayOnePage(int pos, boolean needReloadData) {
        BaseAgecnyOrderFragment baseAgecnyOrderFragment = mFragmentList.get(pos);
        if (baseAgecnyOrderFragment != null) {
            baseAgecnyOrderFragment.setNeedRefreshData(needReloadData);
            displayOnePage(pos);

        }
    }


    // Forwards a cancelled or completed order's ID and state to the registered callback.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // requestCode is not checked, so every RESULT_OK result arrives here, including those from
        // detail screens the fragments start. A missing state extra reads as 0.
        if(resultCode == RESULT_OK){
            int state = intent.getIntExtra(AgencyOrderDetailActivity.ORDER_STATE, 0);
            // The order id is read under RefundActivity's key, while the state is read under
            // AgencyOrderDetailActivity's key.
            String orderId = intent.getStringExtra(RefundActivity.ORDER_ID);
            if(state == AgencyOrderDetailActivity.TAG_CANCEL_ORDER || state == AgencyOrderDetailActivity.TAG_SUCCESS_ORDER){
                if(updateViewCallBack != null){
                    updateViewCallBack.updateViewListener(orderId, state);
                }
            }

        }
    }


}
