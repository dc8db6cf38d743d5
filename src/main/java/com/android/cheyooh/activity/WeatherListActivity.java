/*
 * Shows stored weather for the city named in the launching intent: the first WeatherOfDay from
 * WeatherDatabase fills the today panel and each later one becomes a row in the forecast list. Day
 * strings in yyyy-MM-dd form are parsed into a Calendar, and its year, month and day go to
 * LunarDate for the week day, lunar date and solar term. Icons are loaded by URL through the
 * CarBrandManager instance with a default drawable. With no stored entries a placeholder layout
 * replaces the forecast container and the today panel is left as laid out.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.database.WeatherDatabase;
import com.android.cheyooh.util.CarBrandManager;
import com.android.cheyooh.util.LunarDate;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 详细的天气信息界面.
 */
public class WeatherListActivity extends Activity {
	
	/**
	 * City name from the intent; it is both the title text and the key passed to findAllWeather.
	 */
	private String cityName = "";
	private String cityCode = "";
	private WeatherDatabase weatherDao;
	/**
	 * Holds WeatherOfDay entries as returned by findAllWeather; element 0 fills the today panel
	 * and elements from 1 on become forecast rows.
	 */
	private ArrayList weatherList;
	
	private CarBrandManager imageLoader;
	
	/**
	 * dateFormat parses the stored day strings; monthDayFormat only formats the dotted date, year
	 * included, shown on each forecast row.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("yyyy.MM.dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weather);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Both extras are read without checks, so this screen expects a launching intent that
		// carries extras.
		cityName = extras.getString("currentCity");
		cityCode = extras.getString("currentCityCode");
		weatherDao = new WeatherDatabase(this);
		weatherList = weatherDao.findAllWeather(cityName);
		imageLoader = CarBrandManager.getInstance(this);
		
		Button leftButton = (Button) findViewById(R.id.home_bottom_tab_left);
		TextView centerTextView = (TextView) findViewById(R.id.home_bottom_tab_textview);
		Button actionButton = (Button) findViewById(R.id.home_bottom_tab_right);
		centerTextView.setText(cityName);
		leftButton.setText(R.string.back);
		leftButton.setOnClickListener(new WeatherBackListener(this));
		actionButton.setVisibility(View.GONE);
		findViewById(R.id.tab_right_update).setVisibility(View.GONE);
		
		LinearLayout forecastContainer = (LinearLayout) findViewById(R.id.city_weather_forecast_container);
		
		// With no entries the forecast container is emptied and a placeholder added; no forecast
		// rows are built and the today views keep their layout defaults.
		if (weatherList == null || weatherList.size() == 0) {
			forecastContainer.removeAllViews();
			View forecast = getLayoutInflater().inflate(R.layout.normal_weather_none, null);
			forecastContainer.addView(forecast);
		} else {
			TextView weatherText = (TextView) findViewById(R.id.today_weather);
			TextView weatherAlarmText = (TextView) findViewById(R.id.today_weather_alarm);
			TextView weatherRemarkText = (TextView) findViewById(R.id.city_weather_remark);
			LinearLayout weatherRemarkLayout = (LinearLayout) findViewById(R.id.city_weather_remark_container);
			ImageView weatherIcon = (ImageView) findViewById(R.id.today_weather_icon);
			TextView weatherTemperature = (TextView) findViewById(R.id.today_weather_temperature);
			WeatherOfDay weather = (WeatherOfDay) weatherList.get(0);
			weatherText.setText(weather.getDescribe());
			
			// The restriction text is set but the view is then hidden, so it does not show on this
			// screen.
			weatherAlarmText.setText(weather.getRestrict());
			weatherAlarmText.setVisibility(View.GONE);
			String remark = weather.getWashCar();
			if (remark == null || remark.trim().equals("")) {
				// INVISIBLE keeps the remark row's space in the layout, unlike GONE, so the panel
				// does not shift when there is no remark.
				weatherRemarkLayout.setVisibility(View.INVISIBLE);
			} else {
				weatherRemarkLayout.setVisibility(View.VISIBLE);
				weatherRemarkText.setText(remark);
			}
			
			// Low 10 and high 20 read "10℃~20℃" here; forecast rows use a slash instead.
			weatherTemperature.setText(weather.getTemperatureLow() + "℃~" + weather.getTemperatureHight() + "℃");
			String iconUrl = weather.getPicId();
			// A blank icon URL skips loading and leaves the ImageView as laid out; otherwise
			// weather_default is passed to loadImage with the URL.
			if (!(iconUrl == null || iconUrl.trim().equals(""))) {
				imageLoader.loadImage(iconUrl, weatherIcon, R.drawable.weather_default);
			}
			
			String date = weather.getDay();
			TextView todayDateText = (TextView) findViewById(R.id.today_date);
			TextView todayWeekText = (TextView) findViewById(R.id.today_week);
			TextView todayLunarText = (TextView) findViewById(R.id.today_lunar);
			TextView todaySolarText = (TextView) findViewById(R.id.today_solar);
			int dateYear, todayMonth, todayDay = 0;
			Calendar calendar = Calendar.getInstance();
			Date whenDay;
			// If the day string does not parse, the Calendar keeps the current time, so date, week
			// day and lunar values then describe the current day.
			try {
				whenDay = dateFormat.parse(date);
				calendar.setTime(whenDay);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dateYear = calendar.get(Calendar.YEAR);
			// Calendar months start at 0, so one is added before the month feeds LunarDate and the
			// display string.
			todayMonth = calendar.get(Calendar.MONTH) + 1;
			todayDay = calendar.get(Calendar.DAY_OF_MONTH);
			LunarDate lunar = new LunarDate(dateYear, todayMonth, todayDay);
			StringBuilder dateBuilder = new StringBuilder("");
			// Month and day are padded to two digits and joined by a dot: month 3, day 5 gives
			// "03.05"; month 11, day 12 gives "11.12".
			if (todayMonth < 10) {
				dateBuilder.append("0" + todayMonth);
			} else {
				dateBuilder.append(todayMonth);
			}
			dateBuilder.append(".");
			if (todayDay < 10) {
				dateBuilder.append("0" + todayDay);
			} else {
				dateBuilder.append(todayDay);
			}
			String weekStr = lunar.getWeekDay();
			String lunarStr = lunar.getLunarDate();
			String solarStr = lunar.getSolarTerm();
			todayDateText.setText(dateBuilder.toString());
			// The week label is a resource prefix followed by the LunarDate week day; the lunar
			// date is followed by a resource suffix.
			todayWeekText.setText(getResources().getString(R.string.weather_date_week) + weekStr);
			todayLunarText.setText(lunarStr + getResources().getString(R.string.date_lunar));
			todaySolarText.setText(solarStr);
			// other forecast weather
			addForecastViews();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause(); // Always call the superclass method first
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Appends one row per entry after the first into a different container from the placeholder
	 * one; with a single entry nothing is added.
	 */
	@SuppressWarnings("unchecked")
	private void addForecastViews() {
		LinearLayout forecastContainer = (LinearLayout) findViewById(R.id.weather_forecast_more_container);
		int count = weatherList.size();
		if (count > 1) {
			for (int i = 1; i < count; i++) {
				forecastContainer.addView(createWeatherView((WeatherOfDay)weatherList.get(i)));
			}
		}
	}
	
