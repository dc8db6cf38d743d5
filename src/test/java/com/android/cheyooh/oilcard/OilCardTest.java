package com.android.cheyooh.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.oilcard.OilCardPayResultActivity;
import com.android.cheyooh.activity.oilcard.OilCardRechargeActivity;
import com.android.cheyooh.activity.oilcard.OilCardRechargeRecordActivity;
import com.android.cheyooh.mall.Steps;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.vb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Oil-card top-up from the home screen: card, amount, SMS code, order, WeChat payment, result, records. */
@RunWith(RobolectricTestRunner.class)
public class OilCardTest {
	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static OilCardRechargeActivity openTopUp(HomePageActivity home) {
		return AppStart.open(OilCardRechargeActivity.class, Steps.tapHomeIcon(home, "加油卡充值"), 1500);
	}

	/** Fills card and phone, asks for and types the SMS code, picks the amount at this grid position (-1: none). */
	static void fill(OilCardRechargeActivity top, String card, String phone, int amount) {
		AppStart.type(top, R.id.oil_card_recharge_activity_cardEdit, card);
		AppStart.type(top, R.id.order_phone, phone);
		AppStart.settle(1000);
		top.findViewById(R.id.getVerify).performClick();
		AppStart.settle(1000);
		AppStart.type(top, R.id.order_verifycode, Steps.smsCode(phone));
		if (amount >= 0) {
			GridView values = (GridView) top.findViewById(R.id.oil_card_recharge_activity_values);
			values.performItemClick(values.getChildAt(amount), amount, amount);
		}
	}

	@Test
	public void topUpPayAndSeeResultAndRecords() {
		HomePageActivity home = AppStart.start();
		Steps.register(home, "13900000901", "oil12345");
		OilCardRechargeActivity top = openTopUp(home);
		fill(top, "1000113100012345678", "13900000901", 1);
		top.findViewById(R.id.oil_card_recharge_activity_commit).performClick();
		AppStart.settle(1500);
		assertTrue(top.findViewById(R.id.payPage).isShown());
		String order = AppStart.texts(top.findViewById(R.id.payPage));
		assertTrue(order, order.contains("1000 1131 0001 2345 678  中石化") && order.contains("200元"));
		Map<String, String> submitted = AppStart.server.records("oil_orders").get(AppStart.server.records("oil_orders").size() - 1);
		assertEquals("1000113100012345678", submitted.get("oilcard"));
		assertEquals("sino200", submitted.get("product_id"));

		WXAPIFactory.setPaid(true);
		try {
			top.findViewById(R.id.pay_btn).performClick();
			AppStart.settle(1500);
			WXPayEntryActivity wx = AppStart.open(WXPayEntryActivity.class, AppStart.next(top), 1000);
			OilCardPayResultActivity result = AppStart.open(OilCardPayResultActivity.class, AppStart.next(wx), 0);
			assertTrue(AppStart.texts(result.getWindow().getDecorView()).contains("支付成功"));
		} finally {
			WXAPIFactory.setPaid(false);
		}

		top.findViewById(R.id.oil_card_recharge_activity_record).performClick();
		OilCardRechargeRecordActivity records = AppStart.open(OilCardRechargeRecordActivity.class, AppStart.next(top), 1500);
		String shown = AppStart.texts(records.findViewById(R.id.oil_record_list));
		assertTrue(shown, shown.contains("1000113100012345678") && shown.contains("油卡充值200元") && shown.contains(new SimpleDateFormat("yyyy年MM月").format(new Date())));
	}

	@Test
	public void emptyOrMalformedCardShowsTheCodesMessage() {
		OilCardRechargeActivity top = openTopUp(AppStart.start());
		for (String card : new String[] { "", "1000113100012345", "9000113100012345678" }) {
			fill(top, card, "13900000902", -1);
			top.findViewById(R.id.oil_card_recharge_activity_commit).performClick();
			assertEquals(card, "您输入的油卡格式不对", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, top.findViewById(R.id.payPage).getVisibility());
		}
		// A good card without a picked amount stops at the amount.
		AppStart.type(top, R.id.oil_card_recharge_activity_cardEdit, "9000113100012345");
		AppStart.type(top, R.id.order_verifycode, Steps.smsCode("13900000902"));
		top.findViewById(R.id.oil_card_recharge_activity_commit).performClick();
		assertEquals("请选择您要充值的金额", ShadowToast.getTextOfLatestToast());
	}
}
