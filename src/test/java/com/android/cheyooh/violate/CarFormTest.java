package com.android.cheyooh.violate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.car.CarBrandChooseActivity;
import com.android.cheyooh.activity.violate.AddCarActivity;
import com.android.cheyooh.activity.violate.ChoiceProvinceActivity;
import com.android.cheyooh.activity.violate.EditCarActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.vb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The car form: picking the plate's province and the query city; editing and deleting a car. */
@RunWith(RobolectricTestRunner.class)
public class CarFormTest {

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

	/** Taps the item showing text in the view with id in an AdapterView that is on screen. */
	private static void tapItem(View root, int id, String text) {
		View item = AppStart.findText(root, id, text);
		View row = item;
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Hands the result a picked-from screen set back to the screen that asked for it. */
	private static void returnResult(Activity from, Intent asked, Activity picker) {
		shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void provinceAndCityPickedSetThePlateAndTheNumbersAsked() {
		HomePageActivity home = AppStart.start();
		AddCarActivity add = ViolateSteps.openAddCar(home);

		add.findViewById(R.id.edit_car_lpn_region).performClick();
		Intent asked = AppStart.next(add);
		ChoiceProvinceActivity province = Robolectric.buildActivity(ChoiceProvinceActivity.class, asked).setup().get();
		AppStart.settle(300);
		tapItem(province.getWindow().getDecorView(), android.R.id.text1, "上海");
		returnResult(add, asked, province);
		assertEquals("沪", ((TextView) add.findViewById(R.id.edit_car_lpn_region)).getText().toString());

		add.findViewById(R.id.edit_car_vao_layout).performClick();
		asked = AppStart.next(add);
		VAOCityChooseActivity city = Robolectric.buildActivity(VAOCityChooseActivity.class, asked).setup().get();
		AppStart.settle(1500);
		tapItem(city.getWindow().getDecorView(), R.id.city_name, "上海");
		returnResult(add, asked, city);
		assertEquals("上海", ((TextView) add.findViewById(R.id.edit_car_vao)).getText().toString());
		// 上海 asks for the last 6 of both the frame and the engine number
		assertEquals(View.VISIBLE, add.findViewById(R.id.edit_car_vin_layout).getVisibility());
		assertEquals("请输入车架号后6位", ((EditText) add.findViewById(R.id.edit_car_info_vin)).getHint().toString());

		ViolateSteps.fillAndSave(add, "沪", "C88888", "123456", null);
		assertEquals("车架号应为后6位", ShadowToast.getTextOfLatestToast());
		ViolateSteps.fillAndSave(add, "沪", "C88888", "123456", "654321");
		Intent query = AppStart.next(add);
		assertEquals(TrafficViolationQueryActivity.class.getName(), query.getComponent().getClassName());
		UserCarInfo saved = UserCarInfo.GetUserCarInfoByLpn(add, "沪C88888");
		assertEquals("021", saved.getCityId());
		assertEquals("654321", saved.getVin());
	}

	@Test
	public void carTypeIsPickedByBrandSeriesAndModel() {
		HomePageActivity home = AppStart.start();
		AddCarActivity add = ViolateSteps.openAddCar(home);
		add.findViewById(R.id.car_type_layout).performClick();
		Intent asked = AppStart.next(add);
		CarBrandChooseActivity car = AppStart.open(CarBrandChooseActivity.class, asked, 1500);
		for (String name : new String[] { "本田", "雅阁", "2025款 260TURBO 精享版" }) {
			ViolateSteps.tapRow((ListView) car.findViewById(R.id.car_brand_choose_listview), name);
			AppStart.settle(1500);
		}
		returnResult(add, asked, car);
		assertEquals("本田##雅阁##2025款 260TURBO 精享版", ((TextView) add.findViewById(R.id.car_type)).getText().toString());
	}

	@Test
	public void carIsEditedFromItsQueryScreenAndUnchangedSaveIsRefused() {
		HomePageActivity home = AppStart.start();
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "N12345");
		ViolateSteps.naviItem(query, 0);
		Intent asked = AppStart.next(query);
		EditCarActivity edit = Robolectric.buildActivity(EditCarActivity.class, asked).setup().get();
		assertEquals("N12345", ((EditText) edit.findViewById(R.id.edit_car_info_lpn)).getText().toString());
		assertEquals("123456", ((EditText) edit.findViewById(R.id.edit_car_info_vfn)).getText().toString());

		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("车辆信息没有修改", ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isFinishing());

		((EditText) edit.findViewById(R.id.edit_car_info_vfn)).setText("654321");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		returnResult(query, asked, edit);
		assertEquals("654321", query.getCarInfo().getVfn());
		assertEquals("654321", UserCarInfo.GetUserCarInfoByLpn(query, "京N12345").getVfn());
	}

	@Test
	public void carIsDeletedFromItsQueryScreen() {
		HomePageActivity home = AppStart.start();
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "N12345");
		ViolateSteps.naviItem(query, 3);
		assertEquals("删除车辆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(query.isFinishing());
		assertNull(UserCarInfo.GetUserCarInfoByLpn(query, "京N12345"));
	}
}
