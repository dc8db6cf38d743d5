package com.android.cheyooh.violate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.illegal.IllegalHighPointActivity;
import com.android.cheyooh.activity.illegal.RankerDetailMapActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The high-risk places: nearby points on the map, the city's ranking list and one place's map. */
@RunWith(RobolectricTestRunner.class)
public class HighRiskPlacesTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Taps the home screen's common icon with this title, swiping its pages as needed. */
	private static Intent tapCommonIcon(HomePageActivity home, String title) {
		View gallery = home.findViewById(R.id.home_scroll_gridview_category);
		ViewPager pages = ReflectionHelpers.getField(gallery, "mViewPager");
		for (int page = 0; page < pages.getAdapter().getCount(); page++) {
			pages.setCurrentItem(page, false);
			AppStart.settle(300);
			for (int c = 0; c < pages.getChildCount(); c++) {
				GridView grid = (GridView) pages.getChildAt(c).findViewById(R.id.home_secondary_vp_gv);
				if (grid == null || grid.getLeft() != pages.getScrollX()) {
					continue;
				}
				for (int i = 0; i < grid.getChildCount(); i++) {
					if (AppStart.findText(grid.getChildAt(i), title) != null) {
						grid.performItemClick(grid.getChildAt(i), i, i);
						Intent next = shadowOf(home).getNextStartedActivity();
						return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					}
				}
			}
		}
		throw new AssertionError("no common icon " + title);
	}

	@Test
	public void nearbyPointsAreMarkedAndTheRankingOpensAPlace() {
		HomePageActivity home = AppStart.start();
		Intent next = tapCommonIcon(home, "高危违章点");
		IllegalHighPointActivity places = Robolectric.buildActivity(IllegalHighPointActivity.class, next).setup().get();
		AppStart.settle(3000);
		AMap aMap = ReflectionHelpers.getField(places, "aMap");
		StringBuilder marked = new StringBuilder();
		for (Marker m : aMap.markers) {
			marked.append(m.getPosition()).append('\n');
		}
		assertTrue(marked.toString(), marked.toString().contains("39.9087"));
		assertTrue(marked.toString(), marked.toString().contains("39.9819"));
		assertEquals(View.VISIBLE, places.findViewById(R.id.layout_near).getVisibility());

		places.findViewById(R.id.bottom_layout_ranker).performClick();
		AppStart.settle(1500);
		assertEquals(View.VISIBLE, places.findViewById(R.id.layout_rank).getVisibility());
		ListView rank = (ListView) places.findViewById(R.id.lv_rank);
		String ranked = AppStart.texts(rank);
		assertTrue(ranked, ranked.contains("北京市朝阳区建国路与东三环路口"));
		assertTrue(ranked, !ranked.contains("上海"));

		ViolateSteps.tapRow(rank, "北京市海淀区中关村大街与海淀南路口");
		RankerDetailMapActivity place = Robolectric.buildActivity(RankerDetailMapActivity.class, AppStart.next(places))
				.setup().get();
		AppStart.settle(2000);
		assertEquals("北京市海淀区中关村大街与海淀南路口", ((TextView) place.findViewById(R.id.tv_address)).getText().toString());
		String types = AppStart.texts(place.findViewById(R.id.lv_details));
		assertTrue(types, types.contains("违规停车"));
		AMap placeMap = ReflectionHelpers.getField(place, "aMap");
		assertEquals(39.9819, placeMap.markers.get(placeMap.markers.size() - 1).getPosition().latitude, 1e-6);
	}
}
