package com.android.cheyooh.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.NewsData;
import com.android.cheyooh.Models.NewsFavoriteModel;
import com.android.cheyooh.Models.PhotoModel;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.database.NewsDatabase;
import com.android.cheyooh.database.NewsFavoriteDatabase;
import com.android.cheyooh.database.PhotoDatabase;
import com.android.cheyooh.database.QuotesMyCarDatabase;
import com.android.cheyooh.database.ReadNewsDatabase;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.database.WeatherDatabase;
import com.android.cheyooh.database.WeiZhangQueryTimeDataBase;
import com.android.cheyooh.push.PushDatabase;
import com.android.cheyooh.push.PushExtrasModel;
import com.android.cheyooh.push.PushModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The app's local stores (one SQLite database "cheyouhui"): save, read back, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static UserCarInfo car(String lpn) {
		UserCarInfo car = new UserCarInfo();
		car.setLpn(lpn);
		car.setVao("粤B");
		car.setVin("123456");
		car.setVfn("654321");
		car.setCityId("0755");
		car.setLocal("0");
		return car;
	}

	@Test
	public void savedCars() throws Exception {
		UserCarInfo car = car("T12345");
		assertTrue(car.saveToDb(app));
		UserCarInfo read = UserCarInfo.GetUserCarInfoByLpn(app, "T12345");
		assertEquals("654321", read.getVfn());
		assertTrue(UserCarInfo.getLocalUserCarInfoList(app).contains(read));

		read.setIllegalCount("2");
		read.setFine("300");
		read.setPoints("3");
		assertTrue(read.updateCarInfo(app));
		assertEquals("300", UserCarInfo.GetUserCarInfoByLpn(app, "T12345").getFine());

		assertTrue(read.deleteFromDb(app));
		assertNull(UserCarInfo.GetUserCarInfoByLpn(app, "T12345"));
	}

	@Test
	public void savedCarsFromServerReplaceTheSyncedOnes() throws Exception {
		UserCarInfo local = car("L00001");
		local.saveToDb(app);
		UserCarInfo synced = car("S00001");
		synced.setLocal("1");
		synced.saveToDb(app);
		UserCarInfo.deleteCarByType(app, UserCarDatabase.DELETE_SERVER);
		assertNull(UserCarInfo.GetUserCarInfoByLpn(app, "S00001"));
		assertNotNull(UserCarInfo.GetUserCarInfoByLpn(app, "L00001"));
		// A car with missing fields is stored, as save() stores it.
		List<UserCarInfo> batch = new ArrayList<UserCarInfo>();
		UserCarInfo noBrand = car("S00002");
		batch.add(noBrand);
		assertTrue(UserCarInfo.insertCarList(app, batch));
		assertEquals("123456", UserCarInfo.GetUserCarInfoByLpn(app, "S00002").getVin());
		assertTrue(local.deleteFromDb(app));
	}

	@Test
	public void driverLicences() {
		DriverLicenseDatabase db = DriverLicenseDatabase.instance(app);
		assertTrue(db.deleteAll());
		DriverLicenseModel dl = new DriverLicenseModel();
		dl.setLicenseNo("440301199001011234");
		dl.setFileNo("440300123456");
		dl.setDriver("张三");
		dl.setCity("深圳");
		dl.setCityCode("0755");
		assertEquals(0, db.insert(dl));
		assertEquals("the same licence is not stored twice", 1, db.insert(dl));

		dl.setWzReduce("6");
		assertTrue(db.updateFraction(dl));
		DriverLicenseModel read = db.select("440301199001011234");
		assertEquals("6", read.getWzReduce());
		assertEquals("深圳", read.getCity());

		dl.setFileNo("440300999999");
		assertTrue(db.update("440301199001011234", dl));
		assertEquals("440300999999", db.select(dl).getFileNo());

		assertTrue(db.delete(dl));
		assertNull(db.select("440301199001011234"));
	}

	@Test
	public void newsReadAndFavourites() {
		ReadNewsDatabase read = ReadNewsDatabase.newInstance(app);
		assertFalse(read.newsIsRead("n1001"));
		assertTrue(read.saveReadNewsId("n1001"));
		assertTrue(read.newsIsRead("n1001"));
		assertFalse("already read", read.saveReadNewsId("n1001"));
		assertFalse("no id", read.saveReadNewsId(""));

		NewsFavoriteDatabase fav = NewsFavoriteDatabase.instance(app);
		NewsFavoriteModel m = new NewsFavoriteModel();
		m.setId("n1001");
		m.setUid("u77");
		m.setTitle("新规解读");
		m.setUrl("http://127.0.0.1/news/n1001");
		assertTrue(fav.add(m));
		assertFalse("already a favourite", fav.add(m));
		assertTrue(fav.isFavorite(m.getUrl(), "u77"));
		assertFalse("another user's favourite", fav.isFavorite(m.getUrl(), "u78"));
		assertEquals("新规解读", fav.find("u77").get(0).getTitle());
		assertTrue(fav.delete(m.getUrl(), "u77"));
		assertTrue(fav.find("u77").isEmpty());
		assertNull(fav.find(""));
	}

	@Test
	public void newsMessages() {
		NewsDatabase db = NewsDatabase.instance(app);
		assertTrue(db.deleteAll());
		NewsData older = news("m1", "2024-05-01", "08:00:00", 0);
		NewsData newer = news("m2", "2024-05-02", "07:00:00", 0);
		assertTrue(db.save(older));
		assertTrue(db.save(newer));
		assertEquals("m2", db.findAll().get(0).getMsgId());
		assertEquals(2, db.getUnreadedNewsCount());

		newer.setReaded(1);
		assertTrue(db.save(newer));
		assertEquals(1, db.getUnreadedNewsCount());
		assertEquals(2, db.findAll().size());

		assertTrue(db.delete(older));
		assertEquals(0, db.getUnreadedNewsCount());
		assertTrue(db.deleteAll());
		assertTrue(db.findAll().isEmpty());
	}

	private static NewsData news(String id, String ymd, String hms, int readed) {
		NewsData n = new NewsData();
		n.setMsgId(id);
		n.setTimeYMD(ymd);
		n.setTimeHMS(hms);
		n.setTitle("标题" + id);
		n.setReaded(readed);
		return n;
	}

	@Test
	public void photos() {
		PhotoDatabase db = PhotoDatabase.instance(app);
		int stored = db.findAll().size();
		PhotoModel p = new PhotoModel();
		p.setLpn("粤B12345");
		p.setType(1);
		p.setPhotoPath("/sdcard/cheyooh/license.jpg");
		p.setShouldUpload(1);
		assertTrue(db.save(p));
		assertEquals("/sdcard/cheyooh/license.jpg", db.findShouldUploadPhoto().getPhotoPath());

		p.setShouldUpload(0);
		assertTrue(db.save(p));
		assertNull("uploaded", db.findShouldUploadPhoto());
		assertEquals("one row per plate and type", stored + 1, db.findAll().size());
	}

	@Test
	public void myQuotedCars() {
		QuotesMyCarDatabase db = QuotesMyCarDatabase.newInstance(app);
		assertTrue(db.deleteAll());
		QuotesMyCarModel m = new QuotesMyCarModel();
		m.setCsId(2370);
		m.setCsName("速腾");
		m.setType("2024款 1.5T");
		m.setCityName("深圳");
		m.setCurrentPrice("12.98");
		m.setNewPrice("11.98");
		m.setHasNewPrice(true);
		assertTrue(db.insertQuotesMyCarModel(m));
		assertEquals("速腾", db.getQuotesMyCars().get(0).getCsName());
		assertTrue(db.hasNewPrice());

		assertTrue(db.updateCar(2370, "11.98"));
		assertFalse(db.hasNewPrice());
		assertEquals("11.98", db.isExist(2370, "深圳").getCurrentPrice());

		m.setGearBox("双离合");
		assertTrue(db.insertQuotesMyCarModel(m));
		assertEquals("stored once, updated", 1, db.getQuotesMyCars().size());
		assertEquals("双离合", db.isExist(2370, "深圳").getGearBox());

		assertTrue(db.deleteById(2370));
		assertNull("an empty store gives null", db.getQuotesMyCars());
	}

	@Test
	public void weather() {
		WeatherDatabase db = new WeatherDatabase(app);
		db.deleteAll();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ArrayList<WeatherOfDay> days = new ArrayList<WeatherOfDay>();
		days.add(day("北京", today, "晴", 4));
		days.add(day("北京", "2099-01-01", "小雪", 0));
		db.addAllWeather(days);
		assertEquals("晴", db.findTodayWeather().getDescribe());
		assertEquals(2, db.findAllWeather("北京").size());
		assertTrue(db.findAllWeather("上海").isEmpty());

		db.deleteAll();
		db.addWeather(day("北京", "2099-01-02", "多云", 1));
		// Without today's weather the last stored day is shown.
		assertEquals("多云", db.findTodayWeather().getDescribe());
		db.deleteAll();
		assertNull(db.findTodayWeather());
	}

	private static WeatherOfDay day(String city, String date, String des, int high) {
		WeatherOfDay w = new WeatherOfDay();
		w.setCityName(city);
		w.setDay(date);
		w.setDescribe(des);
		w.setTemperatureHight(high);
		w.setTemperatureLow(high - 8);
		return w;
	}

	@Test
	public void violationQueryTimes() {
		WeiZhangQueryTimeDataBase db = WeiZhangQueryTimeDataBase.instance(app);
		assertNull(db.findQueryTime("粤B54321"));
		assertTrue(db.save("粤B54321", "2024-05-01 10:00"));
		assertTrue(db.save("粤B54321", "2024-05-02 09:30"));
		assertEquals("2024-05-02 09:30", db.findQueryTime("粤B54321"));
		assertFalse(db.save("粤B54321", null));
	}

	@Test
	public void pushMessages() {
		PushDatabase db = PushDatabase.instance(app);
		assertTrue(db.deleteAll());
		assertTrue(db.save(push("p1", 1, "2024-05-01 08:00")));
		assertTrue(db.saveWZ(push("p2", 5, "2024-05-02 08:00")));
		assertEquals(2, db.getUnreadCount());
		assertEquals("p2", db.findAll().get(0).getExtras().getMsg_id());
		assertEquals("wz-p2", db.findWZ().get(0).getExtras().getWz());
		assertEquals(1, db.findOther().size());

		db.updateState("p1", true);
		assertEquals(1, db.getUnreadCount());
		assertTrue(db.deleteMessage("p2"));
		assertEquals(0, db.getUnreadCount());
		assertFalse("no message", db.save(new PushModel()));
		assertTrue(db.deleteAll());
	}

	private static PushModel push(String id, int type, String time) {
		PushModel p = new PushModel();
		p.setTitle("通知" + id);
		p.setMessage("内容" + id);
		p.setContentType(type);
		PushExtrasModel e = new PushExtrasModel();
		e.setMsg_id(id);
		e.setMsg_time(time);
		e.setWz("wz-" + id);
		p.setExtras(e);
		return p;
	}

	@Test
	public void accounting() {
		AccountingDatabase db = AccountingDatabase.instance(app);
		double before = db.getAmount();
		assertTrue(db.save(record("u9", 300, AccountingModel.ConsumptionType.OIL, "2019-07-03", null)));
		assertTrue(db.save(record("u9", 50, AccountingModel.ConsumptionType.PARKING, "2019-07-09", "88")));
		assertTrue(db.save(record("u9", 120, AccountingModel.ConsumptionType.OIL, "2019-06-20", null)));

		List<AccountingModel> july = db.findOfMonth("2019-07-15");
		assertEquals(2, july.size());
		assertEquals("newest first", "2019-07-09", july.get(0).getDate());
		assertEquals(1, db.findOfMonthForType("2019-07-01", AccountingModel.ConsumptionType.OIL).size());
		assertEquals(before + 470, db.getAmount(), 0.001);

		assertTrue(db.delete(july.get(1).getId()));
		assertEquals(before + 170, db.getAmount(), 0.001);
		// Logging out removes what came from the server and keeps what was only kept here.
		assertTrue(db.deleteAccountFromServer());
		assertTrue(db.findOfMonth("2019-07-01").isEmpty());
		assertEquals(1, db.findOfMonth("2019-06-01").size());
		assertTrue(db.deleteRecord("u9"));
		assertTrue(db.getRecordList("u9").isEmpty());
	}

	private static AccountingModel record(String uid, double amount, AccountingModel.ConsumptionType type,
			String date, String serverId) {
		AccountingModel m = new AccountingModel();
		m.setUid(uid);
		m.setAmount(amount);
		m.setType(type);
		m.setDate(date);
		m.setServerId(serverId);
		return m;
	}
}
