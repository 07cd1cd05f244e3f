/*
 * Turns a Gregorian date into Chinese labels for calendar cells. getLunarDate converts the date
 * through ICU's ChineseCalendar and caches the lunar month, day and leap flag. getLunarYear works
 * from the year number alone. getFestival maps the cached month and day to a festival name, so
 * getLunarDate must be called for a date before getFestival is asked about it. The fields start at
 * 0, which matches no festival.
 */
package com.vp.fever.calendar;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Lunar (Chinese) calendar names for the calendar's cells, from Android's ChineseCalendar. getLunarDate keeps the
 * lunar month and day of the date it was last given; lunarDay and getFestival read them.
 */
final class LunarHelper {
	/**
	 * Indexed by lunar month minus one, so month 1 gives "正" and month 12 gives "腊".
	 */
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿" };
	private static final String[] UNITS = { "", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * Readable from the package; holds 1 to 30 after getLunarDate and 0 before any call.
	 */
	int lunarDay = 0;
	private int lunarMonth = 0;
	private boolean leapMonth;

	/** The lunar day's name ("初五"), or the month's name ("正月") on its first day; month 0 and 13 roll over. */
	String getLunarDate(int year, int month, int day) {
		ChineseCalendar lunar = new ChineseCalendar();
		// Takes the instant at noon of the given day, which keeps it well inside that day; the
		// month argument is 1-based here, hence the minus one for GregorianCalendar.
		lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
		// ChineseCalendar counts months from 0, so this gives 1 to 12; a leap month repeats the
		// number of the month it follows.
		lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
		lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		if (lunarDay == 1) {
			// On the first day only the month is named, for example leap month 4 gives "闰四月".
			return (leapMonth ? "闰" : "") + MONTHS[lunarMonth - 1] + "月";
		}
		if (lunarDay == 10 || lunarDay == 20 || lunarDay == 30) {
			// These three days would otherwise come out as "十", "二" and "三"; day 20 gives index 1,
			// "二十".
			return new String[] { "初十", "二十", "三十" }[lunarDay / 10 - 1];
		}
		// Day 5 gives "初五", 15 gives "十五" and 23 gives "廿三".
		return TENS[lunarDay / 10] + UNITS[lunarDay % 10];
	}

	/** The year's name in the sixty-year cycle, e.g. 2024 is "甲辰年". */
	String getLunarYear(int year) {
		// For 2024, 2020 mod 10 is 0 ("甲") and 2020 mod 12 is 4 ("辰"); floorMod keeps the index
		// non-negative for years before 4.
		return "甲乙丙丁戊己庚辛壬癸".charAt(Math.floorMod(year - 4, 10)) + ""
				+ "子丑寅卯辰巳午未申酉戌亥".charAt(Math.floorMod(year - 4, 12)) + "年";
	}

	/** The festival on the date last given to getLunarDate (of that year), or "". */
	String getFestival(int year) {
		// A day in a leap month never gets a festival, even when its number matches.
		if (leapMonth) {
			return "";
		}
		// Combines the cached month and day into one key, for example the 15th of month 8 gives
		// 815.
		switch (lunarMonth * 100 + lunarDay) {
		case 101:
			return "春节";
		case 115:
			return "元宵";
		case 505:
			return "端午";
		case 707:
			return "七夕";
		case 815:
			return "中秋";
		case 909:
			return "重阳";
		case 1208:
			return "腊八";
		default:
			return "";
		}
	}
}
