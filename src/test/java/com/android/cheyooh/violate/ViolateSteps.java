package com.android.cheyooh.violate;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.violate.AddCarActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Steps the violation tests share: the ways a user reaches the screens. */
public class ViolateSteps {

	/**
	 * The app keeps one database helper for the process, so cars saved by an earlier test stay;
	 * each test begins with none, as a new user does.
	 */
	static void noCars() {
		UserCarDatabase.instance(RuntimeEnvironment.getApplication()).deleteCarByType(UserCarDatabase.DELETE_ALL);
	}

	/** From the home screen's "add car" entry to the add-car form. */
	static AddCarActivity openAddCar(HomePageActivity home) {
		home.findViewById(R.id.home_fragment_violate_addLayout).performClick();
		return Robolectric.buildActivity(AddCarActivity.class, AppStart.next(home)).setup().get();
	}

	/** Types the plate and the numbers the shown fields ask for, then saves. */
	static void fillAndSave(Activity form, String region, String lpn, String vfn, String vin) {
		((TextView) form.findViewById(R.id.edit_car_lpn_region)).setText(region);
		((EditText) form.findViewById(R.id.edit_car_info_lpn)).setText(lpn);
		if (vfn != null) {
			((EditText) form.findViewById(R.id.edit_car_info_vfn)).setText(vfn);
		}
		if (vin != null) {
			((EditText) form.findViewById(R.id.edit_car_info_vin)).setText(vin);
		}
		form.findViewById(R.id.btn_save).performClick();
	}

	/** Adds a car in the home city (北京: engine number, 6 digits) and waits for its query. */
	public static TrafficViolationQueryActivity addCarAndQuery(HomePageActivity home, String lpn) {
		AddCarActivity add = openAddCar(home);
		fillAndSave(add, "京", lpn, "123456", null);
		TrafficViolationQueryActivity query = Robolectric
				.buildActivity(TrafficViolationQueryActivity.class, AppStart.next(add)).setup().get();
		AppStart.settle(3000);
		return query;
	}

	/** Opens the title bar's menu and taps its item at position. */
	static void naviItem(Activity activity, int position) {
		TitleBarLayout title = (TitleBarLayout) activity.findViewById(R.id.title_layout);
		View navi = ReflectionHelpers.getField(title, "mNaviLayout");
		navi.performClick();
		PopupWindow popup = ReflectionHelpers.getField(title, "mPopupWindow");
		ListView list = (ListView) popup.getContentView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppStart.settle(300);
	}

	/**
	 * Taps the row of a list that shows text, as a user does after scrolling to it (the row is
	 * built by the list's own adapter; positions count the list's header rows).
	 */
	static void tapRow(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int p = 0; p < adapter.getCount(); p++) {
			View row = adapter.getView(p, null, list);
			if (AppStart.findText(row, text) != null) {
				list.performItemClick(row, p, adapter.getItemId(p));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
