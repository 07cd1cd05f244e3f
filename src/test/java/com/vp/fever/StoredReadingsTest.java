/*
 * Runs the main screen against a fresh local TemperatureAppServer. call() registers, logs in and
 * adds a child over HTTP, carrying the session cookie from one call to the next. Preferences then
 * mark that child as the selected child of a logged-in user. Sixty readings alternating 37.0 and
 * 38.0 are fed through onTemperatureReceived, and only the sixtieth stores a record holding their
 * average. The test then polls the server and the sync preference until the upload shows, and
 * close() resets UrlConnector.baseUrl from the fever.server property.
 */
package com.vp.fever;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.vp.fever.db.MeasurementWriter;
import com.vp.fever.hts.HTSService;
import com.vp.fever.model.RecordData;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.util.UrlConnector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.TemperatureAppServer;

/** Every 60 readings their average is stored for the selected baby and uploaded, with the sync indicator. */
@RunWith(RobolectricTestRunner.class)
public class StoredReadingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Started for each test instance. address() gives the base URL that both the app and call()
	 * use.
	 */
	private final TemperatureAppServer server = TemperatureAppServer.start(0);
	private ActivityController<MainActivity> controller;
	/**
	 * Session cookie from the last Set-Cookie header, sent with every later call so that login and
	 * addChild share one session.
	 */
	private String cookie;

	@After
	public void close() {
		controller.pause().stop().destroy();
		server.stop();
		UrlConnector.baseUrl = System.getProperty("fever.server");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String call(String page, String form) throws IOException {
		// setDoOutput(true) makes HttpURLConnection send the form as a POST body, so every call is
		// a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/TemperatureApp/" + page).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(UTF_8));
		String body = new String(c.getInputStream().readAllBytes(), UTF_8);
		if (c.getHeaderField("Set-Cookie") != null) {
			// Keeps only name=value, dropping attributes such as Path.
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		}
		return body.trim();
	}

	@Test
	public void everySixtyReadingsTheAverageIsStoredAndUploaded() throws Exception {
		UrlConnector.baseUrl = server.address();
		// Registering needs the code the server recorded for that number, which lastCode reads
		// back.
		call("sendCaptchaByCellphone.jsp", "phoneNo=13800000000&type=1");
		call("register.jsp", "username=13800000000&userpasswd=pw&captcha=" + server.lastCode("13800000000"));
		call("login.jsp", "account=13800000000&password=pw");
		call("addChild.do", "childnickname=Mia");
		PrefsUtil.putIntPref(app, "isFrist", 0);
		PrefsUtil.putIntPref(app, "login", 1);
		PrefsUtil.putIntPref(app, "loginSuccess", 1);
		PrefsUtil.putIntPref(app, "isChecked", 1);
		DeviceUtil.putPref(app, "sync", ""); // the last sync failed
		// The fields are '&'-separated. The 1 in the second field matches the child id used in the
		// queries below.
		PrefsUtil.putStringPref(app, "badyInfo", "Mia&1&0&2015-10-01&60&6&1&/upload/none.png");
		// as on a phone, binding without BIND_AUTO_CREATE reaches no HTSService until one is started
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, HTSService.class));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Records are queried by today's date in yyyy-MM-dd form, for child "1".
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 59 readings starting with 37.0 give 30 of 37.0 and 29 of 38.0, and nothing is stored
		// yet.
		for (int i = 0; i < 59; i++) {
			MainActivity.onTemperatureReceived(main, i % 2 == 0 ? 37.0 : 38.0);
		}
		assertEquals(0, new MeasurementWriter(app).queryByDate(today, "1").size());
		// The sixtieth reading makes 30 of each, so the one stored record is (30 × 37.0 + 30 ×
		// 38.0) / 60 = 37.5.
		MainActivity.onTemperatureReceived(main, 38.0);
		List stored = new MeasurementWriter(app).queryByDate(today, "1");
		assertEquals(1, stored.size());
		assertEquals(37.5, ((RecordData) stored.get(0)).getTemperature(), 0.001);
		String uploaded = "[]";
		// The upload finishes off the test thread. The loop polls for up to 100 rounds of 50 ms,
		// about 5 s, idling the main looper each round so that posted results are delivered.
		for (int i = 0; i < 100 && uploaded.equals("[]"); i++) {
			Thread.sleep(50);
			idle();
			uploaded = call("getChildDateTemp.jsp", "childid=1&date=" + today);
		}
		assertTrue(uploaded, uploaded.contains("\"temp\":\"37.5\""));
		// sync changes from empty to "on" after a successful upload, and is polled the same way.
		for (int i = 0; i < 100 && !"on".equals(DeviceUtil.getPref(app, "sync")); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("on", DeviceUtil.getPref(app, "sync"));
	}
}
