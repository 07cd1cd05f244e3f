/*
 * Builds the 42-cell month grid (six rows of seven) that the calendar grid shows, and renders each
 * cell. A constructor shifts the given year and month by jumpMonth. updateMonth then works out the
 * leap flag, the month length, the weekday of the 1st and the previous month's length. fillCells
 * writes every cell as "gregorianDay.lunarText", with leading filler cells from the previous month
 * and trailing filler cells from the next. getView and the click listener split that text on the
 * dot, and the first and last index getters let callers tell current-month cells from filler.
 */
package com.vp.fever.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vp.fever.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CalendarAdapter extends BaseAdapter {
	/**
	 * 判断是否为闰年
	 */
	private boolean leapYear = false;
	/**
	 * 记录这个月有多少天
	 */
	private int daysInMonth = 0;
	/**
	 * 记录空白格
	 */
	private int leadingBlanks = 0;
	/**
	 * 记录前一个月的天数
	 */
	private int daysInPrevMonth = 0;
	/**
	 * fillCells writes all 42 entries. The worst case of six leading blanks plus a 31-day month
	 * needs 37, so six weeks always fit.
	 */
	private String[] cells = new String[42]; // 一个月的视图
	private MonthCalculator calculator = null;
	private LunarHelper lunarHelper = null;
	private Context context;
	private Resources resources = null;
	private Drawable currentDayBackground = null;
	/**
	 * 获取当前年月日
	 */
	private String yearText = "";
	private String monthText = "";
	private String dayText = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

	private int todayIndex = -1;
	/**
	 * 记录标记哪几天
	 */
	private int[] markedDays = null;

	/**
	 * 记录显示的年
	 */
	private String shownYear = "";
	/**
	 * 记录显示的月
	 */
	private String shownMonth = "";

	/**
	 * 记录农历的年
	 */
	private String lunarYear = "";
	/**
	 * 记录农历的几天
	 */
	private String lunarDay = "";

	/**
	 * 记录的节日
	 */
	private String lunarFestival = "";

	/**
	 * 今天的日期
	 */
	private String today = "";
	/**
	 * 记录的年分
	 */
	private String todayYear = "";
	/**
	 * 记录的月分
	 */
	private String todayMonth = "";
	/**
	 * 记录的日期
	 */
	private String todayDay = "";

	/**
	 * Today's parts come out without zero padding, for example month "3" rather than "03". This
	 * lets fillCells compare them directly with String.valueOf of its int year, month and day.
	 */
	public CalendarAdapter() {
		today = dateFormat.format(new Date());
		todayYear = today.split("-")[0];
		todayMonth = today.split("-")[1];
		todayDay = today.split("-")[2];
	}

	public CalendarAdapter(Context context, Resources resources, int jumpMonth, int year_c, int month_c,
			int day_c) {
		this();
		this.context = context;
		calculator = new MonthCalculator();
		lunarHelper = new LunarHelper();
		this.resources = resources;

		int stepYear = year_c;
		int stepMonth = month_c + jumpMonth;
		// Brings the shifted month into 1..12 and carries whole years. For example, 11 + 3 = 14
		// gives February of the next year. 12 + 0 hits the modulo-zero case and stays December of
		// year_c. 1 - 1 = 0 gives December of the year before. 1 - 13 = -12 gives December two
		// years back, since Java's % keeps the dividend's sign.
		if (stepMonth > 0) {
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			stepYear = year_c - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;
		}

		yearText = String.valueOf(stepYear);
		monthText = String.valueOf(stepMonth);
		dayText = String.valueOf(day_c);
		updateMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
	}

	/**
	 * Same month shift as the other constructor. It also keeps flag as 1-based day numbers, which
	 * getView turns into cell positions to highlight.
	 */
	public CalendarAdapter(int[] flag, Context context, Resources resources, int jumpMonth, int jumpYear, int year_c,
			int month_c, int day_c) {
		this();
		this.context = context;
		calculator = new MonthCalculator();
		lunarHelper = new LunarHelper();
		this.resources = resources;
		markedDays = flag;
		int stepYear = year_c;

		int stepMonth = month_c + jumpMonth;

		if (stepMonth > 0) {
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			stepYear = year_c - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;
		}

		yearText = String.valueOf(stepYear);
		monthText = String.valueOf(stepMonth);
		dayText = String.valueOf(day_c);
		updateMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
	}

	private void updateMonth(int year, int month) {
		// Gregorian rule: divisible by 4, except century years, which must be divisible by 400.
		leapYear = year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0;
		daysInMonth = calculator.daysInMonth(leapYear, month);
		leadingBlanks = calculator.weekdayOf(year, month);
		// For January, month - 1 is 0, which matches no case. The calculator then returns the 31
		// it stored on the call above, which is December's length. This call uses the current
		// year's leap flag, which is right when March looks back at February.
		daysInPrevMonth = calculator.daysInMonth(leapYear, month - 1);

		fillCells(year, month);
	}

	/**
	 * 功能：获得农历时间
	 * 
	 * 
	 * 参数：
	 * 
	 * @param year
	 *            :年
	 * @param month
	 *            :月
	 */
	private void fillCells(int year, int month) {
		int nextMonthDay = 1;
		for (int cell = 0; cell < cells.length; cell++) {
			// Leading cells count back from the end of the previous month. With three blanks and a
			// 30-day previous month the start is 28, so cells 0 to 2 read 28, 29 and 30.
			if (cell < leadingBlanks) {
				/**
				 * Fill in "filler" days up to the start of the current month
				 */
				int prevMonthStart = daysInPrevMonth - leadingBlanks + 1; // "filler"初始的时候的值
				String nongli = lunarHelper.getLunarDate(year, month - 1, prevMonthStart + cell);
				cells[cell] = String.valueOf(prevMonthStart + cell) + "." + nongli;


			} else if (cell < daysInMonth + leadingBlanks) {
				/**
				 * Fill in the days in the current month
				 */
				String day = String.valueOf(cell - leadingBlanks + 1);
				String nongli = lunarHelper.getLunarDate(year, month, cell - leadingBlanks + 1);
				cells[cell] = String.valueOf(cell - leadingBlanks + 1) + "." + nongli;

				/**
				 * 标记今天的日历
				 */
				if ((todayYear.equals(String.valueOf(year))) && (todayMonth.equals(String.valueOf(month)))
						&& (todayDay.equals(day))) {
					todayIndex = cell;
				}
				// These are rewritten on every current-month cell. The values kept are the ones
				// read at the month's last day, and lunarDay is read right after that cell's
				// getLunarDate call.
				shownYear = String.valueOf(year);
				shownMonth = String.valueOf(month);
				this.lunarYear = lunarHelper.getLunarYear(year);
				this.lunarDay = lunarHelper.lunarDay == 0 ? "" : String.valueOf(lunarHelper.lunarDay);
				this.lunarFestival = lunarHelper.getFestival(year);


			} else {
				/**
				 * Fill in "filler" days at the end of the current month
				 */
				String nongli = lunarHelper.getLunarDate(year, month + 1, nextMonthDay);
				cells[cell] = String.valueOf(nextMonthDay) + "." + nongli;
				nextMonthDay++;
			}
		}
	}

	/**
	 * Both getters add 7, and CalendarItemClickListener offsets by 7 again, so the click test
	 * reduces to leadingBlanks <= position <= leadingBlanks + daysInMonth - 1. For example, three
	 * blanks and 31 days give 10 and 40, which accepts positions 3 to 33.
	 */
	public final int getFirstCellIndex() {
		return leadingBlanks + 7;
	}

	public final String getCell(int index) {
		return cells[index];
	}

	public final int getLastCellIndex() {
		return leadingBlanks + daysInMonth + 7 - 1;
	}

	public final String getYear() {
		return shownYear;
	}

	public final String getMonth() {
		return shownMonth;
	}


	public final int getCount() {
		return cells.length;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) // 视图
	{
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.calendar_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvtext);

		/**
		 * 公历 分割公历
		 */
		String[] dayParts = cells[position].split("\\.");
		// dayParts[0] is the Gregorian day and dayParts[1] the lunar text.
		String day = dayParts[0];

		// Only the Gregorian part is displayed, bold at 1.2 times the base size. The lunar text
		// after the dot is not shown.
		SpannableString styledDay = new SpannableString(day);
		styledDay.setSpan(new StyleSpan(Typeface.BOLD), 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledDay
				.setSpan(new RelativeSizeSpan(1.2f), 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(styledDay);

		// Gray is set on every call so a reused view does not keep black from an earlier cell.
		// Only positions inside the current month turn black.
		tv.setTextColor(Color.GRAY);
		if (position < daysInMonth + leadingBlanks && position >= leadingBlanks) {
			tv.setTextColor(Color.BLACK);

			this.currentDayBackground = this.resources.getDrawable(R.drawable.current_day_bgc);

		}

		if (this.markedDays != null && this.markedDays.length > 0) {
			for (int i = 0; i < this.markedDays.length; i++) {
				// Maps a 1-based day to its cell. With three blanks, day 5 sits at 5 + 2 = 7,
				// which is the cell fillCells filled with 7 - 3 + 1 = 5.
				if (this.markedDays[i] + (leadingBlanks - 1) == position) {
					tv.setBackgroundResource(R.drawable.mark);
				}
			}
		}

		return convertView;
	}
}
