/*
 * Handles a tap on a grid cell. A tap on a current-month cell stores the chosen year, month and
 * day as string preferences and closes the activity, while a tap on a filler cell does nothing.
 */
package com.vp.fever.calendar;

import android.view.View;
import android.widget.AdapterView;

import com.vp.fever.util.PrefsUtil;

final class CalendarItemClickListener implements AdapterView.OnItemClickListener{
	final CalendarActivity activity;

	CalendarItemClickListener(final CalendarActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView arg0, final View arg1, final int position, final long arg3) {
		int startPosition = this.activity.calendarAdapter.getFirstCellIndex();
		int endPosition = this.activity.calendarAdapter.getLastCellIndex();
		// The 7 added here cancels the 7 in the adapter's index getters, so only current-month
		// positions pass.
		if (startPosition <= position+7 && position <= endPosition-7) {
			String scheduleDay = this.activity.calendarAdapter.getCell(position).split("\\.")[0]; // 这一天的阳历
			String scheduleYear = this.activity.calendarAdapter.getYear();
			String scheduleMonth = this.activity.calendarAdapter.getMonth();

			// Both labels receive the same text, for example month 3 and day 5 give 3月5日.
			this.activity.lastMonthLabel = scheduleMonth+"月"+scheduleDay+"日";
			this.activity.lastYearLabel = scheduleMonth+"月"+scheduleDay+"日";

			String calenderYear = scheduleYear;
			String calenderMonth = scheduleMonth;
			String calenderDay = scheduleDay;

			PrefsUtil.putStringPref(this.activity,"calender_year",calenderYear);
			PrefsUtil.putStringPref(this.activity,"calender_month",calenderMonth);
			PrefsUtil.putStringPref(this.activity,"calender_day",calenderDay);


			this.activity.finish();
		}
	}

}
