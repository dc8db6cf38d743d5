/*
 * Drives a repeating home-screen pager of banners. getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each position back onto the banner list with a modulo. Type 50 banners
 * become a weather card filled from mWeatherOil and mCity, while types 0 and 2 become clickable
 * images loaded through ImageLoader. setBanners, setWeatherOil and setCity each call
 * notifyDataSetChanged, and getItemPosition returns POSITION_NONE, so any change rebuilds every
 * live page. setBanners must supply a non-empty list before the pager asks for pages, because
 * instantiateItem dereferences mList and divides by its size.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.Models.NewOil;
import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.network.resultdata.weather.WeatherOilResultData;
import com.android.cheyooh.util.CalendarUtil;
import com.android.cheyooh.util.Constants;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.HomeBannerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeBannerAdapter extends PagerAdapter {
	private static final String TAG = "HomeBannerPagerAdapter";
	private List<HomeBanner> mList;
	private Context mContext;
	private HomeBannerView.HomeBannerListener mListener;
	private WeatherOilResultData mWeatherOil;
	private String mCity;
	/**
	 * Holds the last position handed to instantiateItem. That can be a neighbouring page the pager
	 * built ahead of time, not necessarily the one on screen.
	 */
	private int mPosition;

	public NewHomeBannerAdapter(Context context) {
		mContext = context;
	}

	public void setBanners(List<HomeBanner> banners) {
		mList = banners;
		notifyDataSetChanged();
	}

	public void setListener(HomeBannerView.HomeBannerListener listener) {
		mListener = listener;
	}

	public void setWeatherOil(WeatherOilResultData weatherOil) {
		mWeatherOil = weatherOil;
		notifyDataSetChanged();
	}

	public List<HomeBanner> getmList() {
		return mList;
	}

	/**
	 * Returns the real number of banners, unlike getCount. It is 0 while no list has been set.
	 */
	public int getSize() {
		return (mList != null ? mList.size() : 0);
	}
	
	public int getPosition() {
		return mPosition;
	}
	
	@Override
	public int getCount() {
		// A huge count lets the pager keep paging. The modulo in instantiateItem turns any
		// position into a real banner index.
		return Integer.MAX_VALUE;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager destroy and rebuild all pages after
		// notifyDataSetChanged. That is how new weather, city or banner data reaches pages that
		// already exist.
		return POSITION_NONE;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		mPosition = position;
		
		View view = null;
		// Example: position 7 with 3 banners reads index 7 % 3 = 1. An empty list throws
		// ArithmeticException here.
		HomeBanner b = mList.get(position % mList.size());
		LayoutInflater li = LayoutInflater.from(mContext);
		// For any type other than 50, 0 or 2, view stays null, nothing is added to the container
		// and null is returned as the page key.
		if (b.getType() == 50) {
			view = li.inflate(R.layout.weather_banner_layout, null);
			setWeatherView(view, b.getPicUrl());
		} else if ((b.getType() == 0) || (b.getType() == 2)) {
			view = li.inflate(R.layout.image_banner_layout, null);
			ImageView bg = (ImageView) view.findViewById(R.id.image_banner_bg);
			ImageLoader.getInstance().displayImage(
					b.getPicUrl(),
					bg,
					DisplayImageOptionsFactory.newInstacne()
							.createDisplayImageOptions(
									R.drawable.default_banner_bg));
			// The listener is read when the click happens, so a listener set after the page was
			// built is still used.
			bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBannerClicked(b.getType(),
								b.getClickUrl(), b.getPicUrl());
					}
				}
			});
		}

		if (view != null) {
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		return view;
	}

	/**
	 * Builds a drawable name of the form weather_icon_<type>_<picId> and looks it up at runtime.
	 * For example, middle with picId "3" gives weather_icon_middle_3. getIdentifier returns 0 when
	 * no such drawable exists, which selects the default image.
	 */
	private void displayImage(ImageView imageview, Constants.WeatherIconType picType,
			String picId, int defaultPicId) {
		int id = mContext.getResources()
				.getIdentifier(
						String.format("weather_icon_%s_%s", picType, picId),
						"drawable", mContext.getPackageName());
		if (id == 0) {
			id = defaultPicId;
		}

		imageview.setImageResource(id);
	}

	/**
	 * Wires the city-choice and detail clicks, each logging an analytics event before calling the
	 * listener. It then fills the header from the device's current date, and the weather and oil
	 * sections only when mWeatherOil is present. The url parameter is not read.
	 */
	private void setWeatherView(View view, String url) {
		view.findViewById(R.id.weather_banner_choose_city).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							MobclickAgent.onEvent(mContext, "1_1");
							mListener.onCityChoose();
						}
					}
				});
		view.findViewById(R.id.weather_banner_weather_detail)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							MobclickAgent.onEvent(mContext, "1_2");
							mListener.onWeatherDetail();
						}
					}
				});
		TextView city = (TextView) view.findViewById(R.id.weather_banner_city);
		TextView weekday = (TextView) view.findViewById(R.id.weather_banner_weekday);
		TextView date = (TextView) view.findViewById(R.id.weather_banner_date);
		TextView temp = (TextView) view.findViewById(R.id.weather_banner_temp);
		TextView weather = (TextView) view.findViewById(R.id.weather_banner_weather);
		TextView washtip = (TextView) view.findViewById(R.id.weather_banner_car_wash);
		ImageView icon = (ImageView) view.findViewById(R.id.weather_banner_icon);
		TextView restrict1 = (TextView) view.findViewById(R.id.weather_banner_restrict1);
		TextView restrict2 = (TextView) view.findViewById(R.id.weather_banner_restrict2);
		TextView restrict3 = (TextView) view.findViewById(R.id.weather_banner_restrict3);
		city.setText(mCity);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives the calendar month passed to date_format
		// and CalendarUtil.
		int sMonth = calendar.get(Calendar.MONTH) + 1;
		int sday = calendar.get(Calendar.DAY_OF_MONTH);
		String weekstr = new CalendarUtil(calendar.get(Calendar.YEAR), sMonth, sday)
				.getChineseWeek();
		date.setText(String.format(mContext.getString(R.string.date_format),
				sMonth, sday));
		weekday.setText(mContext.getResources().getString(R.string.week) + weekstr);
		// Without weather data only the city and date are filled, and setOilViews is skipped as
		// well.
		if (mWeatherOil == null) {
			LogUtil.d(TAG, "no weather oil data");
		} else {
			ArrayList<WeatherOfDay> data = mWeatherOil.getWeatherDatas();
			if (data != null && data.size() > 0) {
				// The first entry of the weather list is taken as today's forecast.
				WeatherOfDay today = data.get(0);
				displayImage(icon, Constants.WeatherIconType.middle,
						today.getPicId(), R.drawable.weather_default_middle);
				temp.setText(today.getTemperatureLow() + "/"
						+ today.getTemperatureHight() + "℃");
				weather.setText(today.getDescribe());
				// The wash tip is changed only when the value is non-empty. It is hidden when the
				// text equals the has_no_wash_info string and shown otherwise.
				if (!TextUtils.isEmpty(today.getWashCar())) {
					if (mContext.getResources().getString(R.string.has_no_wash_info)
							.equals(today.getWashCar())
							|| today.getWashCar().equals("")) {
						washtip.setVisibility(View.INVISIBLE);
					} else {
						washtip.setVisibility(View.VISIBLE);
						washtip.setText(today.getWashCar());
					}
				}

				View restrictView = view
						.findViewById(R.id.weather_banner_restrict_view);
				String restrict = today.getRestrict();
				if (TextUtils.isEmpty(restrict)) {
					restrictView.setVisibility(View.GONE);
				} else {
					restrictView.setVisibility(View.VISIBLE);
					// The restriction text is split on commas into up to three slots. For example,
					// "1,6" shows "1" and "6" in the first two. The third slot keeps its layout
					// visibility because the array has only two elements.
					String[] restricts = restrict.split(",");
					if (restricts.length > 0 && !TextUtils.isEmpty(restricts[0])) {
						restrict1.setVisibility(View.VISIBLE);
						restrict1.setText(restricts[0]);
					} else {
						restrict1.setVisibility(View.GONE);
					}
					if (restricts.length > 1) {
						if (!TextUtils.isEmpty(restricts[1])) {
							restrict2.setVisibility(View.VISIBLE);
							restrict2.setText(restricts[1]);
						} else {
							restrict2.setVisibility(View.GONE);
						}
					}
					if (restricts.length > 2) {
						if (!TextUtils.isEmpty(restricts[2])) {
							restrict3.setVisibility(View.VISIBLE);
							restrict3.setText(restricts[2]);
						} else {
							restrict3.setVisibility(View.GONE);
						}
					}
				}
			}

			setOilViews(view);
		}
	}

	/**
	 * Resolves the ids oil_o1_name to oil_o4_price by reflection on the application package's R$id
	 * class. It fills up to four name and price pairs from the sorted oil list. If that class
	 * cannot be found, clsId stays null and the section is left as it is.
	 */
	private void setOilViews(View view) {
		View oilView = view.findViewById(R.id.oil_layout);
		 
		Class<?> clsId = null;
		try {
			clsId = Class.forName(mContext.getPackageName() + ".R$id");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (clsId != null) {
			if (mWeatherOil == null || mWeatherOil.getOilDatas() == null) {
				LogUtil.d(TAG, "oil data is null");
			} else {
				oilView.setVisibility(View.VISIBLE);
				
				ArrayList<NewOil> oils = mWeatherOil.getOilDatas();
				// Sorts in place with NewOil's own ordering, so the list held by mWeatherOil is
				// reordered too.
				Collections.sort(oils);
				for (int i = 0; i < 4; i++) {
					int iname = 0, iprice = 0;
					try {
						Field fname = clsId.getField("oil_o" + (i + 1)
								+ "_name");
						Field fprice = clsId.getField("oil_o" + (i + 1)
								+ "_price");
						iname = fname.getInt(null);
						iprice = fprice.getInt(null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A missing id for any slot ends the whole method, leaving that slot and all
					// later slots unfilled.
					if (iname == 0 || iprice == 0) {
						LogUtil.d(TAG, "failed to get name or price id");
						return;
					}

					TextView name = (TextView) view.findViewById(iname);
					TextView price = (TextView) view.findViewById(iprice);
					if (i < oils.size()) {
						NewOil oil;
						// Slot i shows sorted element i + 1, and wraps to element 0 once i + 1
						// reaches the size. With oils [a,b,c,d] the slots read b,c,d,a. With [a,b]
						// they read b,a, and slots three and four stay untouched.
						if (i + 1 < oils.size()) {
							oil = oils.get(i + 1);
						} else {
							oil = oils.get(0);
						}

						name.setText(getOilViewName(oil.getName()));
						price.setText(oil.getPrice());
					}
				}
			}
		}
	}

	/**
	 * Drops everything before the first digit. For example, "abc92#" becomes "92#". A name with no
	 * digit is returned unchanged.
	 */
	private String getOilViewName(String oilName) {
		Pattern pattern = Pattern.compile("[0-9]");
		Matcher matcher = pattern.matcher(oilName);
		if (matcher.find()) {
			int start = oilName.indexOf(matcher.group());
			oilName = oilName.substring(start);
		}

		return oilName;
	}

	/**
	 * Follows the same reflective slot filling as setOilViews. It also sets the city text and
	 * loads url as the background, shows full oil names, and does not change the visibility of the
	 * oil layout.
	 */
	private void setOilView(View view, String url) {
		ImageView bg = (ImageView) view.findViewById(R.id.oil_banner_bg);
		TextView cityTextView = (TextView) view.findViewById(R.id.city_name);
		cityTextView.setText(mCity);
		ImageLoader.getInstance().displayImage(
				url,
				bg,
				DisplayImageOptionsFactory.newInstacne()
						.createDisplayImageOptions(
								R.drawable.oil_banner_default_bg));

		Class<?> clsId = null;
		try {
			clsId = Class.forName(mContext.getPackageName() + ".R$id");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (clsId != null) {
			if (mWeatherOil == null || mWeatherOil.getOilDatas() == null) {
				LogUtil.d(TAG, "oil data is null");
			} else {
				ArrayList<NewOil> oils = mWeatherOil.getOilDatas();
				Collections.sort(oils);
				for (int i = 0; i < 4; i++) {
					int iname = 0, iprice = 0;
					try {
						Field fname = clsId.getField("oil_o" + (i + 1)
								+ "_name");
						Field fprice = clsId.getField("oil_o" + (i + 1)
								+ "_price");
						iname = fname.getInt(null);
						iprice = fprice.getInt(null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (iname == 0 || iprice == 0) {
						LogUtil.d(TAG, "failed to get name or price id");
						return;
					}

					TextView name = (TextView) view.findViewById(iname);
					TextView price = (TextView) view.findViewById(iprice);
					if (i < oils.size()) {
						NewOil oil;
						if (i + 1 < oils.size()) {
							oil = oils.get(i + 1);
						} else {
							oil = oils.get(0);
						}

						name.setText(oil.getName());
						price.setText(oil.getPrice());
					}
				}
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added. The page object is that view itself, which
		// is also what isViewFromObject compares by identity.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Triggers a full page rebuild so the weather card picks up the new city text.
	 */
	public void setCity(String city) {
		mCity = city;
		notifyDataSetChanged();
	}
}
