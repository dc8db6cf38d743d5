package com.android.cheyooh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.wallet.WalletCardModel;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.exchange.ExChangePageActivity;
import com.android.cheyooh.activity.exchange.UserWalletCardActivity;
import com.android.cheyooh.activity.wallet.UserBalanceOutActivity;
import com.android.cheyooh.activity.wallet.UserWalletActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The wallet from the user tab: cards and their recharge, the balance's records and taking money out. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static String shown(Activity a) {
		return AppStart.texts(a.getWindow().getDecorView());
	}

	@Test
	public void walletCardsListAndRechargeOne() {
		HomePageActivity home = AppStart.start();
		UserFragment user = AccountTest.register(home, "13900000021", "abcd2121");
		user.getView().findViewById(R.id.view_card).performClick();
		UserWalletCardActivity cards = Robolectric.buildActivity(UserWalletCardActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.settle(1500);
		assertTrue(shown(cards), shown(cards).contains("洗车券") && shown(cards).contains("10元话费充值卡"));
		ListView list = (ListView) cards.findViewById(R.id.lv_user_wallet_card);
		int pos = 0;
		while (!"10元话费充值卡".equals(((WalletCardModel) list.getAdapter().getItem(pos)).getCardName())) {
			pos++;
		}
		list.performItemClick(list.getChildAt(pos), pos, pos);
		ShadowActivity.IntentForResult req = shadowOf(cards).getNextStartedActivityForResult();
		ExChangePageActivity exchange = Robolectric.buildActivity(ExChangePageActivity.class, req.intent).setup().get();
		assertTrue(shown(exchange), shown(exchange).contains("HF20251208"));
		AppStart.type(exchange, R.id.et_recharge_number, "1390000");
		exchange.findViewById(R.id.btn_recharge).performClick();
		assertEquals(home.getString(R.string.please_input_valid_phone_num), ShadowToast.getTextOfLatestToast());
		AppStart.type(exchange, R.id.et_recharge_number, "13900000021");
		exchange.findViewById(R.id.btn_recharge).performClick();
		AppStart.settle(1500);
		List<Map<String, String>> done = AppStart.server.records("card_recharges");
		assertEquals("13900000021", done.get(done.size() - 1).get("phone"));
		assertEquals("HF20251208", done.get(done.size() - 1).get("card_no"));
		assertTrue(shown(exchange), shown(exchange).contains(home.getString(R.string.exchange_tip)));
		assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

		// the list comes back with the card used (phone and time of the exchange), the car wash one still unused
		exchange.onBackPressed();
		AppStart.back(cards, req, exchange, 2500);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(shown(cards), shown(cards).contains("已使用") && shown(cards).contains("未使用") && shown(cards).contains(today));
		list.performItemClick(list.getChildAt(pos), pos, pos);
		exchange = Robolectric.buildActivity(ExChangePageActivity.class, shadowOf(cards).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(shown(exchange), shown(exchange).contains("13900000021") && shown(exchange).contains(today));
		assertTrue(!exchange.findViewById(R.id.et_recharge_number).isShown());
	}

	@Test
	public void walletRecordsAndTakingMoneyOut() {
		HomePageActivity home = AppStart.start();
		UserFragment user = AccountTest.register(home, "13900000022", "abcd2222");
		assertEquals("¥36.50", ((TextView) user.getView().findViewById(R.id.tv_user_money)).getText().toString());
		user.getView().findViewById(R.id.view_wallet).performClick();
		UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		AppStart.settle(1500);
		assertEquals("¥36.50", ((TextView) wallet.findViewById(R.id.user_wallet_balance)).getText().toString());
		ListView records = (ListView) wallet.findViewById(R.id.user_wallet_detail_list);
		assertEquals(1, records.getAdapter().getCount());
		assertTrue(AppStart.texts(records), AppStart.texts(records).contains("充值") && AppStart.texts(records).contains("36.50"));

		// two take-outs, each offered what the one before left
		for (String[] take : new String[][] { { "12", "¥36.50" }, { "8.5", "¥24.50" } }) {
			assertTrue(AppStart.click(wallet.findViewById(R.id.title_layout), home.getString(R.string.wallet_take_out)));
			ShadowActivity.IntentForResult req = shadowOf(wallet).getNextStartedActivityForResult();
			UserBalanceOutActivity out = Robolectric.buildActivity(UserBalanceOutActivity.class, req.intent).setup().get();
			assertTrue(shown(out), shown(out).contains(take[1]));
			AppStart.type(out, R.id.user_wallet_out_amount, "50");
			out.findViewById(R.id.user_wallet_out_submit).performClick();
			assertEquals(home.getString(R.string.wallet_out_amount_over), ShadowToast.getTextOfLatestToast());
			AppStart.type(out, R.id.user_wallet_out_amount, take[0]);
			out.findViewById(R.id.user_wallet_out_submit).performClick();
			assertEquals(home.getString(R.string.wallet_out_choose_bank), ShadowToast.getTextOfLatestToast());
			out.findViewById(R.id.user_wallet_bank).performClick();
			GridView banks = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_banks);
			banks.performItemClick(banks.getChildAt(4), 4, 4);
			out.findViewById(R.id.user_wallet_card_addr).performClick();
			AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(android.R.string.ok));
			AppStart.type(out, R.id.user_wallet_card, "6225880012345678");
			AppStart.type(out, R.id.user_wallet_card_ok, "6225880012345670");
			AppStart.type(out, R.id.user_wallet_card_name, "张三");
			out.findViewById(R.id.user_wallet_out_submit).performClick();
			assertEquals(home.getString(R.string.wallet_out_card_mismatch), ShadowToast.getTextOfLatestToast());
			AppStart.type(out, R.id.user_wallet_card_ok, "6225880012345678");
			out.findViewById(R.id.user_wallet_out_submit).performClick();
			AppStart.settle(1500);
			AppStart.back(wallet, req, out, 2000);
		}
		Map<String, String> asked = null;
		for (Map<String, String> r : AppStart.server.records("wallet_takeouts")) {
			if ("13900000022".equals(r.get("uid"))) {
				asked = r;
			}
		}
		assertEquals("8.5", asked.get("money"));
		assertEquals("招商银行", asked.get("bankName"));
		assertEquals("6225880012345678", asked.get("cardNumber"));
		assertEquals("张三", asked.get("name"));

		// back on the records, the requests are listed as take-outs being processed, dated today
		assertEquals("¥16.00", ((TextView) wallet.findViewById(R.id.user_wallet_balance)).getText().toString());
		assertEquals(3, records.getAdapter().getCount());
		String first = AppStart.texts(records.getChildAt(0));
		assertTrue(first, first.contains("提现") && first.contains("-12") && first.contains("处理中")
				&& first.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// the user tab shows the lowered balance when the user logs in again
		AccountTest.logout(home, user);
		AccountTest.login(home, user, "13900000022", "abcd2222");
		assertEquals("¥16.00", ((TextView) user.getView().findViewById(R.id.tv_user_money)).getText().toString());
	}
}
