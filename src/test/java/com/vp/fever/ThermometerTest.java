/*
 * Connects the main screen to FakeThermometer through HTSService, then checks readings, units,
 * battery, error codes, reconnect rounds, the fever alarm's tone and vibration, and the settings
 * rows. launch() builds MainActivity while a null entry in the unbindable actions keeps the app's
 * action-less HTSService bind waiting. connect() later routes that bind to hts, taps the connect
 * area, picks the advertised device, and delivers the service start the app requested. reading()
 * advances the main looper's clock by a second before each value, and menu() and setAlarm() work
 * the settings through the sliding menu.
 */
package com.vp.fever;

import static com.vp.fever.StartTest.openMenu;
import static com.vp.fever.StartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vp.fever.bluetooth.DeviceScanFragment;
import com.vp.fever.help.HelpActivity;
import com.vp.fever.hts.HTSService;
import com.vp.fever.util.AppEntry;
import com.vp.fever.util.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import thermometer.FakeThermometer;

/**
 * The thermometer's connection, the fever alarm and the settings on the main screen, with the thermometer's stand-in
 * (the stored averages: StoredReadingsTest).
 * The app's classes are instrumented so that their clock is the phone's: the app takes one reading a second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vp.fever")
public class ThermometerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Field initializers run before launch(), so the thermometer is installed before the activity
	 * is built.
	 */
	private final FakeThermometer thermometer = FakeThermometer.install(app);
	/**
	 * Only built here; connect() creates the service and hands it the start command.
	 */
	private final ServiceController<HTSService> hts = Robolectric.buildService(HTSService.class);
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * Every MediaPlayer the app creates, in creation order, collected by the create listener set
	 * in launch().
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void launch() {
		// The phone: services bound with BIND_AUTO_CREATE run for real; HTSService, bound without
		// it, connects only once the app has started it (an action-less bind waits until then).
		System.setProperty("robolectric.bindRealServices", "true");
		// Every sound plays 1 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// isFrist = 0 is the value the first-run guide stores once dismissed, so every test starts
		// past the guide.
		PrefsUtil.putIntPref(app, "isFrist", 0);
		// The null action is unbindable only while the activity is set up. Removing it afterwards
		// lets connect() route the waiting bind.
		shadowOf(ShadowInstrumentation.getInstrumentation()).getUnbindableActions().add(null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		shadowOf(ShadowInstrumentation.getInstrumentation()).getUnbindableActions().remove(null);
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		System.clearProperty("robolectric.bindRealServices");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps home's connect area, picks the thermometer in the scan dialog; the phone runs HTSService. */
	private void connect() {
		// Registers hts's binder for a bind to HTSService, so the app's connection receives it
		// once the service runs.
		Intent bind = new Intent(app, HTSService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, HTSService.class), hts.get().onBind(bind));
		shown(main.findViewById(R.id.one)).performClick();
		// Commits the scan fragment added by the tap, so it can be found by its tag.
		main.getFragmentManager().executePendingTransactions();
		DeviceScanFragment scan = (DeviceScanFragment) main.getFragmentManager().findFragmentByTag("scan_fragment");
		thermometer.advertise();
		idle();
		shadowOf(shown((ListView) scan.getDialog().findViewById(android.R.id.list))).performItemClick(1);
		// The app starts HTSService with the chosen device's address. A started service is only
		// recorded here, so onStartCommand is called by hand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FakeThermometer.ADDRESS, started.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS"));
		hts.create().get().onStartCommand(started, 0, 1);
		idle();
		assertTrue(thermometer.isConnected());
		// Cleared so that later checks see only the starts that come after connecting.
		shadowOf(app).clearStartedServices();
	}

	/** One reading a second, as the thermometer sends them. */
	private void reading(double celsius) {
		// Advances the clock a second before each value, as the app takes one reading a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(thermometer.sendTemperature(celsius, false));
		idle();
	}

	private String temperature() {
		return ((TextView) main.findViewById(R.id.temperature)).getText().toString();
	}

	/** Taps a row of the sliding menu. */
	private void menu(int row) {
		openMenu(main);
		shown(main.findViewById(row)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		idle();
	}

	/** Slides a SlipButton to the other side. */
	private static void slide(View slip, boolean on) {
		// Down at x 10, then up at x 90 for on or x 5 for off; the up position decides the side.
		shown(slip).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, on ? 90 : 5, 10, 0));
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static boolean vibrating() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		return shadowOf(vibrator).isVibrating();
	}

	@Test
	public void connectFromHomeShowsReadingsInCelsiusAndBatteryThePersonItemDisconnects() {
		thermometer.setBattery(76);
		connect();
		// 37.24 is shown with one decimal, as 37.2.
		reading(37.24);
		assertEquals("37.2", temperature());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(thermometer.sendTemperature(100.4, true)); // sent in °F, shown in °C
		idle();
		// 100.4 °F is (100.4 − 32) × 5/9 = 38.0 °C.
		assertEquals("38.0", temperature());
		// The breathe animation runs while connected, and is running again after the content
		// returns to home.
		assertTrue(((AnimationDrawable) main.findViewById(R.id.breathe).getBackground()).isRunning());
		menu(R.id.shezhi);
		// The settings screen shows the battery level set before connecting.
		assertEquals("Battery 76%", ((TextView) main.findViewById(R.id.battery_num)).getText().toString());
		menu(R.id.shouye);
		assertTrue(((AnimationDrawable) main.findViewById(R.id.breathe).getBackground()).isRunning());
		// The person item, once confirmed, drops the link and clears htsManager.
		shadowOf(main).clickMenuItem(R.id.action_person);
		shown(dialog().getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
		idle();
		assertFalse(thermometer.isConnected());
		assertNull(main.htsManager);
	}

	@Test
	public void errorsActByTheirCode() {
		connect();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
		Intent error = new Intent("no.nordicsemi.android.nrftoolbox.BROADCAST_ERROR");
		// Code 129 releases the link without starting the service again; 133 starts it again with
		// the saved address. The same intent is reused, with its code extra overwritten.
		broadcasts.sendBroadcast(error.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_ERROR_CODE", 129));
		idle();
		assertNull(shadowOf(app).getNextStartedService()); // released, no reconnect
		broadcasts.sendBroadcast(error.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_ERROR_CODE", 133));
		idle();
		Intent again = shadowOf(app).getNextStartedService(); // reconnects to the saved device
		assertEquals(FakeThermometer.ADDRESS, again.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS"));
	}

	@Test
	public void aLostLinkReconnectsToTheSavedDeviceAndGivesUpAfterItsRounds() throws InterruptedException {
		connect();
		main.retryDelayMs = 20; // a round every 20 ms instead of 15 s
		// State -1 drops the link, which starts the reconnect rounds.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
				.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", -1));
		idle();
		assertFalse(thermometer.isConnected());
		List<Intent> attempts = new ArrayList<>(); // each one started and bound
		// after counts loop rounds once attempts exist and autoConnectEnabled is false; 25 rounds
		// of 20 ms make the extra 0.5 s. The cap of 500 rounds bounds the wait at about 10 s.
		for (int i = 0, after = 0; i < 500 && after < 25; i++) { // until the rounds end, then 0.5 s more
			after += attempts.isEmpty() || !MainActivity.autoConnectEnabled ? 0 : 1;
			Thread.sleep(20);
			idle();
			// Drains every service start queued since the last round.
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
				attempts.add(started);
			}
		}
		assertEquals(FakeThermometer.ADDRESS, attempts.get(0).getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS"));
		// 5 × 2 = 10 starts in all, all to the saved address. After that, autoConnect is stored as
		// 0 and the scan fragment is added again.
		assertEquals(5 * 2, attempts.size());
		assertEquals(0, PrefsUtil.getIntPref(app, "autoConnect", -1));
		assertTrue(main.getFragmentManager().findFragmentByTag("scan_fragment").isAdded()); // scanning again
	}

	@Test
	public void fahrenheitSettingShowsReadingsAndThresholdInFahrenheitLowBelowTheRange() {
		menu(R.id.shezhi);
		// Sliding cf to on stores cf = 1 at once.
		slide(main.findViewById(R.id.cf_slipButton), true);
		assertEquals(1, PrefsUtil.getIntPref(app, "cf", -1));
		menu(R.id.baojing);
		// With no stored threshold, 100.4 °F is shown, which is 38.0 °C.
		assertEquals("100.4", ((TextView) main.findViewById(R.id.set_wendu)).getText().toString());
		assertEquals("°F", ((TextView) main.findViewById(R.id.c_or_f)).getText().toString());
		menu(R.id.shouye);
		connect();
		reading(37.0);
		// 37.0 °C is 37 × 9/5 + 32 = 98.6 °F. 30.0 °C shows as Low instead of a number.
		assertEquals("98.6", temperature());
		reading(30.0);
		assertEquals("Low", temperature());
	}

	@Test
	public void theAlarmScreenKeepsAStoredThresholdInEitherUnit() {
		PrefsUtil.putStringPref(app, "warnTemperature", "37.3");
		menu(R.id.baojing);
		// Progress 13 for 37.3 fits progress = (°C − 36.0) × 10. setAlarm's 25 gives 38.5 by the
		// same rule.
		assertEquals(13, ((SeekBar) main.findViewById(R.id.wendu_seelBar)).getProgress());
		// Opening the screen leaves the stored threshold unchanged, in °C.
		assertEquals("37.3", PrefsUtil.getStringPref(app, "warnTemperature", null));
		PrefsUtil.putIntPref(app, "cf", 1);
		PrefsUtil.putStringPref(app, "warnTemperature", "37.0");
		menu(R.id.baojing);
		// With cf = 1 the stored 37.0 °C is shown as 98.6, while the stored value stays in °C.
		assertEquals("98.6", ((TextView) main.findViewById(R.id.set_wendu)).getText().toString());
		assertEquals("37.0", PrefsUtil.getStringPref(app, "warnTemperature", null));
	}

	@Test
	public void eachTonePreviewReleasesTheOneBeforeAndTheFirstNamePlaysNone() {
		menu(R.id.baojing);
		slide(main.findViewById(R.id.slipButton), true);
		shown(main.findViewById(R.id.lingsheng)).performClick();
		// Each item plays a preview in a new player. Item 2 releases item 1's player (END), and
		// item 0, which plays nothing, stops item 2's player (STOPPED).
		shadowOf(shown(dialog().getListView())).performItemClick(1);
		MediaPlayer one = players.get(players.size() - 1);
		shadowOf(shown(dialog().getListView())).performItemClick(2);
		MediaPlayer two = players.get(players.size() - 1);
		shadowOf(two).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // a wrong call errs, as on a phone
		shadowOf(shown(dialog().getListView())).performItemClick(0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(one).getState());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(two).getState());
	}

	/** The alarm screen: on, vibration, threshold 38.5 and, after a listen to tone 2, the given tone. */
	private void setAlarm(int tone) {
		menu(R.id.baojing);
		slide(main.findViewById(R.id.slipButton), true);
		slide(main.findViewById(R.id.shake), true);
		((SeekBar) main.findViewById(R.id.wendu_seelBar)).setProgress(25);
		shown(main.findViewById(R.id.lingsheng)).performClick();
		// Tone 1 plays first, so the chosen tone replaces a running preview. The negative button
		// then ends the choice.
		shadowOf(shown(dialog().getListView())).performItemClick(1);
		shadowOf(shown(dialog().getListView())).performItemClick(tone);
		shown(dialog().getButton(AlertDialog.BUTTON_NEGATIVE)).performClick();
		idle();
		menu(R.id.shouye);
	}

	@Test
	public void aReadingAtTheThresholdRingsTheDialogStopsItAndItRingsAgainLater() {
		setAlarm(3);
		assertEquals("38.5", PrefsUtil.getStringPref(app, "warnTemperature", null));
		connect();
		// 38.4 stays silent, while 38.5 rings, so a reading equal to the threshold counts as
		// reached.
		reading(38.4);
		assertFalse(main.mediaPlayer.isPlaying());
		reading(38.5);
		assertTrue(main.mediaPlayer.isPlaying());
		// Tone 3 is the eecho_beth raw resource.
		assertEquals(DataSource.toDataSource("android.resource://com.vp.fever/" + R.raw.eecho_beth),
				shadowOf(main.mediaPlayer).getDataSource());
		assertTrue(vibrating());
		assertEquals("Fever alarm", shadowOf(dialog()).getTitle().toString());
		shown(dialog().getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
		idle();
		assertFalse(main.mediaPlayer.isPlaying());
		assertFalse(vibrating());
		// After the dialog is dismissed, the same reading does not ring again at once; it rings
		// once 30 minutes of clock have passed.
		setAlarm(3);
		reading(38.5);
		assertFalse(main.mediaPlayer.isPlaying()); // not again at once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		reading(38.5);
		assertTrue(main.mediaPlayer.isPlaying());
	}

	@Test
	public void aChosenSoundFileBecomesTheTone() throws Exception {
		File bell = new File(Environment.getExternalStorageDirectory(), "bell.wav");
		// A 44-byte file, so that bell.wav exists for the picker to list.
		Files.write(bell.toPath(), new byte[44]);
		// Tone 0 opens the InputFile picker instead of choosing a built-in tone.
		setAlarm(0);
		Intent picker = shadowOf(main).getNextStartedActivity();
		InputFile files = Robolectric.buildActivity(InputFile.class, picker).setup().get();
		ListView list = (ListView) files.findViewById(R.id.listview);
		// Taps the row named bell.wav. The footer button then confirms and finishes the picker,
		// and the alarm screen shows the name without its extension.
		for (int i = 0; i < list.getCount(); i++) {
			if (((AppEntry) list.getItemAtPosition(i)).getName().equals("bell.wav")) {
				shadowOf(shown(list)).performItemClick(i);
			}
		}
		shown(files.findViewById(R.id.footer_button)).performClick();
		assertTrue(files.isFinishing());
		menu(R.id.baojing);
		assertEquals("bell", ((TextView) main.findViewById(R.id.bell_name)).getText().toString());
		menu(R.id.shouye);
		connect();
		reading(39.0);
		MediaPlayer tone = null;
		// The alarm's player is found by its data source, the file's path.
		for (MediaPlayer player : players) {
			if (DataSource.toDataSource(bell.getPath()).equals(shadowOf(player).getDataSource())) {
				tone = player;
			}
		}
		assertTrue(tone.isPlaying());
		shown(dialog().getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
		idle();
		assertFalse(tone.isPlaying());
		// the file gone: the alarm still shows, without its tone
		ShadowMediaPlayer.addException(DataSource.toDataSource(bell.getPath()), new IOException("gone"));
		setAlarm(0);
		// 30 minutes pass so that the alarm may ring again after the earlier dismissal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		reading(39.0);
		assertTrue(dialog().isShowing());
		shown(dialog().getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
		idle();
		// Tone 5 is a built-in tone, named by the musicsix string.
		setAlarm(5);
		menu(R.id.baojing);
		assertEquals(main.getString(R.string.musicsix), ((TextView) main.findViewById(R.id.bell_name)).getText().toString());
	}

	@Test
	public void settingsRowsOpenTheirScreensRatingNeedsNoStoreAndTheDataSwitchTurnsOff() {
		Robolectric.buildActivity(WelcomePage.class).setup(); // a start: mobile data sync on by default
		menu(R.id.shezhi);
		// Rows and the screens they open are paired by index.
		int[] rows = {R.id.reset_pass, R.id.help, R.id.Contact_us, R.id.updata};
		Class<?>[] screens = {ResetPassActivity.class, HelpActivity.class, ContactActivity.class, UpdataActivity.class};
		for (int i = 0; i < rows.length; i++) {
			shown(main.findViewById(rows[i])).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		assertFalse(main.findViewById(R.id.declare).isShown()); // the declaration is for China, Taiwan and Hong Kong
		// checkActivities(true) makes starting an activity that nothing resolves fail. The rating
		// tap therefore finds no store and shows no_market.
		shadowOf(app).checkActivities(true); // no store app on this phone
		shown(main.findViewById(R.id.socre)).performClick();
		assertEquals(main.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
		assertEquals(1, PrefsUtil.getIntPref(app, "g3", -1));
		// Sliding g3 off stores 0, where the welcome start had stored 1.
		slide(main.findViewById(R.id.g3_slipButton), false);
		assertEquals(0, PrefsUtil.getIntPref(app, "g3", -1));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void inChinaSettingsAlsoOpenTheDeclaration() {
		// In zh-rCN the declare row is shown and opens DeclareActivty.
		menu(R.id.shezhi);
		shown(main.findViewById(R.id.declare)).performClick();
		assertEquals(DeclareActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
