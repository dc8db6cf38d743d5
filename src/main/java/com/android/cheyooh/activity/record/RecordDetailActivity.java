/*
 * Shows the charges of one calendar month as a list grouped by date, with a spending total,
 * optionally filtered to one consumption type. loadData reads the month from mCalendar and the
 * filter from mType, then queries AccountingDatabase on a new background thread. It builds a flat
 * list in which a date header row (item type 0) comes before that date's entry rows (item type 1),
 * and posts the result back through sHandler. The month arrows shift mCalendar and reload; the
 * type button opens a popup list whose choice sets mType and reloads. Tapping a row opens
 * RecordDetailInfoActivity with that ChargeItem, and onResume reloads each time the screen
 * returns.
 */
package com.android.cheyooh.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.AccountingModel.ConsumptionType;
import com.android.cheyooh.Models.ChargeItem;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.adapter.record.RecordDetailAdapter;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 收支情况详情.
 */
public class RecordDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
        TitleBarListener {

    private static final String TAG = RecordDetailActivity.class.getSimpleName();
    /**
     * A Handler built without a looper argument binds to the thread that first loads this class;
     * the worker posts its results through it, so view updates run on that thread.
     */
    private static Handler sHandler = new Handler();
    private ImageView mPrevMonthButton;
    private ImageView mNextMonthButton;
    private TextView mCurrentMonth;
    private AccountingDatabase mDatabase;
    private Calendar mCalendar;
    private ListView mListView;
    private TextView mTotal;
    private Button mChooseType;
    private PopupWindow mPopupWindow;
    /**
     * Sum of the amounts of every loaded entry row; it is shown truncated to an int.
     */
    private double mTotalAmount;
    private View mWaitView;
    /**
     * Null means every type is queried; otherwise only records of this type are loaded.
     */
    private ConsumptionType mType = null;
    /**
     * The newest loader thread. Each posted result compares its own thread with this field and is
     * dropped if a newer load has started, so fast month switches cannot show an older month's
     * rows.
     */
    private Thread mWorkingThread;
    /**
     * Flat list of header and entry rows shown by the adapter; onItemClick indexes it by list
     * position, so it must be the same list the adapter holds.
     */
    private List<ChargeItem> mChargeList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_record_detail_layout;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        mCurrentMonth = (TextView) findViewById(R.id.charge_detail_month);
        mChooseType = (Button) findViewById(R.id.charge_detail_choose_type);
        mListView = (ListView) findViewById(R.id.charge_detail_listview);
        mTotal = (TextView) findViewById(R.id.charge_detail_total);
        mWaitView = findViewById(R.id.wait_view_layout);
        mPrevMonthButton = (ImageView) findViewById(R.id.charge_detail_next_month);
        // Both arrows and the type button share onClick, which tells them apart only by view id.
        mPrevMonthButton.setOnClickListener(this);
        mNextMonthButton = (ImageView) findViewById(R.id.charge_detail_prev_month);
        mNextMonthButton.setOnClickListener(this);
        mChooseType.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initTitle() {
        ((TitleBarLayout) findViewById(R.id.title_layout)).setTitleBarListener(this);
    }

    @Override
    protected void initData() {
        mDatabase = AccountingDatabase.instance(this);
        mCalendar = Calendar.getInstance();
        // The calendar starts at the current time, so the screen opens on the present month.
        setCurrentDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list every time the screen comes
        // back, for example after a record was deleted in the detail screen.
        loadData();
    }

    private void setCurrentDate() {
        // The month heading is the year and two-digit month, each followed by its Chinese unit
        // character.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        String text = sdf.format(mCalendar.getTime());
        mCurrentMonth.setText(text);
    }

    private void loadData() {
        showWaiting();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Captured as a final string so the worker uses the date as it was at call time, even if
        // mCalendar changes before the thread runs.
        final String text = sdf.format(mCalendar.getTime());
        mWorkingThread = new Thread() {

            @Override
            public void run() {
                List<AccountingModel> list;
                // Kept so each posted runnable can check whether this thread is still the current
                // loader.
                final Thread self = Thread.currentThread();
                double totalAmount = 0;
                // mType is read on the worker thread when it runs, not when loadData was called.
                if (mType == null) {
                    list = mDatabase.findOfMonth(text);
                } else {
                    list = mDatabase.findOfMonthForType(text, mType);
                }
                final List<ChargeItem> chargeList = new ArrayList<ChargeItem>();
                // On an empty result only mChargeList and the empty view change; the adapter and
                // mTotalAmount keep their previous values, hidden behind the empty view.
                if (list == null || list.size() == 0) {
                    sHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (self != mWorkingThread) {
                                return;
                            }
                            mChargeList = chargeList;
                            showEmpty();
                        }
                    });
                } else {
                    // Grouping assumes records with the same date are adjacent. Example: dates A,
                    // A, B with amounts 10, 5, 20 give header A (15), entry 10, entry 5, header B
                    // (20), entry 20, and a total of 35. If the dates were not adjacent, one date
                    // would get several headers.
                    String date = "";
                    double amount = 0;
                    ChargeItem item = null;
                    for (int i = 0; i < list.size(); i++) {
                        AccountingModel accountingModel = list.get(i);
                        if (TextUtils.equals(accountingModel.getDate(), date)) {
                            amount += accountingModel.getAmount();
                        } else {
                            // When a new date starts, the previous header gets its finished
                            // running sum.
                            if (item != null)
                                item.setAmount(amount);
                            date = accountingModel.getDate();
                            amount = accountingModel.getAmount();
                            item = new ChargeItem();
                            item.setDate(date);
                            item.setItemType(0);
                            chargeList.add(item);
                        }
                        // Every record also becomes an entry row right after its header or after
                        // the previous entry.
                        ChargeItem chargeItem = new ChargeItem(accountingModel, 1);
                        chargeList.add(chargeItem);
                        totalAmount += accountingModel.getAmount();
                    }
                    // The last header is closed after the loop; item cannot be null here because
                    // the list had at least one record.
                    item.setAmount(amount);
                    Log.d(TAG, "done:" + chargeList.size());
                    // Copied into a final local so the runnable can read it.
                    final double loadedTotal = totalAmount;
                    sHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (self != mWorkingThread) {
                                return;
                            }
                            mChargeList = chargeList;
                            mTotalAmount = loadedTotal;
                            // A new adapter is built on each load instead of updating the old one.
                            RecordDetailAdapter recordDetailAdapter = new RecordDetailAdapter(RecordDetailActivity.this);
                            recordDetailAdapter.setList(mChargeList);
                            mListView.setAdapter(recordDetailAdapter);
                            // The int cast drops the fraction, so 35.8 shows as 35.
                            mTotal.setText("总支出：" + (int) mTotalAmount);
                            showContent();
                        }
                    });

                }
            }
        };
        mWorkingThread.start();
    }

    private void showContent() {
        mListView.setVisibility(View.VISIBLE);
        mTotal.setVisibility(View.VISIBLE);
        mWaitView.setVisibility(View.GONE);
    }

    private void showWaiting() {
        mListView.setVisibility(View.GONE);
        mTotal.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        // The wait view serves both the loading and the empty state; only the progress bar and the
        // text differ.
        mWaitView.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(View.VISIBLE);
        ((TextView) mWaitView.findViewById(R.id.wait_view_layout_textview)).setText(R.string.loading_wait);
    }

    private void showEmpty() {
        mListView.setVisibility(View.GONE);
        mTotal.setVisibility(View.GONE);
        mWaitView.setVisibility(View.VISIBLE);
        mWaitView.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(View.GONE);
        ((TextView) mWaitView.findViewById(R.id.wait_view_layout_textview)).setText("当月没有记录");
    }

    private ListView createListView(final List<String> list) {
        // hijackFocus is false, so every focus override of DropDownListView defers to the normal
        // ListView answer.
        ListView listView = new DropDownListView(this, false);
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        // 2dp padding on each side, converted to pixels through the display density.
        listView.setPadding((int) (m.density * 2), (int) (m.density * 2),
                (int) (m.density * 2), (int) (m.density * 2));
        PopupListAdapter adapter = new PopupListAdapter(this);
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(RecordDetailActivity.this, "3_1_2_2");
                mChooseType.setText(list.get(position));
                mPopupWindow.dismiss();
                // Position 0 is the "全部" entry that onClick prepends, so it clears the filter.
                // Later positions are shifted down by one to match the consumption_type array;
                // position 3 becomes getType(2).
                if(position == 0){
                    mType = null;
                }else{
                    mType = AccountingModel.ConsumptionType.getType(position - 1);
                }
                loadData();
            }
        });
        return listView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.charge_detail_prev_month:
            // Calendar.add carries across years, so one month back from January gives December of
            // the previous year.
            mCalendar.add(Calendar.MONTH, -1);
            setCurrentDate();
            loadData();
            MobclickAgent.onEvent(this, "z3_1_2_1");
            break;
        case R.id.charge_detail_next_month:
            mCalendar.add(Calendar.MONTH, 1);
            setCurrentDate();
            loadData();
            MobclickAgent.onEvent(this, "z3_1_2_1");
            break;
        case R.id.charge_detail_choose_type:
            DisplayMetrics m = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(m);
            // A new popup is built on each click; the list's item handler dismisses it through
            // this field.
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setWidth((int) (160 * m.density));
            mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            String[] arr = getResources().getStringArray(R.array.consumption_type);
            List<String> tmp = Arrays.asList(arr);
            ArrayList<String> list = new ArrayList<String>();
            // Putting "全部" at index 0 shifts each array entry to its index plus one, which the
            // popup's item handler undoes.
            list.add(0, "全部");
            list.addAll(tmp);
            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
            mPopupWindow.setContentView(createListView(list));
            // The popup is 160dp wide and is shifted 110dp left of the button's left edge.
            mPopupWindow.showAsDropDown(mChooseType, (int) (-110 * m.density), 0);
            MobclickAgent.onEvent(mContext, "z3_1_2_2");
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mChargeList is null until the first load completes. Header rows are also passed on, and
        // the analytics event records the row's item type, 0 or 1.
        if (mChargeList != null) {
            ChargeItem chargeItem = mChargeList.get(position);
            Intent intent = new Intent(this, RecordDetailInfoActivity.class);
            intent.putExtra(RecordDetailInfoActivity.EXTRA_CHARGE, chargeItem);
            startActivity(intent);
            MobclickAgent.onEvent(this, "z3_1_2_3",chargeItem.getItemType());
        }
    }

    /**
     * Each row view is cast straight to TextView, so the inflated layout's root must be a
     * TextView.
     */
    class PopupListAdapter extends SimpleBaseAdapter<String> {

        public PopupListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_record_detail_list_pop, null);
            }
            TextView name = (TextView) convertView;
            name.setText(mList.get(position));
            return convertView;
        }
    }

    /**
     * A ListView that can claim focus when hijackFocus is set; it serves as the popup's content.
     */
    class DropDownListView extends ListView {

        /**
         * <p>
         * Creates a new ListView wrapper.
         * </p>
         * 
         * @param context
         *            this view's context
         * @param hijackFocus
         *            if true, this ListView will hijack the focus away from its
         *            parent when shown
         */
        public DropDownListView(Context context, boolean hijackFocus) {
            super(context, null);
            mHijackFocus = hijackFocus;
            // A cache color hint of 0 is transparent, so the popup background shows through while
            // scrolling.
            setCacheColorHint(0);
            setSelector(R.drawable.transparent);
        }

        @Override
        public boolean isInTouchMode() {
            return (mHijackFocus && mListSelectionHidden) || super.isInTouchMode();
        }

        @Override
        public boolean hasWindowFocus() {
            // With hijackFocus true, the list reports window focus even when the window has none.
            return mHijackFocus || super.hasWindowFocus();
        }

        @Override
        public boolean isFocused() {
            return mHijackFocus || super.isFocused();
        }

        @Override
        public boolean hasFocus() {
            return mHijackFocus || super.hasFocus();
        }

        private boolean mListSelectionHidden;

        /** Whether to hijack focus when shown */
        private boolean mHijackFocus;
    }

    @Override
    public void onBackClick() {
        finish();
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
