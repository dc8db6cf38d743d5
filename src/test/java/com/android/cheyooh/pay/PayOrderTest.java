package com.android.cheyooh.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.mall.MallCategoryListActivity;
import com.android.cheyooh.activity.pay.PayOrderActiveActivity;
import com.android.cheyooh.activity.pay.PayOrderResultActivity;
import com.android.cheyooh.activity.pay.PaySubmitOrderActivity;
import com.android.cheyooh.activity.wallet.UserWalletActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.mall.MallTest;
import com.android.cheyooh.mall.Steps;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.user.AccountTest;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.vb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A shop page's buy link: submit the order with a phone checked by SMS code, then pay it by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
	/** The link a shop page's buy button carries (the page itself is the shop's web page). */
	static final String BUY_LINK = "http://127.0.0.1/mall/store.html?cheyoohaction=mall&type=pay&param="
			+ "%7B%22store_id%22%3A%22s101%22%2C%22product_id%22%3A%22p1011%22%2C%22name%22%3A%22%E6%99%AE%E9%80%9A%E6%B4%97%E8%BD%A6%22%2C%22uprice%22%3A19.9%7D";

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** From the home screen to the order form of a shop's product. */
	static PaySubmitOrderActivity orderForm(HomePageActivity home) {
		MallCategoryListActivity list = MallTest.openCategory(home);
		ListView shops = (ListView) list.findViewById(R.id.pull_to_refresh_listview);
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		MallActionActivity page = AppStart.open(MallActionActivity.class, AppStart.next(list), 500);
		WebView web = (WebView) page.findViewById(R.id.mall_action_activity_webView);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BUY_LINK));
		return AppStart.open(PaySubmitOrderActivity.class, AppStart.next(page), 1000);
	}

	/** Gives the order a receiving phone checked by the SMS code it got (another one than a phone bound before). */
	static void usePhone(PaySubmitOrderActivity form, String phone) {
		if (form.findViewById(R.id.order_user_info_layout).isShown()) {
			form.findViewById(R.id.order_binding_phone_change).performClick();
		}
		assertTrue(form.findViewById(R.id.order_input_info_layout).isShown());
		AppStart.type(form, R.id.order_phone, phone);
		form.findViewById(R.id.order_get_verifycode).performClick();
		AppStart.settle(1000);
		AppStart.type(form, R.id.order_verifycode, Steps.smsCode(phone));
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
	public void submitAndPayByWeChatWhichAnswersUnpaid() {
		PaySubmitOrderActivity form = orderForm(AppStart.start());
		assertTrue(AppStart.texts(form.getWindow().getDecorView()).contains("普通洗车"));
		usePhone(form, "13900000903");
		form.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		Map<String, String> order = order("13900000903");
		assertEquals("p1011", order.get("product_id"));
		assertEquals("19.9", order.get("total_cost"));

		PayOrderActiveActivity pay = AppStart.open(PayOrderActiveActivity.class, AppStart.next(form), 500);
		assertTrue(AppStart.texts(pay.getWindow().getDecorView()).contains("¥19.9"));
		pay.findViewById(R.id.radioBtnWeiXin).performClick();
		pay.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		WXPayEntryActivity wx = AppStart.open(WXPayEntryActivity.class, AppStart.next(pay), 1000);
		// WeChat answered "cancelled": no result page, the order form stays, the server hears -2.
		assertTrue(wx.isFinishing());
		assertNull(shadowOf(wx).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		assertEquals(order.get("seq"), WXAPIFactory.payRequests.get(WXAPIFactory.payRequests.size() - 1).prepayId.substring(2));
		assertEquals("-2", order("13900000903").get("result_type"));
	}

	@Test
	public void orderIsRefusedWithoutOrWithAWrongSmsCode() {
		PaySubmitOrderActivity form = orderForm(AppStart.start());
		int orders = AppStart.server.records("mall_orders").size();
		if (form.findViewById(R.id.order_user_info_layout).isShown()) {
			form.findViewById(R.id.order_binding_phone_change).performClick();
		}
		AppStart.type(form, R.id.order_phone, "13900000904");
		form.findViewById(R.id.order_submit).performClick();
		assertEquals("请先获取手机验证码", ShadowToast.getTextOfLatestToast());
		usePhone(form, "13900000904");
		AppStart.type(form, R.id.order_verifycode, "0357");
		form.findViewById(R.id.order_submit).performClick();
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		AppStart.settle(500);
		assertEquals(orders, AppStart.server.records("mall_orders").size());
	}

	@Test
	public void aPaidWeChatOrderShowsTheResultPage() {
		PaySubmitOrderActivity form = orderForm(AppStart.start());
		usePhone(form, "13900000905");
		form.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		PayOrderActiveActivity pay = AppStart.open(PayOrderActiveActivity.class, AppStart.next(form), 500);
		pay.findViewById(R.id.radioBtnWeiXin).performClick();
		WXAPIFactory.setPaid(true);
		try {
			pay.findViewById(R.id.order_submit).performClick();
			AppStart.settle(1500);
			WXPayEntryActivity wx = AppStart.open(WXPayEntryActivity.class, AppStart.next(pay), 1000);
			PayOrderResultActivity result = AppStart.open(PayOrderResultActivity.class, AppStart.next(wx), 0);
			assertTrue(AppStart.texts(result.getWindow().getDecorView()).contains("支付成功"));
		} finally {
			WXAPIFactory.setPaid(false);
		}
		assertEquals("0", order("13900000905").get("result_type"));
	}

	@Test
	public void aPaidAlipayOrderShowsThePaidAmount() {
		PaySubmitOrderActivity form = orderForm(AppStart.start());
		usePhone(form, "13900000906");
		form.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		PayOrderActiveActivity pay = AppStart.open(PayOrderActiveActivity.class, AppStart.next(form), 500);
		AliPay.setPaid(true);
		try {
			pay.findViewById(R.id.order_submit).performClick();
			AppStart.settle(1500);
		} finally {
			AliPay.setPaid(false);
		}
		PayOrderResultActivity result = AppStart.open(PayOrderResultActivity.class, AppStart.next(pay), 0);
		// 19.9 paid: the amount shows in whole yuan, as for WeChat
		assertTrue(AppStart.texts(result.getWindow().getDecorView()).contains("实付金额：19元"));
	}

	@Test
	public void theWalletPaysAWholeOrderAndItsBalanceGoesDown() {
		HomePageActivity home = AppStart.start();
		UserFragment user = AccountTest.register(home, "13900000907", "abcd0907");
		PaySubmitOrderActivity form = orderForm(home);
		usePhone(form, "13900000907");
		form.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		PayOrderActiveActivity pay = AppStart.open(PayOrderActiveActivity.class, AppStart.next(form), 1500);
		assertEquals("¥36.5", ((TextView) pay.findViewById(R.id.order_balance_price)).getText().toString());
		((CheckBox) pay.findViewById(R.id.order_balance_price_check)).setChecked(true);
		pay.findViewById(R.id.order_submit).performClick();
		AppStart.settle(1500);
		// the balance covers the order: no online payment, the result page opens and the server hears it paid
		AppStart.open(PayOrderResultActivity.class, AppStart.next(pay), 1500);
		assertEquals("1", order("13900000907").get("result_type"));

		user.getView().findViewById(R.id.view_wallet).performClick();
		UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.settle(1500);
		assertEquals("¥16.60", ((TextView) wallet.findViewById(R.id.user_wallet_balance)).getText().toString());
		String records = AppStart.texts(wallet.findViewById(R.id.user_wallet_detail_list));
		assertTrue(records, records.contains("-19.9"));
	}
}
