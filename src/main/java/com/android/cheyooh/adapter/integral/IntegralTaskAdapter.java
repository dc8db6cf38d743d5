package com.android.cheyooh.adapter.integral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.integral.IntegralTask;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 积分任务列表: 任务名称和已得/最多可得积分
 */
public class IntegralTaskAdapter extends SimpleBaseAdapter<IntegralTask> {

	public IntegralTaskAdapter(Context context) {
		super(context);
	}

	/** 换成另一组任务并刷新 */
	public void notifyDataSetChanged(List<IntegralTask> tasks) {
		setList(tasks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.view_integral_task, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.integral_task_title);
			holder.points = (TextView) convertView.findViewById(R.id.integral_task_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralTask task = mList.get(position);
		holder.title.setText(task.getTitle());
		holder.points.setText(task.getNow_points() + "/" + task.getMax_points());
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView points;
	}
}
