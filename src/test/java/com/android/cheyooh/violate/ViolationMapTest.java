package com.android.cheyooh.violate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.activity.violate.ViolateDetailMapActivity;
import com.android.cheyooh.vb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A violation of the query list opened on the map. */
@RunWith(RobolectricTestRunner.class)
public class ViolationMapTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Each test begins, and leaves the process, with no saved car (the app keeps one database helper). */
	@Before
	@After
	public void noCars() {
		ViolateSteps.noCars();
	}

	@Test
	public void violationOpensOnTheMapAtItsPlace() {
		HomePageActivity home = AppStart.start();
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "N12345");
		ListView list = (ListView) query.findViewById(R.id.pull_to_refresh_listview);
		ViolateSteps.tapRow(list, "北京市海淀区中关村大街");

		ViolateDetailMapActivity map = Robolectric
				.buildActivity(ViolateDetailMapActivity.class, AppStart.next(query)).setup().get();
		AppStart.settle(1000);
		String address = ((TextView) map.findViewById(R.id.tv_address)).getText().toString();
		AMap aMap = ReflectionHelpers.getField(map, "aMap");
		assertEquals(1, aMap.markers.size());
		Marker marker = aMap.markers.get(0);
		assertEquals("北京市海淀区中关村大街", address);
		assertEquals("中关村大街", marker.getTitle());
		assertEquals(39.983424, marker.getPosition().latitude, 1e-6);
	}
}
