package com.android.cheyooh.service;

import android.app.Service;
import android.media.MediaPlayer;

/**
 * 提示音播放完毕后停止拉取消息服务
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	private Service mService;

	public PlaybackCompletionListener(Service service) {
		mService = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mService.stopSelf();
	}
}
