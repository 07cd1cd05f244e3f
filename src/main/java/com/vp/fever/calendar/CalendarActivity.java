/*
 * Shows a month calendar grid for one child, marks the days that have temperature data, and moves
 * between months on horizontal flings. The constructor fixes today's year, month and day. onCreate
 * turns the launching intent's year and month into the shared static monthOffset and, after a
 * login check, requests that year's per-month day lists. Response handlers fill monthDataList and
 * rebuild calendarAdapter. Later flings reuse that list while the shown month stays in
 * loadedYearIndex's year, and refetch when it leaves it. Every request first sends message 0 to
 * handler to open a progress dialog, and the response handler sends 1 to close it.
 */
package com.vp.fever.calendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.vp.fever.R;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Render a calendar.
 */
public class CalendarActivity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Routes touches from onTouchEvent to this activity's gesture callbacks, of which only onFling
	 * acts.
	 */
	GestureDetector gestureDetector = null;

	/**
	 * Rebuilt on every month change; the adapter takes the shown month from monthOffset and
	 * today's date, plus an optional array of days to mark.
	 */
	CalendarAdapter calendarAdapter = null;

	GridView calendarGrid = null;

	TextView monthTextView = null;

	/**
	 * Today's date parts, set in the constructor and restored by the menu reset; every month
	 * offset is counted from them.
	 */
	int currentYear = 0;
	int currentMonth = 0;
	int currentDay = 0;
	String todayDate = "";

	/**
	 * Static, so the response handlers read it as CalendarActivity.monthOffset and its value
	 * outlives this instance; onCreate overwrites it from the intent each time.
	 */
	static int monthOffset = 0;
	static int yearOffset = 0;

	/**
	 * Year and month the activity was launched for, or -1 when the extra is absent.
	 */
	int intentYear;
	int intentMonth;

	private String childId;
	private Bundle savedBundle = null;
	private Bundle restoredBundle = null;
	private String lastDateLabel = "";
	// 记录当前年，月
	String currentYearText = "";
	/**
	 * Both hold the header's year and month strings after the last updateHeader; the right fling
	 * and TempMonthResponseHandler derive their data key from them.
	 */
	String currentMonthText = "";
	/**
	 * Days to mark in the month being built, parsed from its day list; reset to null once handed
	 * to an adapter so a month without data does not reuse it.
	 */
	int[] dayData = null;
	/**
	 * Year whose data sits in monthDataList, as an offset from currentYear (0 = this year, -1 =
	 * last year); flings compare the new month's year with it to decide whether to refetch.
	 */
	private int loadedYearIndex = 0;
	private String[] monthNames = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };
	String lastMonthLabel;
	String lastYearLabel;
	/**
	 * One single-entry map per returned month, keyed by the month number as a string ("1" to "12")
	 * with that month's day list as the value.
	 */
	ArrayList monthDataList = new ArrayList();
	/**
	 * Opened and dismissed only through handler.
	 */
	ProgressDialog progressDialog;

	public CalendarActivity() {

		// Load current day time
		Date todayDate = new Date();
		// Month and day are unpadded, so splitting on '-' gives plain integers.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

		this.todayDate = dateFormat.format(todayDate);
		this.currentYear = Integer.parseInt(this.todayDate.split("-")[0]);
		this.currentMonth = Integer.parseInt(this.todayDate.split("-")[1]);
		this.currentDay = Integer.parseInt(this.todayDate.split("-")[2]);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		Intent intent = getIntent();
		childId = intent.getStringExtra("C_childID");
		intentYear = intent.getIntExtra("C_year", -1);
		intentMonth = intent.getIntExtra("C_month", -1);
		// open at the month of the curve, whose year is loaded below
		monthOffset = (intentYear - currentYear) * 12 + intentMonth - currentMonth;
		// Example: launched for one year back, month 11, with current month 3 gives monthOffset
		// -12 + 11 - 3 = -4 and loadedYearIndex -1, the year requested below.
		loadedYearIndex = intentYear - currentYear;
		gestureDetector = new GestureDetector(this);
		monthTextView = (TextView) findViewById(R.id.tv_month);

		// Draws the month unmarked first, so the grid is usable while the request runs or when it
		// is skipped.
		refreshCalendar();
		RequestParams requestParams = new RequestParams();
		requestParams.add("childid", childId);
		requestParams.add("year", intentYear + "");

		// Fetches only when both stored flags equal 1; otherwise the calendar stays unmarked and
		// no dialog opens.
		if (1 == PrefsUtil.getIntPref(CalendarActivity.this,
				"login", -1)
				&& 1 == PrefsUtil.getIntPref(CalendarActivity.this,
						"loginSuccess", -1)) {
			handler.sendEmptyMessage(0);
			HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getTempMonth.jsp",
					requestParams, new TempMonthResponseHandler(this));

		}

	}

	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, 1, "今天");
		return super.onCreateOptionsMenu(menu);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Item 1 jumps back to today's month and reloads the current year's data.
		case 1:

			monthOffset = 0;
			yearOffset = 0;

			initGridView();

			// Restores today's parts from todayDate before the adapter reads them.
			this.currentYear = Integer.parseInt(this.todayDate.split("-")[0]);
			this.currentMonth = Integer.parseInt(this.todayDate.split("-")[1]);
			this.currentDay = Integer.parseInt(this.todayDate.split("-")[2]);

			this.calendarAdapter = new CalendarAdapter(this,
					getResources(), monthOffset, this.currentYear,
					this.currentMonth, this.currentDay);

			this.calendarGrid.setAdapter(this.calendarAdapter);
			this.updateHeader(this.monthTextView);

			// The shown month is now in the current year, so flings within it reuse the list this
			// request fills.
			loadedYearIndex = 0;
			RequestParams requestParams = new RequestParams();
			requestParams.add("childid", childId);
			requestParams.add("year", this.currentYear + "");
			handler.sendEmptyMessage(0);
			HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getTempMonth.jsp",
					requestParams, new TempMonthResponseHandler(this));
			break;

		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Load the grid view objects that hold the calendar data in them
	 */
	final void initGridView() {
		// Load the calendar control
		this.calendarGrid = (GridView) findViewById(R.id.gridview);

		// Attach listeners
		this.calendarGrid.setOnTouchListener(new CalendarTouchListener(this));

		this.calendarGrid.setOnItemClickListener(new CalendarItemClickListener(
				this));
	}

	/**
	 * Update the month text label at the top of the page
	 * 
	 * @param textView
	 *            The text view
	 */
	public final void updateHeader(final TextView textView) {
		StringBuffer sb = new StringBuffer();
		String monthName = "";
		Configuration config = getResources().getConfiguration();
		String country = config.locale.getCountry();

		// Chinese-region locales get a numeric year and month; others get the English month name,
		// found by matching the adapter's month string against "1" to "12" and left empty when
		// none matches.
		if (country.equals("CN") || country.equals("TW")
				|| country.equals("HK")) {
			sb.append(this.calendarAdapter.getYear()).append("年").append(
					this.calendarAdapter.getMonth()).append("月\t");
		} else {
			for (int i = 1; i < 13; i++) {
				if (this.calendarAdapter.getMonth().equals(String.valueOf(i))) {
					monthName = monthNames[i - 1];
				}
			}
			sb.append(monthName).append(" " + this.calendarAdapter.getYear());

		}
		textView.setText(sb);
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		// These values feed the next right fling and TempMonthResponseHandler's key, so they must
		// be refreshed after each adapter change.
		this.currentYearText = this.calendarAdapter.getYear();
		this.currentMonthText = this.calendarAdapter.getMonth();
	}

	/**
	 * Back key pressed
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		// Without this forwarding onFling never runs.
		return this.gestureDetector.onTouchEvent(motionEvent);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onDown(final MotionEvent motionEvent) {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {

		// A horizontal travel of more than 120 pixels counts: right to left shows the next month,
		// left to right the previous; any other fling returns false.
		boolean flingHandled = false;

		// Flinging left
		if (e1.getX() - e2.getX() > 120) {

			initGridView();
			// Update the layout
			monthOffset++;

			// Year of the new month relative to currentYear. Integer division truncates toward
			// zero, so sums of 0 or below take the second formula: current month 3 with offset -3
			// gives sum 0 and (0 - 12) / 12 = -1, December of last year; offset 10 gives (13 - 1)
			// / 12 = 1.
			int yearIndex = (this.currentMonth + monthOffset - 1) / 12;
			if (this.currentMonth + monthOffset <= 0) {
				yearIndex = (this.currentMonth + monthOffset - 12) / 12;
			}

			boolean returnState = false;
			// Crossing into another year clears the cache and refetches; the response handler
			// rebuilds the grid, so this branch leaves the adapter alone.
			if (yearIndex != loadedYearIndex) {

				loadedYearIndex = yearIndex;

				monthDataList.clear();

				RequestParams requestParams = new RequestParams();
				requestParams.add("childid", childId);
				requestParams.add("year", (yearIndex + this.currentYear) + "");

				handler.sendEmptyMessage(0);
				// A single forward swipe into a new year lands on month 1, the entry
				// FallbackTempMonthResponseHandler reads.
				HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getTempMonth.jsp",
						requestParams,
						new FallbackTempMonthResponseHandler(this));

				returnState = true;
			}

			if (!returnState) {

				if (monthDataList != null) {
					// Maps for other months return null for the key, so toString throws and the
					// catch only logs; the map holding the month sets dayData.
					for (int i = 0; i < monthDataList.size(); i++) {
						try {
							if (yearIndex != 0) {
								// Key is the month within its year: current month 3, offset 10 and
								// yearIndex 1 give 13 - 12 = 1.
								String days = ((Map) monthDataList.get(i)).get(
										String.valueOf(this.currentMonth
												+ monthOffset - yearIndex * 12))
										.toString();
								if (days == null || days.equals("")) {
									dayData = null;
								}
								else {
									// 解析数据库中的当月有数据的日期天数
									String data = days.substring(1, days
											.length() - 1);
									// Strips the list's brackets, then each item's first and last
									// character, so a day list rendered as ["3","15"] yields {3,
									// 15}.
									String[] dates = data.split(",");
									dayData = new int[dates.length];
									for (int j = 0; j < dates.length; j++) {
										dayData[j] = Integer
												.parseInt(dates[j].substring(1,
														dates[j].length() - 1));
									}
								}
							}
							else {
								String days = ((Map) monthDataList.get(i)).get(
										String.valueOf(this.currentMonth
												+ monthOffset)).toString();

								if (days == null || days.equals("")) {
									dayData = null;
								}
								else {
									// 解析数据库中的当月有数据的日期天数
									String data = days.substring(1, days
											.length() - 1);
									String[] dates = data.split(",");
									dayData = new int[dates.length];
									for (int j = 0; j < dates.length; j++) {
										dayData[j] = Integer
												.parseInt(dates[j].substring(1,
														dates[j].length() - 1));
									}
								}
							}
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}

				// Uses a marked adapter only when a day list was found; clearing dayData makes the
				// next month start unmarked.
				if (dayData != null) {
					calendarAdapter = new CalendarAdapter(dayData, this,
							getResources(), monthOffset, yearOffset,
							this.currentYear, this.currentMonth,
							this.currentDay);
					dayData = null;
				}
				else {

					calendarAdapter = new CalendarAdapter(this,
							getResources(), monthOffset,
							this.currentYear, this.currentMonth,
							this.currentDay);
				}

				this.calendarGrid.setAdapter(calendarAdapter);
				this.updateHeader(this.monthTextView);

			}

			flingHandled = true;
		}
		// Flinging right
		else if (e1.getX() - e2.getX() < -120) {

			initGridView();
			// Update the layout
			monthOffset--;

			// Same year computation as the left fling, with the offset now one lower.
			int yearIndex = (this.currentMonth + monthOffset - 1) / 12;

			if (this.currentMonth + monthOffset <= 0) {
				yearIndex = (this.currentMonth + monthOffset - 12) / 12;
			}

			boolean returnState = false;
			if (yearIndex != loadedYearIndex) {

				loadedYearIndex = yearIndex;

				monthDataList.clear();

				RequestParams requestParams = new RequestParams();
				requestParams.add("childid", childId);
				requestParams.add("year", (yearIndex + this.currentYear) + "");

				handler.sendEmptyMessage(0);
				HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getTempMonth.jsp",
						requestParams,
						new CalendarResponseHandler(this));
				returnState = true;
			}

			if (!returnState) {

				if (monthDataList != null) {
					for (int i = 0; i < monthDataList.size(); i++) {
						try {
							// Key is the month before the header's month, read from
							// currentMonthText before updateHeader changes it; header month 1
							// gives 0, which maps to key "12".
							int month = Integer.parseInt(currentMonthText) - 1;
							if (month == 0) {
								String days = ((Map) monthDataList.get(i)).get(
										String.valueOf(12)).toString();
								if (days == null || days.equals("")) {
									dayData = null;
								}
								else {
									// 解析数据库中的当月有数据的日期天数
									String data = days.substring(1, days
											.length() - 1);
									String[] dates = data.split(",");
									dayData = new int[dates.length];
									for (int j = 0; j < dates.length; j++) {
										dayData[j] = Integer
												.parseInt(dates[j].substring(1,
														dates[j].length() - 1));
									}
								}
							}
							else {
								String days = ((Map) monthDataList.get(i)).get(
										String.valueOf(Integer
												.parseInt(currentMonthText) - 1))
										.toString();

								if (days == null || days.equals("")) {
									dayData = null;
								}
								else {
									// 解析数据库中的当月有数据的日期天数
									String data = days.substring(1, days
											.length() - 1);
									String[] dates = data.split(",");
									dayData = new int[dates.length];
									for (int j = 0; j < dates.length; j++) {
										dayData[j] = Integer
												.parseInt(dates[j].substring(1,
														dates[j].length() - 1));
									}
								}

							}
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}

				if (dayData != null) {
					calendarAdapter = new CalendarAdapter(dayData, this,
							getResources(), monthOffset, yearOffset,
							this.currentYear, this.currentMonth,
							this.currentDay);
					dayData = null;
				}
				else {

					calendarAdapter = new CalendarAdapter(this,
							getResources(), monthOffset,
							this.currentYear, this.currentMonth,
							this.currentDay);
				}

				this.calendarGrid.setAdapter(calendarAdapter);
				this.updateHeader(this.monthTextView);
			}

			flingHandled = true;
		}
		return flingHandled;
	}

	/** {@inheritDoc} */
	@Override
	public void onLongPress(final MotionEvent motionEvent) {

	}

	/** {@inheritDoc} */
	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void onShowPress(final MotionEvent motionEvent) {
	}

	/** {@inheritDoc} */
	@Override
	public boolean onSingleTapUp(final MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Rebuilds an unmarked calendar at the current monthOffset; the response handlers call it on
	 * failure or empty data.
	 */
	final void refreshCalendar() {

		this.calendarAdapter = new CalendarAdapter(this, getResources(),
				monthOffset, this.currentYear, this.currentMonth,
				this.currentDay);

		initGridView();
		this.calendarGrid.setAdapter(this.calendarAdapter);
		this.updateHeader(this.monthTextView);
		this.currentYearText = this.calendarAdapter.getYear();
		this.currentMonthText = this.calendarAdapter.getMonth();
	}

	/**
	 * Created during field initialisation, so it exists before onCreate sends its first message.
	 */
	Handler handler = new LoadingHandler(this);
}
