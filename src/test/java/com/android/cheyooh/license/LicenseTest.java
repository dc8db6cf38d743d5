package com.android.cheyooh.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.cheyooh.mall.Steps;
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

	/** A view under root with this id (or any id when 0) showing this text. */
	static View find(View root, int id, String text) {
		if ((id == 0 || root.getId() == id) && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Starts the screen the last click asked for with a result, hands its result back when done. */
	static <T extends Activity> T openForResult(Activity from, Class<T> cls, ShadowActivity.IntentForResult[] req) {
		req[0] = shadowOf(from).getNextStartedActivityForResult();
		return Steps.open(cls, req[0].intent, 300);
	}

	static void giveBack(Activity from, ShadowActivity.IntentForResult req, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The licence form from the home screen's licence tab. */
	static DriverLicenseAddUpdateDeleteActivity addForm(HomePageActivity home) {
		home.findViewById(R.id.home_fragment_violate_right).performClick();
		home.findViewById(R.id.home_fragment_license_empty_btn).performClick();
		return openForResult(home, DriverLicenseAddUpdateDeleteActivity.class, new ShadowActivity.IntentForResult[1]);
	}

	/** Picks the licence's city in the city list. */
	static void pickCity(DriverLicenseAddUpdateDeleteActivity form, String city) {
		form.findViewById(R.id.driver_license_city).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		VAOCityChooseActivity cities = openForResult(form, VAOCityChooseActivity.class, req);
		AppStart.settle(1500);
		View row = find(cities.getWindow().getDecorView(), R.id.city_name, city);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		giveBack(form, req[0], cities);
	}

	/** Adds a licence with its city and numbers; returns the points screen it opens. */
	static DriverLicenseQueryActivity add(HomePageActivity home, String no, String fileNo, String name) {
		DriverLicenseAddUpdateDeleteActivity form = addForm(home);
		pickCity(form, "北京");
		Steps.type(form, R.id.driver_license_no, no);
		Steps.type(form, R.id.driver_license_file_no, fileNo);
		Steps.type(form, R.id.driver_license_name, name);
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		return Steps.open(DriverLicenseQueryActivity.class, Steps.next(form), 1500);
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
		find(query.getWindow().getDecorView(), 0, "编辑").performClick();
		DriverLicenseAddUpdateDeleteActivity edit = openForResult(query, DriverLicenseAddUpdateDeleteActivity.class, req);
		assertEquals("张三", ((TextView) edit.findViewById(R.id.driver_license_name)).getText().toString());
		Steps.type(edit, R.id.driver_license_name, "李四");
		edit.findViewById(R.id.driver_license_btn_save).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		giveBack(query, req[0], edit);
		assertEquals("李四", DriverLicenseDatabase.instance(query).select(no).getDriver());

		find(query.getWindow().getDecorView(), 0, "编辑").performClick();
		edit = openForResult(query, DriverLicenseAddUpdateDeleteActivity.class, req);
		edit.findViewById(R.id.driver_license_btn_delete).performClick();
		giveBack(query, req[0], edit);
		assertTrue(query.isFinishing());
		assertNull(DriverLicenseDatabase.instance(query).select(no));
	}

	@Test
	public void readTheRulesPage() {
		DriverLicenseQueryActivity query = add(AppStart.start(), "110108199203034321", "110100123456", "张三");
		find(query.getWindow().getDecorView(), 0, "驾照扣分规则说明").performClick();
		DriverLicenseRuleActivity rules = Steps.open(DriverLicenseRuleActivity.class, Steps.next(query), 0);
		assertTrue(AppStart.texts(rules.getWindow().getDecorView()).contains("驾照扣分规则"));
		assertEquals("http://html.carinfo.example/rules/", shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void formRefusesAMissingCityOrABadFileNumber() {
		DriverLicenseAddUpdateDeleteActivity form = addForm(AppStart.start());
		Steps.type(form, R.id.driver_license_no, "110102198001011111");
		Steps.type(form, R.id.driver_license_file_no, "110100123456");
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("驾照归属地不能为空！", ShadowToast.getTextOfLatestToast());
		pickCity(form, "北京");
		Steps.type(form, R.id.driver_license_file_no, "11010012345");
		form.findViewById(R.id.driver_license_btn_search).performClick();
		assertEquals("档案编号填写有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
		assertNull(DriverLicenseDatabase.instance(form).select("110102198001011111"));
	}
}
