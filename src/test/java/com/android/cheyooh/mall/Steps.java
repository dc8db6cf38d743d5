package com.android.cheyooh.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.vb.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Steps the mall, oil-card, payment, points and licence tests share. */
public class Steps {

	/** Taps the home screen's service icon with this title and returns the screen it starts. */
	public static Intent tapHomeIcon(HomePageActivity home, String title) {
		home.findViewById(R.id.home_menu_home).performClick();
		AppStart.settle(500);
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_service_category);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((AdvertisementModel) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return next(home);
			}
		}
		throw new AssertionError("no home icon " + title);
	}

	/** The screen the given one started last (ad links start from the application context). */
	public static Intent next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("a screen was started", next);
		return next;
	}

	/** Builds the started screen, checks its class and lets its requests answer. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent, long settle) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppStart.settle(settle);
		return a;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The SMS code the stand-in sent to this phone, read from its record as the phone's owner would. */
	public static String smsCode(String phone) {
		for (Map<String, String> r : AppStart.server.records("captchas")) {
			if (phone.equals(r.get("phone"))) {
				return r.get("captcha");
			}
		}
		throw new AssertionError("no SMS code for " + phone);
	}

	/** Registers (and so logs in) a new account from the user tab's register button. */
	public static void register(HomePageActivity home, String phone, String pw) {
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		home.findViewById(R.id.user_center_fragment_login_register).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		UserRegisterActivity reg = open(UserRegisterActivity.class, req.intent, 0);
		type(reg, R.id.user_register_layout_phone_num_et, phone);
		type(reg, R.id.user_register_layout_password_et, pw);
		type(reg, R.id.user_register_layout_confirm_pwd_et, pw);
		reg.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		shadowOf(home).receiveResult(req.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		AppStart.settle(2000);
	}
}
