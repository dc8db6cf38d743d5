package com.android.cheyooh.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.cheyooh.interfaces.SynDataInfo;
import com.android.cheyooh.interfaces.SynDataInfoRes;
import com.android.cheyooh.util.sync.SynCarInfo;
import com.android.cheyooh.util.sync.SynDataContext;
import com.android.cheyooh.util.sync.SynNoteInfo;
import com.android.cheyooh.vb.R;

public class SynDataInfoService  extends Service{
		
	public static final String SYNDATA_NOTIFY = "com.android.cheyooh.SynDataInfoService.success";
	
	private boolean mSynCarSuccessful = false;
	private boolean mSynNoteSuccessful = false;
	
	private SynDataContext mSynDataContext;
	private SynDataInfo mSynCarInfo;
	private SynDataInfo mSynNoteInfo;
	
	private static Handler myHandler = new Handler();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initSynData();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start syncs whatever strategy the context currently holds, which is the note step
		// once car sync has finished.
		mSynDataContext.synData();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void initSynData(){
		mSynCarInfo = new SynCarInfo(this, mSynCarInfoRes);
		mSynNoteInfo = new SynNoteInfo(this, mSynNoteInfoRes);
		
		mSynDataContext = new SynDataContext(this, mSynCarInfo);
	}
	
	//car->note->
	SynDataInfoRes mSynCarInfoRes = new SynDataInfoRes(){
		@Override
		public void synDataResult(boolean successful) {
			mSynCarSuccessful = successful;
			mSynDataContext.setSynDataInfo(mSynNoteInfo);
			mSynDataContext.synData();
		}
	};
	
	SynDataInfoRes mSynNoteInfoRes = new SynDataInfoRes(){
		@Override
		public void synDataResult(boolean successful) {
			mSynNoteSuccessful = successful;
			// Results are only reported after both steps, because this runs only from the note
			// callback.
			toastSynResult();
		}
		
	};
	
	//同步结束：广播通知，8秒后取消通知并停止服务
	private void toastSynResult(){
		if(mSynCarSuccessful && mSynNoteSuccessful){
			// The chosen strings are looked up but not used; only the broadcast follows.
			getResources().getString(R.string.syn_successful);
		}
		if(mSynCarSuccessful && !mSynNoteSuccessful){
			getResources().getString(R.string.syn_car_successful);
		}
		if(mSynNoteSuccessful && !mSynCarSuccessful){
			getResources().getString(R.string.syn_note_successful);
		}
		if(!mSynCarSuccessful && !mSynNoteSuccessful){
			getResources().getString(R.string.syn_fail);
			
		}
		brocast2Notify();
		// After 8 s, notification ID 1 (the one showNotify uses) is cancelled and the service
		// stops itself.
		myHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(1);
				stopSelf();
			}
		}, 8 * 1000);
	}
	
	@SuppressLint("InlinedApi")
	private void showNotify(String tip) {
		 NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	     Intent launchIntent = new Intent();
	     // Passing 16 as a flag literal and an empty intent gives a PendingIntent that starts no
	     // particular activity.
	     PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, launchIntent, 16);
	     Notification noti = new NotificationCompat.Builder(this).setContentTitle(this.getString(R.string.app_name))
	          .setContentText(tip)
	          .setContentIntent(pendingIntent)
	          .setSmallIcon(R.drawable.ic_launcher_new)
	          .setPriority(2)
	          .setTicker(tip)
	          .setAutoCancel(true)
	          .build();
	     noti.icon = R.drawable.notify_icon;
	     nm.notify(1, noti);
	 }

	 private void brocast2Notify() {
		 Intent intent = new Intent(SYNDATA_NOTIFY);
		 sendBroadcast(intent);
	 }
}
