package com.android.cheyooh.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.Models.violate.ViolateAgencyOrderReq;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.violate.BaseAgecnyOrderFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheByDayStrategy;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.engine.car.CarBrandNetEngine;
import com.android.cheyooh.network.engine.car.CarMasterBrandNetEngine;
import com.android.cheyooh.network.engine.car.CarMasterNetEngine;
import com.android.cheyooh.network.engine.home.InfoDetailNetEngine;
import com.android.cheyooh.network.engine.user.UserLoginNetEngine;
import com.android.cheyooh.network.engine.violate.AgencyOrderNetEngine;
import com.android.cheyooh.network.engine.violate.CancelAgencyOrderNetTask;
import com.android.cheyooh.network.engine.violate.ViolateAgencySubmitOrderNetEngine;
import com.android.cheyooh.network.engine.weather.WeatherOilNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.resultdata.car.CarBrandResultData;
import com.android.cheyooh.network.resultdata.car.CarMasterBrandResultData;
import com.android.cheyooh.network.resultdata.car.CarMasterResultData;
import com.android.cheyooh.network.resultdata.violate.AgencyOrderResultData;
import com.android.cheyooh.network.resultdata.violate.ViolateAgencySubmitOrderResultData;
import com.android.cheyooh.network.task.NetTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The network layer: engines, NetTask and parsers against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Runs an engine the way the screens do (NetTask on its own thread) and returns the callback. */
	private static String run(Context context, BaseNetEngine engine) {
		final String[] got = { "none" };
		NetTask task = new NetTask(context, engine, 7);
		task.setListener(new NetTask.NetTaskListener() {
			public void onTaskRunSuccessful(int tag, BaseNetEngine e) {
				got[0] = "success";
			}

			public void onTaskRunError(int tag) {
				got[0] = "error";
			}

			public void onTaskRunCanceled(int tag) {
				got[0] = "canceled";
			}
		});
		new Thread(task).start();
		for (int i = 0; i < 50 && got[0].equals("none"); i++) {
			AppStart.settle(100);
		}
		return got[0];
	}

	private static int asked(String command) {
		int n = 0;
		for (String c : AppStart.server.requests()) {
			n += command.equals(c) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void brandListHoldsTheSeriesOfTheAskedBrand() {
		HomePageActivity home = AppStart.start();
		// As the brand choice does: the brands, then the series of a chosen brand.
		CarMasterNetEngine masters = new CarMasterNetEngine(home, "1");
		assertEquals("success", run(home, masters));
		List<String> seen = new ArrayList<String>();
		List<String> seriesIds = new ArrayList<String>();
		int brands = 0;
		for (CarMasterModel master : ((CarMasterResultData) masters.getResultData()).getResultList()) {
			if (master.getType() != CarMasterModel.TYPE_CAR || seen.contains(master.getBrandId())) {
				continue;
			}
			seen.add(master.getBrandId());
			CarMasterBrandNetEngine series = new CarMasterBrandNetEngine(home, master.getBrandId(), "1");
			assertEquals("success", run(home, series));
			List<CarBrandModel> list = ((CarMasterBrandResultData) series.getResultData()).getResultList();
			if (list.isEmpty()) {
				continue;
			}
			brands++;
			// Each list starts with a maker's header and holds only that brand's series.
			assertEquals(master.getName(), 1, list.get(0).getType());
			for (CarBrandModel m : list) {
				assertTrue(m.getName(), m.getType() == 1 || m.getId() != null && m.getPrice_range() != null);
				assertFalse(master.getName() + " lists " + m.getName(), m.getType() == 0 && seriesIds.contains(m.getId()));
			}
			for (CarBrandModel m : list) {
				if (m.getType() == 0) {
					seriesIds.add(m.getId());
				}
			}
		}
		assertTrue("brands with series: " + brands, brands >= 2);
	}

	@Test
	public void agencyOrderIsListedUntilCanceled() {
		HomePageActivity home = AppStart.start();
		ViolateAgencyOrderReq req = new ViolateAgencyOrderReq();
		req.setOrderId("9501");
		req.setName("张伟");
		req.setPhoneNumber("13800138000");
		ViolateAgencySubmitOrderNetEngine submit = new ViolateAgencySubmitOrderNetEngine(req);
		assertEquals("success", run(home, submit));
		String orderId = ((ViolateAgencySubmitOrderResultData) submit.getResultData()).getOrderId();
		assertNotNull(orderId);

		AgencyOrderNetEngine list = new AgencyOrderNetEngine(BaseAgecnyOrderFragment.OrderType.O_WAIT_PAY);
		assertEquals("success", run(home, list));
		AgencyOrderModel order = null;
		for (AgencyOrderModel m : ((AgencyOrderResultData) list.getResultData()).getAgencyOrders()) {
			order = orderId.equals(m.getOrderId()) ? m : order;
		}
		assertNotNull("the new order is listed", order);
		assertEquals("京N12345", order.getLpn());
		assertEquals(AgencyOrderModel.OrderState.O_S_UNPAY, order.getOrderState());

		assertEquals("success", run(home, new CancelAgencyOrderNetTask(orderId)));
		list = new AgencyOrderNetEngine(BaseAgecnyOrderFragment.OrderType.O_WAIT_PAY);
		assertEquals("success", run(home, list));
		List<AgencyOrderModel> left = ((AgencyOrderResultData) list.getResultData()).getAgencyOrders();
		for (AgencyOrderModel m : left == null ? new ArrayList<AgencyOrderModel>() : left) {
			assertFalse("canceled order gone", orderId.equals(m.getOrderId()));
		}
	}

	@Test
	public void failuresTakeTheCodesOwnPaths() throws Exception {
		HomePageActivity home = AppStart.start();
		// The server reports an error: the task succeeds and the parser holds the server's tip.
		UserLoginNetEngine login = new UserLoginNetEngine("13900000000", "wrong");
		assertEquals("success", run(home, login));
		assertEquals(1, login.getResultData().getErrorCode());
		assertFalse(login.getResultData().getErrorTip().isEmpty());
		// The server fails (a request it cannot read answers 500) and an unknown command (404).
		assertEquals("error", run(home, new BaseNetEngine("information_detail", new SimpleBaseResultData("information_detail"), "&id=%zz")));
		assertEquals("error", run(home, new BaseNetEngine("no_such_command", new SimpleBaseResultData("no_such_command"), "")));
		// A reply of another type than the parser expects is refused.
		assertEquals("error", run(home, new BaseNetEngine("carbrand", new SimpleBaseResultData("car_master"), "")));
		// Canceled after the answer came but before the screen was told: the cancel is reported.
		InfoDetailNetEngine detail = new InfoDetailNetEngine("30101");
		final String[] got = { "none" };
		NetTask task = new NetTask(home, detail, 1);
		task.setListener(new NetTask.NetTaskListener() {
			public void onTaskRunSuccessful(int tag, BaseNetEngine e) {
				got[0] = "success";
			}

			public void onTaskRunError(int tag) {
				got[0] = "error";
			}

			public void onTaskRunCanceled(int tag) {
				got[0] = "canceled";
			}
		});
		Thread t = new Thread(task);
		t.start();
		t.join();
		task.cancel();
		AppStart.settle(300);
		assertEquals("canceled", got[0]);
	}

	@Test
	public void cachedAnswerIsServedUntilItExpires() {
		HomePageActivity home = AppStart.start();
		// The car brand choice keeps its list for a week.
		CarBrandNetEngine engine = new CarBrandNetEngine("");
		engine.setCacheStrategy(new CacheStrategy(true, 604800000L, null));
		int asked = asked("carbrand");
		assertTrue(engine.getNetData(home));
		assertEquals(asked + 1, asked("carbrand"));
		int brands = ((CarBrandResultData) engine.getResultData()).getResultList().size();
		assertTrue(engine.getNetData(home));
		assertEquals("served from the cache", asked + 1, asked("carbrand"));
		assertEquals(brands, ((CarBrandResultData) engine.getResultData()).getResultList().size());
		File cache = engine.getmCacheStrategy().getCacheFile();
		cache.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		assertTrue(engine.getNetData(home));
		assertEquals("asked again after a week", asked + 2, asked("carbrand"));

		// The weather keeps its answer for the day it was fetched.
		WeatherOilNetEngine weather = new WeatherOilNetEngine("095");
		weather.setCacheStrategy(new CacheByDayStrategy());
		asked = asked("weatherandoil_v3");
		assertTrue(weather.getNetData(home));
		assertTrue(weather.getNetData(home));
		assertEquals(asked + 1, asked("weatherandoil_v3"));
		weather.getmCacheStrategy().getCacheFile().setLastModified(System.currentTimeMillis() - 24 * 3600 * 1000L);
		assertTrue(weather.getNetData(home));
		assertEquals("asked again the next day", asked + 2, asked("weatherandoil_v3"));
	}
}
