package com.android.cheyooh.violate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.WzAgencyMainActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.activity.violate.AgencyOrderDetailActivity;
import com.android.cheyooh.activity.violate.AgencyOrderManagerActivity;
import com.android.cheyooh.activity.violate.RefundActivity;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.fragment.violate.AgencyAlreadyPayOrderFragment;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.vb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Violations chosen for the agency, the order confirmed and paid (unpaid), managed and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AgencyOrderTest {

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

	/** The query screen's agency entry opens the agency list of that query's violations. */
	private static WzAgencyMainActivity openAgency(HomePageActivity home) {
		TrafficViolationQueryActivity query = ViolateSteps.addCarAndQuery(home, "N12345");
		query.findViewById(R.id.traffic_agency).performClick();
		WzAgencyMainActivity agency = Robolectric.buildActivity(WzAgencyMainActivity.class, AppStart.next(query))
				.setup().get();
		AppStart.settle(1500);
		// the two-step guide of the first visit
		agency.findViewById(R.id.guideView_step_1).performClick();
		agency.findViewById(R.id.guideView_step_2).performClick();
		return agency;
	}

	/** Logs in the way the agency list asks: its login screen, registering a new account there. */
	private static void loginWhenAsked(Activity asker, String phone) {
		ShadowActivity.IntentForResult login = shadowOf(asker).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		UserLoginActivity loginScreen = Robolectric.buildActivity(UserLoginActivity.class, login.intent).setup().get();
		loginScreen.findViewById(R.id.user_login_layout_register).performClick();
		ShadowActivity.IntentForResult reg = shadowOf(loginScreen).getNextStartedActivityForResult();
		UserRegisterActivity regScreen = Robolectric.buildActivity(UserRegisterActivity.class, reg.intent).setup().get();
		AppStart.type(regScreen, R.id.user_register_layout_phone_num_et, phone);
		AppStart.type(regScreen, R.id.user_register_layout_password_et, "abc123");
		AppStart.type(regScreen, R.id.user_register_layout_confirm_pwd_et, "abc123");
		regScreen.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		shadowOf(loginScreen).receiveResult(reg.intent, shadowOf(regScreen).getResultCode(), shadowOf(regScreen).getResultIntent());
		shadowOf(asker).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
	}

	/** The stand-in server's record of this account's agency order. */
	private static Map<String, String> order(String uid) {
		Map<String, String> order = null;
		for (Map<String, String> r : AppStart.server.records("agency_orders")) {
			if (uid.equals(r.get("uid"))) {
				order = r;
			}
		}
		return order;
	}

	/** Orders the chosen violations for a new account, up to the pay step. */
	private static void orderChosen(WzAgencyMainActivity agency, String phone) {
		AppStart.type(agency, R.id.editTextTrueName, "张三");
		AppStart.type(agency, R.id.editTextPhoneNumber, "13800138000");
		agency.findViewById(R.id.btnNextStep).performClick();
		loginWhenAsked(agency, phone);
		agency.findViewById(R.id.btnNextStep).performClick();
		AppStart.settle(1500);
	}

	@Test
	public void chosenViolationIsOrderedLeftUnpaidShownInTheManagerAndCancelled() {
		HomePageActivity home = AppStart.start();
		WzAgencyMainActivity agency = openAgency(home);
		String shown = AppStart.texts(agency.getWindow().getDecorView());
		assertTrue(shown, shown.contains("北京市朝阳区建国路与东三环路口"));
		// both violations start chosen; un-choose the parking one
		assertEquals("385", ((TextView) agency.findViewById(R.id.txtTotalPrice)).getText().toString());
		ViolateSteps.tapRow((ListView) agency.findViewById(R.id.agentListview), "北京市海淀区中关村大街");
		assertEquals("1", ((TextView) agency.findViewById(R.id.txtSelectedCount)).getText().toString());
		assertEquals("220", ((TextView) agency.findViewById(R.id.txtTotalPrice)).getText().toString());
		orderChosen(agency, "13900000005");
		Map<String, String> order = order("13900000005");
		assertEquals("9501", order.get("orderId"));
		assertEquals("张三", order.get("name"));

		// the pay step: the billing stand-in leaves the order unpaid
		assertEquals("￥220", ((TextView) agency.findViewById(R.id.payMoney)).getText().toString());
		agency.findViewById(R.id.btnBuy).performClick();
		AppStart.settle(3000);
		assertEquals(agency.getString(R.string.buy_failed), ((TextView) agency.findViewById(R.id.txtResult)).getText().toString());
		agency.findViewById(R.id.btnQueryOrder).performClick();

		AgencyOrderManagerActivity manager = Robolectric
				.buildActivity(AgencyOrderManagerActivity.class, AppStart.next(agency)).setup().get();
		AppStart.settle(2000);
		ListView waiting = (ListView) manager.findViewById(R.id.lv_agecny);
		String tab = AppStart.texts(manager.getWindow().getDecorView());
		assertTrue(tab, tab.contains("京N12345"));
		assertTrue(tab, tab.contains("机动车违反禁令标志指示的"));
		assertFalse(tab, tab.contains("机动车违反规定停放、临时停车"));

		ViolateSteps.tapRow(waiting, "京N12345");
		ShadowActivity.IntentForResult asked = shadowOf(manager).getNextStartedActivityForResult();
		AgencyOrderDetailActivity detail = Robolectric.buildActivity(AgencyOrderDetailActivity.class, asked.intent)
				.setup().get();
		String details = AppStart.texts(detail.getWindow().getDecorView());
		assertTrue(details, details.contains("未付款"));
		assertTrue(details, details.contains("北京市朝阳区建国路与东三环路口"));

		detail.findViewById(R.id.btnPrevStep).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		AppStart.findText(confirm.getWindow().getDecorView(), detail.getString(R.string.confirm)).performClick();
		AppStart.settle(1500);
		assertTrue(detail.isFinishing());
		for (Map<String, String> r : AppStart.server.records("agency_orders")) {
			assertFalse("cancelled order removed", "13900000005".equals(r.get("uid")));
		}
	}

	@Test
	public void contactNotAChineseNameOrMobileIsRefusedBeforeAnyOrder() {
		HomePageActivity home = AppStart.start();
		WzAgencyMainActivity agency = openAgency(home);
		int orders = AppStart.server.records("agency_orders").size();
		AppStart.type(agency, R.id.editTextTrueName, "Tom");
		AppStart.type(agency, R.id.editTextPhoneNumber, "1380013");
		agency.findViewById(R.id.btnNextStep).performClick();
		assertEquals(View.VISIBLE, agency.findViewById(R.id.txtTrueNameTip).getVisibility());
		assertEquals(View.VISIBLE, agency.findViewById(R.id.txtPhoneNumberTip).getVisibility());
		for (Intent started; (started = shadowOf(agency).getNextStartedActivity()) != null;) {
			assertFalse("login asked", UserLoginActivity.class.getName().equals(started.getComponent().getClassName()));
		}
		// with nothing chosen the next step is off
		ListView list = (ListView) agency.findViewById(R.id.agentListview);
		ViolateSteps.tapRow(list, "北京市海淀区中关村大街");
		ViolateSteps.tapRow(list, "北京市朝阳区建国路与东三环路口");
		assertEquals("0", ((TextView) agency.findViewById(R.id.txtSelectedCount)).getText().toString());
		assertFalse(agency.findViewById(R.id.btnNextStep).isEnabled());
		assertEquals(orders, AppStart.server.records("agency_orders").size());
	}

	@Test
	public void aPaidOrderWhoseHandlingFailedIsRefunded() {
		WzAgencyMainActivity agency = openAgency(AppStart.start());
		ViolateSteps.tapRow((ListView) agency.findViewById(R.id.agentListview), "北京市海淀区中关村大街");
		orderChosen(agency, "13900000006");
		AliPay.setPaid(true);
		try {
			agency.findViewById(R.id.btnBuy).performClick();
			AppStart.settle(1500);
		} finally {
			AliPay.setPaid(false);
		}
		assertEquals(agency.getString(R.string.buy_success), ((TextView) agency.findViewById(R.id.txtResult)).getText().toString());
		// Alipay's notice of the payment reaches the server; then the agency's back office fails the handling
		Map<String, String> order = order("13900000006");
		order.put("result_type", "0");
		order.put("handled", "fail");

		agency.findViewById(R.id.btnQueryOrder).performClick();
		AgencyOrderManagerActivity manager = Robolectric
				.buildActivity(AgencyOrderManagerActivity.class, AppStart.next(agency)).setup().get();
		AppStart.settle(2000);
		View paidTab = null;
		for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
			if (f instanceof AgencyAlreadyPayOrderFragment) {
				paidTab = f.getView();
			}
		}
		ViolateSteps.tapRow((ListView) paidTab.findViewById(R.id.lv_agecny), "京N12345");
		ShadowActivity.IntentForResult asked = shadowOf(manager).getNextStartedActivityForResult();
		AgencyOrderDetailActivity detail = Robolectric.buildActivity(AgencyOrderDetailActivity.class, asked.intent)
				.setup().get();
		String details = AppStart.texts(detail.getWindow().getDecorView());
		assertTrue(details, details.contains("办理失败") && details.contains("该违章须车主本人到交管部门处理"));

		AppStart.findText(detail.getWindow().getDecorView(), detail.getString(R.string.mall_order_action_refund))
				.performClick();
		ShadowActivity.IntentForResult refundAsked = shadowOf(detail).getNextStartedActivityForResult();
		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, refundAsked.intent).setup().get();
		refund.findViewById(R.id.bt_submit).performClick();
		assertEquals(View.VISIBLE, refund.findViewById(R.id.tv_bank_tip).getVisibility());
		refund.findViewById(R.id.tv_bank).performClick();
		GridView banks = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_banks);
		banks.performItemClick(banks.getChildAt(4), 4, 4);
		refund.findViewById(R.id.tv_address).performClick();
		AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refund.getString(android.R.string.ok))
				.performClick();
		AppStart.type(refund, R.id.et_card, "6225880012345678");
		AppStart.type(refund, R.id.et_name, "张三");
		refund.findViewById(R.id.bt_submit).performClick();
		AppStart.settle(1500);
		order = order("13900000006");
		assertEquals("6225880012345678", order.get("cardNumber"));
		assertEquals("招商银行", order.get("bankName"));

		// back in the manager, the paid tab (reloaded when it is shown again) lists the order as being refunded
		shadowOf(detail).receiveResult(refundAsked.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
		shadowOf(manager).receiveResult(asked.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		manager.findViewById(R.id.rl_agency_wait_pay).performClick();
		manager.findViewById(R.id.rl_agency_aleady_pay).performClick();
		AppStart.settle(2000);
		String tab = AppStart.texts(paidTab);
		assertTrue(tab, tab.contains("退款中"));
	}
}
