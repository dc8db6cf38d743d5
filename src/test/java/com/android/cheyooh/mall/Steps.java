package com.android.cheyooh.mall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.vb.R;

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
				return AppStart.next(home);
			}
		}
		throw new AssertionError("no home icon " + title);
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
		UserRegisterActivity reg = AppStart.open(UserRegisterActivity.class, req.intent, 0);
		AppStart.type(reg, R.id.user_register_layout_phone_num_et, phone);
		AppStart.type(reg, R.id.user_register_layout_password_et, pw);
		AppStart.type(reg, R.id.user_register_layout_confirm_pwd_et, pw);
		reg.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		shadowOf(home).receiveResult(req.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		AppStart.settle(2000);
	}
}
