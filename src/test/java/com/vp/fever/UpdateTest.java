package com.vp.fever;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vp.fever.dfu.DfuService;
import com.vp.fever.dfu.MyFileManager;
import com.vp.fever.service.UpdateService;
import com.vp.fever.util.UrlConnector;

import java.io.File;
import java.nio.file.Files;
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

// J19 app update and J20 firmware update: UpdataActivity against the server stand-in, IfeverUpdateActivity with DfuService.
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private TemperatureAppServer server;

	@Before
	public void setUp() {
		UpdataActivity.downloadUrl = "";
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
		for (String p : new String[] {"fever.appVersion", "fever.apk", "fever.firmwareVersion", "fever.firmware"})
			System.clearProperty(p);
		UrlConnector.baseUrl = null;
	}

	private void startServer(String... settings) {
		for (int i = 0; i < settings.length; i += 2)
			System.setProperty(settings[i], settings[i + 1]);
		server = TemperatureAppServer.start(0);
		UrlConnector.baseUrl = server.address();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private AlertDialog waitForDialog(Activity activity, int title) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& activity.getString(title).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private byte[] file(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		Files.write(tmp.getRoot().toPath().resolve(name), bytes);
		return bytes;
	}

	@Test
	public void newerAppOffersUpdateAndOkLeavesApkAndInstallPrompt() throws Exception {
		byte[] apk = file("fever-2.0.apk", 30000);
		startServer("fever.appVersion", "2.0", "fever.apk", tmp.getRoot() + "/fever-2.0.apk");
		UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		waitFor(() -> !UpdataActivity.downloadUrl.isEmpty());

		activity.findViewById(R.id.app_update).performClick();
		waitForDialog(activity, R.string.update_client).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File downloaded = new File(start.getStringExtra("tempFilePath"));
		assertEquals(downloaded.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void sameAppVersionSaysThereIsNone() throws Exception {
		startServer();
		UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		activity.findViewById(R.id.app_update).performClick();
		waitFor(() -> activity.getString(R.string.no_new_client)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(null, shadowOf(app).peekNextStartedService());
	}

	@Test
	public void firmwareComesDownWholeInRangedPartsAndRowOpensFirmwareScreen() throws Exception {
		byte[] firmware = file("fw.hex", 5003);
		startServer("fever.firmwareVersion", "2", "fever.firmware", tmp.getRoot() + "/fw.hex");
		UpdataActivity activity = Robolectric.buildActivity(UpdataActivity.class).setup().get();
		File out = new File(Environment.getExternalStorageDirectory(), "app_hts.hex");
		waitFor(() -> {
			try {
				return out.length() == firmware.length && java.util.Arrays.equals(firmware, Files.readAllBytes(out.toPath()));
			} catch (java.io.IOException e) {
				return false;
			}
		});

		activity.findViewById(R.id.iFever_updata).performClick();
		waitForDialog(activity, R.string.update_iFever).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IfeverUpdateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private IfeverUpdateActivity firmwareScreen() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		return Robolectric.buildActivity(IfeverUpdateActivity.class).setup().get();
	}

	@Test
	public void pickedFileAndDeviceStartDfuServiceAndProgressMovesBar() throws Exception {
		IfeverUpdateActivity activity = firmwareScreen();
		activity.findViewById(R.id.select_file).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyFileManager.class.getName(), pick.intent.getComponent().getClassName());
		MyFileManager manager = Robolectric.buildActivity(MyFileManager.class, pick.intent).setup().get();
		ListView list = manager.getListView();
		int row = 0;
		while (!"ble_app_hts.hex".equals(list.getAdapter().getItem(row)))
			row++;
		shadowOf(list).performItemClick(row);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:01");
		shadowOf(device).setName("iFever");
		activity.onDeviceFound(device, "iFever");
		activity.findViewById(R.id.action_upload).performClick();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DfuService.class.getName(), start.getComponent().getClassName());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ble_app_hts.hex").getPath(),
				start.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
		assertEquals("C0:FF:EE:00:00:01", start.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));

		LocalBroadcastManager.getInstance(activity)
				.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, 42));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, activity.progressBar.getProgress());
		assertEquals("42%", activity.progressText.getText().toString());
	}

	@Test
	public void errorBroadcastShowsErrorParserText() {
		IfeverUpdateActivity activity = firmwareScreen();
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR)
				.putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_SERVICE_NOT_FOUND));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Upload failed: DFU CHARACTERISTICS NOT FOUND"));
	}
}
