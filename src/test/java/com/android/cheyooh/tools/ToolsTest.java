package com.android.cheyooh.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.MaintenanceKnowledgeActivity;
import com.android.cheyooh.activity.rescue.RescuePhoneActivity;
import com.android.cheyooh.fragment.PreferentialFragment;
import com.android.cheyooh.fragment.ToolBoxFragment;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tool box and the offers, old-version tabs of the home screen: the app no longer has a button
 * for them, so they are shown in the home screen's tab area, where they were tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static <T extends Fragment> T showTab(HomePageActivity home, T tab) {
		home.getSupportFragmentManager().beginTransaction().add(R.id.home_activity_realtabcontent, tab).commitNow();
		AppStart.settle(1500);
		return tab;
	}

	/** Taps the tool with this name. */
	static void tapTool(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (AppStart.texts(grid.getChildAt(i)).trim().equals(name)) {
				int position = grid.getFirstVisiblePosition() + i;
				grid.performItemClick(grid.getChildAt(i), position, position);
				return;
			}
		}
		throw new AssertionError("no tool " + name);
	}

	@Test
	public void theToolBoxListsItsToolsAndOpensThem() {
		HomePageActivity home = AppStart.start();
		ToolBoxFragment tools = showTab(home, new ToolBoxFragment());
		GridView grid = (GridView) tools.getView().findViewById(R.id.lv_tools);
		assertEquals(6, grid.getAdapter().getCount());
		String shown = AppStart.texts(grid);
		assertTrue(shown, shown.contains("违章高发地") && shown.contains("随手记") && shown.contains("事故快报"));

		tapTool(grid, "紧急救援");
		assertEquals(RescuePhoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		tapTool(grid, "保养知识");
		Intent next = shadowOf(home).getNextStartedActivity();
		MaintenanceKnowledgeActivity knowledge = Robolectric.buildActivity(MaintenanceKnowledgeActivity.class, next).setup().get();
		ListView list = (ListView) knowledge.findViewById(R.id.maintenance_knowledge_list);
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("全合成机油"));
	}

	@Test
	public void nearbyServiceWithoutTheMapAppAsksToDownloadIt() {
		HomePageActivity home = AppStart.start();
		ToolBoxFragment tools = showTab(home, new ToolBoxFragment());
		tapTool((GridView) tools.getView().findViewById(R.id.lv_tools), "周边服务");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(AppStart.texts(ask.getWindow().getDecorView()).contains(home.getString(R.string.confirm_to_download_nearby_service)));
	}

	@Test
	public void theOffersShowTheServedActivities() {
		HomePageActivity home = AppStart.start();
		PreferentialFragment offers = showTab(home, new PreferentialFragment());
		assertTrue(AppStart.server.requests().contains("ad_driver_activity"));
		TextView left = (TextView) offers.getView().findViewById(R.id.topButtom_left);
		TextView right = (TextView) offers.getView().findViewById(R.id.topButtom_right);
		assertEquals("车主福利", left.getText().toString());
		assertEquals("加油优惠", right.getText().toString());
		WebView leftPage = (WebView) offers.getView().findViewById(R.id.centerWebview);
		WebView rightPage = (WebView) offers.getView().findViewById(R.id.centerWebviewRight);
		assertTrue(shadowOf(leftPage).getLastLoadedUrl().contains("/h5/driver_welfare.html?city=095"));
		right.performClick();
		assertTrue(rightPage.isShown());
		assertFalse(leftPage.isShown());
		assertTrue(shadowOf(rightPage).getLastLoadedUrl().contains("/h5/oil_discount.html?city=095"));
	}
}
