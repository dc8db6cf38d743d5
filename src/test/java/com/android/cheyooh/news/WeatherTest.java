package com.android.cheyooh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.home.WeatherActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather screen opened from the home screen's weather banner, for the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Taps the weather icon of the home banner and opens the weather screen. */
	static WeatherActivity openWeather(HomePageActivity home) {
		View icon = home.getWindow().getDecorView().findViewById(R.id.weather_banner_icon);
		icon.performClick();
		Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(WeatherActivity.class.getName(), next.getComponent().getClassName());
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, next).setup().get();
		AppStart.settle(1500);
		return weather;
	}

	static String text(WeatherActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherOfTheChosenCity() {
		HomePageActivity home = AppStart.start();
		WeatherActivity weather = openWeather(home);
		assertTrue(AppStart.server.requests().contains("weatherandoil_v3"));
		assertEquals("北京天气", text(weather, R.id.title_text));
		assertTrue(weather.findViewById(R.id.weather_oil_content).isShown());
		assertEquals("晴", text(weather, R.id.weather_desc));
		assertEquals("-6/4℃", text(weather, R.id.weather_temp));
		assertEquals("适宜洗车", text(weather, R.id.weather_washtip));
		assertEquals("多云", text(weather, R.id.weather_desc_1));
		assertEquals("-5 ~ 3℃", text(weather, R.id.weather_temp_1));
		assertEquals("4", text(weather, R.id.weather_restrict_1_1));
		assertEquals("9", text(weather, R.id.weather_restrict_1_2));
		assertEquals("小雪", text(weather, R.id.weather_desc_3));
	}

	@Test
	public void aCityWithoutWeatherShowsTheRetryText() {
		HomePageActivity home = AppStart.start();
		home.getSharedPreferences("home_setting", Context.MODE_PRIVATE).edit()
				.putString("currentCity", "拉萨").putString("currentCityCode", "891").commit();
		WeatherActivity weather = openWeather(home);
		assertFalse(weather.findViewById(R.id.weather_oil_content).isShown());
		assertEquals(weather.getString(R.string.loading_failed_retry), text(weather, R.id.wait_view_layout_textview));
		assertTrue(weather.findViewById(R.id.wait_view_layout_button).isShown());
	}
}
