package com.android.cheyooh.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.CityRuleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The violation-query city rules: the bundled wz_rule.xml and the server list cached over it. */
@RunWith(RobolectricTestRunner.class)
public class CityRulesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void cityRulesDecideWhichFieldsAQueryNeeds() {
		CityRuleList list = new CityRuleList(app, CityRuleList.TYPE_ASSETS, null);
		assertTrue(list.isParserSuccess());
		List<CityRule> rules = list.getRuleList();
		// Two fixed rows (the located city) come before the provinces.
		assertEquals("-1", rules.get(1).getCityCode());
		assertEquals(0, rules.get(2).getType());

		CityRule shenzhen = list.getCityRule("深圳市");
		assertEquals("0755", shenzhen.getCityCode());
		assertEquals("广东", rules.get(shenzhen.getBelongTo()).getName());
		assertTrue(shenzhen.hasVinRule());
		assertTrue(shenzhen.hasVfnRule());
		assertFalse(shenzhen.hasRnRule());
		assertFalse(shenzhen.hasOwnerRule());
		assertEquals("请输入完整车架号", shenzhen.getVinInputHint());
		assertEquals("请输入发动机号后6位", shenzhen.getVfnInputHint());
		assertFalse(shenzhen.validateVin(""));
		assertTrue(shenzhen.validateVin("LSVAB2BR0EN123456"));
		assertFalse(shenzhen.validateVfn("12345"));
		assertEquals("发动机号应为后6位", shenzhen.getVfnErrorHint());
		assertTrue(shenzhen.validateVfn("A23456"));

		CityRule beijing = list.getCityRule("北京");
		assertFalse(beijing.hasVinRule());
		assertTrue(beijing.hasVfnRule());
		assertTrue(list.getCityRule("乌鲁木齐").hasRnRule());
		assertTrue(list.getCityRule("拉萨").hasOwnerRule());
		assertNull(list.getCityRule(""));
		assertNull(list.getCityRule("东京"));
	}

	@Test
	public void cachedServerListIsReadAndAnOldOneIsDropped() throws Exception {
		File cache = new File(CityRuleList.CACHE_QUERY_CITY_FILE);
		cache.delete();
		// No list from the server yet: the bundled rules are read.
		assertEquals("0991", new CityRuleList(app, CityRuleList.TYPE_CACHE, cache.getPath())
				.getCityRule("乌鲁木齐").getCityCode());

		write(cache, "<result><province name=\"广东\"><city name=\"深圳\" short_name=\"粤B\" code=\"0755\""
				+ " vin=\"6\" vfn=\"0\" rn=\"0\" owner=\"0\"/></province></result>");
		CityRuleList served = new CityRuleList(app, CityRuleList.TYPE_CACHE, cache.getPath());
		assertEquals("请输入车架号后6位", served.getCityRule("深圳").getVinInputHint());
		assertFalse(served.getCityRule("深圳").hasVfnRule());
		assertNull(served.getCityRule("乌鲁木齐"));

		// A list saved by an older version (no plate prefixes) is deleted so that it is fetched again.
		write(cache, "<result><province name=\"广东\"><city name=\"深圳\" code=\"0755\" vin=\"6\"/></province></result>");
		new CityRuleList(app, CityRuleList.TYPE_CACHE, cache.getPath());
		assertFalse(cache.exists());
	}

	private static void write(File f, String xml) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}
}
