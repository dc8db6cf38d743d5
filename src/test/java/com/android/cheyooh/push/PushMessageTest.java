package com.android.cheyooh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.PushDialogActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Push messages: received by PushReceiver, stored, shown in the message centre and opened. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** The app is in front, as the receiver asks the device. */
	static void inFront(HomePageActivity home) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(home, HomePageActivity.class);
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** A custom message as the push service broadcasts it. */
	static void receive(Context c, String type, String msgId, String title, String message) {
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory(c.getPackageName());
		push.putExtra(JPushInterface.EXTRA_TITLE, title);
		push.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		push.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type);
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_id\":\"" + msgId + "\",\"msg_time\":\"2025-12-14\"}");
		c.sendBroadcast(push);
		AppStart.settle(500);
	}

	/** The click report the server stand-in stored for a message. */
	static Map<String, String> clickOf(String msgId) {
		for (Map<String, String> r : AppStart.server.records("push_clicks")) {
			if (msgId.equals(r.get("p_msgid"))) {
				return r;
			}
		}
		throw new AssertionError("no click report for " + msgId);
	}

	/** Opens the message centre from the user tab. */
	static MsgCenterActivity msgCenter(HomePageActivity home) {
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		home.findViewById(R.id.user_center_msg_layout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgCenterActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MsgCenterActivity.class, next).setup().get();
	}

	@Test
	public void receivedMessageIsStoredShownAndOpened() {
		HomePageActivity home = AppStart.start();
		inFront(home);
		receive(home, "1", "m100", "年检提醒", "您的爱车下月需要年检");
		// in front: the message comes up as the app's dialog; viewing it opens the message
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PushDialogActivity.class.getName(), next.getComponent().getClassName());
		PushDialogActivity dialog = Robolectric.buildActivity(PushDialogActivity.class, next).setup().get();
		assertEquals("年检提醒", ((TextView) dialog.findViewById(R.id.title_msg)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm_btn).performClick();
		AppStart.settle(1500);
		next = shadowOf(dialog).getNextStartedActivity();
		MsgContentActivity content = Robolectric.buildActivity(MsgContentActivity.class, next).setup().get();
		assertTrue(((TextView) content.findViewById(R.id.msg_content_tv)).getText().toString().contains("您的爱车下月需要年检"));
		assertEquals("2", clickOf("m100").get("click"));

		MsgCenterActivity center = msgCenter(home);
		ListView list = (ListView) center.findViewById(R.id.msg_center_pinned_header_listview);
		String shown = AppStart.texts(list);
		assertTrue(shown, shown.contains("其他消息") && shown.contains("年检提醒"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		next = shadowOf(center).getNextStartedActivity();
		assertEquals(MsgContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("年检提醒", next.getStringExtra(MsgContentActivity.KEY_TITLE));
	}

	@Test
	public void inTheBackgroundItIsANotificationThatOpensTheMessage() throws Exception {
		HomePageActivity home = AppStart.start();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		receive(home, "1", "m400", "限行提醒", "明日尾号4和9限行");
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(R.string.app_name);
		assertEquals("限行提醒", n.tickerText);
		n.contentIntent.send();
		AppStart.settle(1000);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MsgContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("明日尾号4和9限行", next.getStringExtra(MsgContentActivity.KEY_CONTENT));
		assertEquals("2", clickOf("m400").get("type"));
	}

	@Test
	public void messagesArePushedOnlyWhenOnAndOfAKnownType() {
		HomePageActivity home = AppStart.start();
		inFront(home);
		PushReceiver.setPushEnable(home, false);
		receive(home, "1", "m201", "关闭时的消息", "不应保存");
		PushReceiver.setPushEnable(home, true);
		receive(home, "9", "m202", "未知类型", "不应保存");
		assertTrue(PushDatabase.instance(home).findOther().isEmpty());
		MsgCenterActivity center = msgCenter(home);
		assertTrue(center.findViewById(R.id.wait_view_layout).isShown());
		assertEquals(home.getString(R.string.no_message_hint),
				((TextView) center.findViewById(R.id.wait_view_layout_textview)).getText().toString());
	}

	@Test
	public void clearingTheMessageCentreEmptiesTheStore() {
		HomePageActivity home = AppStart.start();
		inFront(home);
		receive(home, "1", "m300", "保养提醒", "该保养了");
		MsgCenterActivity center = msgCenter(home);
		assertTrue(center.findViewById(R.id.msg_center_pinned_header_listview).isShown());
		// the title bar's action
		assertTrue(AppStart.click(center.findViewById(R.id.title_layout), center.getString(R.string.msg_center_clean)));
		assertTrue(AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), center.getString(R.string.confirm)));
		assertFalse(center.findViewById(R.id.msg_center_pinned_header_listview).isShown());
		assertTrue(PushDatabase.instance(home).findOther().isEmpty());
	}
}
