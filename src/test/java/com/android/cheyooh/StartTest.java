package com.android.cheyooh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.fragment.home.FinancialFragment;
import com.android.cheyooh.fragment.home.HomeFragment;
import com.android.cheyooh.fragment.home.InfoFragment;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.network.resultdata.home.HomeAdvertisemenResultData;
import com.android.cheyooh.vb.R;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: loading screen, the genuine-copy check, the home screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	private static Fragment shown(HomePageActivity home, Class<?> tab) {
		Fragment f = home.getSupportFragmentManager().findFragmentByTag(tab.getName());
		assertNotNull(tab.getSimpleName(), f);
		assertTrue(tab.getSimpleName() + " shown", f.isVisible());
		return f;
	}

	@Test
	public void startReachesHomeWithServedItems() {
		HomePageActivity home = AppStart.start();
		// The check stays in force: its refusal showed the app's own warning.
		assertTrue(AppStart.checkText, AppStart.checkText.contains(home.getString(R.string.urgent_hint)));
		shown(home, HomeFragment.class);
		assertTrue(AppStart.server.requests().contains("register"));
		assertTrue(AppStart.server.requests().contains("ad_home_ads"));
		// a home ad reply with no banners and no icons says so instead of loading for ever
		HomeAdvertisemenResultData empty = new HomeAdvertisemenResultData();
		assertTrue(empty.parseData(new ByteArrayInputStream(("<result><info type=\"ad_home_ads\" error=\"0\"/>"
				+ "<top_banner></top_banner><common_icon></common_icon></result>").getBytes())));
		HomeFragment homeTab = (HomeFragment) shown(home, HomeFragment.class);
		homeTab.updateAdView(HomePageActivity.NET_TAG_HOME_AD, empty);
		View page = homeTab.getView();
		assertEquals(home.getString(R.string.no_data),
				((TextView) page.findViewById(R.id.wait_view_layout_textview)).getText().toString());
		assertFalse(page.findViewById(R.id.wait_view_layout_progress_bar).isShown());
	}

	@Test
	public void eachTabShowsItsOwnContent() {
		HomePageActivity home = AppStart.start();
		int[] buttons = { R.id.home_menu_info, R.id.home_menu_find, R.id.home_menu_user, R.id.home_menu_home };
		Class<?>[] tabs = { InfoFragment.class, FinancialFragment.class, UserFragment.class, HomeFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			AppStart.settle(2000);
			Fragment f = shown(home, tabs[i]);
			for (Class<?> other : tabs) {
				Fragment o = home.getSupportFragmentManager().findFragmentByTag(other.getName());
				assertFalse(other.getSimpleName() + " hidden", other != tabs[i] && o != null && o.isVisible());
			}
			View v = f.getView();
			if (tabs[i] == InfoFragment.class) {
				ListAdapter list = ((ListView) v.findViewById(R.id.infomation_layout_listview)).getAdapter();
				assertTrue("news served", list != null && list.getCount() > 0);
			} else if (tabs[i] == FinancialFragment.class) {
				assertEquals(View.VISIBLE, v.findViewById(R.id.home_page_financial_content_layout).getVisibility());
			} else if (tabs[i] == UserFragment.class) {
				assertTrue(v.findViewById(R.id.user_center_login_layout).isShown());
			}
		}
	}
}
