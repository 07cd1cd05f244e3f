/*
 * Drives the care screen against a local TemperatureAppServer, checking the day curve, the month
 * calendar and new records. setUp registers a phone number, logs in and adds a baby over HTTP,
 * then writes preferences so the app sees a logged-in user with a baby selected. Each test seeds
 * readings on the server through reading(), or straight into the local stores, then starts
 * CareActivty and reads its chart and record rows back through points() and records(). Calendar
 * tests build CalendarActivity from the intent CareActivty starts, swipe it with fling() and read
 * day marks through cell(), position() and marked(). Server replies arrive asynchronously, so
 * every check on them goes through waitFor().
 */
package com.vp.fever;

import static com.vp.fever.StartTest.shown;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vp.fever.calendar.CalendarActivity;
import com.vp.fever.db.MeasurementWriter;
import com.vp.fever.db.RecordDao;
import com.vp.fever.model.HealthRecord;
import com.vp.fever.model.RecordData;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.util.UrlConnector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TemperatureAppServer;

/** The day curve, the month calendar and a new record, with baby 1 selected and logged in. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
	private TemperatureAppServer server;
	/**
	 * The session cookie as "name=value", cut from the latest Set-Cookie header; it stays null
	 * until a response sets one, and is then sent on every later call().
	 */
	private String cookie;
	/**
	 * Taken when the test instance is created, so readings written for it and the app's own
	 * "today" fall on the same date unless a test runs across midnight.
	 */
	private final Calendar today = Calendar.getInstance();

	@Before
	public void setUp() throws IOException {
		// UrlConnector.baseUrl is pointed at this server so the activities' own requests reach it,
		// while call() reaches it directly.
		server = TemperatureAppServer.start(0);
		UrlConnector.baseUrl = server.address();
		// The order matters: lastCode can only return the captcha after it was sent, and login and
		// addChild rely on the cookie kept from the earlier responses.
		call("sendCaptchaByCellphone.jsp", "phoneNo=13800000000&type=1");
		call("register.jsp", "username=13800000000&userpasswd=pw&captcha=" + server.lastCode("13800000000"));
		call("login.jsp", "account=13800000000&password=pw&device=android&deviceid=1");
		call("addChild.do", "childnickname=Tom&childage=1&childsex=1&childbirthday=2025-1-1&childheight=80&childweight=10");
		Activity app = Robolectric.buildActivity(Activity.class).get();
		PrefsUtil.putIntPref(app, "login", 1);
		PrefsUtil.putIntPref(app, "loginSuccess", 1);
		PrefsUtil.putIntPref(app, "isChecked", 1);
		// The seventh '&'-separated field is the baby id the app sends; the record test switches
		// it to 9 to get a baby the server refuses.
		PrefsUtil.putStringPref(app, "badyInfo", "Tom&1&1&2025-1-1&80&10&1&");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Posts a form (setDoOutput makes the request a POST) and returns the response body as UTF-8.
	 * Reading the first header sends the request, so the body must be written before it.
	 */
	private String call(String page, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/TemperatureApp/" + page).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.getOutputStream().write(form.getBytes(UTF_8));
		if (c.getHeaderField("Set-Cookie") != null) {
			// Only the part before the first ';' is kept, dropping attributes such as the path, so
			// it can be sent back as a Cookie header.
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		}
		return new String(c.getInputStream().readAllBytes(), UTF_8);
	}

	/** A reading of baby 1 on the server, on that day at a time "HH:mm". */
	private void reading(Calendar day, String time, String temp, String event) throws IOException {
		// For example 08:20 on the test day becomes "yyyy-MM-dd 08:20:00"; the spaces and colons
		// are URL-encoded before sending.
		String when = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time + ":00";
		call("saveChildTemperature.jsp", "childId=1&measuretime=" + URLEncoder.encode(when, UTF_8)
				+ "&childtemperature=" + temp + "&event=" + URLEncoder.encode(event, UTF_8));
	}

	private Calendar day(int year, int month, int dayOfMonth) {
		// Only year, month and day are set, so the time of day stays the current one. Calendar is
		// lenient, so month 0 rolls back to December of the previous year.
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, dayOfMonth);
		return c;
	}

	/**
	 * Polls up to 200 times at 50 ms (about ten seconds), idling the main looper each time so
	 * callbacks posted by background requests run, then fails if the condition still does not
	 * hold.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Renders every chart series as "[x=y x=y]", with x the hour of the day as a fraction, so a
	 * whole curve can be compared as one string.
	 */
	private static String points(CareActivty care) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < care.lineChart.dataset.getSeriesCount(); i++) {
			XYSeries s = care.lineChart.dataset.getSeriesAt(i);
			b.append('[');
			for (int j = 0; j < s.getItemCount(); j++) {
				b.append(j == 0 ? "" : " ").append(s.getX(j)).append('=').append(s.getY(j));
			}
			b.append(']');
		}
		return b.toString();
	}

	/**
	 * Joins one field of each record row with commas; an empty field still leaves its comma, as in
	 * "Cold towel,,".
	 */
	private static String records(CareActivty care, String key) {
		ListAdapter adapter = care.recordList.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			b.append(i == 0 ? "" : ",").append(((Map) adapter.getItem(i)).get(key));
		}
		return b.toString();
	}

	private static Intent started(Activity activity) {
		// Returns the next intent the activity started and takes it off the queue, so each call
		// yields a different intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void dayCurveFromServerAndLocalStoreWithItsRecords() throws Exception {
		// The empty event on the first reading gives no record row, which is why four readings
		// yield three rows below.
		reading(today, "08:00", "37.2", "");
		reading(today, "08:20", "37.8", "Ibuprofen#Cold towel");
		reading(today, "10:00", "38.5", "Paracetamol"); // an event without its "#" part
		reading(today, "10:10", "38.0", "#"); // a record of two fields of spaces
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DATE, -1);
		RecordData local = new RecordData();
		local.setTemperature("36.9");
		local.setHours("14.5");
		local.setTime("14:30");
		local.setDate(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
		local.setChildId("1");
		new MeasurementWriter(RuntimeEnvironment.getApplication()).save(local);
		HealthRecord record = new HealthRecord();
		record.setTemperature("36.9");
		record.setTime("14:30");
		record.setMedicine("Water");
		record.setPhysicalDrop("Rest");
		record.setDate(new SimpleDateFormat("yyyy/MM/dd").format(yesterday.getTime()));
		record.setChildId("1");
		new RecordDao(RuntimeEnvironment.getApplication()).insertRecord(record);

		CareActivty care = Robolectric.buildActivity(CareActivty.class).setup().get();
		// today: nothing stored here, so the server's readings; a gap over half an hour starts a new segment
		waitFor(() -> care.lineChart.dataset.getSeriesCount() == 2);
		// The 100-minute gap from 08:20 to 10:00 splits the curve. 08:20 becomes 8.33 and 10:10
		// becomes 10.16, so the expected hours are cut, not rounded, to two places.
		assertEquals("[8.0=37.2 8.33=37.8][10.0=38.5 10.16=38.0]", points(care));
		assertEquals("Ibuprofen,Paracetamol,", records(care, "yaopin"));
		assertEquals("Cold towel,,", records(care, "physical_drop"));
		assertEquals(care.getString(R.string.net_dates), ShadowToast.getTextOfLatestToast());
		shown(care.findViewById(R.id.care_share)).performClick();
		// The share button starts a chooser, so the text to send sits in the intent wrapped in its
		// EXTRA_INTENT.
		Intent send = started(care).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(care.getString(R.string.share_message)));

		// the previous day: the local store's reading and record
		shown(care.findViewById(R.id.care_data_subtraction)).performClick();
		// The two stores take different date formats, "yyyy-MM-dd" for readings and "yyyy/MM/dd"
		// for records, and the screen shows the latter.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(yesterday.getTime()),
				((TextView) care.findViewById(R.id.care_data)).getText().toString());
		assertEquals("[14.5=36.9]", points(care));
		assertEquals("Water", records(care, "yaopin"));

		// two days on: no readings anywhere, and the screen says so
		shown(care.findViewById(R.id.care_data_addition)).performClick();
		// The first click only brings the screen back to today, so it waits for today's two server
		// segments before moving on to the next day.
		waitFor(() -> care.lineChart.dataset.getSeriesCount() == 2);
		shown(care.findViewById(R.id.care_data_addition)).performClick();
		waitFor(() -> care.getString(R.string.net_dates_today).equals(ShadowToast.getTextOfLatestToast()));
		// A day with no readings still leaves one series, with two points at x -5 and y 0.
		assertEquals("[-5.0=0.0 -5.0=0.0]", points(care));
	}

	private static View cell(GridView grid, int position) {
		// The grid creates its day cells only once it is measured and laid out, so a fixed 700 by
		// 2400 size is given before a child is read.
		grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 700, 2400);
		// Children are indexed from the first visible position, not from the adapter's position
		// zero.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** The grid position of a day of the month on show (Sunday first). */
	private static int position(int year, int month, int dayOfMonth) {
		Calendar first = Calendar.getInstance();
		first.set(year, month - 1, 1);
		// DAY_OF_WEEK counts Sunday as 1, so the first of the month lands at that value minus one.
		// For a month starting on a Wednesday (4), day 15 is at 4 - 1 + 15 - 1 = 17.
		return first.get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
	}

	private static boolean marked(GridView grid, int year, int month, int dayOfMonth) {
		// A day counts as marked when its text view has any background at all.
		return cell(grid, position(year, month, dayOfMonth)).findViewById(R.id.tvtext).getBackground() != null;
	}

	/** A swipe to the left shows the next month, one to the right the previous one. */
	private static void fling(View grid, boolean left) {
		long t = SystemClock.uptimeMillis();
		// The swipe runs from x 500 to 100 in 30 ms along y 300; a right swipe mirrors it with 600
		// - x, from 100 to 500.
		float[] xs = { 500, 400, 250, 100 };
		for (int i = 0; i < xs.length; i++) {
			// The first event is DOWN, the last UP and those between MOVE, each 10 ms after the
			// one before.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, left ? xs[i] : 600 - xs[i], 300, 0);
			shown(grid).dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void calendarMarksTheServersDaysIncludingDecemberAndATapOpensThatDayOnTheCurve() throws Exception {
		int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
		reading(day(year, month, 7), "09:00", "37.5", "");
		reading(day(year, month, 15), "09:00", "38.0", "");
		// The days of the following year are on the server from the start, but the calendar is
		// expected to show their marks only once it reaches that year.
		reading(day(year + 1, 1, 9), "09:00", "37.6", "");
		reading(day(year + 1, 12, 3), "09:00", "37.7", "");
		reading(day(year + 1, 12, 20), "09:00", "39.1", "");
		ActivityController<CareActivty> careController = Robolectric.buildActivity(CareActivty.class).setup();
		CareActivty care = careController.get();
		shown(care.findViewById(R.id.care_data)).performClick();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started(care)).setup().get();
		GridView grid = calendar.findViewById(R.id.gridview);
		// Day 15 is awaited because marks appear only after the server answers; by then day 7 is
		// loaded as well, and day 8 had no reading.
		waitFor(() -> marked(grid, year, month, 15));
		assertTrue(marked(grid, year, month, 7));
		assertFalse(marked(grid, year, month, 8));

		// on to January of next year (loaded then), and on to its December
		for (int m = month; m < 13; m++) {
			fling(grid, true);
		}
		TextView header = calendar.findViewById(R.id.tv_month);
		// January is awaited along with its mark, since reaching a new year triggers the load of
		// that year's days.
		waitFor(() -> header.getText().toString().equals("January " + (year + 1)) && marked(grid, year + 1, 1, 9));
		for (int m = 1; m < 12; m++) {
			fling(grid, true);
		}
		// December needs no waiting, because its marks came with the January load of the same
		// year.
		assertEquals("December " + (year + 1), header.getText().toString());
		assertTrue(marked(grid, year + 1, 12, 3));
		assertTrue(marked(grid, year + 1, 12, 20));
		assertFalse(marked(grid, year + 1, 12, 21));

		int tap = position(year + 1, 12, 20);
		// The tap passes the cell's position as both position and id.
		grid.performItemClick(shown(cell(grid, tap)), tap, tap);
		assertTrue(calendar.isFinishing());
		// Pausing and resuming the care screen is what makes it show the date chosen in the
		// calendar and load that day's curve.
		careController.pause().resume();
		assertEquals((year + 1) + "/12/20", ((TextView) care.findViewById(R.id.care_data)).getText().toString());
		waitFor(() -> "[9.0=39.1]".equals(points(care)));
	}

	@Test
	public void calendarLoadsTheYearOnShowAfterSwipesBackTodayAndReopening() throws Exception {
		int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
		reading(day(year, month, 15), "09:00", "37.5", "");
		// December 5 of last year and December 20 of this year share a month, so the marks show
		// which year's data the grid holds.
		reading(day(year - 1, 12, 5), "09:00", "37.6", "");
		reading(day(year, 12, 20), "09:00", "37.7", "");
		reading(day(year, 1, 9), "09:00", "37.8", "");
		reading(day(year, month - 1, 5), "09:00", "37.9", "");
		CareActivty care = Robolectric.buildActivity(CareActivty.class).setup().get();
		shown(care.findViewById(R.id.care_data)).performClick();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started(care)).setup().get();
		GridView grid = calendar.findViewById(R.id.gridview);
		TextView header = calendar.findViewById(R.id.tv_month);
		waitFor(() -> marked(grid, year, month, 15));
		String thisMonth = header.getText().toString();

		// back past January to last year's December (its marks, not this year's), on to this January again
		for (int m = month; m > 0; m--) {
			fling(grid, false);
		}
		waitFor(() -> header.getText().toString().equals("December " + (year - 1)) && marked(grid, year - 1, 12, 5));
		// December 20 is a reading from this year, so it must not show while last year is on
		// screen.
		assertFalse(marked(grid, year - 1, 12, 20));
		fling(grid, true);
		waitFor(() -> header.getText().toString().equals("January " + year) && marked(grid, year, 1, 9));

		// "today" from last year: this month with its marks, then the month before with its own
		fling(grid, false);
		// Menu item 1 is expected to jump back to the current month.
		shadowOf(calendar).clickMenuItem(1);
		waitFor(() -> header.getText().toString().equals(thisMonth) && marked(grid, year, month, 15));
		fling(grid, false);
		// In January, month - 1 is 0, which the lenient Calendar turns into December of the
		// previous year, so the year and month are read back from the Calendar, not computed.
		Calendar before = day(year, month - 1, 5);
		waitFor(() -> marked(grid, before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, 5));

		// left there with Back and opened again: the month of the curve
		calendar.onBackPressed();
		shown(care.findViewById(R.id.care_data)).performClick();
		CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class, started(care)).setup().get();
		GridView grid2 = again.findViewById(R.id.gridview);
		waitFor(() -> ((TextView) again.findViewById(R.id.tv_month)).getText().toString().equals(thisMonth)
				&& marked(grid2, year, month, 15));
	}

	@Test
	public void newRecordGoesToTheServerAndBothStoresAndShowsOnTheCurve() throws Exception {
		ActivityController<CareActivty> careController = Robolectric.buildActivity(CareActivty.class).setup();
		CareActivty care = careController.get();
		// The toast that today has no readings shows that the initial load has finished before the
		// new record is added.
		waitFor(() -> care.getString(R.string.net_dates_today).equals(ShadowToast.getTextOfLatestToast()));
		shown(care.findViewById(R.id.add_new_record)).performClick();
		AddNewRecordActivity add = Robolectric.buildActivity(AddNewRecordActivity.class, started(care)).setup().get();
		PrefsUtil.putIntPref(add, "bankKey", 3); // the picker opens at 38 and .5
		PrefsUtil.putIntPref(add, "bankTypeKey", 5);
		shown(add.findViewById(R.id.add_new_record_w)).performClick();
		// Confirming the picker writes the chosen temperature into in_tiwen.
		shown(add.popup.getContentView().findViewById(R.id.okbtn)).performClick();
		assertEquals("38.5", ((TextView) add.findViewById(R.id.in_tiwen)).getText().toString());

		// a required field left empty is refused, and nothing is sent
		shown(add.findViewById(R.id.sava_record)).performClick();
		assertEquals(add.getString(R.string.yaopin_null), ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.in_yaopinname)).setText("Ibuprofen");
		shown(add.findViewById(R.id.sava_record)).performClick();
		assertEquals(add.getString(R.string.cuoshi_null), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((TextView) add.findViewById(R.id.in_cuoshi)).setText("Cold towel");
		// no baby selected: refused here; a baby the server doesn't know: refused there and kept nowhere
		PrefsUtil.putIntPref(add, "isChecked", 0);
		shown(add.findViewById(R.id.sava_record)).performClick();
		assertEquals(add.getString(R.string.child_null_load), ShadowToast.getTextOfLatestToast());
		PrefsUtil.putIntPref(add, "isChecked", 1);
		PrefsUtil.putStringPref(add, "badyInfo", "Tom&1&1&2025-1-1&80&10&9&");
		shown(add.findViewById(R.id.sava_record)).performClick();
		// The refusal comes back from the server, so it is awaited; afterwards the screen must
		// stay open with its progress dialog closed.
		waitFor(() -> add.getString(R.string.addRecord_err).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing() || add.progressDialog.isShowing());
		// Nothing is kept locally for the refused baby 9.
		assertTrue(new RecordDao(add).queryByDate(new SimpleDateFormat("yyyy/MM/dd").format(today.getTime()), "9").isEmpty());
		PrefsUtil.putStringPref(add, "badyInfo", "Tom&1&1&2025-1-1&80&10&1&");
		shown(add.findViewById(R.id.sava_record)).performClick();
		waitFor(add::isFinishing);
		assertEquals(add.getString(R.string.addRecord_ok), ShadowToast.getTextOfLatestToast());
		String time = ((TextView) add.findViewById(R.id.in_shijian)).getText().toString();
		// The server query takes the date without zero padding, "yyyy-M-d".
		String date = new SimpleDateFormat("yyyy-M-d").format(today.getTime());
		assertTrue(call("getChildDateTemp.jsp", "childid=1&date=" + date)
				.contains("\"temp\":\"38.5\",\"event\":\"Ibuprofen#Cold towel\""));
		// The time shown on the form is stored on the server with seconds ":00" added.
		assertTrue(call("getChildDateTemp.jsp", "childid=1&date=" + date).contains(" " + time + ":00"));
		List readings = new MeasurementWriter(add).queryByDate(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), "1");
		assertEquals(1, readings.size());
		List records = new RecordDao(add).queryByDate(new SimpleDateFormat("yyyy/MM/dd").format(today.getTime()), "1");
		assertEquals("Cold towel", ((HealthRecord) records.get(0)).getPhysicalDrop());

		// Resuming reloads today's curve and rows from the local stores, now holding one reading
		// and one record.
		careController.pause().resume();
		assertEquals(1, care.lineChart.dataset.getSeriesCount());
		assertEquals(38.5, care.lineChart.dataset.getSeriesAt(0).getY(0), 0);
		assertEquals(time + " 38.5 Ibuprofen Cold towel", records(care, "time") + " " + records(care, "wendu") + " "
				+ records(care, "yaopin") + " " + records(care, "physical_drop"));
	}
}
