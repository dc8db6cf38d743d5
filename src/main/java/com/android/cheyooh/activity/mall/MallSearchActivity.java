/*
 * Lets the user pick a mall search keyword by typing it, tapping a hot search word, or tapping an
 * earlier search, and opens MallSearchResultActivity with it. Each of these paths ends in
 * onSearch, which starts the result page and then saves the keyword to a SharedPreferences
 * history. onResume rebuilds the history list from that store, so a search made here appears at
 * the top of the list when the user comes back. Hot words load on a background NetTask started in
 * initData; onTaskRunSuccessful fills mHotSearchData, which the pager adapter shares, and rebuilds
 * the page indicator radio buttons to match the page count.
 */
package com.android.cheyooh.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.mall.HotSearchPagerAdapter;
import com.android.cheyooh.adapter.mall.MallSearchHistoryAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.mall.HotSearchNetEngine;
import com.android.cheyooh.network.resultdata.mall.HotSearchResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 商圈搜索页
 */
public class MallSearchActivity extends BaseActivity implements
        View.OnClickListener, NetTask.NetTaskListener, AdapterView.OnItemClickListener,
        HotSearchPagerAdapter.OnHotSearchItemClick {

    /**
     * 请求热词TAG
     */
    private static final int ENGINE_TAG_HOTSEARCH = 0;

    /**
     * Name of the SharedPreferences file that holds the search history.
     */
    private static final String SEARCH_HISTORY = "mall_search_history";

    /**
     * Key of the single string in that file that holds every history entry, newest first, joined
     * by single quotes.
     */
    private static final String SEARCH_HISTORY_VAL = "mall_search_history_val";

    /**
     * Limit applied only when reading: getSearchHistory returns at most this many entries, while
     * addSearch2History keeps every entry in the stored string.
     */
    private static final int MAX_HISTORY_COUNT = 10;

    /**
     * 热搜，热词
     */
    private ArrayList<String> mHotSearchData = new ArrayList<String>();

    /**
     * Pager adapter built on mHotSearchData, so filling or clearing that list and calling
     * notifyDataSetChanged updates the pages.
     */
    private HotSearchPagerAdapter adapter;

    /**
     * 传递搜索的词汇
     */
    public static final String SEARCH_VALUE = "searhValue";

    private ListView historyListView;

    private MallSearchHistoryAdapter hAdapter;

    private View historyView;

    private View hotSearchView;

    /**
     * 发起请求类
     */
    private NetTask hotSearchTask;

    /**
     * 搜索的词汇输入框
     */
    private EditText edit;

    private RadioGroup mRadioGroup;

    /**
     * Entries shown in the history list, set by showSearchHistory; onItemClick looks up the tapped
     * keyword by its position in this list.
     */
    private List<String> historyList;

    @Override
    protected int getLayoutResId() {
        return R.layout.mall_search_activity;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {

        hotSearchView = findViewById(R.id.mall_hot_search_view);

        historyView = findViewById(R.id.mall_search_history_view);

        historyListView = (ListView) findViewById(R.id.mall_search_history_listview);

        historyListView.setOnItemClickListener(this);

        // Starts with no data; showSearchHistory passes the list in once a non-empty history
        // exists.
        hAdapter = new MallSearchHistoryAdapter(this, null);

        historyListView.setAdapter(hAdapter);

        mRadioGroup = (RadioGroup) findViewById(R.id.mall_hot_search_radiogroup);

        TextView search = (TextView) findViewById(R.id.mall_search_btn);

        search.setOnClickListener(this);

        TextView clearHistory = (TextView) findViewById(R.id.mall_search_clear_history);

        clearHistory.setOnClickListener(this);

        initSearchEdit();

        initHotSearch();
    }

    @Override
    protected void initTitle() {
        backBtn();
    }

    @Override
    protected void initData() {
        getHotSearchData();
    }

    /**
     * 初始化搜索编辑框
     */
    private void initSearchEdit() {

        edit = (EditText) findViewById(R.id.mall_search_text);

        // Only an Enter key-down event searches and consumes the action; editor actions that come
        // without a KeyEvent return false and are left to the default handling.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bol = false;
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onSearch(null);
                    bol = true;
                }
                return bol;
            }
        });
    }

    /**
     * 初始化热搜，热词
     */
    private void initHotSearch() {

        ViewPager viewPager = (ViewPager) findViewById(R.id.mall_search_hotSearchViewPager);

        adapter = new HotSearchPagerAdapter(this, mHotSearchData);

        adapter.setHotSearchItemClick(this);

        viewPager.setAdapter(adapter);

        // Only page selection is handled, to move the checked indicator to the page now shown.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int page) {
                changeRadioGroup(page);
            }
        });

        initRadioGroup(adapter.getCount());
    }

    /**
     * Checks only the indicator at the selected page and unchecks the rest; a page index with no
     * matching button, such as one from before initRadioGroup rebuilt the group, changes nothing.
     */
    private void changeRadioGroup(int page) {

        int count = mRadioGroup.getChildCount();

        if (page < count) {
            for (int i = 0; i < count; i++) {
                if (i == page) {
                    ((RadioButton) mRadioGroup.getChildAt(i)).setChecked(true);
                } else {
                    ((RadioButton) mRadioGroup.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    /**
     * Rebuilds the page indicators from scratch, one button per pager page, with the first one
     * checked. With fewer than two pages the group is hidden and left empty; with 3 pages it shows
     * 3 buttons, button 0 checked.
     */
    private void initRadioGroup(int count) {

        mRadioGroup.removeAllViews();

        if (count < 2) {
            mRadioGroup.setVisibility(View.GONE);
            return;
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < count; i++) {
            RadioButton rb = createRadioButton();

            if (i == 0) {
                rb.setChecked(true);
            }

            mRadioGroup.addView(rb);
        }
    }

    private RadioButton createRadioButton() {
        RadioButton btn = new RadioButton(this);

        // Each indicator is 10dp wide, converted to pixels for the current screen density.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(UITools.dip2px(this, 10),
                RadioGroup.LayoutParams.WRAP_CONTENT);

        btn.setLayoutParams(lp);

        btn.setGravity(Gravity.CENTER);

        btn.setButtonDrawable(R.drawable.radio_btn_selector);

        return btn;
    }

    @Override
    public void onHotItemClick(String hotSearch) {
        onSearch(hotSearch);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes historyList, which holds the same entries that showSearchHistory
        // gave to the history adapter.
        if (parent == historyListView) {
            String search = historyList.get(position);
            onSearch(search);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mall_search_btn) {
            onSearch(null);
        } else if (v.getId() == R.id.mall_search_clear_history) {
            // Only the stored history is removed and its section hidden; showSearchHistory does
            // not show it again while the store is empty.
            clearSearchHistory();
            historyView.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索
     *
     * @param value 搜索内容
     */
    private void onSearch(String value) {
        // A null value means the search came from the button or the Enter key, so the text is read
        // from the input box.
        if (value == null) {
            value = edit.getText().toString();
        }
        // Blank or whitespace-only input is ignored; a non-blank keyword is passed on untrimmed,
        // both to the result page and to the history.
        if (!TextUtils.isEmpty(value.trim())) {
            Intent it = new Intent(MallSearchActivity.this, MallSearchResultActivity.class);
            it.putExtra(SEARCH_VALUE, value);
            startActivity(it);

            // The history is written after the result activity starts, so the onResume on return
            // reads the new entry.
            addSearch2History(value);
        }
    }

    /**
     * 添加搜索历史
     */
    private void addSearch2History(String search) {

        // A single quote separates entries, so history is one string: with "b'a" stored and "a"
        // searched, the list [b, a] loses "a", gets "a" at the front, and "a'b" is saved. A
        // repeated keyword therefore moves to the front instead of appearing twice.
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);

        String value = sp.getString(SEARCH_HISTORY_VAL, null);
        // With nothing stored yet, the keyword alone becomes the whole history string.
        if (value == null) {
            value = search;
        } else {
            // 单引号用作历史记录的分隔符
            if (search.indexOf("'") != -1) {
                search = search.replaceAll("'", "");
            }

            // String.split drops trailing empty strings, so a stored string ending in a quote does
            // not produce an empty last entry.
            String[] values = value.split("'");

            if (values != null) {
                List<String> list = new ArrayList<String>();
                int i = 0;
                for (i = 0; i < values.length; i++) {
                    list.add(values[i]);
                }

                if (list.contains(search)) {
                    list.remove(search);
                }
                list.add(0, search);

                // Joins the list back into one quote-separated string with the first entry alone
                // and each later entry prefixed by a quote.
                for (i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        value = list.get(i);
                    } else {
                        value += "'" + list.get(i);
                    }
                }
            }
        }

        // commit writes synchronously, so the entry is on disk before this method returns.
        sp.edit().putString(SEARCH_HISTORY_VAL, value).commit();

    }

    /**
     * 获得搜索历史
     */
    private List<String> getSearchHistory() {

        // Returns null when nothing is stored, including after clearSearchHistory, because
        // putString with null removes the key.
        List<String> list = null;

        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);

        String value = sp.getString(SEARCH_HISTORY_VAL, null);

        if (value != null) {

            String[] values = value.split("'");

            int max = 0;

            // With more than ten stored entries only the first ten, the most recent, are copied
            // into the result list.
            if (values.length > MAX_HISTORY_COUNT) {
                max = MAX_HISTORY_COUNT;

                value.substring(0, value.lastIndexOf("'") + 1);
            } else {
                max = values.length;
            }

            if (values != null) {
                list = new ArrayList<String>();

                for (int i = 0; i < max; i++) {
                    list.add(values[i]);
                }
            }
        }

        return list;

    }

    /**
     * 删除搜索历史
     */
    private void clearSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        // Writing null through the editor removes the key, so later reads get the null default.
        sp.edit().putString(SEARCH_HISTORY_VAL, null).commit();
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // Reloads from preferences on each call; an empty or missing history leaves the list view
        // and its visibility as they were.
        historyList = getSearchHistory();

        if (historyList != null && historyList.size() > 0) {
            hAdapter.setList(historyList);
            historyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取热搜
     */
    private void getHotSearchData() {

        // The request runs on a new thread; its outcome comes back through onTaskRunSuccessful or
        // the empty error and cancel callbacks, matched by ENGINE_TAG_HOTSEARCH.
        HotSearchNetEngine engine = new HotSearchNetEngine();

        hotSearchTask = new NetTask(this, engine, ENGINE_TAG_HOTSEARCH);

        hotSearchTask.setListener(this);

        new Thread(hotSearchTask).start();
    }

    /**
     * 热搜的适配器
     *
     */
    class HotSearchAdapter extends SimpleAdapter {

        public HotSearchAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            setSide(v, position);
            return v;
        }

        /**
         * 设置边框样式
         */
        private void setSide(View v, int position) {

            // Lays items out as a three-column grid: r counts full rows, row is the item's row,
            // and col is 1 for the first column because (position + 1) % 3 is 1 at positions 0, 3,
            // 6.
            int r = this.getCount() / 3;
            int row = position / 3;
            int col = (position + 1) % 3;

            // Items in full rows use one pair of backgrounds and items in the trailing partial row
            // use the other pair. With 7 items r is 2, so positions 0 to 5 are in full rows and
            // position 6 (col 1) gets mall_hot_search_grid_item_bg.
            if (row < r) {
                if (col == 1) {
                    v.setBackgroundResource(R.drawable.mall_hot_search_item_b_selector);
                } else {
                    v.setBackgroundResource(R.drawable.mall_hot_search_item_lb_selector);
                }
            } else {
                if (col == 1) {
                    v.setBackgroundResource(R.drawable.mall_hot_search_grid_item_bg);
                } else {
                    v.setBackgroundResource(R.drawable.mall_hot_search_item_l_selector);
                }
            }
        }
    }

    /**
     * 搜索框自动获得焦点
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the input box regains focus and history is refreshed each time
        // the user returns from the result page.
        inputEdit();

        showSearchHistory();

    }

    /**
     * 自动弹出键盘
     */
    private void inputEdit() {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();

        // The keyboard is shown one second later from a Timer thread, after requestFocus has made
        // the input box the focused view; the Timer is not kept, so the task cannot be cancelled.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);
            }
        }, 1000);
    }

    private void backBtn() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == ENGINE_TAG_HOTSEARCH) {
            HotSearchResultData result = (HotSearchResultData) engine.getResultData();

            TreeMap<String, String> hotSearch = result.getHotSearch();

            // Hot words are replaced, not appended; they are added in the TreeMap's ascending key
            // order, and only the map's values are used.
            mHotSearchData.clear();

            for (Iterator<String> iterator = hotSearch.keySet().iterator(); iterator.hasNext(); ) {
                mHotSearchData.add(hotSearch.get(iterator.next()));
            }
            // An empty response leaves the hot search section, the pager and its indicators as
            // they were; otherwise indicators are rebuilt for the new page count.
            if (mHotSearchData.size() > 0) {
                adapter.notifyDataSetChanged();

                hotSearchView.setVisibility(View.VISIBLE);

                initRadioGroup(adapter.getCount());
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }
}
