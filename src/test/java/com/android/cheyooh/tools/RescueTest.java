package com.android.cheyooh.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.EmergencyActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.car.CarBrandChooseActivity;
import com.android.cheyooh.activity.rescue.RescuePhoneActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Emergency help: the rescue phone list from the home screen's icon, and the older emergency screen. */
@RunWith(RobolectricTestRunner.class)
public class RescueTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Finds the home screen's service icon with this title and taps it. */
	static Intent tapHomeIcon(HomePageActivity home, String title) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_secondary_vp_gv);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (AppStart.texts(grid.getChildAt(i)).contains(title)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				Intent next = shadowOf(home).getNextStartedActivity();
				if (next == null) {
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				return next;
			}
		}
		throw new AssertionError("no icon " + title);
	}

	@Test
	public void theRescuePhonesFromTheHomeScreen() {
		HomePageActivity home = AppStart.start();
		Intent next = tapHomeIcon(home, "道路救援");
		assertEquals(RescuePhoneActivity.class.getName(), next.getComponent().getClassName());
		RescuePhoneActivity rescue = Robolectric.buildActivity(RescuePhoneActivity.class, next).setup().get();
		LinearLayout page = (LinearLayout) rescue.findViewById(R.id.emergency_page_layout);
		// road rescue, tyres, fuel and insurance; the brand phones wait for a brand to be chosen
		assertEquals(4, page.getChildCount());
		String shown = AppStart.texts(page);
		assertTrue(shown, shown.contains("道路救援") && shown.contains("保险公司") && !shown.contains("品牌救援"));
		// a row opens to its number, and its button dials it
		View insurance = firstPhone(page, "保险公司");
		View content = insurance.findViewById(R.id.rescue_phone_child_content_layout);
		assertFalse(content.isShown());
		insurance.findViewById(R.id.rescue_phone_child_name_layout).performClick();
		assertTrue(content.isShown());
		assertEquals("95518", ((TextView) insurance.findViewById(R.id.rescue_phone_child_phone)).getText().toString());
		insurance.findViewById(R.id.rescue_phone_child_call_button).performClick();
		Intent dial = shadowOf(rescue).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95518", dial.getDataString());
	}

	/** The first phone row of a category on the rescue screen. */
	static View firstPhone(LinearLayout page, String category) {
		for (int i = 0; i < page.getChildCount(); i++) {
			View cat = page.getChildAt(i);
			if (category.contentEquals(((TextView) cat.findViewById(R.id.rescue_phone_category_name)).getText())) {
				return ((ViewGroup) cat.findViewById(R.id.rescue_phone_category_content_layout)).getChildAt(0);
			}
		}
		throw new AssertionError("no category " + category);
	}


	/** Picks a brand through the title's "choose brand", handing back the brand screen's answer. */
	static void chooseBrand(RescuePhoneActivity rescue, String brand) {
		assertTrue(AppStart.click(rescue.findViewById(R.id.title_layout), rescue.getString(R.string.choose_brand)));
		ShadowActivity.IntentForResult req = shadowOf(rescue).getNextStartedActivityForResult();
		assertEquals(CarBrandChooseActivity.class.getName(), req.intent.getComponent().getClassName());
		shadowOf(rescue).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("carNames", brand));
	}

	@Test
	public void aChosenBrandAddsItsPhoneAndAnUnknownBrandSaysSo() {
		HomePageActivity home = AppStart.start();
		RescuePhoneActivity rescue = Robolectric.buildActivity(RescuePhoneActivity.class,
				tapHomeIcon(home, "道路救援")).setup().get();
		LinearLayout page = (LinearLayout) rescue.findViewById(R.id.emergency_page_layout);
		chooseBrand(rescue, "比亚迪");
		assertEquals(5, page.getChildCount());
		View brand = firstPhone(page, rescue.getString(R.string.brand_phone));
		assertEquals("4008303666", ((TextView) brand.findViewById(R.id.rescue_phone_child_phone)).getText().toString());
		// a brand phone without a condition says it serves the brand's owners only
		assertEquals(rescue.getString(R.string.serve_brand_user_only),
				((TextView) brand.findViewById(R.id.rescue_phone_child_description)).getText().toString());

		chooseBrand(rescue, "不存在的品牌");
		assertEquals(rescue.getString(R.string.could_not_find_the_phone_of_this_brand), ShadowToast.getTextOfLatestToast());
		assertEquals(4, page.getChildCount());
	}

	@Test
	public void theEmergencyScreenListsPhonesAndShowsOne() {
		AppStart.start();
		EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class).setup().get();
		AppStart.settle(1000);
		ListView list = (ListView) ((ViewGroup) emergency.findViewById(R.id.activity_insurance_available_parent_)).getChildAt(0);
		assertTrue(list.getAdapter().getCount() > 4);
		assertTrue(AppStart.texts(list).contains("12122"));
		list.performItemClick(null, 1, 1);
		AppStart.settle(1000);
		assertTrue(AppStart.texts(emergency.findViewById(R.id.activity_insurance_available_parent_)).contains("12122"));
		assertTrue(emergency.findViewById(R.id.emergency_detail_call).isShown());
		// back from the detail goes to the list, back from the list closes the screen
		emergency.findViewById(R.id.common_title_back).performClick();
		AppStart.settle(500);
		assertFalse(emergency.isFinishing());
		View shown = ((ViewGroup) emergency.findViewById(R.id.activity_insurance_available_parent_)).getChildAt(0);
		assertTrue(shown instanceof ListView && shown.isShown());
		emergency.findViewById(R.id.common_title_back).performClick();
		assertTrue(emergency.isFinishing());
	}
}
