/*
 * Tests the launch path and the main screen. It covers the guide pages on a first run, where later
 * runs go, the entry screen's buttons and back key, the main screen's fragments and sliding menu,
 * and the exit prompts. phone() sets up Bluetooth LE before every test. open() records each
 * controller so that closeScreens() can pause, stop and destroy it afterwards. Stored preferences
 * such as welcome, entrypage and turntoentry choose each path, and the static shown() and
 * openMenu() are shared with the other test classes.
 */
package com.vp.fever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.vp.fever.home.HomeFragment;
import com.vp.fever.home.MenuFragment;
import com.vp.fever.home.SettingFragment;
import com.vp.fever.home.WarningFragment;
import com.vp.fever.hts.HTSService;
import com.vp.fever.util.PrefsUtil;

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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void phone() {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test and ahead of any activity, so every screen built later sees
		// Bluetooth LE present and enabled.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// as on a phone, binding without BIND_AUTO_CREATE reaches no HTSService until one is started
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, HTSService.class));
	}

	/** A person taps only what is shown and has a size: the view, once the screen is drawn and both are checked. */
	public static <V extends View> V shown(V view) {
		// Idling first lets pending layout give the view its size. isShown also needs every
		// ancestor to be visible, so a view inside a closed menu fails this check.
		ShadowLooper.idleMainLooper();
		assertTrue(view + " is not shown", view.isShown());
		assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
		return view;
	}

	/** Opens the main screen's sliding menu with the action bar's home button, unless it is open. */
	public static void openMenu(MainActivity main) {
		// The home item toggles the menu, so it is pressed only while the menu is closed; pressing
		// it on an open menu would close it.
		if (!main.findViewById(R.id.left_menu).isShown()) {
			shadowOf(main).clickMenuItem(android.R.id.home);
		}
	}

	private static void swipeLeft(Activity activity) {
		// A 500-pixel drag leftward, from x 600 to x 100 at the same y, spread over 20 ms. The
		// events go to the activity directly, not through its views.
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/**
	 * Takes the next started intent off the queue, or returns null when nothing has started since
	 * the last call.
	 */
	private Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideAndASwipePastTheLastPageOpensTheEntry() {
		// In the default locale the guide has two pages. The disabled indicator marks the current
		// page: iv_1 on the first page, iv_2 on the second.
		WelcomePage welcome = open(WelcomePage.class);
		ViewFlipper flipper = (ViewFlipper) welcome.findViewById(R.id.viewflipper);
		assertEquals(2, flipper.getChildCount());
		assertFalse(welcome.findViewById(R.id.iv_1).isEnabled());
		swipeLeft(welcome);
		assertEquals(1, flipper.getDisplayedChild());
		assertFalse(welcome.findViewById(R.id.iv_2).isEnabled());
		assertTrue(welcome.findViewById(R.id.iv_1).isEnabled());
		// A swipe on the first page starts nothing; only a swipe past the last page leaves the
		// guide.
		assertNull(next(welcome));
		swipeLeft(welcome);
		assertEquals(EntryActivity.class.getName(), next(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Leaving the guide stores welcome = 1, which later runs read, and turntoentry, the value
		// entry(true) also sets to make the entry the root screen.
		assertEquals(1, PrefsUtil.getIntPref(app, "welcome", -1));
		assertEquals("turntoentry", DeviceUtil.getPref(app, "turntoentry"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseGuideHasFourPages() {
		WelcomePage welcome = open(WelcomePage.class);
		assertEquals(4, ((ViewFlipper) welcome.findViewById(R.id.viewflipper)).getChildCount());
	}

	@Test
	public void laterRunsOpenTheMainScreenOrTheEntryAfterALogout() {
		// welcome = 1 skips the guide and goes to MainActivity; adding entrypage = 1 sends the
		// launch to the entry instead.
		PrefsUtil.putIntPref(app, "welcome", 1);
		WelcomePage welcome = open(WelcomePage.class);
		assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
		PrefsUtil.putIntPref(app, "entrypage", 1);
		welcome = open(WelcomePage.class);
		assertEquals(EntryActivity.class.getName(), next(welcome).getComponent().getClassName());
	}

	/**
	 * Filled by open() in build order. JUnit builds a new instance for each test, so the list
	 * never carries screens over from another test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends Activity> T open(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		opened.add(controller);
		return controller.get();
	}

	// the entry's highlight timer and the main screen's receivers (on the process-wide LocalBroadcastManager)
	// run until their screens are paused and destroyed
	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
	}

	private EntryActivity entry(boolean root) {
		// turntoentry decides whether the entry acts as the root screen. With it, skip_login opens
		// the main screen and back asks before exiting. With an empty value, both of these finish
		// the entry.
		DeviceUtil.putPref(app, "turntoentry", root ? "turntoentry" : "");
		return open(EntryActivity.class);
	}

	private String opened(EntryActivity entry, int id) {
		shown(entry.findViewById(id)).performClick();
		Intent intent = next(entry);
		// Null when the tap started nothing, as with skip_login on an entry that is not the root.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void entryButtonsOpenTheirScreens() {
		// Each button gets a fresh entry, so each check reads only the intent its own tap started.
		assertEquals(LoginActivity.class.getName(), opened(entry(true), R.id.entry_login));
		assertEquals(RegisterActivity.class.getName(), opened(entry(true), R.id.entry_register));
		assertEquals(MainUbindActivity.class.getName(), opened(entry(true), R.id.entry_unbind));
		assertEquals(MainActivity.class.getName(), opened(entry(true), R.id.skip_login));
		EntryActivity over = entry(false);
		assertNull(opened(over, R.id.skip_login));
		assertTrue(over.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseRegisterGoesThroughTheChoiceBackToTheEntry() {
		// In zh-rCN the register button opens RegisterSelectActivity, not RegisterActivity, and
		// passes turnto = 1.
		EntryActivity entry = entry(true);
		shown(entry.findViewById(R.id.entry_register)).performClick();
		Intent intent = next(entry);
		assertEquals(RegisterSelectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("turnto", 0));
	}

	@Test
	public void entryHighlightsALetterOfSkipLoginAndBackAtTheRootAsksToExit() throws Exception {
		EntryActivity entry = entry(true);
		// The highlight timer gets 700 ms of real time, then its posted updates run, which must
		// have moved highlightIndex past 0.
		Thread.sleep(700);
		ShadowLooper.idleMainLooper();
		assertTrue(entry.highlightIndex > 0);
		// At the root, back opens the popup_message dialog and leaves the entry open. On a
		// non-root entry, back finishes it.
		entry.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.popup_message), shadowOf(dialog).getMessage().toString());
		assertFalse(entry.isFinishing());
		EntryActivity over = entry(false);
		over.onBackPressed();
		assertTrue(over.isFinishing());
	}

	private MainActivity main() {
		return open(MainActivity.class);
	}

	@Test
	public void mainScreenHasHomeInTheContentAndTheMenuBesideIt() {
		MainActivity main = main();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.left_menu) instanceof MenuFragment);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // first-run guide
		// A touch-down on the guide's ss view closes the guide and stores isFrist = 0.
		shown(ShadowDialog.getLatestDialog().findViewById(R.id.ss)).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, PrefsUtil.getIntPref(app, "isFrist", -1));
		// With no thermometer connected, the data text shows connectmention.
		assertEquals(app.getString(R.string.connectmention), main.dataText.getText().toString());
		shown(main.findViewById(R.id.curve)).performClick();
		assertEquals(CareActivty.class.getName(), next(main).getComponent().getClassName());
		assertFalse(main.findViewById(R.id.left_menu).isShown());
		// The home item opens the menu, and a second press closes it again.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(main.findViewById(R.id.left_menu).isShown());
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertFalse(main.findViewById(R.id.left_menu).isShown());
	}

	@Test
	public void menuRowsSwitchTheContent() {
		MainActivity main = main();
		openMenu(main);
		// Each content row closes the menu, and its fragment is in place once the looper has run
		// the transaction. jiechu starts MainUbindActivity instead of switching fragments.
		shown(main.findViewById(R.id.baojing)).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WarningFragment);
		assertFalse(main.findViewById(R.id.left_menu).isShown());
		openMenu(main);
		shown(main.findViewById(R.id.shezhi)).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);
		openMenu(main);
		shown(main.findViewById(R.id.jiechu)).performClick();
		assertEquals(MainUbindActivity.class.getName(), next(main).getComponent().getClassName());
		openMenu(main);
		shown(main.findViewById(R.id.shouye)).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
		// Back on home with no readings, the temperature reads 00.0.
		assertEquals("00.0", main.temperatureText.getText().toString());
	}

	@Test
	public void homeConnectAreaFirstAsksToAddABabyWhenTheSlotIsEmpty() {
		// Logged in with isChecked = 2 and an empty badyInfo2, a tap on the connect area asks to
		// add a baby and adds no scan fragment.
		PrefsUtil.putIntPref(app, "login", 1);
		PrefsUtil.putIntPref(app, "loginSuccess", 1);
		PrefsUtil.putIntPref(app, "isChecked", 2);
		PrefsUtil.putStringPref(app, "badyInfo2", "");
		MainActivity main = main();
		shown(main.findViewById(R.id.one)).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.addBady_message), shadowOf(dialog).getMessage().toString());
		assertNull(main.getFragmentManager().findFragmentByTag("scan_fragment"));
	}

	@Test
	public void backOnTheMainScreenAsksToExit() {
		MainActivity main = main();
		// Back shows the exit prompt without finishing the screen.
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.popup_message), shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
	}
}
