package com.android.cheyooh.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.CityChooseActivity;
import com.android.cheyooh.activity.violate.ChoiceProvinceActivity;
import com.android.cheyooh.service.LocationService;
import com.android.cheyooh.Models.CityListProto;
import com.android.cheyooh.Models.resuce.RescuesProto;
import com.android.cheyooh.vb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data files that ship with the app, read by the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	@Test
	public void citiesListAndLocatedCity() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CityChooseActivity.class);
		i.putExtra("defaultCity", "北京");
		CityChooseActivity a = Robolectric.buildActivity(CityChooseActivity.class, i).setup().get();
		AppStart.settle(300);
		ListView list = (ListView) a.findViewById(R.id.city_choose_listview);
		CityListProto.City hot = (CityListProto.City) list.getAdapter().getItem(2);
		assertEquals("热门城市", hot.getName());
		// The located city (the location setting, 北京市 by default) is matched to the list's entry.
		CityListProto.City located = (CityListProto.City) list.getAdapter().getItem(1);
		assertEquals("北京", located.getName());
		assertEquals("095", located.getCode());

		list.performItemClick(null, 5, 5);
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("广州", result.getStringExtra("cityName"));
		assertEquals("020", result.getStringExtra("cityId"));
	}

	@Test
	public void locationServiceMatchesTheLocatedCityToTheList() {
		SharedPreferences home = RuntimeEnvironment.getApplication().getSharedPreferences("home_setting", Context.MODE_PRIVATE);
		home.edit().putString("currentCity", "上海").commit();
		// The location setting says 北京市; the list's entry gives the name and code to keep.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		AppStart.settle(300);
		assertEquals("北京", home.getString("locationCity", null));
		assertEquals("095", home.getString("locationCityCode", null));
		assertTrue("a different city than the chosen one is offered", home.getBoolean("tipLocationCity", false));
	}

	@Test
	public void plateRegions() {
		ChoiceProvinceActivity a = Robolectric.buildActivity(ChoiceProvinceActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.sel_province_layout_list);
		assertEquals(6, list.getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((AdapterView<?>) row.getChildAt(1)).performItemClick(null, 2, 2);
		assertEquals("冀", shadowOf(a).getResultIntent().getStringExtra(ChoiceProvinceActivity.EXTRA_SHORT_NAME));
	}

	@Test
	public void rescuePhones() throws Exception {
		// Read as RescuePhoneActivity reads it; the screen itself is tools.RescueTest's.
		RescuesProto.Rescues rescues = RescuesProto.Rescues.parseFrom(
				RuntimeEnvironment.getApplication().getAssets().open("rescues"));
		assertEquals("12122", rescues.getWayRescue(1).getPhone());
		assertEquals("95518", rescues.getInsurance(0).getPhone());
		assertTrue(rescues.getTireCount() > 0 && rescues.getGiveOilCount() > 0);
		// A brand's entry has no condition, so the screen shows its "brand owners only" text.
		assertEquals("", rescues.getBrand(0).getCondition());
	}
}
