/*
 * Shows mall categories as a horizontally scrolling strip of tabs above a ViewPager of category
 * grids, and opens a listing screen when a subcategory is tapped. initData either reuses category
 * data kept in the static field from an earlier load, or fetches it on a background thread through
 * a NetTask whose success callback stores the result and builds the tabs and pages. A tab tap
 * moves the pager, and a page change highlights and scrolls to the matching tab, so both stay in
 * step through selectItemCategoryTab. updateGridViewWidth runs before the first tab is selected
 * because scrolling depends on the tab width it computes.
 */
package com.android.cheyooh.activity.mall;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.MallSubCategory;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.mall.MallAllCateGradAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.mall.MallCategoryAllEngine;
import com.android.cheyooh.network.resultdata.mall.MallCategoryAllResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.service.LocationService;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.ArrayList;

public class MallCategorysActivity extends BaseActivity implements TitleBarLayout.TitleBarListener,
        MallAllCateGradAdapter.OnMallCategoryGridItemClickListener, NetTask.NetTaskListener {

    /**
     * Static, so loaded data outlives this activity; a later instance skips the request when this
     * already holds at least one category.
     */
    public static MallCategoryAllResultData mallCategoryAllResultData;
    /**
     * Tab label highlighted last; it is set back to the normal color when another tab is selected.
     */
    private TextView tempTextView;

    /**
     * Replaced by the intent extra, which is null when the extra is absent; it is only passed on
     * to the home-page navigation on back.
     */
    private String from = "";

    ViewPager mallCateViewPage;

    HorizontalScrollView mallCategoryScrollTab;

    GridView mallCategoryTab;

    /**
     * Tag passed to the NetTask and checked in onTaskRunSuccessful to recognise the category
     * request.
     */
    public static int MALL_ALL_CATEGORY = 3;

    int nowTabPosition = 0;
    int mScreenWidth = 0;
    /**
     * Width of one tab in pixels, set by updateGridViewWidth and used by scrollItem to compute
     * scroll offsets.
     */
    int itemWidth = 0;

    Handler mHandler = new Handler();

    @Override
    protected void getIntentData() {
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mall_categorys;
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mallCategoryScrollTab = (HorizontalScrollView) findViewById(R.id.mall_scroll_tab);
        mallCategoryTab = (GridView) findViewById(R.id.mall_tab);
        mallCateViewPage = (ViewPager) findViewById(R.id.mall_categroy_viewpage);
        LocationService.startLocationService(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleBarLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBarLayout.setTitleBarListener(this);

    }

    @Override
    protected void initData() {
        // Listeners are attached before any data arrives, so they are already in place once the
        // adapters are set.
        initTabClickListener();
        if (mallCategoryAllResultData == null || mallCategoryAllResultData.getMallCategoryModelList().size() == 0) {
            showWaitViewLayout();
            MallCategoryAllEngine categoryAllEngine = new MallCategoryAllEngine(mContext);
            NetTask allCategoryTask = new NetTask(mContext, categoryAllEngine, MALL_ALL_CATEGORY);
            allCategoryTask.setListener(this);
            // The request runs off the UI thread; its result arrives in onTaskRunSuccessful, and
            // the wait view is hidden on success, error or cancel.
            new Thread(allCategoryTask).start();
        } else {
            initTabAndGridPageData();
            hideWaitViewLayout();
        }
    }

    protected void initTabAndGridPageData() {
        if (mallCategoryAllResultData != null) {
            ArrayList<String> TabAdapterData = mallCategoryAllResultData.getCategoryTabList();
            // With no tab titles nothing is built, so the screen stays empty once the wait view is
            // hidden.
            if (TabAdapterData.size() > 0) {
                ArrayAdapter<String> TabAdapter = new ArrayAdapter<String>(this, R.layout.item_mall_category_tab, R.id.item_mall_tab, TabAdapterData);
                mallCategoryTab.setAdapter(TabAdapter);
                updateGridViewWidth(TabAdapter);

                // The 100 ms delay lets the grid lay out its children before the first tab's view
                // is looked up and recoloured.
                selectItemCategoryTab(0, 100);

                MallAllCateGradAdapter allCateGradAdapter = new MallAllCateGradAdapter(mContext, mallCategoryAllResultData.getMallCategoryModelList());
                allCateGradAdapter.setItemClickListener(this);
                // Keeps every category page alive, so swiping between categories does not rebuild
                // their grids.
                mallCateViewPage.setOffscreenPageLimit(mallCategoryAllResultData.getMallCategoryModelList().size());
                mallCateViewPage.setAdapter(allCateGradAdapter);
            }
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        hideWaitViewLayout();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == MALL_ALL_CATEGORY) {
            mallCategoryAllResultData = (MallCategoryAllResultData) engine.getResultData();
            initTabAndGridPageData();
        }
        hideWaitViewLayout();
    }

    @Override
    public void onTaskRunError(int tag) {
        hideWaitViewLayout();
    }

    private void showWaitViewLayout() {
        findViewById(R.id.wait_view_layout).setVisibility(View.VISIBLE);
    }

    private void hideWaitViewLayout() {
        findViewById(R.id.wait_view_layout).setVisibility(View.GONE);
    }

    void initTabClickListener() {
        mallCategoryTab.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the page changes here; the tab highlight follows through onPageSelected, so
                // pager swipes and tab taps share one highlighting path.
                mallCateViewPage.setCurrentItem(position);
            }
        });


        mallCateViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectItemCategoryTab(position, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCategoryItemClick(MallSubCategory subCategory) {
        LogUtil.e("onCategoryItemClick", subCategory.getTitle());
        Intent intent = new Intent(mContext, MallCategoryListActivity.class);
        intent.putExtra("current_subcategory_title", subCategory.getTitle());
        intent.putExtra("current_subcategory_id", subCategory.getId());
        startActivity(intent);
    }

    private void updateGridViewWidth(ArrayAdapter arrayAdapter) {
        int tab_num = arrayAdapter.getCount();
        if (tab_num > 0) {

            // Example: a 1080 px screen with 2 tabs gives 540 px each; with 5 tabs and 30 dp equal
            // to 90 px, each is (1080 - 90) / 3 = 330 px and the grid is 1650 px wide, so the
            // scroll view scrolls.
            if (tab_num <= 3) {
                itemWidth = mScreenWidth / tab_num;
            } else {//内容长度超出宽度时，默认宽度为总宽度的1/3
                itemWidth = (mScreenWidth - UITools.dip2px(mContext, 30)) / 3;
            }
            ViewGroup.LayoutParams params = mallCategoryTab.getLayoutParams();
            // One column per tab in a single row, so the grid is exactly item width times tab
            // count.
            params.width = itemWidth * arrayAdapter.getCount();
            mallCategoryTab.setLayoutParams(params);
            mallCategoryTab.setNumColumns(arrayAdapter.getCount());
        }
    }

    /**
     * 点击Tab时，滚动标签位置，使点击的标签在合适位置
     *
     * @param clickPosition
     */
    private void scrollItem(int clickPosition) {
        if (clickPosition >= 0) {

            if (clickPosition == 0) {
                mallCategoryScrollTab.smoothScrollTo(0, 0);
            } else {
                // Example: itemWidth 330 and clickPosition 3 give toX = 2 * 330 + 165 = 825.
                int toX = (clickPosition - 1) * itemWidth + (itemWidth / 2);//计算点击的标签前一个标签的中间位置坐标
                mallCategoryScrollTab.smoothScrollTo(toX, 0);//使点击的标签位置居于屏幕中间
            }
        }

    }

    private void selectItemCategoryTab(final int position, long delayMillis) {
        nowTabPosition = position;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollItem(position);
                // When the position is not among the grid's current children, getViewByPosition
                // builds a fresh view from the adapter rather than returning the one on screen.
                TextView v = (TextView) getViewByPosition(position, mallCategoryTab).findViewById(R.id.item_mall_tab);
                v.setTextColor(getResources().getColor(R.color.home_tab_text_selected));
                if (tempTextView != null) {
                    tempTextView.setTextColor(getResources().getColor(R.color.home_tab_text_normal));
                }
                tempTextView = v;
            }
        }, delayMillis);
    }

    /**
     * Positions within the range map to a child by offset from the first visible position; any
     * other position gets a new view built by the adapter.
     */
    private View getViewByPosition(int pos, GridView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


    @Override
    public void onBackClick() {
        // Returns to the home page with the origin passed in the intent, then closes this screen.
        ActivitiesActivity.gotoHomePageFromLoading(mContext, from);
        finish();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onActionClick() {

    }

}