	/**
	 * Builds one forecast row from the forecast_weather layout with description, temperature
	 * range, icon, date and week day.
	 */
	private View createWeatherView(WeatherOfDay weather) {
		View forecast = getLayoutInflater().inflate(R.layout.forecast_weather, null);
		ImageView imageView = (ImageView) forecast.findViewById(R.id.weather_icon);
		TextView dateText = (TextView) forecast.findViewById(R.id.weather_date);
		TextView weekText = (TextView) forecast.findViewById(R.id.weather_week);
		TextView weatherText = (TextView) forecast.findViewById(R.id.weather_status);
		TextView temperatureText = (TextView) forecast.findViewById(R.id.weather_temperature);
		weatherText.setText(weather.getDescribe());
		// Low 10 and high 20 read "10℃/20℃".
		temperatureText.setText(weather.getTemperatureLow() + "℃" + "/" + weather.getTemperatureHight() + "℃");
		String iconUrl = weather.getPicId();
		if (!(iconUrl == null || iconUrl.trim().equals(""))) {
			imageLoader.loadImage(iconUrl, imageView, R.drawable.weather_default);
		}
		Date whenDay;
		int dateYear, currentMonth, currentDay = 0;
		String dateMouthDay="";
		Calendar calendar = Calendar.getInstance();
		String date = weather.getDay();
		try {
			whenDay = dateFormat.parse(date);
			calendar.setTime(whenDay);
			// dateMouthDay stays empty if parsing fails, so that row shows no date while its week
			// day comes from the current time.
			dateMouthDay = monthDayFormat.format(whenDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		LunarDate lunar = new LunarDate(dateYear, currentMonth, currentDay);
		String weekStr = lunar.getWeekDay();
		dateText.setText(dateMouthDay);
		weekText.setText(getResources().getString(R.string.weather_date_week) + weekStr);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 0);
		return forecast;
	}

	/** 返回按钮: 关闭天气界面 */
	static class WeatherBackListener implements View.OnClickListener {
		private final WeatherListActivity activity;

		WeatherBackListener(WeatherListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
