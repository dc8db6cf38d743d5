package com.android.cheyooh.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.activity.GalleryActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.car.AskMinimumPriceActivity;
import com.android.cheyooh.activity.car.CarBrandChooseActivity;
import com.android.cheyooh.activity.car.CarImagesActivity;
import com.android.cheyooh.activity.car.CarQuotesMainActivity;
import com.android.cheyooh.activity.car.CarTypeSelectActivity;
import com.android.cheyooh.activity.car.PriceReduceDetailActivity;
import com.android.cheyooh.activity.car.QuotesAskPriceActivity;
import com.android.cheyooh.activity.car.QutoesDealerDetailMapActivity;
import com.android.cheyooh.fragment.car.QuotesMyCarFragment;
import com.android.cheyooh.fragment.car.QuotesPriceZoneFragment;
import com.android.cheyooh.fragment.car.RecommendationFragment;
import com.android.cheyooh.fragment.car.SelectCarFragment;
import com.android.cheyooh.fragment.car.SelectCarListFragment;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The car price section, each job from the app's start through the screens a user taps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class CarQuotesTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static String texts(Activity a) {
		return AppStart.texts(a.getWindow().getDecorView());
	}

	/** From the start: the home screen's "汽车报价" icon opens the price section. */
	static CarQuotesMainActivity openQuotes() {
		HomePageActivity home = AppStart.start();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_service_category);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("汽车报价".equals(((AdvertisementModel) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return AppStart.open(CarQuotesMainActivity.class, AppStart.next(home), 2000);
			}
		}
		throw new AssertionError("no 汽车报价 icon on the home screen");
	}

	/** Taps the bottom tab with this index and returns the fragment it shows. */
	static Fragment tab(CarQuotesMainActivity quotes, int index) {
		FragmentTabHost tabs = (FragmentTabHost) quotes.findViewById(R.id.carquotes_tab_host);
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		AppStart.settle(2000);
		return quotes.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** Clicks the list row whose item satisfies the given name, counting the list's header rows. */
	static void clickRow(ListView list, String name) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object item = a.getItem(i);
			String n = item instanceof CarMasterModel ? ((CarMasterModel) item).getName()
					: item instanceof CarBrandModel ? ((CarBrandModel) item).getName()
					: item instanceof CarStyleModel ? ((CarStyleModel) item).getName() : String.valueOf(item);
			if (name.equals(n)) {
				list.setSelection(i);
				AppStart.settle(300);
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				list.performItemClick(row, i, a.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Brand 大众, series 速腾: the series' page (lowest price and dealers). */
	static AskMinimumPriceActivity openSeries(CarQuotesMainActivity quotes) {
		clickRow((ListView) quotes.findViewById(R.id.list_view), "大众");
		AppStart.settle(1500);
		ListView series = (ListView) quotes.findViewById(R.id.choose_car_by_brand_list_listview);
		assertTrue(AppStart.texts(series), AppStart.texts(series).contains("速腾") && AppStart.texts(series).contains("上汽大众"));
		clickRow(series, "速腾");
		return AppStart.open(AskMinimumPriceActivity.class, AppStart.next(quotes), 2500);
	}

	@Test
	public void homeIconOpensPriceSectionWithBrands() {
		CarQuotesMainActivity quotes = openQuotes();
		String shown = texts(quotes);
		FragmentTabHost tabs = (FragmentTabHost) quotes.findViewById(R.id.carquotes_tab_host);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(shown, shown.contains("品牌找车") && shown.contains("条件选车") && shown.contains("降价") && shown.contains("我的车"));
		assertTrue(shown, shown.contains("热门车型") && shown.contains("大众") && shown.contains("丰田"));
		assertTrue(AppStart.server.requests().contains("car_master"));
	}

	@Test
	public void brandThenSeriesShowsYearsAndModels() throws Exception {
		AskMinimumPriceActivity series = openSeries(openQuotes());
		String shown = texts(series);
		assertTrue(shown, shown.contains("速腾") && shown.contains("德系 紧凑型车") && shown.contains("6张图片"));
		assertTrue(shown, shown.contains("2024款 1.2T 双离合 豪华型"));
		series.findViewById(R.id.layout_car_type).performClick();
		Intent toModels = AppStart.next(series);
		// a device parcels the extras on the way to the next screen; the series' ad goes with them
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(toModels.getSerializableExtra("car_detail_model"));
		CarTypeSelectActivity models = AppStart.open(CarTypeSelectActivity.class, toModels, 500);
		shown = texts(models);
		assertTrue(shown, shown.contains("2024") && shown.contains("2023") && shown.contains("1.2T") && shown.contains("1.2T 双离合 尊贵型"));
		ViewGroup years = (ViewGroup) ((ViewGroup) models.findViewById(R.id.lv_years)).getChildAt(0);
		years.getChildAt(1).performClick();
		AppStart.settle(300);
		ListView cars = (ListView) models.findViewById(R.id.lv_cars);
		assertEquals("2023", ((CarStyleModel) cars.getAdapter().getItem(1)).getCarYear());
		assertTrue(AppStart.server.requests().contains("car_brand") && AppStart.server.requests().contains("car_details"));
	}

	@Test
	public void seriesPicturesOpenGalleryAndPage() {
		AskMinimumPriceActivity series = openSeries(openQuotes());
		series.findViewById(R.id.tv_images).performClick();
		CarImagesActivity images = AppStart.open(CarImagesActivity.class, AppStart.next(series), 1500);
		GridView grid = (GridView) images.findViewById(R.id.gv_car_images);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		GalleryActivity gallery = AppStart.open(GalleryActivity.class, AppStart.next(images), 500);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery_layout_pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		AppStart.settle(300);
		assertTrue(texts(gallery), texts(gallery).contains("3/6"));
	}

	@Test
	public void filterByPriceBodyAndCountryAndPageMatches() {
		CarQuotesMainActivity quotes = openQuotes();
		SelectCarFragment select = (SelectCarFragment) tab(quotes, CarQuotesMainActivity.QUOTES_AUTO_SELECT);
		View v = select.getView();
		GridView body = (GridView) v.findViewById(R.id.lv_compartment_tools);
		body.getChildAt(1).performClick(); // 三厢
		AppStart.settle(1500);
		TextView count = (TextView) v.findViewById(R.id.select_car_filter);
		assertEquals("共有16款车型符合条件", count.getText().toString());
		count.performClick();
		AppStart.settle(1500);
		SelectCarListFragment list = (SelectCarListFragment) select.getChildFragmentManager().findFragmentById(R.id.select_car_result_layout);
		ListView matches = (ListView) list.getView().findViewById(R.id.choose_car_auto_list_listview);
		assertEquals(10, rows(matches));
		scrollToEnd(matches);
		assertEquals(16, rows(matches));
		assertTrue(AppStart.texts(list.getView()), AppStart.texts(list.getView()).contains("不限,三厢,不限"));
		list.onBackClick();
		AppStart.settle(500);
		// opened again, the list starts from the first page once more and pages on without repeats
		count.performClick();
		AppStart.settle(1500);
		list = (SelectCarListFragment) select.getChildFragmentManager().findFragmentById(R.id.select_car_result_layout);
		matches = (ListView) list.getView().findViewById(R.id.choose_car_auto_list_listview);
		assertEquals(10, rows(matches));
		scrollToEnd(matches);
		assertEquals(16, rows(matches));
		list.onBackClick();
		AppStart.settle(500);
		((GridView) v.findViewById(R.id.lv_price_tools)).getChildAt(4).performClick(); // 12-18万
		AppStart.settle(1500);
		((GridView) v.findViewById(R.id.lv_country_tools)).getChildAt(2).performClick(); // 德系
		AppStart.settle(1500);
		assertEquals("共有1款车型符合条件", count.getText().toString());
	}

	@Test
	public void priceCutListAndOneCutsDetailWhereTheLowestPriceIsAsked() {
		CarQuotesMainActivity quotes = openQuotes();
		RecommendationFragment recommend = (RecommendationFragment) tab(quotes, CarQuotesMainActivity.QUOTES_REDUCE_ZONE);
		QuotesPriceZoneFragment zone = (QuotesPriceZoneFragment) recommend.getChildFragmentManager().findFragmentById(R.id.recommend_price_zone_layout);
		ListView cuts = (ListView) zone.getView().findViewById(R.id.price_zone_list_listview);
		String shown = AppStart.texts(zone.getView());
		assertTrue(shown, shown.contains("北京") && shown.contains("降价最多"));
		assertEquals(10, rows(cuts));
		scrollToEnd(cuts);
		assertEquals(11, rows(cuts));
		cuts.setSelection(0);
		AppStart.settle(300);
		CarPriceZoneModel first = (CarPriceZoneModel) cuts.getAdapter().getItem(1);
		cuts.performItemClick(cuts.getChildAt(1), 1, 1);
		PriceReduceDetailActivity detail = AppStart.open(PriceReduceDetailActivity.class, AppStart.next(quotes), 1500);
		shown = texts(detail);
		assertTrue(shown, shown.contains(first.getTypeName()) && shown.contains(first.getNewPrice() + "万"));
		assertTrue(shown, shown.contains("北京") && shown.contains("活动时间"));
		detail.findViewById(R.id.tv_car_ask_price).performClick();
		QuotesAskPriceActivity ask = AppStart.open(QuotesAskPriceActivity.class, AppStart.next(detail), 1500);
		AppStart.type(ask, R.id.editTextTrueName, "张伟");
		AppStart.type(ask, R.id.editTextPhoneNumber, "13800138000");
		ask.findViewById(R.id.bt_submit).performClick();
		AppStart.settle(1500);
		assertTrue(texts(ask), texts(ask).contains(ask.getString(R.string.submit_ask_price_success)));
	}

	@Test
	public void askLowestPriceReachesServer() {
		AskMinimumPriceActivity series = openSeries(openQuotes());
		((EditText) series.findViewById(R.id.editTextTrueName)).setText("张伟");
		EditText phone = (EditText) series.findViewById(R.id.editTextPhoneNumber);
		phone.setText("");
		series.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("1380013800");
		series.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(AppStart.server.records("price_asks").isEmpty());
		phone.setText("13800138000");
		series.findViewById(R.id.bt_submit).performClick();
		AppStart.settle(1500);
		List<Map<String, String>> asks = AppStart.server.records("price_asks");
		assertEquals(1, asks.size());
		assertEquals("13800138000", asks.get(0).get("phoneNumber"));
		assertEquals("张伟", asks.get(0).get("name"));
		assertEquals("北京", asks.get(0).get("city"));
		assertTrue(asks.get(0).get("ids"), asks.get(0).get("ids").contains("100"));
		assertTrue(texts(series), texts(series).contains("询价信息已提交"));
	}

	@Test
	public void carSavedToMyCarsListedAndRemoved() {
		CarQuotesMainActivity quotes = openQuotes();
		AskMinimumPriceActivity series = openSeries(quotes);
		series.onBackPressed();
		AppStart.settle(500);
		QuotesMyCarFragment mine = (QuotesMyCarFragment) tab(quotes, CarQuotesMainActivity.QUOTES_MY_CAR);
		ListView cars = (ListView) mine.getView().findViewById(R.id.my_car_listview);
		String shown = AppStart.texts(mine.getView());
		assertTrue(shown, shown.contains("速腾"));
		assertEquals(1, rows(cars));
		View row = cars.getChildAt(1);
		row.performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppStart.texts(confirm.getWindow().getDecorView()).contains("确定要删除这辆车吗"));
		clickButton(confirm.getWindow().getDecorView(), quotes.getString(R.string.confirm));
		AppStart.settle(1000);
		shown = AppStart.texts(mine.getView());
		assertTrue(shown, shown.contains("您还没有关注的车型") && !shown.contains("速腾"));
	}

	@Test
	public void dealerOpensOnMap() throws Exception {
		CarQuotesMainActivity quotes = openQuotes();
		RecommendationFragment recommend = (RecommendationFragment) tab(quotes, CarQuotesMainActivity.QUOTES_REDUCE_ZONE);
		QuotesPriceZoneFragment zone = (QuotesPriceZoneFragment) recommend.getChildFragmentManager().findFragmentById(R.id.recommend_price_zone_layout);
		ListView cuts = (ListView) zone.getView().findViewById(R.id.price_zone_list_listview);
		cuts.performItemClick(cuts.getChildAt(1), 1, 1);
		PriceReduceDetailActivity detail = AppStart.open(PriceReduceDetailActivity.class, AppStart.next(quotes), 1500);
		TextView shop = (TextView) detail.findViewById(R.id.tv_shop_location);
		String address = shop.getText().toString();
		assertTrue(address, address.startsWith("北京市"));
		shop.performClick();
		QutoesDealerDetailMapActivity map = AppStart.open(QutoesDealerDetailMapActivity.class, AppStart.next(detail), 500);
		Field f = Class.forName("com.android.cheyooh.activity.BaseMapActivity").getDeclaredField("aMap");
		f.setAccessible(true);
		List<Marker> markers = ((com.amap.api.maps.AMap) f.get(map)).markers;
		assertTrue(markers.size() > 0);
		Marker m = markers.get(markers.size() - 1);
		assertEquals(address, m.getTitle());
		double lat = Double.parseDouble(map.getIntent().getStringExtra(QutoesDealerDetailMapActivity.LAT));
		double lng = Double.parseDouble(map.getIntent().getStringExtra(QutoesDealerDetailMapActivity.LNG));
		assertTrue("a Beijing dealer", lat > 39.8 && lat < 40.1 && lng > 116.2 && lng < 116.6);
		assertEquals(lat, m.getPosition().latitude, 1e-6);
		assertEquals(lng, m.getPosition().longitude, 1e-6);
	}

	@Test
	public void askPriceRefusesForeignNameAndNoDealer() {
		AskMinimumPriceActivity series = openSeries(openQuotes());
		((EditText) series.findViewById(R.id.editTextPhoneNumber)).setText("13800138000");
		((EditText) series.findViewById(R.id.editTextTrueName)).setText("Zhang Wei");
		series.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入真实姓名（中文）", ShadowToast.getTextOfLatestToast());
		// the first three dealers come chosen; tapping them takes them off again
		ListView dealers = (ListView) series.findViewById(R.id.list_view);
		for (int i = 1; i <= 3; i++) {
			dealers.performItemClick(null, i, i);
		}
		((EditText) series.findViewById(R.id.editTextTrueName)).setText("张伟");
		series.findViewById(R.id.bt_submit).performClick();
		assertEquals("请至少选择一家经销商", ShadowToast.getTextOfLatestToast());
		assertTrue(AppStart.server.records("price_asks").isEmpty());
	}

	@Test
	public void cityWithoutDealersOrCutsShowsEmptyLists() {
		System.setProperty("cheyooh.city", "杭州");
		try {
			CarQuotesMainActivity quotes = openQuotes();
			AskMinimumPriceActivity series = openSeries(quotes);
			ListView dealers = (ListView) series.findViewById(R.id.list_view);
			assertEquals("only the car's header and the no-dealer note", 2, dealers.getAdapter().getCount());
			dealers.setSelection(1);
			AppStart.settle(300);
			assertTrue(texts(series), texts(series).contains("该城市暂无经销商报价"));
			((EditText) series.findViewById(R.id.editTextTrueName)).setText("张伟");
			((EditText) series.findViewById(R.id.editTextPhoneNumber)).setText("13800138000");
			series.findViewById(R.id.bt_submit).performClick();
			assertEquals("该城市暂无经销商报价", ShadowToast.getTextOfLatestToast());
			RecommendationFragment recommend = (RecommendationFragment) tab(quotes, CarQuotesMainActivity.QUOTES_REDUCE_ZONE);
			assertTrue(AppStart.texts(recommend.getView()), AppStart.texts(recommend.getView()).contains("该城市暂无降价信息"));
		} finally {
			System.clearProperty("cheyooh.city");
		}
	}

	@Test
	public void carPickerReturnsTheChosenBrand() {
		HomePageActivity home = AppStart.start();
		// the single-level picker, as the rescue screen's "choose brand" starts it
		CarBrandChooseActivity.startCarChoose(home, CarBrandChooseActivity.VIEW_SINGLE_LEVEL);
		CarBrandChooseActivity picker = AppStart.open(CarBrandChooseActivity.class, AppStart.next(home), 1500);
		clickRow((ListView) picker.findViewById(R.id.car_brand_choose_listview), "奥迪");
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		String[] chosen = CarBrandChooseActivity.getCarChooseResult(CarBrandChooseActivity.REQUEST_CODE, Activity.RESULT_OK, result);
		assertEquals("奥迪", chosen[0]);
		assertEquals("9", chosen[2]);
	}

	/** The list's data rows, without the pull header and the load-more footer. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the last data row, where the list asks for its next page. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
		AppStart.settle(1500);
	}

	static void clickButton(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickButton(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
