package com.android.cheyooh.data;

import static org.junit.Assert.assertEquals;

import com.android.cheyooh.util.CalendarUtil;
import com.android.cheyooh.util.LunarDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The date helpers: weekdays, days added across months and years, the lunar date and solar terms. */
@RunWith(RobolectricTestRunner.class)
public class DateHelpersTest {

	@Test
	public void calendarGivesTheRightDay() {
		CalendarUtil day = new CalendarUtil(2024, 2, 28);
		assertEquals("三", day.getChineseWeek());
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("leap day", "四", day.getChineseWeek());
		day.add(Calendar.DAY_OF_MONTH, 307);
		assertEquals("2025-01-01", "三", day.getChineseWeek());
	}

	@Test
	public void lunarDateAndSolarTerms() {
		LunarDate springFestival = new LunarDate(2024, 2, 10);
		assertEquals("六", springFestival.getWeekDay());
		assertEquals("正月初一", springFestival.getLunarDate());
		assertEquals("", springFestival.getSolarTerm());

		assertEquals("闰二月初一", new LunarDate(2023, 3, 22).getLunarDate());
		assertEquals("腊月廿三", new LunarDate(2025, 1, 22).getLunarDate());
		assertEquals("八月十五", new LunarDate(2024, 9, 17).getLunarDate());

		assertEquals("立春", new LunarDate(2025, 2, 3).getSolarTerm());
		assertEquals("冬至", new LunarDate(2024, 12, 21).getSolarTerm());
		assertEquals("春分", new LunarDate(2024, 3, 20).getSolarTerm());
		assertEquals("", new LunarDate(2024, 12, 22).getSolarTerm());
	}
}
