package com.android.cheyooh.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.mall.MallCategoryListActivity;
import com.android.cheyooh.activity.mall.MallCategorysActivity;
import com.android.cheyooh.activity.mall.MallMapActivity;
import com.android.cheyooh.activity.mall.MallSearchActivity;
import com.android.cheyooh.activity.mall.MallSearchResultActivity;
import com.android.cheyooh.view.titlebar.TabTitleBarLayout;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The mall: categories and their shops, search with hot words and history, the map, a shop's page. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	public static MallCategoryListActivity openCategory(HomePageActivity home) {
		MallCategorysActivity cats = AppStart.open(MallCategorysActivity.class, Steps.tapHomeIcon(home, "洗车"), 1500);
		String shown = AppStart.texts(cats.getWindow().getDecorView());
		assertTrue(shown, shown.contains("洗车美容") && shown.contains("保养维修") && shown.contains("汽车用品"));
		ViewPager pager = (ViewPager) cats.findViewById(R.id.mall_categroy_viewpage);
		GridView subs = (GridView) pager.getChildAt(0);
		assertTrue(AppStart.texts(subs), AppStart.texts(subs).contains("普通洗车"));
		subs.performItemClick(subs.getChildAt(0), 0, 0);
		return AppStart.open(MallCategoryListActivity.class, AppStart.next(cats), 1500);
	}

	@Test
	public void browseCategoriesAndShops() {
		MallCategoryListActivity list = openCategory(AppStart.start());
		ListView shops = (ListView) list.findViewById(R.id.pull_to_refresh_listview);
		String shown = AppStart.texts(shops);
		assertTrue(shown, shown.contains("京朝洗车中心") && shown.contains("海淀精洗坊"));
		assertTrue(shown, !shown.contains("望京养车工场"));
		assertTrue(AppStart.server.requests().contains("mall_storeList"));
	}

	@Test
	public void searchHotWordsHistoryResultsAndMap() {
		MallCategoryListActivity list = openCategory(AppStart.start());
		TabTitleBarLayout title = (TabTitleBarLayout) list.findViewById(R.id.tab_title_layout);
		title.getChildAt(title.getChildCount() - 1).performClick();
		Intent toSearch = AppStart.next(list);
		assertEquals(MallSearchActivity.class.getName(), toSearch.getComponent().getClassName());
		ActivityController<MallSearchActivity> searchCtl = Robolectric.buildActivity(MallSearchActivity.class, toSearch).setup();
		AppStart.settle(1500);
		MallSearchActivity search = searchCtl.get();
		assertTrue(search.findViewById(R.id.mall_hot_search_view).isShown());
		assertTrue(!search.findViewById(R.id.mall_search_history_view).isShown());
		ViewPager hot = (ViewPager) search.findViewById(R.id.mall_search_hotSearchViewPager);
		GridView words = (GridView) hot.getChildAt(0).findViewById(R.id.mall_hot_search_gridview);
		String shown = AppStart.texts(words);
		assertTrue(shown, shown.contains("洗车") && shown.contains("玻璃水"));
		words.performItemClick(words.getChildAt(0), 0, 0);

		MallSearchResultActivity result = AppStart.open(MallSearchResultActivity.class, AppStart.next(search), 1500);
		shown = AppStart.texts(result.findViewById(R.id.mall_search_result_listview));
		assertTrue(shown, shown.contains("京朝洗车中心") && shown.contains("普通洗车（5座轿车）") && shown.contains("海淀精洗坊"));
		assertTrue(shown, !shown.contains("望京养车工场"));

		// Back on the search page the word stands in the history.
		searchCtl.pause().resume();
		AppStart.settle(300);
		assertTrue(search.findViewById(R.id.mall_search_history_view).isShown());
		assertTrue(AppStart.texts(search.findViewById(R.id.mall_search_history_listview)).contains("洗车"));

		result.findViewById(R.id.mall_search_result_map_btn).performClick();
		MallMapActivity map = AppStart.open(MallMapActivity.class, AppStart.next(result), 500);
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		List<String> titles = new ArrayList<String>();
		for (Marker m : aMap.markers) {
			titles.add(m.getTitle());
		}
		assertTrue(titles.toString(), titles.contains("京朝洗车中心") && titles.contains("海淀精洗坊"));
		// A tap on the pulsing position marker (the first, with no title or address) opens no window.
		Marker position = aMap.markers.get(0);
		assertEquals(false, aMap.markerClickListener.onMarkerClick(position));
		View window = aMap.infoWindowAdapter.getInfoWindow(position);
		assertEquals(View.GONE, window.findViewById(R.id.mall_map_infowindow).getVisibility());
	}

	@Test
	public void openAShopsPage() {
		MallCategoryListActivity list = openCategory(AppStart.start());
		ListView shops = (ListView) list.findViewById(R.id.pull_to_refresh_listview);
		// Row 0 is the pull-to-refresh header; row 1 is the first shop.
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		MallActionActivity page = AppStart.open(MallActionActivity.class, AppStart.next(list), 500);
		assertEquals(page.getString(R.string.mall_html5_store_detial), ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.mall_action_activity_webView));
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.contains("/mall/store.html?type=store&store_id=s101&"));
	}

	@Test
	public void aSearchWithoutMatchesShowsTheEmptyView() {
		MallCategoryListActivity list = openCategory(AppStart.start());
		TabTitleBarLayout title = (TabTitleBarLayout) list.findViewById(R.id.tab_title_layout);
		title.getChildAt(title.getChildCount() - 1).performClick();
		MallSearchActivity search = AppStart.open(MallSearchActivity.class, AppStart.next(list), 500);
		// Blank input starts no search.
		AppStart.type(search, R.id.mall_search_text, "  ");
		search.findViewById(R.id.mall_search_btn).performClick();
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		AppStart.type(search, R.id.mall_search_text, "自行车");
		search.findViewById(R.id.mall_search_btn).performClick();
		MallSearchResultActivity result = AppStart.open(MallSearchResultActivity.class, AppStart.next(search), 1500);
		assertTrue(result.findViewById(R.id.mall_search_result_empty_view).isShown());
		assertEquals("自行车", ((TextView) result.findViewById(R.id.mall_search_result_text)).getText().toString());
	}
}
