package com.android.cheyooh.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.AboutActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.MoreActivity;
import com.android.cheyooh.activity.SettingActivity;
import com.android.cheyooh.activity.user.ChangePasswordActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.push.MsgCenterActivity;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.vb.R;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/** The settings screen from the user tab, and the older "more" screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Opens the user tab's settings; req gets the request for the result. */
	static SettingActivity settings(HomePageActivity home, ShadowActivity.IntentForResult[] req) {
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		home.findViewById(R.id.user_center_set_layout).performClick();
		return AppStart.open(home, SettingActivity.class, req, 0);
	}

	static SettingActivity settings(HomePageActivity home) {
		return settings(home, new ShadowActivity.IntentForResult[1]);
	}

	@Test
	public void aboutShowsTheVersion() {
		HomePageActivity home = AppStart.start();
		SettingActivity set = settings(home);
		set.findViewById(R.id.more_page_about_layout).performClick();
		Intent next = shadowOf(set).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_name)).getText().toString());
	}

	@Test
	public void shareSendsTheAppLinkAndReportsIt() {
		HomePageActivity home = AppStart.start();
		SettingActivity set = settings(home);
		int before = ShareSDK.shares.size();
		set.findViewById(R.id.more_page_friends_share_layout).performClick();
		AppStart.settle(1000);
		ShareSDK.Share share = ShareSDK.shares.get(before);
		assertEquals(set.getString(R.string.share_title_str), share.params.title);
		assertEquals(set.getString(R.string.share_url), share.params.url);
		assertTrue(AppStart.server.requests().contains("share_activity_success"));
	}

	@Test
	public void updateCheckSaysThisIsTheNewestVersion() {
		HomePageActivity home = AppStart.start();
		SettingActivity set = settings(home);
		set.findViewById(R.id.more_page_check_update_layout).performClick();
		AppStart.settle(200);
		assertEquals("您当前已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackOpensWithTheUserAndCars() {
		HomePageActivity home = AppStart.start();
		SettingActivity set = settings(home);
		int opened = UMFeedbackService.openCount;
		set.findViewById(R.id.more_page_feedback_layout).performClick();
		assertEquals(opened + 1, UMFeedbackService.openCount);
		assertEquals(UserInfo.getUid(home), UMFeedbackService.remarkMap.get("uid"));
		assertEquals("", UMFeedbackService.remarkMap.get("carInfo"));
	}

	@Test
	public void passwordChangeAndLogoutOfARegisteredUser() {
		HomePageActivity home = AppStart.start();
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		home.findViewById(R.id.user_center_fragment_login_register).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, req.intent).setup().get();
		AppStart.type(reg, R.id.user_register_layout_phone_num_et, "13900001010");
		AppStart.type(reg, R.id.user_register_layout_password_et, "abcd1234");
		AppStart.type(reg, R.id.user_register_layout_confirm_pwd_et, "abcd1234");
		reg.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		shadowOf(home).receiveResult(req.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		AppStart.settle(1500);
		assertTrue(UserInfo.isLogin(home));

		ShadowActivity.IntentForResult[] setReq = new ShadowActivity.IntentForResult[1];
		SettingActivity set = settings(home, setReq);
		set.findViewById(R.id.change_user_pswd_layout).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		set.findViewById(R.id.user_center_exit_btn).performClick();
		assertTrue(AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), set.getString(android.R.string.ok)));
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		assertFalse(UserInfo.isLogin(home));
		// the push service no longer addresses this user
		assertEquals("", JPushInterface.alias);
	}

	@Test
	public void moreScreenOpensTheMessageCentreChecksUpdatesAndSwitchesPush() {
		HomePageActivity home = AppStart.start();
		// the older settings screen: no menu of the app leads to it
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_page_msg_center).performClick();
		assertEquals(MsgCenterActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		int checks = UmengUpdateAgent.checkCount;
		more.findViewById(R.id.more_page_check_update_layout).performClick();
		assertEquals(checks + 1, UmengUpdateAgent.checkCount);
		assertEquals("您当前已经是最新版本", ShadowToast.getTextOfLatestToast());
		CheckBox push = (CheckBox) more.findViewById(R.id.more_page_push_switch);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(PushReceiver.getPushEnable(home));
	}
}
