/*
 * Receives JPush broadcasts and turns push messages into stored rows, in-app dialogs,
 * notifications and screen navigation. A custom message is saved and shown only when pushes are
 * enabled and its content type is 1 to 5; it becomes a dialog activity when this app's package
 * owns the top task, otherwise a status-bar notification. Received notifications are saved without
 * those checks. Both paths then send BROADCAST_ACTION. The notification built here carries its
 * PushModel as the "data" extra of an ACTION_NOTIFICATION_OPENED broadcast, and that branch of
 * onReceive routes the click to a screen by content type.
 */
package com.android.cheyooh.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.PushDialogActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.JsonParse;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;

import java.util.HashSet;

public class PushReceiver extends BroadcastReceiver {
	

	public static final String BROADCAST_ACTION = "com.cheyooh.newpush";
	public static final String PUSH_CFG_NAME = "push_cfg.xml";
	public static final String ATTR_PUSH_ENABLE = "push_enable";
	/**
	 * Preference key for the millisecond time at which pushes were last disabled.
	 */
	public static final String MSG_NOT_PUSH_TIME = "msg_not_push_time";
	/**
	 * Sent as the "from" extra when a push opens a screen; gotoHomePageActivity acts only on this
	 * value.
	 */
	public static final int FROM_PUSH = 8193;
	private static String TAG = "PushReceiver";
	/**
	 * Reassigned at the start of each onReceive, before saveData or clickNotifaciton use it.
	 */
	private PushDatabase mPushDatabase;

