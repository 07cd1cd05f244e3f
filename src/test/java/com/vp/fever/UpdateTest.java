/*
 * Drives the app-update and firmware-update screens under Robolectric against a local
 * TemperatureAppServer, whose offered versions and files come from system properties set just
 * before it starts. Each test builds UpdataActivity or IfeverUpdateActivity and waits for
 * background work with waitFor, which also drains the main looper. It then follows clicks through
 * dialogs to the services and activities that the shadow application records. UpdateService and
 * DfuService do not run by themselves here, so their start intents are taken from the shadow and
 * replayed into built services. Static state, such as downloadUrl, UrlConnector.baseUrl and the
 * system properties, is reset around each test so nothing carries over.
 */
package com.vp.fever;

import static com.vp.fever.StartTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vp.fever.android.error.ErrorParser;
import com.vp.fever.dfu.DfuService;
import com.vp.fever.dfu.MyFileManager;
import com.vp.fever.service.UpdateService;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.util.UrlConnector;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.TemperatureAppServer;
import thermometer.FakeThermometer;

// App update and firmware update: UpdataActivity against the server stand-in, IfeverUpdateActivity with DfuService.
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Holds the apk and firmware files the server hands out; JUnit gives each test a fresh folder
	 * and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Its shadow records every started service and activity; peekNext looks without removing and
	 * getNext removes, so each intent is read once.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Null until startServer runs, and set back to null by a test that stops the server itself, so
	 * tearDown never stops it twice.
	 */
	private TemperatureAppServer server;

	@Before
	public void setUp() {
		// downloadUrl is static, so a URL left by an earlier test would satisfy the first test's
		// wait at once; emptying it means a non-empty value comes from this activity's own check.
		UpdataActivity.downloadUrl = "";
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
		// These are all the keys startServer is given here; clearing them lets the next server
		// come up with its defaults, which the same-version test relies on.
		for (String p : new String[] {"fever.appVersion", "fever.apk", "fever.firmwareVersion", "fever.firmware"})
			System.clearProperty(p);
		// Null when the fever.server property is unset.
		UrlConnector.baseUrl = System.getProperty("fever.server");
	}

	/**
	 * Takes key/value pairs: ("fever.appVersion", "2.0") sets one property, and an odd count
	 * throws on the missing value. The properties are set before the server starts, and
	 * UrlConnector is then aimed at the address the server reports.
	 */
	private void startServer(String... settings) {
		for (int i = 0; i < settings.length; i += 2)
			System.setProperty(settings[i], settings[i + 1]);
		server = TemperatureAppServer.start(0);
		UrlConnector.baseUrl = server.address();
	}

	/**
	 * Up to 300 rounds of a 50 ms sleep, about 15 seconds, each followed by draining the main
	 * looper so results posted from background threads get delivered; the condition is checked
	 * once more at the end and fails the test if still false.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Matches on the title, so a dialog still showing from an earlier step does not end the wait.
	 */
	private AlertDialog waitForDialog(Activity activity, int title) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& activity.getString(title).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private byte[] file(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		// Seeded with the size, so a given size always gives the same bytes; file("fw.hex", 5003)
		// writes 5003 bytes under tmp and returns them for comparison.
		new Random(size).nextBytes(bytes);
		Files.write(tmp.getRoot().toPath().resolve(name), bytes);
		return bytes;
	}

	@Test
	public void newerAppOffersUpdateAndOkLeavesApkAndInstallPrompt() throws Exception {
		byte[] apk = file("fever-2.0.apk", 30000);
		startServer("fever.appVersion", "2.0", "fever.apk", tmp.getRoot() + "/fever-2.0.apk");
		UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		// Both are needed: the startup check must have found the URL and also closed its progress
		// dialog before the button is used.
		waitFor(() -> !UpdataActivity.downloadUrl.isEmpty() && !activity.progressDialog.isShowing());

		shown(activity.findViewById(R.id.app_update)).performClick();
		shown(waitForDialog(activity, R.string.update_client).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		// The OK click only sends an intent; the test waits for it and replays it into a built
		// UpdateService, which does the download.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The path the activity put in the service intent must also be the install target, and the
		// file must hold exactly the served bytes.
		File downloaded = new File(start.getStringExtra("tempFilePath"));
		assertEquals(downloaded.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));

		// restarted by the system after its process died: no intent, the service just stops
		UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
		restarted.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void sameAppVersionSaysThereIsNone() throws Exception {
		// With no properties, the server offers the app's own version.
		startServer();
		UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		String none = activity.getString(R.string.no_new_client);
		waitFor(() -> !activity.progressDialog.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != null
				&& none.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog onStart = ShadowAlertDialog.getLatestAlertDialog();
		// Kept after dismissing so the wait below can tell the button's own no_new_client dialog
		// from this one.
		onStart.dismiss();
		shown(activity.findViewById(R.id.app_update)).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != onStart
				&& none.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(null, shadowOf(app).peekNextStartedService());
	}

	@Test
	public void firmwareComesDownWholeInRangedPartsAndRowOpensFirmwareScreen() throws Exception {
		byte[] firmware = file("fw.hex", 5003);
		// No iFeverVersion is stored here, so the offered version 2 is fetched at startup into
		// app_hts.hex on external storage.
		startServer("fever.firmwareVersion", "2", "fever.firmware", tmp.getRoot() + "/fw.hex");
		UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		File out = new File(Environment.getExternalStorageDirectory(), "app_hts.hex");
		waitFor(() -> {
			try {
				// A missing file has length 0, so the file is read only once its size matches; an
				// IOException during writing counts as not done yet.
				return out.length() == firmware.length && Arrays.equals(firmware, Files.readAllBytes(out.toPath()));
			} catch (java.io.IOException e) {
				return false;
			}
		});

		shown(activity.findViewById(R.id.iFever_updata)).performClick();
		shown(waitForDialog(activity, R.string.update_iFever).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IfeverUpdateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installedFirmwareIsNotFetchedAndAFailedFetchSaysSo() throws Exception {
		file("fw.hex", 5003);
		PrefsUtil.putIntPref(app, "iFeverVersion", 2);
		startServer("fever.firmwareVersion", "2", "fever.firmware", tmp.getRoot() + "/fw.hex");
		UpdataActivity same = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		waitFor(() -> !same.fileName.isEmpty() && !same.progressDialog.isShowing());
		// The finished check alone cannot prove that nothing was fetched; the extra second gives a
		// download that started anyway time to create the file.
		Thread.sleep(1000);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "app_hts.hex").exists());

		// a newer one is on offer, but the server is gone when its download starts
		PrefsUtil.putIntPref(app, "iFeverVersion", 1);
		UpdataActivity newer = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		// Runs one main-looper task per round instead of a full idle, so control returns as soon
		// as fileName is set and the server stops before later queued work runs.
		while (newer.fileName.isEmpty()) {
			Thread.sleep(10);
			if (!shadowOf(Looper.getMainLooper()).isIdle())
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		server.stop();
		server = null;
		// A download that cannot reach the server must close the progress dialog and show
		// download_error as a toast.
		waitFor(() -> !newer.progressDialog.isShowing()
				&& newer.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firmwareScreenUploadsPickedFileToPickedDeviceAndShowsWhatTheLibraryReports() throws Exception {
		FakeThermometer thermometer = FakeThermometer.install(app);
		IfeverUpdateActivity activity = Robolectric.buildActivity(IfeverUpdateActivity.class).setup().get();
		shown(activity.findViewById(R.id.select_file)).performClick();
		// The activity starts the chooser for a result; MyFileManager is built from that intent,
		// and its result intent is handed back through receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		MyFileManager manager = Robolectric.buildActivity(MyFileManager.class, pick.intent).setup().get();
		ListView files = manager.getListView();
		int row = 0;
		// There is no bound, so if the file is not listed, getItem fails once it runs past the
		// last row.
		while (!"ble_app_hts.hex".equals(files.getAdapter().getItem(row)))
			row++;
		shadowOf(shown(files)).performItemClick(row);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

		shown(activity.findViewById(R.id.action_connect)).performClick();
		activity.getFragmentManager().executePendingTransactions();
		thermometer.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment scan = (DialogFragment) activity.getFragmentManager().findFragmentByTag("scan_fragment");
		shadowOf(shown((ListView) scan.getDialog().findViewById(android.R.id.list))).performItemClick(1);
		shown(activity.findViewById(R.id.action_upload)).performClick();

		// The extras must carry the picked file's full path and the picked device's address.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DfuService.class.getName(), start.getComponent().getClassName());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ble_app_hts.hex").getPath(),
				start.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
		assertEquals(FakeThermometer.ADDRESS, start.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));

		// Sent straight through LocalBroadcastManager, so the activity's receiver is checked
		// without the service running.
		LocalBroadcastManager.getInstance(activity)
				.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, 42));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, activity.progressBar.getProgress());
		assertEquals("42%", activity.progressText.getText().toString());

		// the thermometer stand-in has no DFU service: the library says so and the screen shows its text
		Robolectric.buildService(DfuService.class, start).create().startCommand(0, 1);
		// Only the start of the toast text is compared, so the activity may add text after the
		// parsed error.
		String expected = "Upload failed: " + ErrorParser.parse(DfuBaseService.ERROR_SERVICE_NOT_FOUND);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(expected));
		assertEquals("DFU CHARACTERISTICS NOT FOUND", ErrorParser.parse(DfuBaseService.ERROR_SERVICE_NOT_FOUND));
		assertEquals(activity.getString(R.string.dfu_action_upload), ((Button) activity.findViewById(R.id.action_upload)).getText());
	}

	@Test
	public void abortDialogAbortsAndEndStatesShowTheirOwnMessage() {
		FakeThermometer thermometer = FakeThermometer.install(app);
		IfeverUpdateActivity activity = Robolectric.buildActivity(IfeverUpdateActivity.class).setup().get();
		List<Integer> actions = new ArrayList<>();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
		// Collects the EXTRA_ACTION of each BROADCAST_ACTION the activity sends, or -1 if it is
		// missing.
		broadcasts.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getIntExtra(DfuBaseService.EXTRA_ACTION, -1));
			}
		}, new IntentFilter(DfuBaseService.BROADCAST_ACTION));
		activity.onDeviceFound(thermometer.device(), FakeThermometer.NAME);
		// commit writes synchronously, so the click below already sees an upload in progress and
		// the button asks to abort.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("no.nordicsemi.android.dfu.PREFS_DFU_IN_PROGRESS", true).commit();
		shown(activity.findViewById(R.id.action_upload)).performClick();
		activity.getFragmentManager().executePendingTransactions();
		AlertDialog abort = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
				.findFragmentByTag("IfeverUpdateActivity")).getDialog();
		shown(abort.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming must send pause and then abort, in that order.
		assertEquals(Arrays.asList(DfuBaseService.ACTION_PAUSE, DfuBaseService.ACTION_ABORT), actions);
		assertEquals(activity.getString(R.string.dfu_status_aborting), activity.uploadingText.getText().toString());

		// Each row pairs a progress code from the library with the message resource its toast must
		// show.
		int[][] ends = {{DfuBaseService.PROGRESS_ABORTED, R.string.dfu_aborted}, {DfuBaseService.PROGRESS_COMPLETED, R.string.dfu_success}};
		for (int[] end : ends) {
			broadcasts.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, end[0]));
			// Moves the looper clock on by 300 ms rather than only idling, so work posted with a
			// short delay also runs before the toast is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(activity.getString(end[1]), ShadowToast.getTextOfLatestToast());
		}

		// made again while the upload runs: no device picked, the cancel button still asks to abort
		IfeverUpdateActivity again = Robolectric.buildActivity(IfeverUpdateActivity.class).setup().get();
		shown(again.findViewById(R.id.action_upload)).performClick();
		again.getFragmentManager().executePendingTransactions();
		assertTrue(again.getFragmentManager().findFragmentByTag("IfeverUpdateActivity") != null);
	}
}
