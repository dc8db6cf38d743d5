/*
 * Runs as a started service that cannot be bound; the static helpers start it with one of two
 * actions. The All action runs PullMessagesTask with type 0 and then PullAllTask, while the News
 * action runs PullMessagesTask with type 2. onCreate prepares the asset sound once per service
 * instance.
 */
package com.android.cheyooh.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

public class PullMsgService extends Service {
	private MediaPlayer mediaPlayer = null;
	Handler handler = new Handler();
	private final MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
	
	
	public static void startPullAll(Context context) {
		Intent intent = new Intent("com.android.cheyooh.vb.service.PullMsg.All");
		// Android 5 and later refuse implicit service intents; the package makes it explicit.
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}
	
	public static void startPullNews(Context context) {
		Intent intent = new Intent("com.android.cheyooh.vb.service.PullMsg.News");
		// Android 5 and later refuse implicit service intents; the package makes it explicit.
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (null == mediaPlayer) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// A final field holds the listener, so every player created by this service shares one
			// instance.
			mediaPlayer.setOnCompletionListener(completionListener);

			try {
				AssetFileDescriptor file = getAssets().openFd("notify_tip.mp3");
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Each channel plays at 1% of full volume.
				mediaPlayer.setVolume(0.01f, 0.01f);
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// If any step throws, for example when the asset is missing, the field is left
				// null and not half-prepared.
				mediaPlayer = null;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			if (intent.getAction().equals("com.android.cheyooh.vb.service.PullMsg.All")) {
				pullMessages(0);
				new PullAllTask(this).execute();
			} else if (intent.getAction().equals("com.android.cheyooh.vb.service.PullMsg.News")) {
				pullMessages(2);
			}
		}
	}
	
	/**
	 * Because of varargs, pullMessages(2) reaches the task as the array {2}.
	 */
	private void pullMessages(int...type) {
		new PullMessagesTask(this, type).execute();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		// Returning false means onRebind is not called for later binds.
		return false;
	}
}
