package com.android.cheyooh.violate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.violate.ViolateDetailMapActivity;
import com.android.cheyooh.push.WZInfoActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** A pushed notice of new violations opens their list, and one of them its map. */
@RunWith(RobolectricTestRunner.class)
public class ViolationPushTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	@Test
	public void pushedViolationsAreListedAndOpenOnTheMap() throws Exception {
		HomePageActivity home = AppStart.start();
		// the app is in the background, so the notice is a notification
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory(home.getPackageName());
		push.putExtra(JPushInterface.EXTRA_TITLE, "新违章提醒");
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "您的车辆京N12345有1条新违章");
		push.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "5");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_id\":\"w500\",\"msg_time\":\"2025-12-14\",\"wz\":"
				+ "\"[{\\\"lpn\\\":\\\"京N12345\\\",\\\"city\\\":\\\"北京\\\",\\\"time\\\":\\\"2025-12-01 09:10:00\\\","
				+ "\\\"location\\\":\\\"北京市海淀区中关村大街\\\",\\\"reason\\\":\\\"机动车违反规定停放、临时停车\\\","
				+ "\\\"points\\\":0,\\\"penalty\\\":150}]\"}");
		home.sendBroadcast(push);
		AppStart.settle(500);
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(R.string.app_name);
		n.contentIntent.send();
		AppStart.settle(1000);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WZInfoActivity.class.getName(), next.getComponent().getClassName());
		WZInfoActivity info = Robolectric.buildActivity(WZInfoActivity.class, next).setup().get();
		ListView list = (ListView) info.findViewById(R.id.lv_info);
		String shown = AppStart.texts(list);
		assertTrue(shown, shown.contains("京N12345") && shown.contains("北京市海淀区中关村大街"));

		ViolateSteps.tapRow(list, "北京市海淀区中关村大街");
		next = AppStart.next(info);
		assertEquals(ViolateDetailMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("北京", next.getStringExtra("city"));
		assertEquals(150, ((TrafficViolation) next.getSerializableExtra("violation_model")).getPenalty());
		ViolateDetailMapActivity map = Robolectric.buildActivity(ViolateDetailMapActivity.class, next).setup().get();
		AppStart.settle(1000);
		AMap aMap = ReflectionHelpers.getField(map, "aMap");
		assertEquals("中关村大街", aMap.markers.get(0).getTitle());
	}
}
