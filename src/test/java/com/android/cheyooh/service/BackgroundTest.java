package com.android.cheyooh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.LoadingActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.util.RemindUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.violate.ViolateSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

/** The app's receivers and services in the background: reminder, config update, boot, sync. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static ShadowAlarmManager alarms(Context c) {
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
	}

	/** The scheduled alarm whose intent has the action, or starts the class. */
	static ShadowAlarmManager.ScheduledAlarm alarm(Context c, String action, Class<?> cls) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms(c).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if ((action != null && action.equals(i.getAction()))
					|| (cls != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))) {
				return a;
			}
		}
		return null;
	}

	/** The next service start the app asked for of the class (or with the action). */
	static Intent started(Class<?> cls, String action) {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if ((cls != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))
					|| (action != null && action.equals(i.getAction()))) {
				return i;
			}
		}
		throw new AssertionError("not started: " + cls + " " + action);
	}

	/** The record a user's request stored in a collection of the server stand-in. */
	static Map<String, String> record(String collection, String uid) {
		for (Map<String, String> r : AppStart.server.records(collection)) {
			if (uid.equals(r.get("uid"))) {
				return r;
			}
		}
		throw new AssertionError("nothing stored in " + collection + " for " + uid);
	}

	@Test
	public void networkReceiverSchedulesTheReminderAndItsTapOpensTheApp() {
		HomePageActivity home = AppStart.start();
		// the connectivity broadcast of the start reached the manifest's NetworkReceiver
		ShadowAlarmManager.ScheduledAlarm remind = alarm(home, null, RemindService.class);
		assertNotNull(remind);
		assertEquals(60 * 60 * 1000L, remind.interval);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, remind.type);
		assertNotNull(alarm(home, null, CheyoohService.class));
		// the reminder notification's tap
		home.sendBroadcast(new Intent(RemindService.LAUNCH_BROADCAST));
		AppStart.settle(200);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("from_notification", false));
		// dismissing the reminder counts as an entry
		Intent dismiss = new Intent(home, RemindService.class).setAction("com.android.cheyooh.action.DELETENOTIFICATION");
		long before = System.currentTimeMillis();
		Robolectric.buildService(RemindService.class, dismiss).create().startCommand(0, 1);
		assertTrue(RemindUtil.getLastEnterTime(home) >= before);
	}

	@Test
	public void theReminderShowsThirtyDaysAfterTheLastEntryAtNight() {
		long before = System.currentTimeMillis();
		HomePageActivity home = AppStart.start();
		long entered = RemindUtil.getLastEnterTime(home);
		assertTrue(entered >= before);
		ViolateSteps.addCarAndQuery(home, "N12346");
		// thirty-one days pass, and it is 21 o'clock where the service reads the hour
		home.getSharedPreferences("remind", Context.MODE_PRIVATE).edit().putLong("last_enter_time", entered - 31 * 86400000L).commit();
		TimeZone.setDefault(new SimpleTimeZone((45 - (int) (System.currentTimeMillis() / 3600000 % 24)) % 24 * 3600000, "21h"));
		Robolectric.buildService(RemindService.class, new Intent(home, RemindService.class)).create().startCommand(0, 1);
		Notification n = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10241024);
		assertEquals("车主助手", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(home.getString(R.string.remind_tip), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void configUpdateAlarmFetchesTheConfigAndSchedulesTheNextUpdate() throws Exception {
		HomePageActivity home = AppStart.start();
		home.sendBroadcast(new Intent("com.android.cheyooh.vb.action.UPDATE_CONFIG_FILE"));
		AppStart.settle(2000);
		assertTrue(AppStart.server.requests().contains("config"));
		ShadowAlarmManager.ScheduledAlarm next = alarm(home, "com.android.cheyooh.vb.action.UPDATE_CONFIG_FILE", null);
		assertNotNull(next);
		// the nexttime of stubs/server/config.xml
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2027-01-14 00:00:00").getTime(), next.triggerAtTime);
		assertEquals(AlarmManager.RTC_WAKEUP, next.type);
	}

	@Test
	public void bootSchedulesThePushStartWhichPullsTheTags() {
		HomePageActivity home = AppStart.start();
		home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppStart.settle(200);
		ShadowAlarmManager.ScheduledAlarm push = alarm(home, "com.android.cheyooh.vb.action.STARTING_UP_PUSH", null);
		assertNotNull(push);
		assertTrue(push.triggerAtTime > System.currentTimeMillis());
		alarms(home).fireAlarm(push);
		AppStart.settle(200);
		Intent pull = started(null, "com.android.cheyooh.vb.service.PullMsg.All");
		Robolectric.buildService(PullMsgService.class, pull).create().startCommand(0, 1);
		AppStart.settle(2000);
		assertTrue(AppStart.server.requests().contains("user_tags"));
		assertTrue(String.valueOf(JPushInterface.tags), JPushInterface.tags.contains("city_095"));
	}

	@Test
	public void syncServiceSendsLocalCarsAndNotesAndStoresTheAnswer() {
		HomePageActivity home = AppStart.start();
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		home.findViewById(R.id.user_center_fragment_login_register).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, req.intent).setup().get();
		((EditText) reg.findViewById(R.id.user_register_layout_phone_num_et)).setText("13900002020");
		((EditText) reg.findViewById(R.id.user_register_layout_password_et)).setText("abcd1234");
		((EditText) reg.findViewById(R.id.user_register_layout_confirm_pwd_et)).setText("abcd1234");
		reg.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		assertTrue(UserInfo.isLogin(home));
		// a car and a note kept on the phone, not yet on the server
		UserCarInfo car = new UserCarInfo();
		car.setLpn("京A12345");
		car.setVao("095");
		car.setLocal("0");
		UserCarDatabase.instance(home).save(car);
		AccountingModel note = new AccountingModel();
		note.setUid(UserInfo.getUid(home));
		note.setAmount(200);
		note.setType(AccountingModel.ConsumptionType.OIL);
		note.setDate("2025-12-01");
		note.setRemark("加油");
		AccountingDatabase.instance(home).save(note);

		// the home screen of the next start of a logged-in user syncs
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		AppStart.settle(2000);
		Robolectric.buildService(SynDataInfoService.class, started(SynDataInfoService.class, null)).create().startCommand(0, 1);
		AppStart.settle(3000);
		assertEquals("京A12345", record("cars", UserInfo.getUid(home)).get("lpn"));
		assertTrue(record("note_backups", UserInfo.getUid(home)).get("local_notes").contains("加油"));
		// the answer replaced the local copies: the car is synced, the note has its server id
		assertTrue(UserCarDatabase.instance(home).findlocalCarInfo().isEmpty());
		assertEquals("京A12345", UserCarInfo.getUserCarInfoList(home).get(0).getLpn());
		List<AccountingModel> notes = AccountingDatabase.instance(home).getRecordList(UserInfo.getUid(home));
		assertEquals(1, notes.size());
		assertEquals(UserInfo.getUid(home) + "-1", notes.get(0).getServerId());
	}
}
