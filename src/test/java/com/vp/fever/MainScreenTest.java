package com.vp.fever;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ListView;

import com.vp.fever.bluetooth.DeviceScanFragment;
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
import org.robolectric.shadows.ShadowDialog;

import server.TemperatureAppServer;
import thermometer.FakeThermometer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final FakeThermometer thermometer = FakeThermometer.install(app);
	private ActivityController<MainActivity> controller;
	private TemperatureAppServer server;

	private MainActivity main() {
		// as on a phone, binding without BIND_AUTO_CREATE reaches no HTSService until one is started
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, HTSService.class));
		PrefsUtil.putIntPref(app, "isFrist", 0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		if (server != null) {
			server.stop();
			UrlConnector.baseUrl = null;
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectAreaScansConnectsAndShowsReadingsInCelsiusOrFahrenheit() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.one).performClick();
		main.getFragmentManager().executePendingTransactions();
		DeviceScanFragment scan = (DeviceScanFragment) main.getFragmentManager().findFragmentByTag("scan_fragment");
		thermometer.advertise();
		idle();
		shadowOf((ListView) scan.getDialog().findViewById(android.R.id.list)).performItemClick(1);
		assertEquals(app.getString(R.string.bleconnecting), main.dataText.getText().toString());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FakeThermometer.ADDRESS, start.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS"));
		Robolectric.buildService(HTSService.class, start).create().startCommand(0, 1); // the phone runs it
		idle();
		assertTrue(((AnimationDrawable) main.findViewById(R.id.breathe).getBackground()).isRunning());
		thermometer.setBattery(64);
		assertTrue(thermometer.sendTemperature(37.6, false));
		idle();
		assertEquals("37.6", main.temperatureText.getText().toString());
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), main.dataText.getText().toString());
		Thread.sleep(1000); // one reading a second is shown
		PrefsUtil.putIntPref(app, "cf", 1);
		assertTrue(thermometer.sendTemperature(38.0, false));
		idle();
		assertEquals("100.4", main.temperatureText.getText().toString());
	}

	@Test
	public void connectAreaFirstAsksToAddABabyWhenTheSlotIsEmpty() {
		PrefsUtil.putIntPref(app, "login", 1);
		PrefsUtil.putIntPref(app, "loginSuccess", 1);
		PrefsUtil.putIntPref(app, "isChecked", 2);
		PrefsUtil.putStringPref(app, "badyInfo2", "");
		MainActivity main = main();
		main.findViewById(R.id.one).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.addBady_message), shadowOf(dialog).getMessage().toString());
		assertEquals(null, main.getFragmentManager().findFragmentByTag("scan_fragment"));
	}

	private String cookie;

	private String call(String page, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/TemperatureApp/" + page).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(UTF_8));
		String body = new String(c.getInputStream().readAllBytes(), UTF_8);
		if (c.getHeaderField("Set-Cookie") != null) {
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		}
		return body.trim();
	}

	@Test
	public void everySixtyReadingsTheAverageIsStoredAndUploaded() throws Exception {
		server = TemperatureAppServer.start(0);
		UrlConnector.baseUrl = server.address();
		call("sendCaptchaByCellphone.jsp", "phoneNo=13800000000&type=1");
		call("register.jsp", "username=13800000000&userpasswd=pw&captcha=" + server.lastCode("13800000000"));
		call("login.jsp", "account=13800000000&password=pw");
		call("addChild.do", "childnickname=Mia");
		PrefsUtil.putIntPref(app, "login", 1);
		PrefsUtil.putIntPref(app, "loginSuccess", 1);
		PrefsUtil.putIntPref(app, "isChecked", 1);
		DeviceUtil.putPref(app, "sync", ""); // the last sync failed
		PrefsUtil.putStringPref(app, "badyInfo", "Mia&1&0&2015-10-01&60&6&1&/upload/none.png");
		MainActivity main = main();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < 59; i++) {
			MainActivity.onTemperatureReceived(main, i % 2 == 0 ? 37.0 : 38.0);
		}
		assertEquals(0, new MeasurementWriter(app).queryByDate(today, "1").size());
		MainActivity.onTemperatureReceived(main, 38.0);
		List stored = new MeasurementWriter(app).queryByDate(today, "1");
		assertEquals(1, stored.size());
		assertEquals(37.5, ((RecordData) stored.get(0)).getTemperature(), 0.001);
		String uploaded = "[]";
		for (int i = 0; i < 100 && uploaded.equals("[]"); i++) {
			Thread.sleep(50);
			idle();
			uploaded = call("getChildDateTemp.jsp", "childid=1&date=" + today);
		}
		assertTrue(uploaded, uploaded.contains("\"temp\":\"37.5\""));
		for (int i = 0; i < 100 && !"on".equals(DeviceUtil.getPref(app, "sync")); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("on", DeviceUtil.getPref(app, "sync"));
	}
}
