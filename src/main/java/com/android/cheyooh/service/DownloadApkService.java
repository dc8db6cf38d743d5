package com.android.cheyooh.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.cheyooh.network.task.DownloadApkTsk;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 后台下载apk：通知栏显示进度，下载完成后打开安装界面
 */
public class DownloadApkService extends Service implements DownloadApkTsk.OnDownloadApkListener {
	private static final String TAG = DownloadApkService.class.getSimpleName();
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_NAME = "name";

	private ArrayList<DownloadApkTsk> mTasks = new ArrayList<DownloadApkTsk>();
	private int mSequenceNo = 0;

	/**
	 * 开始下载，同一url正在下载时忽略
	 */
	public static void triggerDownload(Context context, String url, String name) {
		Intent intent = new Intent(context, DownloadApkService.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_NAME, name);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_URL))) {
			DownloadApkTsk task = new DownloadApkTsk(this, intent.getStringExtra(EXTRA_URL),
					intent.getStringExtra(EXTRA_NAME), ++mSequenceNo);
			if (mTasks.contains(task)) {
				LogUtil.i(TAG, "already downloading:" + task.getDownloadUrl());
			} else {
				mTasks.add(task);
				task.setCallback(this);
				task.execute();
			}
		}
		if (mTasks.isEmpty()) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDownloadStarted(DownloadApkTsk task, String apkTitle, int sequenceNo) {
		Toast.makeText(this, R.string.download_noti_ticker, Toast.LENGTH_SHORT).show();
		notify(sequenceNo, buildNotification(apkTitle, getString(R.string.download_noti_content_text))
				.setTicker(getString(R.string.download_noti_ticker))
				.setProgress(100, 0, true));
	}

	@Override
	public void onDownloadProgress(DownloadApkTsk task, int sequenceNo, String apkName,
			long downloadedCount, long totalCount) {
		notify(sequenceNo, buildNotification(apkName, getString(R.string.download_noti_content_text))
				.setProgress(100, (int) (downloadedCount * 100 / totalCount), false));
	}

	@Override
	public void onDownloadFail(DownloadApkTsk task, String apkName, int sequenceNo) {
		notify(sequenceNo, buildNotification(apkName, getString(R.string.download_noti_fail_txt))
				.setAutoCancel(true));
		finishTask(task);
	}

	@Override
	public void onDownloadSuccess(DownloadApkTsk task, String apkName, int sequenceNo,
			String apkFilePath) {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(sequenceNo);
		Toast.makeText(this, R.string.download_noti_success_toast, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finishTask(task);
	}

	private NotificationCompat.Builder buildNotification(String title, String text) {
		return new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher_new)
				.setContentTitle(title)
				.setContentText(text);
	}

	private void notify(int id, NotificationCompat.Builder builder) {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	private void finishTask(DownloadApkTsk task) {
		mTasks.remove(task);
		if (mTasks.isEmpty()) {
			stopSelf();
		}
	}
}
