/*
 * Shows the user's stored total and today's points, then fetches a task list through a NetTask on
 * a new thread. The result fills tasks_new and tasks_day, each sorted by points from high to low.
 * Checking rb_task2 fires onCheckedChanged, which gives the adapter the list for the selected
 * radio button and records which list that is in position. onItemClick uses position to index the
 * same list and opens IntegralTaskDetailActivity with the task's event name.
 */
package com.android.cheyooh.activity.integral;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.integral.IntegralTask;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.integral.IntegralTaskAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.integral.IntegralTaskNetEngine;
import com.android.cheyooh.network.resultdata.integral.IntegralTaskResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntegralActivity extends BaseActivity implements NetTask.NetTaskListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, TitleBarLayout.TitleBarListener {

    /**
     * Tag given to the NetTask; the success callback ignores results carrying any other tag.
     */
    private static final int TAG = 1;
    TextView tvTotal;
    TextView tvToday;
    ListView lvTask;
    IntegralTaskAdapter mAdapter;
    RadioGroup rgTask;

    List<IntegralTask> tasks_new;
    List<IntegralTask> tasks_day;

    /**
     * 0 while tasks_day is shown, 1 while tasks_new is shown. It is written as this.position in
     * methods whose parameter has the same name.
     */
    int position = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView() {
        lvTask = (ListView) findViewById(R.id.lvTask);
        lvTask.setOnItemClickListener(this);
        rgTask = (RadioGroup) findViewById(R.id.rg_task);

        tvTotal = (TextView) findViewById(R.id.tv_points_total);
        tvToday = (TextView) findViewById(R.id.tv_points_today);

        mAdapter = new IntegralTaskAdapter(this);
        lvTask.setAdapter(mAdapter);
        rgTask.setOnCheckedChangeListener(this);
        //获取当天的积分、总积分、任务列表

        requestData();
    }

    private void requestData() {
        String integral_total = UserInfo.getUserTotalIntegral(this);
        String integral_today = UserInfo.getUserTodayIntegral(this);
        if (integral_total != null) {
            tvTotal.setText(integral_total);
        }
        if (integral_today != null) {
            // Today's points get a leading plus sign, so "5" shows as "+5".
            tvToday.setText("+" + integral_today);
        }
        // Both lists are created once and kept for the life of the activity, and the success
        // callback adds into them.
        if (tasks_new == null) {
            tasks_new = new ArrayList<IntegralTask>();
        }
        if (tasks_day == null) {
            tasks_day = new ArrayList<IntegralTask>();
        }
        IntegralTaskNetEngine taskEngine = new IntegralTaskNetEngine();
        NetTask taskTask = new NetTask(this, taskEngine, TAG);
        taskTask.setListener(this);
        new Thread(taskTask).start();
    }

    @Override
    protected void initTitle() {
        TitleBarLayout mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleLayout.setTitleBarListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == TAG) {
            IntegralTaskResultData data = (IntegralTaskResultData) engine.getResultData();
            // A list is filled only while it is empty, so a second response does not append
            // duplicates; a null list in the result is skipped.
            if (data.getTasks_new() != null && this.tasks_new.size() <= 0) {
                List<IntegralTask> out_tasks = data.getTasks_new();
                this.tasks_new.addAll(out_tasks);
                // Sorted in place with SortByPoints, so points 10, 30, 20 become 30, 20, 10.
                Collections.sort(this.tasks_new, new SortByPoints());
            }
            if (data.getTasks_day() != null && this.tasks_day.size() <= 0) {
                List<IntegralTask> out_tasks = data.getTasks_day();
                this.tasks_day.addAll(out_tasks);
                Collections.sort(this.tasks_day, new SortByPoints());
            }
            if (mAdapter != null) {
                // Selects the rb_task2 button. RadioGroup.check calls the listener only when the
                // checked id changes.
                rgTask.check(R.id.rb_task2);
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {

    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mAdapter != null) {
            // Any button id other than rb_task2 shows tasks_new.
            if (checkedId == R.id.rb_task2) {
                this.position = 0;
                mAdapter.notifyDataSetChanged(tasks_day);
            } else {
                this.position = 1;
                mAdapter.notifyDataSetChanged(tasks_new);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String event = null;
        // The tapped row's index is used on whichever list position says is shown, so the adapter
        // must show that list in the same order.
        if (this.position == 0) {
            event = tasks_day.get(position).getEvent();
        } else {
            event = tasks_new.get(position).getEvent();
        }
        // Tasks with a null or empty event open nothing.
        if (!TextUtils.isEmpty(event)) {
            Intent intent = new Intent(this, IntegralTaskDetailActivity.class);
            intent.putExtra("EVENT_NAME", event);
            this.startActivity(intent);
        }
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onCloseClick() {
        this.finish();
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onNaviItemClick(int position) {

    }

    // 按积分从高到低排序
    class SortByPoints implements Comparator<IntegralTask> {
        @Override
        public int compare(IntegralTask task1, IntegralTask task2) {
            // Comparing task2 against task1 gives descending order: with task1 at 20 and task2 at
            // 50 the result is positive, so the 50-point task comes first. Integer.parseInt throws
            // on points text that is not a whole number, which stops the whole sort.
            return Integer.compare(Integer.parseInt(task2.getNow_points()), Integer.parseInt(task1.getNow_points()));
        }
    }

}
