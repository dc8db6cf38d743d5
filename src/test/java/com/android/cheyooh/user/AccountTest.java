package com.android.cheyooh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.SettingActivity;
import com.android.cheyooh.activity.user.ChangePasswordActivity;
import com.android.cheyooh.activity.user.UserEditInfoActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.activity.user.UserResetPasswordActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.ChangePwdNetEngine;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

/** The account from the user tab: register, log out, log in, passwords and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Opens the user tab of the home screen. */
	static UserFragment userTab(HomePageActivity home) {
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		return (UserFragment) home.getSupportFragmentManager().findFragmentByTag(UserFragment.class.getName());
	}

	/** Registers a new account from the user tab; the tab then shows the profile. */
	public static UserFragment register(HomePageActivity home, String phone, String pw) {
		UserFragment user = userTab(home);
		user.getView().findViewById(R.id.user_center_fragment_login_register).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		UserRegisterActivity reg = AppStart.open(home, UserRegisterActivity.class, req, 0);
		AppStart.type(reg, R.id.user_register_layout_phone_num_et, phone);
		AppStart.type(reg, R.id.user_register_layout_password_et, pw);
		AppStart.type(reg, R.id.user_register_layout_confirm_pwd_et, pw);
		reg.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		AppStart.back(home, req[0], reg, 2000);
		return user;
	}

	/** Logs in from the user tab's login button; returns the login screen (finished on success). */
	static UserLoginActivity login(HomePageActivity home, UserFragment user, String phone, String pw) {
		user.getView().findViewById(R.id.user_center_fragment_login_login).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		UserLoginActivity login = AppStart.open(home, UserLoginActivity.class, req, 0);
		AppStart.type(login, R.id.user_login_layout_account_et, phone);
		AppStart.type(login, R.id.user_login_layout_password_et, pw);
		login.findViewById(R.id.user_login_layout_btn).performClick();
		AppStart.settle(1500);
		if (login.isFinishing()) {
			AppStart.back(home, req[0], login, 2000);
		}
		return login;
	}

	/** Logs out through the settings screen and its confirm dialog. */
	static void logout(HomePageActivity home, UserFragment user) {
		user.getView().findViewById(R.id.user_center_set_layout).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		SettingActivity set = AppStart.open(home, SettingActivity.class, req, 0);
		set.findViewById(R.id.user_center_exit_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		AppStart.click(confirm.getWindow().getDecorView(), set.getString(android.R.string.ok));
		AppStart.back(home, req[0], set, 2000);
	}

	static Map<String, String> account(String phone) {
		for (Map<String, String> r : AppStart.server.records("users")) {
			if (phone.equals(r.get("un"))) {
				return r;
			}
		}
		throw new AssertionError("no account " + phone);
	}

	private static String nick(UserFragment user) {
		return ((TextView) user.getView().findViewById(R.id.user_nickname)).getText().toString();
	}

	@Test
	public void registerShowsTheProfileOnTheUserTab() {
		HomePageActivity home = AppStart.start();
		UserFragment user = register(home, "13900000001", "abcd1234");
		assertEquals("abcd1234", account("13900000001").get("pw"));
		assertTrue(UserInfo.isLogin(home));
		assertEquals("13900000001", UserInfo.getUserLogInId(home));
		assertTrue(user.getView().findViewById(R.id.userfrag_scrollview).isShown());
		assertFalse(user.getView().findViewById(R.id.user_center_login_layout).isShown());
		assertEquals("车友13900000001", nick(user));
	}

	@Test
	public void registerChecksThePhoneAndBothPasswordsBeforeAsking() {
		HomePageActivity home = AppStart.start();
		userTab(home).getView().findViewById(R.id.user_center_fragment_login_register).performClick();
		UserRegisterActivity reg = AppStart.open(home, UserRegisterActivity.class, new ShadowActivity.IntentForResult[1], 0);
		int asked = AppStart.server.requests().size();
		String[][] cases = { { "1390000000", "abcd", "abcd", home.getString(R.string.please_input_valid_phone_num) },
				{ "13900000007", "abc", "abc", home.getString(R.string.please_input_valid_password) },
				{ "13900000007", "abcd", "", home.getString(R.string.please_input_confirm_password) },
				{ "13900000007", "abcd", "abce", home.getString(R.string.new_password_mismatch) } };
		for (String[] c : cases) {
			AppStart.type(reg, R.id.user_register_layout_phone_num_et, c[0]);
			AppStart.type(reg, R.id.user_register_layout_password_et, c[1]);
			AppStart.type(reg, R.id.user_register_layout_confirm_pwd_et, c[2]);
			reg.findViewById(R.id.user_register_layout_btn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(AppStart.server.requests().subList(asked, AppStart.server.requests().size()).contains("user_register"));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void logoutThenLoginWithTheRegisteredPassword() {
		HomePageActivity home = AppStart.start();
		UserFragment user = register(home, "13900000002", "pass0002");
		logout(home, user);
		assertFalse(UserInfo.isLogin(home));
		assertTrue(user.getView().findViewById(R.id.user_center_login_layout).isShown());

		UserLoginActivity wrong = login(home, user, "13900000002", "pass9999");
		assertFalse(wrong.isFinishing());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.isLogin(home));

		login(home, user, "13900000002", "pass0002");
		assertEquals("13900000002", UserInfo.getUserLogInId(home));
		assertTrue(user.getView().findViewById(R.id.userfrag_scrollview).isShown());
	}

	@Test
	public void loginChecksItsFieldsBeforeAsking() {
		HomePageActivity home = AppStart.start();
		UserFragment user = userTab(home);
		int asked = AppStart.server.requests().size();
		UserLoginActivity login = login(home, user, "", "abcd");
		assertEquals(home.getString(R.string.account_or_phone_number), ShadowToast.getTextOfLatestToast());
		AppStart.type(login, R.id.user_login_layout_account_et, "13900000003");
		AppStart.type(login, R.id.user_login_layout_password_et, "abc");
		login.findViewById(R.id.user_login_layout_btn).performClick();
		assertEquals(home.getString(R.string.please_input_valid_password), ShadowToast.getTextOfLatestToast());
		assertFalse(AppStart.server.requests().subList(asked, AppStart.server.requests().size()).contains("user_login"));
		// an account the server does not know answers the server's error
		AppStart.type(login, R.id.user_login_layout_password_et, "abcd");
		login.findViewById(R.id.user_login_layout_btn).performClick();
		AppStart.settle(1500);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordThenLoginWithTheNewOne() throws Exception {
		HomePageActivity home = AppStart.start();
		UserFragment user = register(home, "13900000004", "old12345");
		user.getView().findViewById(R.id.user_center_set_layout).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		SettingActivity set = AppStart.open(home, SettingActivity.class, req, 0);
		set.findViewById(R.id.change_user_pswd_layout).performClick();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(set).getNextStartedActivity()).setup().get();
		AppStart.type(change, R.id.change_pwd_old_et, "old12345");
		AppStart.type(change, R.id.change_pwd_new_et, "new12345");
		AppStart.type(change, R.id.change_pwd_confirm_et, "new54321");
		change.findViewById(R.id.change_pwd_btn).performClick();
		assertEquals(home.getString(R.string.new_password_mismatch), ShadowToast.getTextOfLatestToast());
		AppStart.type(change, R.id.change_pwd_confirm_et, "new12345");
		change.findViewById(R.id.change_pwd_btn).performClick();
		AppStart.settle(1500);
		assertEquals("new12345", account("13900000004").get("pw"));
		assertTrue(change.isFinishing());
		// the passwords go in the request body, not in its address
		Method address = BaseNetEngine.class.getDeclaredMethod("getHttpUrl", Context.class);
		address.setAccessible(true);
		String url = (String) address.invoke(new ChangePwdNetEngine("old12345", "new12345"), change);
		assertFalse(url, url.contains("old12345") || url.contains("new12345"));

		logout(home, user);
		assertFalse(login(home, user, "13900000004", "old12345").isFinishing());
		login(home, user, "13900000004", "new12345");
		assertTrue(UserInfo.isLogin(home));
	}

	@Test
	public void resetPasswordTellsWhereTheNewOneWasSent() {
		HomePageActivity home = AppStart.start();
		register(home, "13900000005", "abcd5555");
		UserFragment user = userTab(home);
		logout(home, user);
		user.getView().findViewById(R.id.user_center_fragment_login_forgot).performClick();
		UserResetPasswordActivity reset = Robolectric.buildActivity(UserResetPasswordActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.type(reset, R.id.user_reset_pwd_account_et, "13900000099");
		reset.findViewById(R.id.user_reset_pwd_btn).performClick();
		AppStart.settle(1500);
		assertEquals("该账号未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		AppStart.type(reset, R.id.user_reset_pwd_account_et, "13900000005");
		reset.findViewById(R.id.user_reset_pwd_btn).performClick();
		AppStart.settle(1500);
		assertEquals("新密码已通过短信发送到13900000005，请查收", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
	}

	@Test
	public void editProfileIsSavedAndShownOnTheUserTab() {
		HomePageActivity home = AppStart.start();
		UserFragment user = register(home, "13900000006", "abcd6666");
		user.getView().findViewById(R.id.user_head_image).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		UserEditInfoActivity edit = AppStart.open(home, UserEditInfoActivity.class, req, 0);
		assertEquals("13900000006", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
		AppStart.type(edit, R.id.et_nickname, "老司机");
		AppStart.type(edit, R.id.et_email, "driver@example");
		edit.findViewById(R.id.ll_women).performClick();
		edit.findViewById(R.id.user_edit_info_save).performClick();
		assertEquals(home.getString(R.string.user_edit_info_error_email), ShadowToast.getTextOfLatestToast());
		AppStart.type(edit, R.id.et_email, "driver@example.com");
		edit.findViewById(R.id.user_edit_info_save).performClick();
		AppStart.settle(1500);
		Map<String, String> rec = account("13900000006");
		assertEquals("老司机", rec.get("nickname"));
		assertEquals("2", rec.get("gender"));
		assertEquals("driver@example.com", rec.get("email"));
		AppStart.back(home, req[0], edit, 2000);
		// back on the tab, the profile is asked again and shows the new nick name
		user.onResume();
		AppStart.settle(2000);
		assertEquals("老司机", nick(user));
		assertEquals(2, UserInfo.getUserInfo(home).getGender());
	}
}
