/*
 * Page source for an endlessly looping banner pager. getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each pager position onto the banner list by position modulo list size, so
 * every banner appears on many pages. Items with click type 0 or 2 become image pages that pass
 * taps to the ad click listener. Type 50 becomes a weather page filled from the stored weather
 * data, the city and today's date. Setters that change shown data call notifyDataSetChanged, and
 * because getItemPosition returns POSITION_NONE every live page is then rebuilt.
 */
package com.android.cheyooh.view.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.NewOil;
import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.home.WeatherActivity;
import com.android.cheyooh.interfaces.OnAdActivityClickListener;
import com.android.cheyooh.network.resultdata.weather.WeatherOilResultData;
import com.android.cheyooh.util.CalendarUtil;
import com.android.cheyooh.util.Constants;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BannerAdapter extends PagerAdapter {

	private static final String TAG = "HomeBannerPagerAdapter";
	
    private Context mContext;
    private List<AdvertisementModel> mList;
    private OnAdActivityClickListener click;
    private WeatherOilResultData mWeatherOil;
    private String mCity;
    private BannerView.BannerWeatherClickListener mListener;
    
    /**
     * Position of the page most recently built by instantiateItem. The pager also builds
     * neighbouring pages, so this can differ from the page on screen.
     */
    private int mPosition;
    
    /**
     * Unlike setWeatherOil, this also triggers a rebuild, so a weather page already on screen
     * shows the new data.
     */
    public void setWeatherOilAndNotifyChange(WeatherOilResultData wo) {
    	mWeatherOil = wo;
    	notifyDataSetChanged();
    }

    /**
     * Stores the data without notifying. Only pages built after this call use it; pages already
     * shown keep their old values.
     */
    public void setWeatherOil(WeatherOilResultData wo) {
        mWeatherOil = wo;
    }
    
    /**
     * Notifies so existing weather pages are rebuilt and show the new city name.
     */
    public void setCity(String city) {
        mCity = city;
        notifyDataSetChanged();
    }

    public void setmListener(BannerView.BannerWeatherClickListener listener) {
        mListener = listener;
    }

    public void setBannerItmeClickListener(OnAdActivityClickListener onClick) {
		click = onClick;
	}

	public BannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up the next time pages
     * are built.
     */
    public void setBanners(List<AdvertisementModel> banners) {
        mList = banners;
        notifyDataSetChanged();
    }
    
    public List<AdvertisementModel> getmList() {
		return mList;
	}

    /**
     * Real number of distinct banners, 0 when no list is set. This is the value used for folding
     * positions, unlike getCount.
     */
    public int getSize() {
        return mList != null ? mList.size() : 0;
    }
    
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int getCount() {
        // Reports a virtually endless count so swiping never reaches an end. instantiateItem folds
        // each index back onto the list; for example, with 3 banners position 151 shows banner 151
        // % 3 = 1.
        return Integer.MAX_VALUE;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Marks every live page as stale after notifyDataSetChanged, so the pager destroys and
        // rebuilds them with current data instead of keeping old views.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        mPosition = position;
        // Requires a non-empty list, since a size of 0 would make the modulo divide by zero.
        final AdvertisementModel banner = mList.get(position % mList.size());
        View v = null;
        String url = banner.getPicUrl();
        LayoutInflater lf = LayoutInflater.from(mContext);
        // 0、2: 图片广告；50: 天气广告
        if (banner.getClickType() == 0 
        		|| banner.getClickType() == 2) {
        	// Inflated without a parent, so the layout root's own size attributes are not applied.
        	// addView below supplies MATCH_PARENT for both sides instead.
        	v = lf.inflate(R.layout.image_banner_layout, null);
        	ImageView bg = (ImageView)v.findViewById(R.id.image_banner_bg);
        	ImageLoader.getInstance().displayImage(url, bg, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_banner_bg));
        	bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after this page was built still
                    // receives the click.
                    if (click != null) {
                        click.onAdItemClick(banner);
                    }
                }
            });
        }else if(banner.getClickType() == 50) {
        	v = lf.inflate(R.layout.weather_banner_layout, null);
        	setWeatherView(v);
        }
        
        // Any other click type leaves v null. Nothing is added to the container and null is
        // returned as the page key.
        if (v != null) {
        	container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which is also what isViewFromObject
        // compares against.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Fills a freshly inflated weather page. It wires tap handlers on the city and icon, writes
     * the city and today's date and weekday, then, when weather data exists, uses the first day's
     * entry for the icon, background, temperature, car-wash tip and up to three restriction
     * labels.
     */
    private void setWeatherView(View v) {
        v.findViewById(R.id.weather_banner_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Each tap logs an analytics event before delegating. Nothing is logged while
                    // no listener is set.
                    MobclickAgent.onEvent(mContext, "1_1");
                    mListener.onCityChoose();
                }
            }
        });
        v.findViewById(R.id.weather_banner_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    MobclickAgent.onEvent(mContext, "1_2");
                    mListener.onWeatherDetail();
                }
            }
        });
        
        RelativeLayout banner_weather_bg = (RelativeLayout)v.findViewById(R.id.home_banner_weather_bg);
        TextView city = (TextView)v.findViewById(R.id.weather_banner_city);
        TextView weekday = (TextView)v.findViewById(R.id.weather_banner_weekday);
        TextView date = (TextView)v.findViewById(R.id.weather_banner_date);
        TextView temp = (TextView)v.findViewById(R.id.weather_banner_temp);
        TextView washtip = (TextView)v.findViewById(R.id.weather_banner_car_wash);
        ImageView icon = (ImageView)v.findViewById(R.id.weather_banner_icon);
        TextView restrict1 = (TextView) v.findViewById(R.id.weather_banner_restrict1);
        TextView restrict2 = (TextView) v.findViewById(R.id.weather_banner_restrict2);
        TextView restrict3 = (TextView) v.findViewById(R.id.weather_banner_restrict3);

        city.setText(mCity);
        
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added; January reads MONTH 0 and shows 1.
        int sMonth = c.get(Calendar.MONTH) + 1;
        int sday = c.get(Calendar.DAY_OF_MONTH);
        CalendarUtil cc = new CalendarUtil(c.get(Calendar.YEAR), sMonth, sday);
        String weekstr = cc.getChineseWeek();
        date.setText(String.format(mContext.getString(R.string.date_format), sMonth, sday));
        weekday.setText(mContext.getResources().getString(R.string.week) + weekstr);

        // Without data, the page keeps the inflated layout's defaults for icon, background,
        // temperature and tips. Only the city and date are filled.
        if (mWeatherOil == null) {
        	LogUtil.d(TAG, "no weather oil data");
        } else {
        	ArrayList<WeatherOfDay> weatherOfDay = mWeatherOil.getWeatherDatas();
            if (null != weatherOfDay && weatherOfDay.size() > 0) {
                // The first entry of the list is treated as today's weather.
                WeatherOfDay today = weatherOfDay.get(0);
                displayImage(icon, Constants.WeatherIconType.middle, today.getPicId(), R.drawable.weather_default_middle);
                banner_weather_bg.setBackgroundResource(WeatherActivity.getWeatherBgPic(1, today.getPicId()));
                // Shows low before high; for example, a low of 12 and a high of 20 give "12/20℃".
                temp.setText(today.getTemperatureLow() + "/" + today.getTemperatureHight() + "℃");
              // When the tip is null or empty, the tip view keeps its layout visibility. A tip
              // equal to the placeholder string resource counts as no tip and hides the view,
              // keeping its space.
              if (! TextUtils.isEmpty(today.getWashCar())) {
            	  if (! mContext.getResources().getString(R.string.has_no_wash_info).equals(today.getWashCar())
                			&& ! today.getWashCar().equals("")) {
                	  washtip.setVisibility(View.VISIBLE);
                      washtip.setText(today.getWashCar());
                  } else {
                	  washtip.setVisibility(View.INVISIBLE);
                  }
              }
                
              View restrictView = v.findViewById(R.id.weather_banner_restrict_view);
              String restrict = today.getRestrict();
              // A null or empty restriction removes the whole restriction area from the layout.
              if (TextUtils.isEmpty(restrict)) {
            	  restrictView.setVisibility(View.GONE);
              }else {
            	  restrictView.setVisibility(View.VISIBLE);
            	  // Splits on commas and uses at most the first three parts. For example, "1,6"
            	  // shows "1" and "6" and leaves the third label as inflated. ",6" hides the first
            	  // label, and split drops trailing empty parts, so "1,," yields only "1".
            	  String[] res = restrict.split(",");
            	  if (res.length > 0 && !TextUtils.isEmpty(res[0])) {
            		  restrict1.setVisibility(View.VISIBLE);
            		  restrict1.setText(res[0]);
            	  }else {
            		  restrict1.setVisibility(View.GONE);
            	  }
            	  // With fewer parts, the second and third labels are not touched and keep the
            	  // visibility of the freshly inflated layout.
            	  if (res.length > 1) {
            		  if (!TextUtils.isEmpty(res[1])) {
            			  restrict2.setVisibility(View.VISIBLE);
            			  restrict2.setText(res[1]);
            		  }else {
                		  restrict2.setVisibility(View.GONE);
                	  }
            	  }
            	  if (res.length > 2) {
            		  if (!TextUtils.isEmpty(res[2])) {
            			  restrict3.setVisibility(View.VISIBLE);
            			  restrict3.setText(res[2]);
            		  }else {
                		  restrict3.setVisibility(View.GONE);
                	  }
            	  }
            	  
              }
            }
        }
    }
    
    

    @SuppressWarnings("unused")
	private void setOilViews(View v) {
        View oil_layout = v.findViewById(R.id.oil_layout);

        Class<?> clsId = null;
        try {
            clsId = Class.forName(mContext.getPackageName() + ".R$id");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (clsId != null) {
            if (mWeatherOil == null || mWeatherOil.getOilDatas() == null) {
            	LogUtil.d(TAG, "oil data is null");
                return;
            } else {
                oil_layout.setVisibility(View.VISIBLE);
            }

            ArrayList<NewOil> oils = mWeatherOil.getOilDatas();
            Collections.sort(oils);

            for(int i = 0; i < 4; i++) {
                int iname = 0;
                int iprice = 0;

                try {
                    Field fname = clsId.getField("oil_o" + (i + 1) + "_name");
                    Field fprice = clsId.getField("oil_o" + (i + 1) + "_price");
                    iname = fname.getInt(null);
                    iprice = fprice.getInt(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iname == 0 || iprice == 0) {
                	LogUtil.d(TAG, "failed to get name or price id");
                    return;
                }

                TextView name = (TextView) v.findViewById(iname);
                TextView price = (TextView) v.findViewById(iprice);

                if (i < oils.size()) {
                    NewOil oil;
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

    /**
     * Builds a drawable name weather_icon_<type>_<id>, with the type formatted by its toString,
     * and looks it up in this package. getIdentifier returns 0 when no such drawable exists, and
     * the given default is shown instead.
     */
    private void displayImage(ImageView imageview, Constants.WeatherIconType picType, String picId, int defaultPicId) {
        int id = mContext.getResources().getIdentifier(String.format("weather_icon_%s_%s", picType, picId),
                "drawable", mContext.getPackageName());
        if (id == 0) {
            id = defaultPicId;
        }

        imageview.setImageResource(id);
    }

    /**
     * Cuts off everything before the first digit; for example, "ab95c" becomes "95c". A name
     * without digits is returned unchanged. Because the match is the first digit in the string,
     * indexOf finds that same position.
     */
    private String getOilViewName(String name) {
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(name);
        
        if (matcher.find()) {
        	int startIndex = name.indexOf(matcher.group());
        	name = name.substring(startIndex);
		}

        return name;
    }
}
