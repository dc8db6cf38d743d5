package com.android.cheyooh.violate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.violate.AddCarActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.vb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a car from the home screen and querying its violations; the plate and number checks. */
@RunWith(RobolectricTestRunner.class)
public class AddCarQueryTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Each test begins, and leaves the process, with no saved car (the app keeps one database helper). */
	@Before
	@After
	public void noCars() {
		ViolateSteps.noCars();
	}

	@Test
	public void addedCarListsTheViolationsTheServerHolds() {
		HomePageActivity home = AppStart.start();
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "N12345");
		String shown = AppStart.texts(query.getWindow().getDecorView());
		assertTrue(shown, shown.contains("京N12345"));
		assertTrue(shown, shown.contains("北京市朝阳区建国路与东三环路口"));
		assertTrue(shown, shown.contains("机动车违反规定停放、临时停车"));
		// the Shanghai record of the same plate belongs to another query city
		assertFalse(shown, shown.contains("上海市浦东新区世纪大道"));
		assertTrue(AppStart.server.requests().contains("wz_query_v5"));
	}

	@Test
	public void carWithoutViolationsShowsTheServersTip() {
		HomePageActivity home = AppStart.start();
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "A00001");
		assertEquals("恭喜，北京暂无违章记录", ((android.widget.TextView) query.findViewById(R.id.tipText)).getText().toString());
		assertEquals(View.GONE, query.findViewById(R.id.pull_to_refresh_listview).getVisibility());
	}

	@Test
	public void emptyOrMalformedPlateAndShortEngineNumberAreRefused() {
		HomePageActivity home = AppStart.start();
		AddCarActivity add = ViolateSteps.openAddCar(home);
		// 北京's rule asks for the engine number's last 6 digits and no frame number
		assertEquals(View.VISIBLE, add.findViewById(R.id.edit_car_vfn_layout).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.edit_car_vin_layout).getVisibility());
		assertEquals("请输入发动机号后6位", ((EditText) add.findViewById(R.id.edit_car_info_vfn)).getHint().toString());

		String[][] plates = { { "京", "" }, { "京", "N123" }, { "京", "N12 45" }, { "", "N12345" } };
		for (String[] plate : plates) {
			ViolateSteps.fillAndSave(add, plate[0], plate[1], "123456", null);
			assertEquals(plate[0] + plate[1], "请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		}
		ViolateSteps.fillAndSave(add, "京", "N12345", "1234", null);
		assertEquals("发动机号应为后6位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void numbersTheServerRefusesOfferTheEditScreen() {
		HomePageActivity home = AppStart.start();
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "E10301");
		assertEquals("发动机号与车牌不符，请核对后修改",
				((android.widget.TextView) query.findViewById(R.id.tipText)).getText().toString());
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		AppStart.findText(ask.getWindow().getDecorView(), query.getString(R.string.edit)).performClick();
		android.content.Intent edit = AppStart.next(query);
		assertEquals(com.android.cheyooh.activity.violate.EditCarActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("京E10301", ((com.android.cheyooh.Models.UserCarInfo) edit.getSerializableExtra("car")).getLpn());
	}
}
