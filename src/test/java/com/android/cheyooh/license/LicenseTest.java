package com.android.cheyooh.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.license.DriverLicenseAddUpdateDeleteActivity;
import com.android.cheyooh.activity.license.DriverLicenseQueryActivity;
import com.android.cheyooh.activity.license.DriverLicenseRuleActivity;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Driver licences from the home screen's licence tab: add, query points, edit, delete, the rules page. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** The licence form from the home screen's licence tab. */
	static DriverLicenseAddUpdateDeleteActivity addForm(HomePageActivity home) {
		home.findViewById(R.id.home_fragment_violate_right).performClick();
		home.findViewById(R.id.home_fragment_license_empty_btn).performClick();
		return AppStart.open(home, DriverLicenseAddUpdateDeleteActivity.class, new ShadowActivity.IntentForResult[1], 300);
	}

	/** Picks the licence's city in the city list. */
	static void pickCity(DriverLicenseAddUpdateDeleteActivity form, String city) {
		form.findViewById(R.id.driver_license_city).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		VAOCityChooseActivity cities = AppStart.open(form, VAOCityChooseActivity.class, req, 300);
		AppStart.settle(1500);
		View row = AppStart.findText(cities.getWindow().getDecorView(), R.id.city_name, city);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppStart.back(form, req[0], cities, 0);
	}

	/** Adds a licence with its city and numbers; returns the points screen it opens. */
	static DriverLicenseQueryActivity add(HomePageActivity home, String no, String fileNo, String name) {
		DriverLicenseAddUpdateDeleteActivity form = addForm(home);
		pickCity(form, "北京");
		AppStart.type(form, R.id.driver_license_no, no);
		AppStart.type(form, R.id.driver_license_file_no, fileNo);
		AppStart.type(form, R.id.driver_license_name, name);
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		return AppStart.open(DriverLicenseQueryActivity.class, AppStart.next(form), 1500);
	}

	static String points(DriverLicenseQueryActivity q) {
		return ((TextView) q.findViewById(R.id.driver_license_search_fraction)).getText().toString();
	}

	@Test
	public void addALicenceAndQueryItsPoints() {
		DriverLicenseQueryActivity query = add(AppStart.start(), "110101199001011234", "110100123456", "张三");
		assertEquals("110101***4", ((TextView) query.findViewById(R.id.driver_license_search_licenseNo)).getText().toString());
		assertEquals("6", points(query));
		assertEquals("6", DriverLicenseDatabase.instance(query).select("110101199001011234").getWzReduce());
		assertEquals("北京", DriverLicenseDatabase.instance(query).select("110101199001011234").getCity());
	}

	@Test
	public void editThenDeleteTheLicence() {
		String no = "110105198512123456";
		DriverLicenseQueryActivity query = add(AppStart.start(), no, "110100123456", "张三");
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		AppStart.findText(query.getWindow().getDecorView(), "编辑").performClick();
		DriverLicenseAddUpdateDeleteActivity edit = AppStart.open(query, DriverLicenseAddUpdateDeleteActivity.class, req, 300);
		assertEquals("张三", ((TextView) edit.findViewById(R.id.driver_license_name)).getText().toString());
		AppStart.type(edit, R.id.driver_license_name, "李四");
		edit.findViewById(R.id.driver_license_btn_save).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		AppStart.back(query, req[0], edit, 0);
		assertEquals("李四", DriverLicenseDatabase.instance(query).select(no).getDriver());

		AppStart.findText(query.getWindow().getDecorView(), "编辑").performClick();
		edit = AppStart.open(query, DriverLicenseAddUpdateDeleteActivity.class, req, 300);
		edit.findViewById(R.id.driver_license_btn_delete).performClick();
		AppStart.back(query, req[0], edit, 0);
		assertTrue(query.isFinishing());
		assertNull(DriverLicenseDatabase.instance(query).select(no));
	}

	@Test
	public void readTheRulesPage() {
		DriverLicenseQueryActivity query = add(AppStart.start(), "110108199203034321", "110100123456", "张三");
		AppStart.findText(query.getWindow().getDecorView(), "驾照扣分规则说明").performClick();
		DriverLicenseRuleActivity rules = AppStart.open(DriverLicenseRuleActivity.class, AppStart.next(query), 0);
		assertTrue(AppStart.texts(rules.getWindow().getDecorView()).contains("驾照扣分规则"));
		assertEquals("http://html.carinfo.example/rules/", shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void formRefusesAMissingCityOrABadNumber() {
		DriverLicenseAddUpdateDeleteActivity form = addForm(AppStart.start());
		AppStart.type(form, R.id.driver_license_no, "110102198001011111");
		AppStart.type(form, R.id.driver_license_file_no, "110100123456");
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("驾照归属地不能为空！", ShadowToast.getTextOfLatestToast());
		pickCity(form, "北京");
		AppStart.type(form, R.id.driver_license_file_no, "11010012345");
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("档案编号填写有误！", ShadowToast.getTextOfLatestToast());
		AppStart.type(form, R.id.driver_license_no, "11010219800101111");
		AppStart.type(form, R.id.driver_license_file_no, "110100123456");
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("驾驶证号码填写有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
		assertNull(DriverLicenseDatabase.instance(form).select("110102198001011111"));
	}
}
