package com.android.cheyooh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.mall.MallCategoryListActivity;
import com.android.cheyooh.activity.pay.PayOrderActiveActivity;
import com.android.cheyooh.activity.pay.PaySubmitOrderActivity;
import com.android.cheyooh.activity.user.UserMallOrderDetailActivity;
import com.android.cheyooh.activity.user.UserMallOrderListActivity;
import com.android.cheyooh.activity.user.UserMyOrderActivity;
import com.android.cheyooh.activity.user.UserOrderCommentActivity;
import com.android.cheyooh.activity.user.UserOrderRefundActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.mall.MallTest;
import com.android.cheyooh.mall.Steps;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.vb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** My mall orders from the user tab: listed by state, opened, paid, commented on, refunded. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/** The link a shop page's buy button carries. */
	static final String BUY_LINK = "http://127.0.0.1/mall/store.html?cheyoohaction=mall&type=pay&param="
			+ "%7B%22store_id%22%3A%22s101%22%2C%22product_id%22%3A%22p1011%22%2C%22name%22%3A%22%E6%99%AE%E9%80%9A%E6%B4%97%E8%BD%A6%22%2C%22uprice%22%3A19.9%7D";
	static final int PAID = 0, UNPAID = 1, REFUND = 2, TO_COMMENT = 3;

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	@After
	public void unpaid() {
		WXAPIFactory.setPaid(false);
	}

	/** Buys the first shop's car wash: the order is submitted, the pay screen is left unpaid. */
	static PayOrderActiveActivity buy(HomePageActivity home, String phone) {
		MallCategoryListActivity list = MallTest.openCategory(home);
		ListView shops = (ListView) list.findViewById(R.id.pull_to_refresh_listview);
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		MallActionActivity page = AppStart.open(MallActionActivity.class, AppStart.next(list), 500);
		WebView web = (WebView) page.findViewById(R.id.mall_action_activity_webView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BUY_LINK);
		PaySubmitOrderActivity form = AppStart.open(PaySubmitOrderActivity.class, AppStart.next(page), 1000);
		AppStart.type(form, R.id.order_phone, phone);
		form.findViewById(R.id.order_get_verifycode).performClick();
		AppStart.settle(1000);
		AppStart.type(form, R.id.order_verifycode, Steps.smsCode(phone));
		form.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		return AppStart.open(PayOrderActiveActivity.class, AppStart.next(form), 500);
	}

	/** Pays on the pay screen by WeChat, which this time answers paid. */
	static void pay(PayOrderActiveActivity pay) {
		WXAPIFactory.setPaid(true);
		pay.findViewById(R.id.radioBtnWeiXin).performClick();
		pay.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		AppStart.open(WXPayEntryActivity.class, AppStart.next(pay), 1500);
	}

	/** The user tab's "my orders", then the mall orders. */
	static UserMallOrderListActivity myOrders(HomePageActivity home) {
		UserFragment user = AccountTest.userTab(home);
		user.getView().findViewById(R.id.user_center_order_layout).performClick();
		UserMyOrderActivity mine = AppStart.open(UserMyOrderActivity.class, AppStart.next(home), 300);
		mine.findViewById(R.id.user_my_order_activity_product_view).performClick();
		return AppStart.open(UserMallOrderListActivity.class, AppStart.next(mine), 1500);
	}

	static final int[] TABS = { R.id.product_order_activity_payView, R.id.product_order_activity_aleady_payView,
			R.id.product_order_activity_refundView, R.id.product_order_activity_conView };

	/** Taps a state's tab and returns its list. */
	static ListView tab(UserMallOrderListActivity orders, int state) {
		orders.findViewById(TABS[state]).performClick();
		AppStart.settle(1500);
		Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_pager + ":" + state);
		return (ListView) f.getView().findViewById(R.id.user_order_fragment_listView);
	}

	/** The row of the first order (row 0 is the list's header), built as the list shows it. */
	static View row(ListView list) {
		return list.getAdapter().getView(1, null, list);
	}

	/** The texts of a row's visible TextViews. */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	static Map<String, String> order(String phone) {
		for (Map<String, String> r : AppStart.server.records("mall_orders")) {
			if (phone.equals(r.get("verify_phone"))) {
				return r;
			}
		}
		throw new AssertionError("no order for " + phone);
	}

	@Test
	public void anUnpaidOrderIsListedToPayAndOpens() {
		HomePageActivity home = AppStart.start();
		AccountTest.register(home, "13900000051", "abcd5151");
		buy(home, "13900000051");
		UserMallOrderListActivity orders = myOrders(home);
		assertEquals(1, tab(orders, PAID).getAdapter().getCount());
		ListView unpaid = tab(orders, UNPAID);
		assertEquals(2, unpaid.getAdapter().getCount());
		String shown = texts(row(unpaid));
		assertTrue(shown, shown.contains("普通洗车") && shown.contains(home.getString(R.string.mall_order_status_pay)));

		unpaid.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult req = shadowOf(orders).getNextStartedActivityForResult();
		UserMallOrderDetailActivity detail = Robolectric.buildActivity(UserMallOrderDetailActivity.class, req.intent).setup().get();
		AppStart.settle(1500);
		assertEquals(order("13900000051").get("seq"), ((android.widget.TextView) detail.findViewById(R.id.user_mall_order_detail_activity_orderId)).getText().toString());
		assertTrue(detail.findViewById(R.id.user_mall_order_detail_pay).isShown());
		assertTrue(AppStart.texts(detail.getWindow().getDecorView()).contains("13900000051"));
		// the order answers the time it was placed
		String placed = ((android.widget.TextView) detail.findViewById(R.id.user_mall_order_detail_activity_orderTime)).getText().toString();
		assertTrue(placed, placed.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	@Test
	public void aPaidOrderIsCommentedOnAndRefunded() {
		HomePageActivity home = AppStart.start();
		AccountTest.register(home, "13900000052", "abcd5252");
		pay(buy(home, "13900000052"));
		assertEquals("0", order("13900000052").get("result_type"));
		UserMallOrderListActivity orders = myOrders(home);

		// to comment: every score must be given first
		ListView toComment = tab(orders, TO_COMMENT);
		assertEquals(2, toComment.getAdapter().getCount());
		row(toComment).findViewById(R.id.user_order_list_item_orderAction).performClick();
		ShadowActivity.IntentForResult req = shadowOf(orders).getNextStartedActivityForResult();
		UserOrderCommentActivity comment = Robolectric.buildActivity(UserOrderCommentActivity.class, req.intent).setup().get();
		comment.findViewById(R.id.user_order_comment_submit).performClick();
		assertEquals(home.getString(R.string.user_order_comment_score_product) + home.getString(R.string.user_order_comment_score_noselect),
				ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.user_order_comment_score_product, R.id.user_order_comment_score_condition,
				R.id.user_order_comment_score_server, R.id.user_order_comment_score_skill }) {
			((ViewGroup) comment.findViewById(id)).getChildAt(4).performClick();
		}
		AppStart.type(comment, R.id.user_order_comment_edit, "洗得很干净");
		comment.findViewById(R.id.user_order_comment_submit).performClick();
		AppStart.settle(1500);
		assertEquals("5", order("13900000052").get("geneComment"));
		assertEquals("洗得很干净", order("13900000052").get("content"));
		AppStart.back(orders, req, comment, 2000);
		assertEquals(1, toComment.getAdapter().getCount());

		// refund: the order's total shows; a cause must be chosen; the order then moves to the refund tab
		ListView paid = tab(orders, PAID);
		String shown = texts(row(paid));
		assertTrue(shown, shown.contains(home.getString(R.string.mall_order_status_pay_success)));
		row(paid).findViewById(R.id.user_order_list_item_orderAction).performClick();
		req = shadowOf(orders).getNextStartedActivityForResult();
		UserOrderRefundActivity refund = Robolectric.buildActivity(UserOrderRefundActivity.class, req.intent).setup().get();
		assertEquals("¥" + order("13900000052").get("total_cost"),
				((android.widget.TextView) refund.findViewById(R.id.user_order_refund_money)).getText().toString());
		refund.findViewById(R.id.user_order_refund_btn).performClick();
		assertEquals(home.getString(R.string.user_order_refund_choose_cause), ShadowToast.getTextOfLatestToast());
		ListView causes = (ListView) refund.findViewById(R.id.user_order_refund_cause_listView);
		causes.performItemClick(null, 1, 1);
		refund.findViewById(R.id.user_order_refund_btn).performClick();
		AppStart.settle(1500);
		assertEquals(home.getResources().getStringArray(R.array.user_order_refund_cause_list)[1], order("13900000052").get("cause"));
		AppStart.back(orders, req, refund, 2000);
		assertEquals(1, paid.getAdapter().getCount());
		ListView refunded = tab(orders, REFUND);
		assertTrue(texts(row(refunded)), texts(row(refunded)).contains(home.getString(R.string.mall_order_status_refund_success)));
	}
}
