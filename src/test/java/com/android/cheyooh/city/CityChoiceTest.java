package com.android.cheyooh.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.city.CityActivity;
import com.android.cheyooh.activity.city.CityModel;
import com.android.cheyooh.activity.home.WeatherActivity;
import com.android.cheyooh.service.LocationService;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The city of the home screen: chosen from the list, by search, and from the location service. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** The first shown view with the id under a root. */
	static View shown(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shown(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static String homeCity(HomePageActivity home) {
		return ((TextView) shown(home.getWindow().getDecorView(), R.id.weather_banner_city)).getText().toString();
	}

	/** Taps the city on the home screen's weather card and opens the city screen it asks for. */
	static CityActivity openCityChoice(HomePageActivity home, ShadowActivity.IntentForResult[] req) {
		shown(home.getWindow().getDecorView(), R.id.weather_banner_city).performClick();
		return AppStart.open(home, CityActivity.class, req, 1500);
	}

	@Test
	public void chooseFromTheListAndHomeShowsIt() {
		HomePageActivity home = AppStart.start();
		assertEquals("北京", homeCity(home));
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		CityActivity city = openCityChoice(home, req);
		ListView list = (ListView) city.findViewById(R.id.city_choose_listview);
		// row 1: the located city from the location stand-in; row 3: the hot cities
		assertEquals("北京", ((TextView) list.getChildAt(1).findViewById(R.id.city_name)).getText().toString());
		GridView hot = (GridView) list.getChildAt(3).findViewById(R.id.citys_grid);
		int at = -1;
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			if ("上海".equals(((CityModel) hot.getAdapter().getItem(i)).getName())) {
				at = i;
			}
		}
		hot.performItemClick(hot.getChildAt(at), at, at);
		AppStart.back(home, req[0], city, 2000);
		assertEquals("上海", CityDAO.getCityInfo(home)[0]);
		assertEquals("021", CityDAO.getCityInfo(home)[1]);
		assertEquals("上海", homeCity(home));
		// the card and the weather screen show 上海's own weather
		assertEquals("6/12℃", ((TextView) shown(home.getWindow().getDecorView(), R.id.weather_banner_temp)).getText().toString());
		shown(home.getWindow().getDecorView(), R.id.weather_banner_icon).performClick();
		WeatherActivity weather = AppStart.open(home, WeatherActivity.class, req, 1500);
		assertEquals("上海天气", ((TextView) weather.findViewById(R.id.title_text)).getText().toString());
		assertEquals("2", ((TextView) weather.findViewById(R.id.weather_restrict_1_1)).getText().toString());
	}

	@Test
	public void searchFindsByNameAndAnUnknownNameFindsNothing() {
		HomePageActivity home = AppStart.start();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		CityActivity city = openCityChoice(home, req);
		city.findViewById(R.id.city_choose_search_edit).performClick();
		assertTrue(city.findViewById(R.id.city_search_result_view).isShown());
		EditText edit = (EditText) city.findViewById(R.id.city_search_edit);
		ListView result = (ListView) city.findViewById(R.id.city_search_result_list);
		edit.setText("东京");
		assertEquals(0, result.getAdapter().getCount());
		edit.setText("杭州");
		assertEquals(1, result.getAdapter().getCount());
		AppStart.settle(200);
		assertEquals("浙江", ((TextView) result.getChildAt(0).findViewById(R.id.city_province)).getText().toString());
		result.performItemClick(result.getChildAt(0), 0, 0);
		AppStart.back(home, req[0], city, 2000);
		assertEquals("0571", CityDAO.getCityInfo(home)[1]);
		assertEquals("杭州", homeCity(home));
	}

	@Test
	public void locationServiceOffersTheLocatedCity() {
		// a new process: no position yet, so the loading screen starts the location service
		CheyoohApp.currentPosition = null;
		HomePageActivity home = AppStart.start();
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("location service started", started);
		} while (!LocationService.class.getName().equals(started.getComponent().getClassName()));
		// the device is now in Shanghai when the service gets its fix
		System.setProperty("cheyooh.city", "上海市");
		try {
			Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
			AppStart.settle(1000);
		} finally {
			System.clearProperty("cheyooh.city");
		}
		SharedPreferences sp = home.getSharedPreferences("home_setting", 0);
		assertEquals("上海", sp.getString("locationCity", null));
		assertEquals("021", sp.getString("locationCityCode", null));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppStart.texts(ask.getWindow().getDecorView()).contains(home.getString(R.string.home_location_city, "上海", "上海")));
		AppStart.click(ask.getWindow().getDecorView(), home.getString(android.R.string.ok));
		assertEquals("上海", sp.getString("currentCity", null));
		assertEquals("021", sp.getString("currentCityCode", null));
	}
}
