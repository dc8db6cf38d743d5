/*
 * Shows the weather for the city saved under the "home_setting" preferences. initView reads the
 * saved name and code, shows a wait view and runs a NetTask on a new thread; the listener
 * callbacks then show the content or a retry state. A successful result fills today's panel and
 * background from entry 0 and up to three forecast slots from entries 1 to 3, each labelled with a
 * weekday from a CalendarUtil stepped forward one day per slot. Picking a city from the title bar
 * opens a chooser, and a valid pick is saved back to the same preferences and fetched again.
 * mResultCode is handed to the caller in finish.
 */
package com.android.cheyooh.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.CityChooseActivity;
import com.android.cheyooh.activity.city.CityActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheByDayStrategy;
import com.android.cheyooh.network.engine.home.WeatherNetEngine;
import com.android.cheyooh.network.resultdata.home.WeatherResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NetTask.NetTaskListener;
import com.android.cheyooh.util.CalendarUtil;
import com.android.cheyooh.util.Constants.WeatherIconType;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherActivity extends BaseActivity implements NetTaskListener,
		OnClickListener {
	public static final int REQ_CODE_WEATHER_CITY = 1009;
	private static final String TAG = WeatherActivity.class.getSimpleName();
	private String mCityName;
	private String mCityCode;
	private NetTask mNetTask;
	private View mContentView;
	private View mWaitView;
	private View mRetryView;
	private ProgressBar mWaitPgb;
	private TextView mWaitTv;
	private TextView titleText;
	private ImageView weatherBg;
	/**
	 * Stays 0 unless changeCity sets it to -1 (the value of Activity.RESULT_OK); finish passes it
	 * to setResult.
	 */
	private int mResultCode = 0;

	@Override
	protected int getLayoutResId() {
		return R.layout.weather_layout;
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
		mWaitView = findViewById(R.id.weather_oil_wait_layout);
		mRetryView = findViewById(R.id.weather_oil_error_layout);
		mContentView = findViewById(R.id.weather_oil_content);
		weatherBg = (ImageView) findViewById(R.id.weather_background);
		// Cloudy background is a placeholder until setWeatherViews replaces it through
		// getWeatherBgPic.
		weatherBg.setImageResource(R.drawable.weather_bg_cloudy);
		mRetryView.setOnClickListener(this);
		mWaitPgb = (ProgressBar) mWaitView
				.findViewById(R.id.wait_view_layout_progress_bar);
		mWaitTv = (TextView) mWaitView
				.findViewById(R.id.wait_view_layout_textview);

		// The saved city must be loaded before the fetch, because startGetWeather is given these
		// fields; if nothing was saved, both default to empty strings and are passed on as they
		// are.
		loadCityData();
		startGetWeather(mCityName, mCityCode);
	}

	@Override
	protected void initTitle() {
		backBtn();
		findViewById(R.id.title_navi).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		// Built from mCityName, so it shows the saved city only if loadCityData has already run;
		// onActivityResult rebuilds the same text after a change.
		titleText.setText(mCityName + "天气");
	}

	@Override
	protected void initData() {

	}

	private void changeCity() {
		// The pick comes back through onActivityResult, decoded by
		// CityChooseActivity.getCityChooseResult.
		CityActivity.startCityChoose(this, mCityName, 2);
		// Set as soon as the chooser opens, whether or not a city is then picked.
		mResultCode = -1;
	}

	private void backBtn(){
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WeatherActivity.this.finish();
			}
		});
	}
	/**
	 * setResult has to come before super.finish for the caller to receive mResultCode; the back
	 * button also ends here.
	 */
	@Override
	public void finish() {
		setResult(mResultCode);
		super.finish();
	}

	/**
	 * Reads the same two keys that saveCityData writes.
	 */
	private void loadCityData() {
		SharedPreferences sp = getSharedPreferences("home_setting",
				Context.MODE_PRIVATE);
		mCityName = sp.getString("currentCity", "");
		mCityCode = sp.getString("currentCityCode", "");
	}

	/**
	 * Each call builds a new engine and task and overwrites mNetTask, so onDestroy cancels only
	 * the latest one. The cityName argument is not read; only the code reaches the engine.
	 */
	private void startGetWeather(String cityName, String cityCode) {
		switchViews(true, false);
		WeatherNetEngine engine = new WeatherNetEngine(cityCode);
		engine.setCacheStrategy(new CacheByDayStrategy());
		// Tag 0 is the only tag that onTaskRunSuccessful acts on.
		mNetTask = new NetTask(this, engine, 0);
		mNetTask.setListener(this);
		new Thread(mNetTask).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the task and detaches this activity as its listener before dropping the
		// reference.
		if (mNetTask != null) {
			mNetTask.cancel();
			mNetTask.setListener(null);
			mNetTask = null;
		}
	}

	private void saveCityData() {
		SharedPreferences sp = getSharedPreferences("home_setting",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("currentCity", mCityName);
		editor.putString("currentCityCode", mCityCode);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();

	}

	/**
	 * Three states: (true, any) means waiting; (false, true) is the error state, which keeps the
	 * wait view with the progress bar hidden and a retry button shown; (false, false) shows the
	 * content. The error branch leaves mContentView as it is, which is GONE because every fetch
	 * starts in the waiting state.
	 */
	private void switchViews(boolean isWaiting, boolean isError) {
		if (isWaiting) {
			mContentView.setVisibility(View.GONE);
			mRetryView.setVisibility(View.GONE);
			mWaitView.setVisibility(View.VISIBLE);
			mWaitPgb.setVisibility(View.VISIBLE);
			mWaitTv.setVisibility(View.VISIBLE);
			mWaitTv.setText(R.string.loading_wait);
		} else {
			final ImageView button = (ImageView) mWaitView
					.findViewById(R.id.wait_view_layout_button);
			if (isError) {
				mWaitPgb.setVisibility(View.GONE);
				mWaitTv.setVisibility(View.VISIBLE);
				mWaitTv.setText(R.string.loading_failed_retry);
				button.setVisibility(View.VISIBLE);
				button.setBackgroundResource(R.drawable.wait_view_retry);
				// A new listener replaces the old one each time the error state is shown. Its
				// restart calls switchViews(true, false) again, which resets the text to
				// loading_wait.
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mWaitPgb.setVisibility(View.VISIBLE);
						mWaitTv.setText(R.string.ptrl_refreshing_please_wait);
						mWaitView.findViewById(R.id.wait_view_layout_button)
								.setVisibility(View.GONE);
						mWaitView.setOnClickListener(null);
						v.setVisibility(View.GONE);
						startGetWeather(mCityName, mCityCode);
					}
				});
			} else {
				mWaitView.setVisibility(View.GONE);
				mContentView.setVisibility(View.VISIBLE);
				mRetryView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		LogUtil.e(TAG, "onTaskRunSuccessful city" + mCityName + " engine"
				+ engine.toString());
		switch (tag) {
		case 0:
			WeatherResultData result = (WeatherResultData) engine
					.getResultData();
			// setWeatherViews reads index 0 without checking, so a null result, a null list or an
			// empty list goes to the error state instead.
			if (result == null || result.getWeatherDatas() == null
					|| result.getWeatherDatas().size() <= 0) {
				LogUtil.e(TAG, "switchViews");
				switchViews(false, true);
				return;
			}
			// Views are filled while still hidden and then revealed.
			setWeatherViews(result.getWeatherDatas());
			switchViews(false, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		// Errors and cancellations both end in the retry state.
		switchViews(false, true);
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		switchViews(false, true);
	}

	/**
	 * Entry 0 fills today; entries 1 to 3 fill three forecast slots. All three weekday labels are
	 * set whatever the list size, but a slot's icon, text and restrictions only change when its
	 * entry exists. With two entries, slots 2 and 3 keep their layout contents and only get new
	 * weekday labels.
	 */
	private void setWeatherViews(ArrayList<WeatherOfDay> weatherArray) {
		WeatherOfDay weatherToday = weatherArray.get(0);
		ImageView wicon = (ImageView) findViewById(R.id.weather_icon);
		TextView wdesc = (TextView) findViewById(R.id.weather_desc);
		TextView wtemp = (TextView) findViewById(R.id.weather_temp);
		TextView wwashtip = (TextView) findViewById(R.id.weather_washtip);
		displayWeatherImage(wicon, WeatherIconType.large, weatherToday.getPicId(), R.drawable.weather_default_large);
		// Position 0 picks the full-screen background variant, not a "_home" one.
		weatherBg.setImageResource(getWeatherBgPic(0, weatherToday.getPicId()));
		wdesc.setText(weatherToday.getDescribe());
		// Today shows "low/high℃", for example "12/20℃"; the forecast slots use "low ~ high℃".
		wtemp.setText(weatherToday.getTemperatureLow() + "/"
				+ weatherToday.getTemperatureHight()+ "℃");
		wwashtip.setText(weatherToday.getWashCar());

		Calendar calendar = Calendar.getInstance();
		int sYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so +1 gives 1 to 12 for CalendarUtil.
		int sMonth = calendar.get(Calendar.MONTH) + 1;
		int sday = calendar.get(Calendar.DAY_OF_MONTH);
		CalendarUtil calendarUtil = new CalendarUtil(sYear,sMonth,sday);
		calendarUtil.add(Calendar.DAY_OF_MONTH, 1);
		TextView wdate1 = (TextView) findViewById(R.id.weather_week_day_1);
		wdate1.setText(getString(R.string.week)+calendarUtil.getChineseWeek());
		TextView wtemp1 = (TextView) findViewById(R.id.weather_temp_1);
		if (weatherArray.size() > 1) {
			WeatherOfDay weather = weatherArray.get(1);
			ImageView wicon1 = (ImageView) findViewById(R.id.weather_icon_1);
			TextView wrest1 = (TextView) findViewById(R.id.weather_restrict_1_1);
			TextView wrest2 = (TextView) findViewById(R.id.weather_restrict_1_2);
			TextView wrest3 = (TextView) findViewById(R.id.weather_restrict_1_3);
			TextView wdesc1 = (TextView) findViewById(R.id.weather_desc_1);
			wdesc1.setText(weather.getDescribe());
			displayWeatherImage(wicon1, WeatherIconType.small, weather.getPicId(), R.drawable.weather_default_small);
			wtemp1.setText(weather.getTemperatureLow() + " ~ "
					+ weather.getTemperatureHight() + "℃");
			String restrict = weather.getRestrict();
			if (TextUtils.isEmpty(restrict)) {
				findViewById(R.id.weather_restrict_layout_1).setVisibility(
						View.GONE);
			} else {
				findViewById(R.id.weather_restrict_layout_1).setVisibility(
						View.VISIBLE);
				// split drops trailing empty parts but keeps leading ones. "A,B," gives [A, B],
				// and ",B" gives ["", B], which hides wrest1 and shows B in wrest2.
				String[] restricts = restrict.split(",");
				for (int i = 0; i < restricts.length; i++) {
					// Logs each part only; nothing is displayed here.
					LogUtil.e(TAG, restricts[i]);
				}
				// A string made only of commas yields a zero-length array, so the length is
				// checked before index 0 is read.
				if (restricts.length > 0 && !TextUtils.isEmpty(restricts[0])) {
					wrest1.setVisibility(View.VISIBLE);
					wrest1.setText(restricts[0]);
				}else {
					wrest1.setVisibility(View.GONE);
				}
				// When the array has fewer than three parts, the extra TextViews are left as the
				// layout or an earlier fill set them.
				if (restricts.length > 1) {
					if (!TextUtils.isEmpty(restricts[1])) {
						wrest2.setVisibility(View.VISIBLE);
						wrest2.setText(restricts[1]);
					} else {
						wrest2.setVisibility(View.GONE);
					}
				}
				if (restricts.length > 2) {
					if (!TextUtils.isEmpty(restricts[2])) {
						wrest3.setVisibility(View.VISIBLE);
						wrest3.setText(restricts[2]);
					} else {
						wrest3.setVisibility(View.GONE);
					}
				}

			}
		}

		// Second forecast slot, filled from entry 2 in the same way as slot 1.
		calendarUtil.add(Calendar.DAY_OF_MONTH, 1);
		TextView wdate2 = (TextView) findViewById(R.id.weather_week_day_2);
		wdate2.setText(getString(R.string.week)+calendarUtil.getChineseWeek());
		if (weatherArray.size() > 2) {
			WeatherOfDay weather = weatherArray.get(2);
			ImageView wicon2 = (ImageView) findViewById(R.id.weather_icon_2);
			TextView wtemp2 = (TextView) findViewById(R.id.weather_temp_2);
			TextView wrest1 = (TextView) findViewById(R.id.weather_restrict_2_1);
			TextView wrest2 = (TextView) findViewById(R.id.weather_restrict_2_2);
			TextView wrest3 = (TextView) findViewById(R.id.weather_restrict_2_3);
			TextView wdesc2 = (TextView) findViewById(R.id.weather_desc_2);
			wdesc2.setText(weather.getDescribe());
			displayWeatherImage(wicon2, WeatherIconType.small, weather.getPicId(), R.drawable.weather_default_small);
			wtemp2.setText(weather.getTemperatureLow() + " ~ "
					+ weather.getTemperatureHight()+ "℃");

			String restrict = weather.getRestrict();
			if (TextUtils.isEmpty(restrict)) {
				findViewById(R.id.weather_restrict_layout_2).setVisibility(
						View.GONE);
			} else {
				findViewById(R.id.weather_restrict_layout_2).setVisibility(
						View.VISIBLE);
				// Same parsing and visibility rules as slot 1.
				String[] restricts = restrict.split(",");
				if (restricts.length > 0 && !TextUtils.isEmpty(restricts[0])) {
					wrest1.setVisibility(View.VISIBLE);
					wrest1.setText(restricts[0]);
				}else {
					wrest1.setVisibility(View.GONE);
				}
				if (restricts.length > 1) {
					if (!TextUtils.isEmpty(restricts[1])) {
						wrest2.setVisibility(View.VISIBLE);
						wrest2.setText(restricts[1]);
					} else {
						wrest2.setVisibility(View.GONE);
					}
				}
				if (restricts.length > 2) {
					if (!TextUtils.isEmpty(restricts[2])) {
						wrest3.setVisibility(View.VISIBLE);
						wrest3.setText(restricts[2]);
					} else {
						wrest3.setVisibility(View.GONE);
					}
				}

			}
		}

		// Third forecast slot, filled from entry 3.
		calendarUtil.add(Calendar.DAY_OF_MONTH, 1);
		TextView wdate3 = (TextView) findViewById(R.id.weather_week_day_3);
		wdate3.setText(getString(R.string.week) +calendarUtil.getChineseWeek());
		if (weatherArray.size() > 3) {
			WeatherOfDay weather = weatherArray.get(3);
			ImageView wicon3 = (ImageView) findViewById(R.id.weather_icon_3);
			TextView wtemp3 = (TextView) findViewById(R.id.weather_temp_3);
			TextView wrest1 = (TextView) findViewById(R.id.weather_restrict_3_1);
			TextView wrest2 = (TextView) findViewById(R.id.weather_restrict_3_2);
			TextView wrest3 = (TextView) findViewById(R.id.weather_restrict_3_3);
			TextView wdesc3 = (TextView) findViewById(R.id.weather_desc_3);
			wdesc3.setText(weather.getDescribe());
			displayWeatherImage(wicon3, WeatherIconType.small, weather.getPicId(), R.drawable.weather_default_small);
			wtemp3.setText(weather.getTemperatureLow() + " ~ "
						+ weather.getTemperatureHight()+ "℃");
			String restrict = weather.getRestrict();
			if (TextUtils.isEmpty(restrict)) {
				findViewById(R.id.weather_restrict_layout_3).setVisibility(
						View.GONE);
			} else {
				findViewById(R.id.weather_restrict_layout_3).setVisibility(
						View.VISIBLE);
				String[] restricts = restrict.split(",");
				if (restricts.length > 0 && !TextUtils.isEmpty(restricts[0])) {
					wrest1.setVisibility(View.VISIBLE);
					wrest1.setText(restricts[0]);
				}else {
					wrest1.setVisibility(View.GONE);
				}
				if (restricts.length > 1) {
					if (!TextUtils.isEmpty(restricts[1])) {
						wrest2.setVisibility(View.VISIBLE);
						wrest2.setText(restricts[1]);
					} else {
						wrest2.setVisibility(View.GONE);
					}
				}
				if (restricts.length > 2) {
					if (!TextUtils.isEmpty(restricts[2])) {
						wrest3.setVisibility(View.VISIBLE);
						wrest3.setText(restricts[2]);
					} else {
						wrest3.setVisibility(View.GONE);
					}
				}

			}
		}
	}
	
	/**
	 * Builds the drawable name from the enum's string form and the code. For example small and "7"
	 * give weather_icon_small_7, and a null code formats as "null".
	 */
	private void displayWeatherImage(ImageView imageview, WeatherIconType picType, String picId, int defaultPicId) {
		int id = getResources().getIdentifier(String.format("weather_icon_%s_%s", picType, picId), "drawable", getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so the caller's default image is
		// used.
		if (id == 0) {
			id = defaultPicId;
		}
		imageview.setImageResource(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String cityInfo[] = CityChooseActivity.getCityChooseResult(requestCode,
				resultCode, data);
		// null means the result did not come from the chooser or held no pick. A pick whose name
		// or code is empty is logged and ignored.
		if (cityInfo != null) {
			String name = cityInfo[0];
			String code = cityInfo[1];
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                // Logs the old city, because the fields are overwritten just below.
                LogUtil.d(TAG, "onActivityResult city" + mCityName + " code" + mCityCode);
				mCityName = name;
				mCityCode = code;
                titleText.setText(mCityName + "天气");
				// Saved before refetching, so a later loadCityData reads the new city.
				saveCityData();
				startGetWeather(name, code);
			}else {
                LogUtil.d(TAG, "city choose error");
            }
		}
	}

	@Override
	public void onClick(View v) {
		// Handles only the title bar and the error layout; the back button and the retry button
		// have their own anonymous listeners.
		switch (v.getId()) {
		case R.id.title_navi:
			// Records an analytics event with this id before the chooser opens.
			MobclickAgent.onEvent(mContext, "z1_2_1");
			changeCity();
			break;
		case R.id.weather_oil_error_layout:
			startGetWeather(mCityName, mCityCode);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static mapping from a numeric condition code to a background drawable. Position 0 gives the
	 * plain drawables and any other position gives the "_home" ones. For example "13" gives
	 * weather_bg_rain at position 0 and weather_bg_rain_home otherwise. Non-numeric codes and
	 * codes not listed fall back to sunny.
	 */
	public static int getWeatherBgPic(int position, String weather){
		int result = R.drawable.weather_bg_sunny;
		
		// isDigitsOnly is true for an empty string and fails on null, so null and empty codes
		// are checked first and fall back to sunny. A digit-only string too long for an int
		// overflows valueOf and throws.
		if (TextUtils.isEmpty(weather) || !TextUtils.isDigitsOnly(weather)) {
			if (position != 0) {
				result = R.drawable.weather_bg_sunny_home;
			}
		}else {
			// valueOf returns an Integer, which is unboxed for the switch.
			switch (Integer.valueOf(weather)) {
			
			case 1:
			case 3:
			case 8:
			case 12:
			case 16:
			case 17:
			case 19:
			case 25:
				if (position == 0) {
					result = R.drawable.weather_bg_snow;
				}else {
					result = R.drawable.weather_bg_snow_home;
				}
				break;
			case 2:
			case 4:
			case 7:
			case 13:
			case 18:
            case 20:
			case 26:
				if (position == 0) {
					result = R.drawable.weather_bg_rain;
				}else {
					result = R.drawable.weather_bg_rain_home;
				}
				break;
			// These codes are listed on their own but yield the same drawables as the default
			// branch.
			case 5:
			case 9:
			case 10:
			case 21:
			case 23:
				if (position == 0) {
					result = R.drawable.weather_bg_sunny;
				}else {
					result = R.drawable.weather_bg_sunny_home;
				}
				break;
			case 6:
			case 22:
				if (position == 0) {
					result = R.drawable.weather_bg_fog;
				}else {
					result = R.drawable.weather_bg_fog_home;
				}
				break;
			case 11:
			case 15:
			case 24:
			case 27:
			case 31:
				if (position == 0) {
					result = R.drawable.weather_bg_cloudy;
				}else {
					result = R.drawable.weather_bg_cloudy_home;
				}
				break;
			default:
				if (position == 0) {
					result = R.drawable.weather_bg_sunny;
				}else {
					result = R.drawable.weather_bg_sunny_home;
				}
				break;
			}
		}
				
		return result;
		
	}
}
