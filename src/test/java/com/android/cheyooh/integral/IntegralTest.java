package com.android.cheyooh.integral;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.integral.IntegralActivity;
import com.android.cheyooh.activity.integral.IntegralTaskDetailActivity;
import com.android.cheyooh.mall.Steps;
import com.android.cheyooh.vb.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Points: the task lists and one task's detail from the user tab, and signing in for points. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/**
	 * Each test is a fresh install, but the points database and its open helper are static
	 * singletons that would still hold an earlier test's app (its login and its counts).
	 */
	@Before
	public void freshPointsDatabase() throws Exception {
		for (String cls : new String[] { "com.android.cheyooh.database.IntegralDatabase", "com.android.cheyooh.database.DBOpenHelper" }) {
			for (Field f : Class.forName(cls).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(cls)) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@Test
	public void taskListsAndATasksDetail() {
		HomePageActivity home = AppStart.start();
		Steps.register(home, "13900000911", "pts12345");
		home.findViewById(R.id.view_integral).performClick();
		IntegralActivity points = AppStart.open(IntegralActivity.class, AppStart.next(home), 1500);
		ListView tasks = (ListView) points.findViewById(R.id.lvTask);
		String shown = AppStart.texts(tasks);
		assertTrue(shown, shown.contains("每日签到") && shown.contains("0/3") && !shown.contains("新用户注册"));
		RadioGroup tabs = (RadioGroup) points.findViewById(R.id.rg_task);
		tabs.getChildAt(1).performClick();
		AppStart.settle(300);
		shown = AppStart.texts(tasks);
		assertTrue(shown, shown.contains("新用户注册") && shown.contains("20/20") && !shown.contains("每日签到"));

		tabs.getChildAt(0).performClick();
		AppStart.settle(300);
		int sign = -1;
		for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
			if (AppStart.texts(tasks.getChildAt(i)).contains("每日签到")) {
				sign = i;
			}
		}
		tasks.performItemClick(tasks.getChildAt(sign), sign, sign);
		IntegralTaskDetailActivity detail = AppStart.open(IntegralTaskDetailActivity.class, AppStart.next(points), 0);
		shown = AppStart.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("每日签到") && shown.contains("每次奖励：3积分") && shown.contains("每日上限：1次"));
	}

	@Test
	public void signInOnTheUserTabEarnsPoints() {
		HomePageActivity home = AppStart.start();
		Steps.register(home, "13900000912", "pts12345");
		assertTrue(home.findViewById(R.id.ll_sign).isEnabled());
		home.findViewById(R.id.ll_sign).performClick();
		AppStart.settle(1500);
		assertFalse(home.findViewById(R.id.ll_sign).isEnabled());
		boolean signed = false;
		for (Map<String, String> r : AppStart.server.records("integral_events")) {
			signed |= "13900000912".equals(r.get("uid")) && "day_sign".equals(r.get("event"));
		}
		assertTrue(AppStart.server.records("integral_events").toString(), signed);
	}

	@Test
	public void signInLinkWithoutAccountOpensTheUserTab() {
		HomePageActivity home = AppStart.start();
		int asked = AppStart.server.requests().size();
		View link = AppStart.findText(home.getWindow().getDecorView(), "签到领积分，积分抵现金");
		link.performClick();
		AppStart.settle(1000);
		assertTrue(((RadioButton) home.findViewById(R.id.home_menu_user)).isChecked());
		assertTrue(home.findViewById(R.id.user_center_login_layout).isShown());
		assertFalse(AppStart.server.requests().subList(asked, AppStart.server.requests().size()).contains("add_integral"));
	}
}
