/*
 * Hosts three collection tabs, tagged "product", "store" and "news", that are switched by three
 * TextView buttons. Each tab is a UserCollectFragment created the first time it is picked and
 * afterwards hidden or shown, not replaced. currentIndex and currentFragment track the visible
 * tab. The title bar action toggles that fragment's edit state, and changeEditState shows cancel
 * or edit to match it. initData opens tab 0 without calling changeBtnStyle, so the buttons start
 * with whatever styling the layout gives them.
 */
package com.android.cheyooh.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.activity.BaseFragmentActivity;
import com.android.cheyooh.fragment.user.UserCollectFragment;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class UserCollectActivity extends BaseFragmentActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener {

    private TextView productBtn;
    private TextView storeBtn;
    private TextView infoBtn;

    /**
     * A tab's position is its index, and its tag names both the fragment in the FragmentManager
     * and the type given to the new fragment.
     */
    private String[] fragmentTags = new String[] { "product", "store", "news" };

    /**
     * -1 means no tab is shown yet, so the first changeFragment(0) always switches.
     */
    private int currentIndex = -1;

    private UserCollectFragment currentFragment;

    private FragmentManager mFM;
    private TitleBarLayout titleLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_collect_activity;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView() {
        mFM = getSupportFragmentManager();
        initBtns();
    }

    private void initBtns() {
        productBtn = (TextView) findViewById(R.id.user_collect_activity_productText);
        storeBtn = (TextView) findViewById(R.id.user_collect_activity_storeText);
        infoBtn = (TextView) findViewById(R.id.user_collect_activity_infoText);
        productBtn.setOnClickListener(this);
        storeBtn.setOnClickListener(this);
        infoBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleBarListener(this);
        titleLayout.setTitleText(R.string.user_collect_my);
    }

    @Override
    protected void initData() {
        changeFragment(0);
    }

    public void onBackClick() {
        finish();
    }

    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {
        // currentFragment is set by the changeFragment(0) call in initData; before that it is
        // null.
        currentFragment.changeEditState();
    }

    public void onNaviItemClick(int position) {
    }

    public void onClick(View v) {

        // A click on any other view returns currentIndex, so both calls below do nothing.
        // changeBtnStyle must run before changeFragment, since both compare against currentIndex
        // and changeFragment updates it.
        int index = getIndexByClickView(v);
        changeBtnStyle(index);
        changeFragment(index);
    }

    private void changeFragment(int toIndex) {
        // Picking the tab already shown changes nothing.
        if (toIndex != currentIndex) {
            FragmentTransaction trans = mFM.beginTransaction();

            String fragmentTag = getFragmentNameByIndex(toIndex);
            // A fragment already held under this tag is reused instead of being added again.
            Fragment indexFragment = mFM.findFragmentByTag(fragmentTag);

            if (indexFragment == null) {
                UserCollectFragment uFragment = new UserCollectFragment();
                uFragment.setFragmentType(fragmentTag);
                indexFragment = uFragment;
                // A new fragment is added under its tag, and the previous one is hidden rather
                // than removed.
                trans.add(R.id.fragment_content, uFragment, fragmentTag);
                if (currentFragment != null) {
                    trans.hide(currentFragment);
                }
            } else {

                if (currentFragment == null) {
                    trans.show(indexFragment);
                } else {
                    trans.hide(currentFragment).show(indexFragment);
                }
            }

            // Commits even after state has been saved; such a transaction can be lost if the
            // activity is restored.
            trans.commitAllowingStateLoss();
            currentFragment = (UserCollectFragment) indexFragment;
            currentIndex = toIndex;
            // The title action text is synced with the edit state of the fragment now shown.
            changeEditState(currentFragment.getEditState());
        }
    }

    private String getFragmentNameByIndex(int index) {
        // Indexes past the tags give "". For example, index 3 yields a fragment tagged "".
        if (index < fragmentTags.length) {
            return fragmentTags[index];
        } else {
            return "";
        }
    }

    private int getIndexByClickView(View v) {
        // Starts from the current tab so that unknown views map to no change.
        int index = currentIndex;
        switch (v.getId()) {
            case R.id.user_collect_activity_productText:
                index = 0;
                break;
            case R.id.user_collect_activity_storeText:
                index = 1;
                break;
            case R.id.user_collect_activity_infoText:
                index = 2;
                break;

            default:
                break;

        }

        return index;
    }

    private void changeBtnStyle(int index) {
        // All three buttons are reset to the unselected look, then only the chosen one is
        // highlighted and logged with its tab label. An index outside 0 to 2 leaves all three
        // unselected.
        if (index != currentIndex) {
            productBtn.setBackgroundResource(R.drawable.user_collect_tab_left);
            storeBtn.setBackgroundResource(R.drawable.user_collect_tab_mid);
            infoBtn.setBackgroundResource(R.drawable.user_collect_tab_right);

            productBtn.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
            storeBtn.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
            infoBtn.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));

            switch (index) {
                case 0:
                    productBtn.setBackgroundResource(R.drawable.user_collect_tab_left_p);
                    productBtn.setTextColor(getResources().getColor(R.color.white));
                    MobclickAgent.onEvent(mContext, "z4_2_6_2", "商品");
                    break;
                case 1:
                    storeBtn.setBackgroundResource(R.drawable.user_collect_tab_mid_p);
                    storeBtn.setTextColor(getResources().getColor(R.color.white));
                    MobclickAgent.onEvent(mContext, "z4_2_6_2", "商家");
                    break;
                case 2:
                    infoBtn.setBackgroundResource(R.drawable.user_collect_tab_right_p);
                    infoBtn.setTextColor(getResources().getColor(R.color.white));
                    MobclickAgent.onEvent(mContext, "z4_2_6_2", "资讯");
                    break;

                default:

                    break;
            }
        }

    }

    /**
     * true shows the platform cancel string as the action text, and false shows user_collect_edit.
     */
    public void changeEditState(boolean edit) {
        if (edit) {
            titleLayout.setActionText(android.R.string.cancel);
        } else {
            titleLayout.setActionText(R.string.user_collect_edit);
        }
    }

}