	/**
	 * Disabling also stamps the current time; enabling leaves any earlier stamp in place. commit
	 * writes synchronously.
	 */
	public static void setPushEnable(Context context, boolean enable) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_CFG_NAME,
				0);
		SharedPreferences.Editor eirot = sp.edit();
		if (!enable) {
			eirot.putLong(MSG_NOT_PUSH_TIME, System.currentTimeMillis());
		}
		eirot.putBoolean(ATTR_PUSH_ENABLE, enable);
		eirot.commit();
	}

	/**
	 * Defaults to enabled when the flag was never written.
	 */
	public static boolean getPushEnable(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_CFG_NAME,
				0);
		return sp.getBoolean(ATTR_PUSH_ENABLE, true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An empty bundle lets the later getString calls return null instead of failing on a
		// missing bundle.
		if (bundle == null) {
			bundle = new Bundle();
		}
		mPushDatabase = PushDatabase.instance(context);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.d(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.d(TAG,
					"接收到推送下来的自定义消息 message: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			LogUtil.d(TAG,
					"接收到推送下来的自定义消息 title："
							+ bundle.getString(JPushInterface.EXTRA_TITLE));
			LogUtil.d(TAG, "接收消息的extra: "
					+ intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));

			// A content type extra that is missing or not a number counts as unsupported, so such
			// custom messages are not saved.
			if (PushReceiver.getPushEnable(context)
					&& isTheTypeCanPush(parseContentType(bundle))) {

				// saveData runs in each branch, so the message is stored once whichever way it is
				// shown.
				if (isForeground(context)) {
					createDialog(context, saveData(bundle),
							JPushInterface.getRegistrationID(context));
				} else {
					createNotification(context, saveData(bundle));
				}

			}
			// Sent even when the message was filtered out and nothing was saved.
			sendBroadcast(context);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtil.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			// Unlike custom messages, notifications are saved without the enable or content-type
			// check.
			saveData(bundle);
			sendBroadcast(context);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtil.d(TAG, "用户点击打开了通知");
			LogUtil.d(TAG, "消息的extra: "
					+ intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));
			// The "data" extra is set only by createNotification; for other opened notifications
			// it is absent, getSerializableExtra returns null and clickNotifaciton does nothing.
			PushModel model = (PushModel) intent.getSerializableExtra("data");
			clickNotifaciton(context, model, JPushInterface.getRegistrationID(context));
			
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			LogUtil.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			LogUtil.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private void clickNotifaciton(Context context, PushModel model, String registID) {
		if (model != null) {
			LogUtil.d(TAG, "违章信息content_type: " + model.getContentType());
			
			// saveData can leave getExtras() null when the JSON fails to parse; such messages
			// cannot be routed.
			if (model.getExtras() == null) {
				return;
			}
			PushTagUtil.pushMsgClick(context, "2", registID, model.getExtras().getMsg_id(),
					"2");
			
			// Routes by content type: 1 shows the text, 2 opens the url, 3 opens an information
			// page by content_id, 4 handles the url as an ad click, 5 shows the wz details. Only
			// types 1 to 3 mark the message read.
			if (model.getContentType() == 1) {
				Intent intent = new Intent(context, MsgContentActivity.class);
				intent.putExtra("title", model.getTitle());
				intent.putExtra("content", model.getMessage());
				intent.putExtra("from", FROM_PUSH);
				// Needed because the activity is started from a receiver context, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				mPushDatabase.updateState(model.getExtras().getMsg_id(), true);
			} else if (model.getContentType() == 2) {
				Intent intent = new Intent(context, ActivitiesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", PushReceiver.class.getSimpleName());
				bundle.putString("url", model.getExtras().getUrl());
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				mPushDatabase.updateState(model.getExtras().getMsg_id(), true);
			} else if (model.getContentType() == 3) {
				Intent intent = new Intent(context, InformationDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("information_id", model.getExtras().getContent_id());
				bundle.putInt("from", FROM_PUSH);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				mPushDatabase.updateState(model.getExtras().getMsg_id(), true);
			} else if (model.getContentType() == 4) {

				// Click type 1 with the push url as link lets the shared ad-click handler open it.
				AdvertisementModel adModel = new AdvertisementModel();
				adModel.setClickType(1);
				adModel.setLinkUrl(model.getExtras().getUrl());
				ActivityUtil.onAdActivityClicked(context, adModel,
						PushReceiver.class.getSimpleName(),
						"ad_cpc_statistics");
			} else if (model.getContentType() == 5) {
				
				PushExtrasModel extrasModel = model.getExtras();
				if (extrasModel!=null) {
					Intent intent = new Intent(context, WZInfoActivity.class);
					intent.putExtra("pushextrasmodel", extrasModel);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		}
	}


	/**
	 * Starts the home page only for screens opened from a push; FLAG_ACTIVITY_CLEAR_TOP removes
	 * activities above an existing home page instance.
	 */
	public static void gotoHomePageActivity(Context context, int from) {
		if (from == FROM_PUSH) {
			Intent intent = new Intent(context, HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle != null){
			for (String key : bundle.keySet()) {
				// The notification ID is stored as an int, so it is read with getInt; other values
				// are read as strings and any failure is ignored.
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
					sb.append("\nkey:" + key + ", value:"
							+ bundle.getInt(key));
				} else {
					try {
						sb.append("\nkey:" + key + ", value:"
								+ bundle.getString(key));
					} catch (Exception e) {
					}
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * Builds a PushModel from the bundle, stores it and returns it even if storing failed. An
	 * empty content type defaults to 1 here, while parseContentType gives 0, which the
	 * custom-message filter rejects. If the extras JSON fails to parse, extras stay null and save
	 * writes nothing.
	 */
	private PushModel saveData(Bundle bundle) {
		PushModel model = new PushModel();
		model.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
		model.setMessage(bundle.getString(JPushInterface.EXTRA_MESSAGE));
		model.setContentType(TextUtils.isEmpty(bundle
				.getString(JPushInterface.EXTRA_CONTENT_TYPE)) ? 1 : parseContentType(bundle));
		PushExtrasModel extrasModel = null;
		try {
			extrasModel = JsonParse.getJsonParse().parseJson(bundle.getString(JPushInterface.EXTRA_EXTRA), PushExtrasModel.class);
			LogUtil.d(TAG, "Msg_id" + extrasModel.getMsg_id());
			LogUtil.d(TAG, "wz_content" + extrasModel.getWz());
		} catch (Exception e) {
			LogUtil.d(TAG, "getMessage: " + e.getMessage() + "toString" + e.toString());
			e.printStackTrace();
		}
		model.setExtras(extrasModel);
		// For example, a content type string of "5" is stored through saveWZ so that the wz value
		// is kept.
		if (model.getContentType()==5) {
			mPushDatabase.saveWZ(model);
		}else {	
			mPushDatabase.save(model);
		}
		return model;
	}

	private void createNotification(Context context, PushModel model) {

		Notification nf = new Notification();

		nf.icon = R.drawable.ic_launcher_new;
		nf.tickerText = model.getTitle();
		nf.when = System.currentTimeMillis();

		nf.defaults = Notification.DEFAULT_ALL;

		nf.flags = Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent();
		// A click is delivered as this broadcast, which onReceive's ACTION_NOTIFICATION_OPENED
		// branch handles by reading the "data" extra.
		intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		intent.addCategory(context.getPackageName());

		intent.putExtra("data", model);
		// With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused and its
		// extras are replaced by the latest model.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		nf.setLatestEventInfo(context, model.getTitle(), model.getMessage(),
				pendingIntent);

		NotificationManager nnf = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id means each new notification replaces the previous one instead of stacking.
		nnf.notify(R.string.app_name, nf);

	}

	private void createDialog(Context context, PushModel model,
			String registionID) {
		if (model != null) {
			Intent intent = new Intent(context, PushDialogActivity.class);
			intent.putExtra(PushDialogActivity.PUSHMODEL, model);
			intent.putExtra(PushDialogActivity.REGISTRATION_ID, registionID);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	private void sendBroadcast(Context context) {
		Intent intent = new Intent(BROADCAST_ACTION);
		context.sendBroadcast(intent);
	}

	/**
	 * True when the top activity of the most recent running task belongs to this app's package.
	 */
	private boolean isForeground(Context context) {
		boolean result = false;
		if (context != null) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String currentPackageName = cn.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName)
					&& currentPackageName.equals(context.getPackageName())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Content types 1 to 5 are accepted; 0, which parseContentType returns for a missing or
	 * non-numeric value, is rejected.
	 */
	private boolean isTheTypeCanPush(int contentType) {
		HashSet<Integer> CONTENT_TYPE_SUPPORT_SET = new HashSet<Integer>();
		CONTENT_TYPE_SUPPORT_SET.add(1);
		CONTENT_TYPE_SUPPORT_SET.add(2);
		CONTENT_TYPE_SUPPORT_SET.add(3);
		CONTENT_TYPE_SUPPORT_SET.add(4);
		CONTENT_TYPE_SUPPORT_SET.add(5);
		return CONTENT_TYPE_SUPPORT_SET.contains(contentType);
	}

	private int parseContentType(Bundle bundle) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so a missing extra
			// also yields 0.
			return Integer.parseInt(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
