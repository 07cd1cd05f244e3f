/*
 * Robolectric tests of the baby profiles on the main screen: adding one with a gallery photo,
 * editing it online and offline, refused forms, logged-out rows, deleting, the four-baby limit and
 * logout. Each test starts a TemperatureAppServer, registers and logs in a fixed account over
 * plain HTTP, and can add babies with one-colour avatars; login() then signs in through the real
 * login screen so the app loads them. Native graphics keep real pixels, so avatars are checked by
 * the colour at their centre.
 */
package com.vp.fever;

import static com.vp.fever.StartTest.openMenu;
import static com.vp.fever.StartTest.shown;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vp.fever.db.BabyDao;
import com.vp.fever.hts.HTSService;
import com.vp.fever.model.BabyInfo;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.util.UrlConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.TemperatureAppServer;

/** Babies added, edited, picked and deleted from the main screen, logged in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabiesTest {
	/**
	 * One account for every test; each test gets a fresh server, so registering it again does not
	 * clash.
	 */
	private static final String USER = "13800000011", PASSWORD = "secret";
	private TemperatureAppServer server;
	private Application app;
	private String cookie;

	@Before
	public void phoneAndServer() throws IOException {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, HTSService.class));
		// Granted up front so the app's checks of this permission pass without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PrefsUtil.putIntPref(app, "isFrist", 0); // the first-run guide was seen
		server = TemperatureAppServer.start(0);
		UrlConnector.baseUrl = server.address();
		// Code, then registration with that code, then login, whose cookie lets baby() add
		// children to this account.
		call("sendCaptchaByCellphone.jsp?type=1&phoneNo=" + USER, null);
		call("register.jsp?username=" + USER + "&userpasswd=" + PASSWORD + "&captcha=" + server.lastCode(USER), null);
		call("login.jsp?account=" + USER + "&password=" + PASSWORD, null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Sets up the account's babies on the server, each avatar one colour. */
	private void call(String page, Integer avatar) throws IOException {
		// Without an avatar no body is written, so the request is a GET with everything in the
		// query string.
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/TemperatureApp/" + page).openConnection();
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		if (avatar != null) {
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			// Fills the 8 by 8 image row by row; x 10, for one, sets pixel (2, 1).
			for (int x = 0; x < 64; x++) image.setRGB(x % 8, x / 8, avatar);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// With an avatar the request becomes a multipart POST, boundary b, whose one part
			// childheader holds the image as a PNG.
			body.write("--b\r\nContent-Disposition: form-data; name=\"childheader\"; filename=\"h.png\"\r\n\r\n".getBytes(UTF_8));
			ImageIO.write(image, "png", body);
			body.write("\r\n--b--\r\n".getBytes(UTF_8));
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
			c.setDoOutput(true);
			c.getOutputStream().write(body.toByteArray());
		}
		// Reading the reply is what sends a GET and waits for its answer; the body itself is
		// ignored.
		c.getInputStream().readAllBytes();
		// Keeps name=value of a new session cookie for the calls that follow.
		if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
	}

	private void baby(String name, int avatar) throws IOException {
		call("addChild.do?childnickname=" + name + "&childsex=0&childage=0&childheight=60.0&childweight=6.0"
				+ "&childbirthday=2025-1-2", avatar);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 90 seconds of wall time, running the main looper between sleeps, then
		// asserts the condition.
		for (long end = System.currentTimeMillis() + 90000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The screen that {@code from} started last, built and shown. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// Fails if the last started screen is of another type; taking the intent removes it from
		// the queue.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in on the login screen; the main screen that it opens. */
	private MainActivity login() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.input_username)).setText(USER);
		((TextView) login.findViewById(R.id.input_pass)).setText(PASSWORD);
		shown(login.findViewById(R.id.btn_login)).performClick();
		// The login screen finishes once the login has succeeded; the main screen is built from
		// the intent it started.
		await(login::isFinishing);
		return next(login, MainActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The avatar in that view shows that colour (within what a JPEG round trip changes). */
	private static void assertAvatar(int colour, Activity a, int id) {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		// Reads the centre pixel and compares blue, green and red (shifts 0, 8 and 16), each
		// within 8, leaving alpha out. Color.RED, for one, needs 255 at shift 16 and 0 at the
		// other two.
		int shown = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(colour >> shift & 0xff, shown >> shift & 0xff, 8);
		}
	}

	private static void pick(AddBadyActivty add, int row) {
		shown(add.findViewById(row)).performClick();
		// The sex row uses choicePopup and the height and weight rows heightWeightPopup; OK takes
		// whatever value the popup shows.
		View popup = row == R.id.sex_layout ? add.choicePopup.getContentView() : add.heightWeightPopup.getContentView();
		shown(popup.findViewById(R.id.okbtn)).performClick();
	}

	private static void save(AddBadyActivty add) throws InterruptedException {
		// Takes off every intent started so far, such as the photo screens, so the peek afterwards
		// sees only what saving starts.
		while (shadowOf(add).getNextStartedActivity() != null) {
			// the photo screens started before
		}
		shown(add.findViewById(R.id.sava)).performClick();
		// peek leaves the intent in place for next to take.
		await(() -> shadowOf(add).peekNextStartedActivity() != null);
	}

	@Test
	public void addABabyWithAPhotoAndItShowsInTheMenuThenEditIt() throws Exception {
		MainActivity main = login();
		openMenu(main);
		shown(main.findViewById(R.id.addBady)).performClick();
		AddBadyActivty add = next(main, AddBadyActivty.class);
		((TextView) add.findViewById(R.id.in_nicheng)).setText("Mia");
		pick(add, R.id.sex_layout);
		pick(add, R.id.height_layout);
		pick(add, R.id.weight_layout);
		shown(add.findViewById(R.id.shengri_text)).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate counts months from 0, so 2 is the third month, shown with two digits in the
		// field.
		date.updateDate(2025, 2, 4);
		shown(date.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2025-03-04", text(add, R.id.shengri_text));
		// a photo from the gallery, cropped by the gallery's crop screen
		shown(add.findViewById(R.id.addHeader)).performClick();
		// Item 1 of the header dialog picks from the gallery, as the ACTION_PICK intent shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery result makes the form start a crop screen; the crop result's data extra, a
		// 100 by 100 red bitmap, becomes the avatar.
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		save(add);
		assertEquals(add.getString(R.string.add_ok), ShadowToast.getTextOfLatestToast());

		main = next(add, MainActivity.class);
		assertEquals("Mia", text(main, R.id.bady_one_text));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bady_one).getVisibility());
		// The new avatar shows both in one_header and in header.
		assertAvatar(Color.RED, main, R.id.one_header);
		assertAvatar(Color.RED, main, R.id.header);
		String[] saved = PrefsUtil.getStringPref(app, "badyInfo", "").split("&");
		// Fields 0 and 2 to 5 of the '&'-joined slot are name, age, birthday, height and weight;
		// the birthday is stored without zero padding, unlike the field that showed it, and height
		// and weight are the values the popups' OK gave.
		assertEquals("Mia 1 2025-3-4 40.0 1.0", saved[0] + " " + saved[2] + " " + saved[3] + " " + saved[4] + " " + saved[5]);

		// edit: home's button opens the form filled; a new name and height go to the server
		shown(main.findViewById(R.id.add_bady)).performClick();
		add = next(main, AddBadyActivty.class);
		// The form is filled from the picked baby, the height with its cm unit.
		assertEquals("Mia", text(add, R.id.nicheng_text));
		assertEquals("40.0cm", text(add, R.id.height_text));
		// The name row is clicked before in_nicheng is given the new name.
		shown(add.findViewById(R.id.incheng_layout)).performClick();
		((TextView) add.findViewById(R.id.in_nicheng)).setText("Mia Rose");
		// With bankKey at 10 the test expects the popups' OK to give height 50.0 instead of 40.0,
		// and later weight 11.0 instead of 1.0.
		PrefsUtil.putIntPref(app, "bankKey", 10);
		pick(add, R.id.height_layout);
		save(add);
		assertEquals(add.getString(R.string.change_bady_ok), ShadowToast.getTextOfLatestToast());
		main = next(add, MainActivity.class);
		assertEquals("Mia Rose", text(main, R.id.bady_one_text));
		assertEquals("50.0", PrefsUtil.getStringPref(app, "badyInfo", "").split("&")[4]);
		// The edit changes the stored baby instead of adding one, so BabyDao still holds one.
		assertEquals(1, new BabyDao(app).getAll().size());

		// offline the edit is kept in the local store
		shown(main.findViewById(R.id.add_bady)).performClick();
		add = next(main, AddBadyActivty.class);
		// Removes the active network, so a check like NetworkUtil's reports offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		pick(add, R.id.weight_layout);
		shown(add.findViewById(R.id.sava)).performClick();
		// Offline, an edit closes the form at once and is written to the local BabyDao store.
		assertTrue(add.isFinishing());
		assertEquals("11.0", ((BabyInfo) new BabyDao(app).getAll().get(0)).getWeight());
	}

	@Test
	public void emptyNameHeightOrWeightOrNoNetworkIsRefused() throws Exception {
		MainActivity main = login();
		openMenu(main);
		shown(main.findViewById(R.id.addBady)).performClick();
		AddBadyActivty add = next(main, AddBadyActivty.class);
		shown(add.findViewById(R.id.sava)).performClick();
		assertEquals(add.getString(R.string.nicheng_null), ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.in_nicheng)).setText("Leo");
		shown(add.findViewById(R.id.sava)).performClick();
		assertEquals(add.getString(R.string.height_null), ShadowToast.getTextOfLatestToast());
		pick(add, R.id.height_layout);
		shown(add.findViewById(R.id.sava)).performClick();
		assertEquals(add.getString(R.string.weight_null), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		pick(add, R.id.weight_layout);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shown(add.findViewById(R.id.sava)).performClick(); // offline a new baby stays in the form
		assertEquals(add.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void loggedOutTheBabyRowsAskToLogIn() {
		// No login happens in this test, so the app counts as logged out.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openMenu(main);
		shown(main.findViewById(R.id.my_bady)).performClick();
		assertEquals(main.getString(R.string.nologin), ShadowToast.getTextOfLatestToast());
		shown(main.findViewById(R.id.addBady)).performClick();
		// Two toasts, one per row click, and no screen started.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void deletingTheFirstOfTwoKeepsTheOthersNameAndAvatar() throws Exception {
		// Slots fill in the order the babies were added, so the first is in row one and the second
		// in row two.
		baby("Ann", Color.BLUE);
		baby("Ben", Color.GREEN);
		MainActivity main = login();
		assertEquals("Ben", text(main, R.id.bady_two_text));
		openMenu(main);
		shown(main.findViewById(R.id.bady_two)).performClick(); // a row picks that baby
		// Clicking a row stores its slot number as isChecked and shows that baby's avatar in the
		// header.
		assertEquals(2, PrefsUtil.getIntPref(app, "isChecked", -1));
		assertAvatar(Color.GREEN, main, R.id.header);
		shown(main.findViewById(R.id.bady_one)).performClick();
		assertAvatar(Color.BLUE, main, R.id.header);
		shown(main.findViewById(R.id.bady_one)).performLongClick(); // Ann goes, Ben is picked
		// The long-click asks first, and the positive button confirms the delete.
		shown(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		ShadowLooper.idleMainLooper();
		// Waited for, because the row is hidden some time after the confirm.
		await(() -> main.findViewById(R.id.bady_one).getVisibility() == View.GONE);
		// Slots keep their numbers: the remaining baby stays in slot 2 and stays picked.
		assertEquals(2, PrefsUtil.getIntPref(app, "isChecked", -1));
		assertAvatar(Color.GREEN, main, R.id.header);
		assertEquals(1, new BabyDao(app).getAll().size());

		// the main screen made again still shows Ben in his row, with his avatar
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh main screen, built from what was stored, hides row one as well.
		assertEquals(View.GONE, again.findViewById(R.id.bady_one).getVisibility());
		assertEquals("Ben", text(again, R.id.bady_two_text));
		assertAvatar(Color.GREEN, again, R.id.two_header);
		assertAvatar(Color.GREEN, again, R.id.header);
		assertEquals(2, PrefsUtil.getIntPref(app, "isChecked", -1));
	}

	@Test
	public void deletingTheOnlyBabyWhileLinkedClearsTheAvatarAndTheMainScreenOpensAgain() throws Exception {
		baby("Ann", Color.BLUE);
		MainActivity main = login(); // the login stores the first slot only
		MainActivity.isBindingEnabled = true; // as the thermometer's link sets it
		// The flag is static, so the finally resets it for later tests.
		try {
			openMenu(main);
			shown(main.findViewById(R.id.bady_one)).performLongClick();
			shown(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
			await(() -> main.findViewById(R.id.bady_one).getVisibility() == View.GONE);
			// With no baby left, the header drawable holds no bitmap.
			assertNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.header)).getDrawable()).getBitmap());
			// Building the main screen again must not throw with no baby left and the flag set.
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			MainActivity.isBindingEnabled = false;
		}
	}

	@Test
	public void aFifthBabyIsRefusedAndLogoutReturnsToTheEntry() throws Exception {
		// Four opaque grey babies fill every slot.
		for (String name : new String[] { "A", "B", "C", "D" }) baby(name, 0xff808080);
		MainActivity main = login();
		openMenu(main);
		shown(main.findViewById(R.id.addBady)).performClick();
		// A fifth baby is refused with a toast, and no form opens.
		assertEquals(main.getString(R.string.bady_num_four), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		shown(main.findViewById(R.id.logout)).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.menu_logout), shadowOf(ask).getMessage().toString());
		SecurityManager before = System.getSecurityManager();
		// checkExit throws so System.exit cannot end the test JVM, and the empty checkPermission
		// lets every other check through, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() { // the app ends its process after a logout
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			shown(ask.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException expected) {
			// System.exit(0)
		} finally {
			// Restored in finally so later tests run with the previous manager.
			System.setSecurityManager(before);
		}
		// After logout the login pref is 0, the password is removed, and the main screen closes
		// after starting the entry screen.
		assertEquals(0, PrefsUtil.getIntPref(app, "login", -1));
		assertNull(PrefsUtil.getStringPref(app, "password", null));
		assertTrue(main.isFinishing());
		next(main, EntryActivity.class);
	}
}
