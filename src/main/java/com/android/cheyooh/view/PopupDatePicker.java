/*
 * Shows a bottom-anchored popup with three cyclic wheels for year, month and day, and reports the
 * chosen date to a listener as a yyyy-MM-dd string. The constructor inflates the layout and finds
 * the wheels and buttons. initDates then fills the year list first, the month list second and the
 * day list last, because the day count depends on the month and leap-year state set by the two
 * before it. Wheel scrolling goes through onChanged, which keeps mSelectYear, mSelectMonth and
 * mSelectDay in step and rebuilds the day wheel when its length must change. show and dismiss
 * toggle mIsShow and play entry and exit animations around the real window calls.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.picker.ArrayWheelAdapter;
import com.android.cheyooh.view.picker.OnWheelChangedListener;
import com.android.cheyooh.view.picker.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器
 * 
 */
public class PopupDatePicker extends PopupWindow implements
        View.OnClickListener, OnWheelChangedListener, View.OnKeyListener {
    private View mParent;
    private LinearLayout mRootView;
    private Context mContext;
    private WheelView mYearView;
    private WheelView mMonthView;
    private WheelView mDayView;
    private boolean mIsShow = false;
    private boolean mIsLeepYear = false;
    private ArrayList<String> mYearList;
    private ArrayList<String> mMonthList;
    private ArrayList<String> mDayList;
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    /**
     * Static, so all pickers share one handler; it posts the deferred window dismissal after the
     * exit animation ends.
     */
    private static Handler mHandler = new Handler();
    /**
     * mFormat reads the optional default date and writes the reported result; mFormat2 reads the
     * compact yyyyMMdd string assembled in onClick.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);
    private SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyyMMdd",
            Locale.CHINA);
    private OnDateResultListener mListener;
    private String mDefualtDate;
    /**
     * Months with 30 days; initDayView checks this list for any month other than February, and
     * every other month gets 31.
     */
    private ArrayList<Integer> mSmallMonth;

    /**
     * 日期选择结果回调接口
     * 
     */
    public interface OnDateResultListener {
        public void onResult(String date);
    }

    /**
     * defualtDate is expected as yyyy-MM-dd, and null or empty means today; initViews must run
     * before initDates because initDates writes into the wheels it finds.
     */
    public PopupDatePicker(Context context, View parent, String defualtDate,
            OnDateResultListener listener) {
        super(context);
        mContext = context;
        mParent = parent;
        mListener = listener;
        mDefualtDate = defualtDate;
        mRootView = (LinearLayout) View.inflate(context,
                R.layout.popup_datepicker_layout, null);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(mRootView);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.transparent));
        // With a background set, focusable plus outside-touchable lets a touch outside the popup
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(mRootView);
        initDates();
    }

    private void initViews(View v) {
        mYearView = (WheelView) v.findViewById(R.id.popup_datepicker_year);
        mMonthView = (WheelView) v.findViewById(R.id.popup_datepicker_month);
        mDayView = (WheelView) v.findViewById(R.id.popup_datepicker_day);
        v.findViewById(R.id.popup_datepicker_cancle_btn).setOnClickListener(
                this);
        v.findViewById(R.id.popup_datepicker_confirm).setOnClickListener(this);
    }

    private void initDates() {
        mSmallMonth = new ArrayList<Integer>();
        mSmallMonth.add(4);
        mSmallMonth.add(6);
        mSmallMonth.add(9);
        mSmallMonth.add(11);

        Calendar calendar = Calendar.getInstance();
        int defaultYear = 0;
        int defaultMonth = 0;
        int defaultDay = 0;

        // If parsing fails, the three defaults stay 0, so no year, month or day entry matches
        // them.
        if (!TextUtils.isEmpty(mDefualtDate)) {
            Calendar defaultCalendar = Calendar.getInstance();
            try {
                defaultCalendar.setTime(mFormat.parse(mDefualtDate));
                defaultYear = defaultCalendar.get(Calendar.YEAR);
                defaultMonth = defaultCalendar.get(Calendar.MONTH) + 1;
                defaultDay = defaultCalendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            defaultYear = calendar.get(Calendar.YEAR);
            defaultMonth = calendar.get(Calendar.MONTH) + 1;
            defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Order matters: initYearView sets mIsLeepYear and initMonthView sets mSelectMonth, and
        // initDayView reads both to size the day list.
        initYearView(defaultYear);
        initMonthView(defaultMonth);
        initDayView(defaultDay);

        // Each wheel wraps around and shows seven rows; the change listeners are attached only
        // after the initial items are selected.
        mYearView.setCyclic(true);
        mMonthView.setCyclic(true);
        mDayView.setCyclic(true);

        mYearView.setVisibleItems(7);
        mMonthView.setVisibleItems(7);
        mDayView.setVisibleItems(7);

        mYearView.addChangingListener(this);
        mMonthView.addChangingListener(this);
        mDayView.addChangingListener(this);
    }

    private void initYearView(int defaultYear) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        mYearList = new ArrayList<String>();
        // The list spans the current year minus 20 to plus 20, 41 entries, each the number
        // followed by 年; an unmatched default leaves selectIndex at 0 and mSelectYear at
        // startYear, so wheel and field agree.
        int startYear = year - 20;
        int endYear = year + 20;
        boolean isfind = false;
        int selectIndex = 0;
        int index = 0;
        for (int i = startYear; i <= endYear; i++) {
            String str = i + "年";
            mYearList.add(str);
            if (i == defaultYear) {
                selectIndex = index;
                mSelectYear = i;
                isfind = true;
            }
            index++;
        }
        if (!isfind) {
            // 默认年份不在列表内时，选中第一项
            mSelectYear = startYear;
        }
        // The leap-year flag follows the year actually selected, e.g. a default of 2000 gives
        // true, while an out-of-range default uses startYear's status.
        mIsLeepYear = isLeepYear(isfind ? defaultYear : startYear);

        mYearView.setAdapter(new ArrayWheelAdapter<String>(mYearList
                .toArray(new String[mYearList.size()]), 50));
        mYearView.setCurrentItem(selectIndex);
    }

    /**
     * Builds 1月 to 12月; the index equals month minus 1, so a default of 3 selects index 2 and sets
     * mSelectMonth to 3.
     */
    private void initMonthView(int defaultMonth) {
        int selectIndex = 0;
        int index = 0;
        mMonthList = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            String str = i + "月";
            mMonthList.add(str);
            if (i == defaultMonth) {
                selectIndex = index;
                mSelectMonth = i;
            }
            index++;
        }
        mMonthView.setAdapter(new ArrayWheelAdapter<String>(mMonthList
                .toArray(new String[mMonthList.size()]), 20));
        mMonthView.setCurrentItem(selectIndex);
    }

    /**
     * Also called from onChanged with the current day, so besides building the list it keeps that
     * day or clamps it.
     */
    private void initDayView(int defaultDay) {
        // February gets 29 or 28 by mIsLeepYear, months in mSmallMonth get 30, the rest keep 31.
        int days = 31;
        if (mSelectMonth == 2 && mIsLeepYear) {
            days = 29;
        } else if (mSelectMonth == 2 && !mIsLeepYear) {
            days = 28;
        } else if (mSmallMonth.contains(mSelectMonth)) {
            days = 30;
        }

        int selectIndex = 0;
        int index = 0;
        mDayList = new ArrayList<String>();
        boolean isFind = false;
        for (int i = 1; i <= days; i++) {
            String str = i + "日";
            mDayList.add(str);
            if (i == defaultDay) {
                selectIndex = index;
                mSelectDay = i;
                isFind = true;
            }
            index++;
        }

        // A day past the month's end moves to its last day: day 31 after switching to April (30
        // days) becomes 30, selected at index 29.
        if (!isFind) {
            mSelectDay = days;
            selectIndex = mDayList.size() - 1;
        }

        mDayView.setAdapter(new ArrayWheelAdapter<String>(mDayList
                .toArray(new String[mDayList.size()]), 40));
        mDayView.setCurrentItem(selectIndex);
    }

    /**
     * 时间选择器是否正在显示
     */
    public boolean isShow() {
        return mIsShow;
    }

    /**
     * Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100 but not 400),
     * 1996 is leap.
     */
    private boolean isLeepYear(int year) {
        return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
    }

    public void show() {
        mIsShow = true;
        // Anchors the full-width popup to the bottom of the parent's window, then slides the
        // content in.
        showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        // 显示动画
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.popup_menu_entry);
        Interpolator interpolator = AnimationUtils.loadInterpolator(mContext,
                android.R.anim.accelerate_decelerate_interpolator);
        anim.setInterpolator(interpolator);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation paramAnimation) {
            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
            }
        });
        mRootView.startAnimation(anim);
    }

    /**
     * Only the content animates out at first; the window itself stays until the exit animation's
     * onAnimationEnd.
     */
    @Override
    public void dismiss() {
        mIsShow = false;
        // 隐藏动画
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.popup_menu_exit);
        Interpolator interpolator = AnimationUtils.loadInterpolator(mContext,
                android.R.anim.accelerate_decelerate_interpolator);
        anim.setInterpolator(interpolator);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation paramAnimation) {
            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                // 动画结束后再真正关闭弹窗
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls PopupWindow's dismiss directly, so this class's override is not
                        // entered again and no second exit animation starts.
                        PopupDatePicker.super.dismiss();
                    }
                });
            }
        });
        mRootView.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes; confirm reports the date first and then closes, and with no listener
        // it still closes.
        switch (v.getId()) {
        case R.id.popup_datepicker_cancle_btn:
            dismiss();
            break;
        case R.id.popup_datepicker_confirm:
            if (mListener != null) {
                try {
                    // Builds a compact string with zero-padded month and day, e.g. year 2015,
                    // month 3, day 7 gives 20150307, which mFormat2 parses and mFormat re-formats
                    // as 2015-03-07.
                    mListener.onResult(mFormat.format(mFormat2.parse(mSelectYear
                            + String.format("%02d", mSelectMonth)
                            + String.format("%02d", mSelectDay))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by view id; newValue is the new index into the matching list.
        switch (wheel.getId()) {
        case R.id.popup_datepicker_year:
            String yearStr = mYearList.get(newValue);
            // Strips the trailing unit character to get the number, e.g. 2015年 gives 2015.
            mSelectYear = Integer.valueOf(yearStr
                    .substring(0, yearStr.length() - 1));
            boolean isLeepYear = isLeepYear(mSelectYear);

            // 闰年状态变化且当前选择2月时，刷新日期列表
            if (mIsLeepYear != isLeepYear) {
                mIsLeepYear = isLeepYear;
                // Only February's length depends on the year, so for other months the day list is
                // kept.
                if (mSelectMonth == 2) {
                    initDayView(mSelectDay);
                }
            }
            break;
        case R.id.popup_datepicker_month:
            String monthStr = mMonthList.get(newValue);
            mSelectMonth = Integer.valueOf(monthStr.substring(0,
                    monthStr.length() - 1));
            // Any month change rebuilds the day list, since month lengths differ, passing the
            // current day so it stays selected or is clamped to the new last day.
            initDayView(mSelectDay);
            break;
        case R.id.popup_datepicker_day:
            String dayStr = mDayList.get(newValue);
            mSelectDay = Integer.valueOf(dayStr.substring(0,
                    dayStr.length() - 1));
            break;
        }
    }

    @Override
    public boolean onKey(View v, int event, KeyEvent key) {
        // Closes only on the first ACTION_DOWN of MENU or BACK while showing; key repeats and
        // ACTION_UP pass through, and returning true consumes the key.
        if ((event == KeyEvent.KEYCODE_MENU || event == KeyEvent.KEYCODE_BACK)
                && key.getRepeatCount() == 0 && key.getAction() == KeyEvent.ACTION_DOWN && mIsShow) {
            dismiss();
            return true;
        }
        return false;
    }
}
