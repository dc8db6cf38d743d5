package com.android.cheyooh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.home.InformationModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser, opened from a link item of the information tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static ActivitiesActivity openLink(HomePageActivity home, String title) {
		ListView list = NewsTest.newsList(home);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof InformationModel && title.equals(((InformationModel) row).getTitle())) {
				list.performItemClick(null, i, i);
				Intent next = shadowOf(home).getNextStartedActivity();
				assertEquals(ActivitiesActivity.class.getName(), next.getComponent().getClassName());
				return Robolectric.buildActivity(ActivitiesActivity.class, next).setup().get();
			}
		}
		throw new AssertionError("no link " + title);
	}

	@Test
	public void aLinkOpensInTheBrowser() {
		HomePageActivity home = AppStart.start();
		ActivitiesActivity browser = openLink(home, "车险到期？在线比价最高省30%");
		AppStart.settle(1000);
		// the click is counted for the ad it came from
		assertTrue(AppStart.server.requests().contains("ad_cpc_statistics"));
		WebView page = (WebView) browser.findViewById(R.id.browser_layout_webview);
		ShadowWebView shadow = shadowOf(page);
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith("/h5/insurance.html"));
		assertTrue(browser.findViewById(R.id.wait_view_layout).isShown());
		// the page loads and names itself: the wait view goes, the title shows its name
		shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
		shadow.getWebChromeClient().onReceivedTitle(page, "车险比价");
		assertFalse(browser.findViewById(R.id.wait_view_layout).isShown());
		assertTrue(AppStart.texts(browser.findViewById(R.id.title_layout)).contains("车险比价"));
	}

	@Test
	public void aPhoneLinkInThePageOpensTheDialer() {
		HomePageActivity home = AppStart.start();
		ActivitiesActivity browser = openLink(home, "车险到期？在线比价最高省30%");
		WebView page = (WebView) browser.findViewById(R.id.browser_layout_webview);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008000000"));
		Intent dial = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008000000", dial.getDataString());
	}
}
