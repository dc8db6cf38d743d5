package com.android.cheyooh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.user.UserCollectActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.vb.R;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My favourites from the user tab: a product, a shop and a news item, listed by kind and removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	static final String LIMIT = "北京冬季尾号限行轮换，这些车主要注意了";
	/** The link a shop page's product carries: the product's own page. */
	static final String PRODUCT_LINK = "http://127.0.0.1/mall/store.html?cheyoohaction=mall&type=detail&param="
			+ "%7B%22type%22%3A%22product%22%2C%22store_id%22%3A%22s101%22%2C%22product_id%22%3A%22p1011%22%2C"
			+ "%22name%22%3A%22%E6%99%AE%E9%80%9A%E6%B4%97%E8%BD%A6%22%2C%22url%22%3A%22http%3A%2F%2F127.0.0.1%2Fmall%2Fproduct.html%22%7D";

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static View page(UserCollectActivity collect, String tag) {
		Fragment f = collect.getSupportFragmentManager().findFragmentByTag(tag);
		return f.getView();
	}

	/** Turns on editing, ticks every row, deletes. */
	static void removeAll(UserCollectActivity collect, View page) {
		AppStart.click(collect.findViewById(R.id.title_layout), collect.getString(R.string.user_collect_edit));
		CheckBox all = (CheckBox) page.findViewById(R.id.user_collect_fragment_selectAll);
		all.performClick();
		page.findViewById(R.id.user_collect_fragment_deleteBtn).performClick();
		AppStart.settle(1500);
	}

	@Test
	public void favouritesOfEachKindListAndRemove() {
		HomePageActivity home = AppStart.start();
		AccountTest.register(home, "13900000041", "abcd4141");
		UserSteps.openNews(home, LIMIT).findViewById(R.id.info_detail_favor).performClick();
		AppStart.settle(1000);
		MallActionActivity shop = UserSteps.openShop(home);
		shop.findViewById(R.id.title_collect).performClick();
		AppStart.settle(1000);
		WebView web = (WebView) shop.findViewById(R.id.mall_action_activity_webView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PRODUCT_LINK);
		MallActionActivity product = AppStart.open(MallActionActivity.class, AppStart.next(shop), 1500);
		product.findViewById(R.id.title_collect).performClick();
		AppStart.settle(1000);
		assertEquals(1, UserSteps.count("collections", "uid", "13900000041"));
		assertEquals(2, UserSteps.count("mall_collects", "uid", "13900000041"));

		UserFragment user = AccountTest.userTab(home);
		user.getView().findViewById(R.id.user_center_collection_layout).performClick();
		UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.settle(1500);
		View products = page(collect, "product");
		assertTrue(AppStart.texts(products), AppStart.texts(products).contains("普通洗车（5座轿车）"));
		removeAll(collect, products);
		assertEquals(1, UserSteps.count("mall_collects", "uid", "13900000041"));
		assertTrue(products.findViewById(R.id.user_collect_fragment_emptyView).isShown());

		collect.findViewById(R.id.user_collect_activity_storeText).performClick();
		AppStart.settle(1500);
		View stores = page(collect, "store");
		assertTrue(AppStart.texts(stores), AppStart.texts(stores).contains("京朝洗车中心"));
		// editing turned on and off again: a pull on the list reloads it
		AppStart.click(collect.findViewById(R.id.title_layout), collect.getString(R.string.user_collect_edit));
		AppStart.click(collect.findViewById(R.id.title_layout), collect.getString(android.R.string.cancel));
		int asked = Collections.frequency(AppStart.server.requests(), "user_collection");
		View list = stores.findViewById(R.id.user_collect_fragment_listView);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		AppStart.settle(1500);
		assertEquals(asked + 1, Collections.frequency(AppStart.server.requests(), "user_collection"));
		removeAll(collect, stores);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserSteps.count("mall_collects", "uid", "13900000041"));
		assertTrue(stores.findViewById(R.id.user_collect_fragment_emptyView).isShown());

		collect.findViewById(R.id.user_collect_activity_infoText).performClick();
		AppStart.settle(1500);
		View news = page(collect, "news");
		assertTrue(AppStart.texts(news), AppStart.texts(news).contains(LIMIT));
		removeAll(collect, news);
		assertEquals(0, UserSteps.count("collections", "uid", "13900000041"));
		assertTrue(news.findViewById(R.id.user_collect_fragment_emptyView).isShown());
	}
}
