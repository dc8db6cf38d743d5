package com.android.cheyooh.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.android.cheyooh.util.RemindUtil;
import com.android.cheyooh.vb.R;

import java.util.Calendar;
import java.util.Random;

public class RemindService extends Service{
	public static final boolean DEBUG = false;
	
	private static final String DELETE_ACTION = "com.android.cheyooh.action.DELETENOTIFICATION";
    
    public static final String LAUNCH_BROADCAST = "com.android.cheyooh.action.launch";
    
    /**
     * A single fixed ID means a new reminder replaces the shown one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 10241024;
    
    private static final long THIRTY_DAYS = 1000l * 60 * 60 * 24 * 30;
    
    private static final long INTERVAL = 1000l * 60 * 60;//一小时
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 if (intent != null) {
		 	String action = intent.getAction();
		 	// Dismissing the notification counts as an entry, which restarts the 30-day wait.
		 	if (action != null && action.equals(DELETE_ACTION)) {
		 		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 		nm.cancel(NOTIFICATION_ID);
                RemindUtil.sendClickOrRemoveEvent(getApplicationContext());
    	        RemindUtil.saveLastEnterTime(this);
		 	} else {
	            long now = System.currentTimeMillis(); 
	    		long lastEnter = RemindUtil.getLastEnterTime(getApplicationContext());
	    		// -1 means no entry time was ever saved, so no reminder is shown.
	    		if (lastEnter == -1) {
	    			// 尚无进入记录，不提醒
	    		} else {
		            // A reminder needs at least 30 days since the last entry and a query that
		            // succeeded earlier.
		            if (now - lastEnter < THIRTY_DAYS || !RemindUtil.isQueryWZSuccess(getApplicationContext())) {
		            	// 未满三十天或查询未成功，不提醒
		            } else {
	                    Calendar cal = Calendar.getInstance();
	                    cal.setTimeInMillis(now);
	                    int hour = cal.get(Calendar.HOUR_OF_DAY);
	                    
	                    // With hourly alarms, hours 12 and 13 each show the reminder with a 50%
	                    // chance; hours 20 to 22 always show it, so up to five reminders can
	                    // appear in one day.
	                    if (hour >= 12 && hour <= 13) {
		                    Random rnd =new Random();        
	                        boolean run = rnd.nextBoolean();    
	                    	if (run) {
	                    		showNotify();
	                    	}
	                    } else if(hour >= 20 && hour <= 22){
	                    	showNotify();
	                    }
		            }
	    		}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
    private void showNotify() {
        RemindUtil.sendShowEvent(getApplicationContext());
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent startbroadcast = new Intent(LAUNCH_BROADCAST);
        // Tapping sends LAUNCH_BROADCAST, which NetworkReceiver turns into an activity start.
        PendingIntent launchpi = PendingIntent.getBroadcast(this, 0, startbroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent deleteIntent = new Intent(this, getClass());
        deleteIntent.setAction(DELETE_ACTION);
        PendingIntent deletepi = PendingIntent.getService(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new NotificationCompat.Builder(this).setContentTitle(this.getString(R.string.app_name))
            .setContentText(this.getString(R.string.remind_tip))
            .setContentIntent(launchpi)
            .setSmallIcon(R.drawable.ic_launcher_new)
            .setDeleteIntent(deletepi)
            .setAutoCancel(true)
            .build();
        nm.notify(NOTIFICATION_ID, noti);
    }
    
    public static void startRemindService(Context context) {
    	RemindUtil.log("startRemindService");
    	AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(context, RemindService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated calls replace one alarm; the
		// first trigger comes 30 minutes after each call.
		PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = SystemClock.elapsedRealtime() + 1000 * 60 * 30;//半个小时后启动
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, INTERVAL, pi);
    }

}
