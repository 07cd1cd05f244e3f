/*
 * Gives the weekday of a month's first day and a month's length, the two figures CalendarAdapter
 * lays its grid out from.
 */
package com.vp.fever.calendar;

import java.util.Calendar;

public final class MonthCalculator {
	private int days = 0;
	private int firstWeekday = 0;

	public MonthCalculator() {
	}

	/**
	 * 记录每个月第一天是周几（0：日，1：一，。。。。。6：六）
	 */
	public final int weekdayOf(int year, int month) {
		Calendar c = Calendar.getInstance(); // c使用系统的当前时间
		c.set(year, month - 1, 1); // 设置为第一天
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so a month starting on a Wednesday (4) gives 3
		// leading blanks.
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}

	/**
	 * 判断每个月有多少天
	 */
	public final int daysInMonth(boolean leapYear, int month) {
		// A month outside 1..12 matches no case and returns the days left by the previous call, or
		// 0 on a new instance.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			if (leapYear) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		}
		return days;
	}
}
