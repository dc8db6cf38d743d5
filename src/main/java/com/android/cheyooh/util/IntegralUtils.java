package com.android.cheyooh.util;

import android.content.Context;
import android.view.View;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.database.IntegralDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.integral.AddIntegralNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;

/**
 * 积分上报：登录用户完成任务时向服务器加积分，本地记录完成次数
 */
public class IntegralUtils {

	private static final int NET_TAG_ADD_INTEGRAL = 102802;

	public interface OnAddFinishListener {
		void onFinish();

		void onError();
	}

	public static void addIntegral(Context context, String taskId, String event) {
		addIntegral(context, taskId, event, null);
	}

	/**
	 * 未登录或任务次数已满时不上报。注册、完善资料、添加车辆和驾驶证只计一次，
	 * 点击广告每天5次，其余每天1次。
	 */
	public static void addIntegral(final Context context, final String taskId, final String event,
			final OnAddFinishListener listener) {
		if (!UserInfo.isLogin(context)) {
			return;
		}
		boolean onlyFirst = IntegralEvent.register.equals(event)
				|| IntegralEvent.complete_user_info.equals(event)
				|| IntegralEvent.add_car.equals(event)
				|| IntegralEvent.add_driverlicense.equals(event);
		final int maxCount = IntegralEvent.advertisement_click.equals(event) ? 5 : 1;
		final IntegralDatabase database = IntegralDatabase.instance(context);
		if (!database.canAddCount(taskId, event, maxCount, onlyFirst)) {
			if (listener != null) {
				listener.onError();
			}
			return;
		}

		NetTask task = new NetTask(context, new AddIntegralNetEngine(event, taskId), NET_TAG_ADD_INTEGRAL);
		task.setListener(new NetTask.NetTaskListener() {

			@Override
			public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
				int errorCode = engine.getResultData().getErrorCode();
				if (errorCode == 0) {
					database.updateCount(taskId, event);
					if (listener != null) {
						listener.onFinish();
					}
					return;
				}
				// 1: 服务器上该任务次数已满
				if (errorCode == 1) {
					database.updateCount(taskId, event, maxCount);
				}
				if (listener != null) {
					listener.onError();
				}
			}

			@Override
			public void onTaskRunError(int tag) {
				if (listener != null) {
					listener.onError();
				}
			}

			@Override
			public void onTaskRunCanceled(int tag) {
				if (listener != null) {
					listener.onError();
				}
			}
		});
		new Thread(task).start();
	}

	/**
	 * 提示任务已完成
	 */
	public static void showDialog2(Context context, String msg, boolean onlyFirst) {
		final TextDialog dialog = new TextDialog(context);
		dialog.showTitle(R.string.tip).setContent(msg);
		dialog.showButton1(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
