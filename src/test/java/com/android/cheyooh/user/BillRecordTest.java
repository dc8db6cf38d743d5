package com.android.cheyooh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.record.BillRecordActivity;
import com.android.cheyooh.activity.record.RecordDetailActivity;
import com.android.cheyooh.activity.record.RecordDetailInfoActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bill record book from the home screen's common icons: keep a record, see it in the details. */
@RunWith(RobolectricTestRunner.class)
public class BillRecordTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Swipes through the home screen's common icon pages and taps the icon with this title. */
	static Intent tapCommonIcon(HomePageActivity home, String title) {
		ViewPager pages = (ViewPager) home.findViewById(R.id.home_secondary_view_ager);
		for (int page = 0; page < pages.getAdapter().getCount(); page++) {
			pages.setCurrentItem(page, false);
			AppStart.settle(300);
			for (int c = 0; c < pages.getChildCount(); c++) {
				GridView grid = (GridView) pages.getChildAt(c).findViewById(R.id.home_secondary_vp_gv);
				for (int i = 0; grid != null && grid.getLeft() == pages.getScrollX() && i < grid.getChildCount(); i++) {
					if (AppStart.texts(grid.getChildAt(i)).contains(title)) {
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
	public void keepABillRecordAndSeeItsDetails() {
		HomePageActivity home = AppStart.start();
		Intent next = tapCommonIcon(home, "记账本");
		assertEquals(BillRecordActivity.class.getName(), next.getComponent().getClassName());
		BillRecordActivity bill = Robolectric.buildActivity(BillRecordActivity.class, next).setup().get();
		AppStart.settle(500);

		bill.findViewById(R.id.accounting_save_btn).performClick();
		assertEquals(home.getString(R.string.please_input_consumption_amount), ShadowToast.getTextOfLatestToast());
		AppStart.type(bill, R.id.accounting_amount_et, "200");
		bill.findViewById(R.id.accounting_save_btn).performClick();
		assertEquals(home.getString(R.string.please_choose_consimption_type), ShadowToast.getTextOfLatestToast());
		bill.findViewById(R.id.accounting_type_layout).performClick();
		ListView types = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		types.performItemClick(null, 4, 4);
		assertEquals("洗车", ((TextView) bill.findViewById(R.id.accounting_type_tv)).getText().toString());
		AppStart.type(bill, R.id.accounting_remark_desc_et, "精洗打蜡");
		// a lone "." is no amount: the user is asked for it again and stays on the form
		AppStart.type(bill, R.id.accounting_amount_et, ".");
		bill.findViewById(R.id.accounting_save_btn).performClick();
		assertEquals(home.getString(R.string.please_input_consumption_amount), ShadowToast.getTextOfLatestToast());
		assertFalse(bill.isFinishing());
		AppStart.type(bill, R.id.accounting_amount_et, "200");
		bill.findViewById(R.id.accounting_save_btn).performClick();
		AppStart.settle(1500);
		assertEquals(home.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("200", ((TextView) bill.findViewById(R.id.accounting_amount_tv)).getText().toString());
		assertEquals("200", ((TextView) bill.findViewById(R.id.accounting_amount_of_a_month_tv)).getText().toString());

		bill.findViewById(R.id.accounting_detail_layout).performClick();
		RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
				shadowOf(bill).getNextStartedActivity()).setup().get();
		AppStart.settle(1500);
		ListView records = (ListView) detail.findViewById(R.id.charge_detail_listview);
		String listed = AppStart.texts(records);
		assertTrue(listed, listed.contains("洗车") && listed.contains("精洗打蜡") && listed.contains("200"));
		int row = records.getAdapter().getCount() - 1;
		records.performItemClick(records.getChildAt(row), row, row);
		Intent open = shadowOf(detail).getNextStartedActivity();
		if (open == null) {
			open = shadowOf(detail).getNextStartedActivityForResult().intent;
		}
		RecordDetailInfoActivity info = Robolectric.buildActivity(RecordDetailInfoActivity.class, open).setup().get();
		String shown = AppStart.texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("200") && shown.contains("洗车") && shown.contains("精洗打蜡"));
	}

	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
