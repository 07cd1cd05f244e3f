/*
 * Robolectric tests of the account screens: entry, login, phone and e-mail registration, forgotten
 * password, password change in the settings and unbinding. Each test starts a TemperatureAppServer
 * and points UrlConnector.baseUrl at it, so the app's requests reach it. Setup helpers talk to the
 * server over HTTP and keep its session cookie, while screen helpers click through activities and
 * build each next screen from the intent the click started. Because replies arrive asynchronously,
 * idleUntil polls, sleeping and running the main looper, until a condition holds.
 */
package com.vp.fever;

import static com.vp.fever.StartTest.shown;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.TemperatureAppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private TemperatureAppServer server;
	/**
	 * name=value of the server's latest session cookie, sent with later calls, so that baby() adds
	 * to the account that serverTakes last logged in.
	 */
	private String cookie;
	private ActivityController<MainActivity> mainScreen;

	@Before
	public void phoneAndServer() {
		Application app = RuntimeEnvironment.getApplication();
		// A Bluetooth LE phone with its adapter on, and binding to HTSService refused, so screens
		// open without a thermometer link.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, HTSService.class));
		server = TemperatureAppServer.start(0);
		// baseUrl is static, so each test sets it again for its own server.
		UrlConnector.baseUrl = server.address();
	}

	@After
	public void stop() {
		// Tests that never log in leave mainScreen null.
		if (mainScreen != null) mainScreen.pause().stop().destroy();
		server.stop();
	}

	private static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 600 rounds of 50 ms, about 30 seconds; each round runs whatever has been posted
		// to the main looper.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Returns the last check instead of asserting, so awaitToast can fail with the expected
		// and the actual toast text.
		return done.getAsBoolean();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue(idleUntil(done));
	}

	private static void awaitToast(Activity a, int text) throws InterruptedException {
		idleUntil(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
	}

	/** The entry screen's button {@code id}: the screen that it opens. */
	private static Activity fromEntry(int id) {
		// setup takes the entry screen through create, start and resume before the click.
		return next(Robolectric.buildActivity(EntryActivity.class).setup().get(), id);
	}

	/** Logs in on the login screen; returns the main screen that it opens. */
	private MainActivity logIn(Activity login, String account, String password) throws InterruptedException {
		type(login, R.id.input_username, account);
		type(login, R.id.input_pass, password);
		shown(login.findViewById(R.id.btn_login)).performClick();
		// The login screen finishing shows the login succeeded and started the main screen, which
		// is then built from that intent.
		await(login::isFinishing);
		mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		return mainScreen.get();
	}

	/** Builds the screen that the click on {@code id} started. */
	private static Activity next(Activity from, int id) {
		shown(from.findViewById(id)).performClick();
		// Taking the intent removes it, so each started screen is handled once; null means the
		// click started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		try {
			// The class is looked up by name, so the helper works for whatever screen was started.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A request to the server as the app makes it, keeping the session cookie. */
	private String call(String page, String form) throws IOException {
		return call(page, form.getBytes(UTF_8), "application/x-www-form-urlencoded");
	}

	private String call(String page, byte[] body, String type) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/TemperatureApp/" + page).openConnection();
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		c.setRequestProperty("Content-Type", type);
		// Output is turned on for every call, so each request is a POST carrying the form or
		// multipart body.
		c.setDoOutput(true);
		c.getOutputStream().write(body);
		// An error status makes getInputStream throw, failing the test at this call.
		String answer = new String(c.getInputStream().readAllBytes(), UTF_8);
		// Only the part before the first ';' is kept, dropping attributes such as the path.
		if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		return answer;
	}

	private void account(String name, String password) throws IOException {
		call("sendCaptchaByCellphone.jsp", "type=1&phoneNo=" + name);
		// The code is read back from the server with lastCode right after it is asked for, so
		// registration needs no message delivery.
		call("register.jsp", "username=" + name + "&userpasswd=" + password + "&captcha=" + server.lastCode(name));
	}

	private boolean serverTakes(String name, String password) throws IOException {
		// The JSON reply counts as a success only when it contains "status":0.
		return call("login.jsp", "account=" + name + "&password=" + password).contains("\"status\":0");
	}

	/** A baby of the logged-in account, with an avatar, as the baby screen adds one. */
	private void baby(String name) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A multipart body built by hand with boundary b: one part named childheader holding a 4
		// by 4 black PNG, while the baby's fields travel in the query string.
		body.write(("--b\r\nContent-Disposition: form-data; name=\"childheader\"; filename=\"h.png\"\r\n\r\n").getBytes(UTF_8));
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", body);
		body.write("\r\n--b--\r\n".getBytes(UTF_8));
		// Relies on the cookie from an earlier login call.
		call("addChild.do?childnickname=" + name + "&childsex=1&childage=1&childheight=70&childweight=9"
				+ "&childbirthday=2025-01-01", body.toByteArray(), "multipart/form-data; boundary=b");
	}

	/** Fills a register form; the code is fetched with the form's button and read from the server. */
	private void register(Activity form, String account, boolean rightCode) throws InterruptedException {
		type(form, R.id.registerNum, account);
		shown(form.findViewById(R.id.get_yanzhengma)).performClick();
		// The button text starting with the resend string shows the app has moved on to its
		// countdown.
		await(() -> server.lastCode(account) != null
				&& text(form, R.id.get_yanzhengma).startsWith(form.getString(R.string.resend)));
		String code = server.lastCode(account);
		// The wrong code always differs from the real one: "000000", unless the real code is
		// "000000", in which case "111111".
		type(form, R.id.input_yanzhengma, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		type(form, R.id.set_pass, "secret1");
		type(form, R.id.set_pass_again, "secret1");
		shown(form.findViewById(R.id.btn_register)).performClick();
	}

	@Test
	public void logInBringsTheBabiesAndTellsWrongAccountsApart() throws Exception {
		account("13800000005", "secret1");
		// This login also sets the cookie that the two baby calls use.
		assertTrue(serverTakes("13800000005", "secret1"));
		baby("Mia");
		baby("Leo");
		Activity login = fromEntry(R.id.entry_login);
		type(login, R.id.input_username, "13800000006");
		type(login, R.id.input_pass, "secret1");
		shown(login.findViewById(R.id.btn_login)).performClick();
		awaitToast(login, R.string.login_error_account);
		type(login, R.id.input_username, "13800000005");
		type(login, R.id.input_pass, "wrong");
		shown(login.findViewById(R.id.btn_login)).performClick();
		awaitToast(login, R.string.login_error_pass);
		assertEquals(0, PrefsUtil.getIntPref(login, "login", 0));

		MainActivity main = logIn(login, "13800000005", "secret1");
		assertEquals(0, main.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP); // the password kept for re-login
		// The first slot's fields, in order name, sex, age, birthday, height and weight, match
		// what baby() sent: sex 1, age 1, height 70, weight 9.
		assertTrue(PrefsUtil.getStringPref(main, "badyInfo", "").startsWith("Mia&1&1&2025-01-01&70&9&"));
		assertTrue(PrefsUtil.getStringPref(main, "badyInfo2", "").startsWith("Leo&"));
		List<?> babies = new BabyDao(main).getAll();
		assertEquals(2, babies.size());
		// The avatar uploaded as a PNG comes back non-empty for the second baby as well.
		assertFalse(((BabyInfo) babies.get(1)).getImage().isEmpty());
		main.toggle();
		assertTrue(main.findViewById(R.id.bady_two).isShown());
		assertEquals("Mia", text(main, R.id.bady_one_text));
		assertEquals("Leo", text(main, R.id.bady_two_text));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void registerByPhoneThenLogIn() throws Exception {
		// With the zh-CN locale, the entry's register button opens a choice screen, where
		// textView1 leads to the phone form.
		Activity form = next(fromEntry(R.id.entry_register), R.id.textView1);
		assertTrue(form instanceof FromLoginRegisterActivity);
		register(form, "13800000001", false);
		// The wrong code is refused with a toast, and the form stays open for a second try.
		awaitToast(form, R.string.yanzhengma_no);
		assertFalse(form.isFinishing());
		type(form, R.id.input_yanzhengma, server.lastCode("13800000001"));
		shown(form.findViewById(R.id.btn_register)).performClick();
		await(form::isFinishing);

		// The login screen opens with the new account and password already filled in.
		Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("13800000001", text(login, R.id.input_username));
		assertEquals("secret1", text(login, R.id.input_pass));
		MainActivity main = logIn(login, "13800000001", "secret1");
		// After login, the login and loginSuccess prefs are 1 and the account is stored as
		// username.
		assertEquals(1, PrefsUtil.getIntPref(main, "login", 0));
		assertEquals(1, PrefsUtil.getIntPref(main, "loginSuccess", 0));
		assertEquals("13800000001", PrefsUtil.getStringPref(main, "username", null));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void registerByEmailFromTheChoiceScreen() throws Exception {
		// textView2 on the same choice screen leads to the e-mail form; the server then accepts
		// the new account.
		Activity form = next(fromEntry(R.id.entry_register), R.id.textView2);
		assertTrue(form instanceof FromLoginEmailRegisterActivity);
		register(form, "ann@example.com", true);
		await(form::isFinishing);
		assertTrue(serverTakes("ann@example.com", "secret1"));
	}

	/** The register forms outside China: an e-mail account, and a code can be asked for again by e-mail. */
	@Test
	public void registerFormTakesAnEmailAndAsksForCodesAgain() throws Exception {
		// Without the zh-CN qualifier, the entry's register button opens RegisterActivity itself,
		// with no choice screen between them.
		RegisterActivity form = (RegisterActivity) fromEntry(R.id.entry_register);
		type(form, R.id.registerNum, "bo@example.com");
		shown(form.findViewById(R.id.get_yanzhengma)).performClick();
		await(() -> server.lastCode("bo@example.com") != null);
		String first = server.lastCode("bo@example.com");
		type(form, R.id.input_yanzhengma, first);
		type(form, R.id.set_pass, "secret1");
		type(form, R.id.set_pass_again, "secret1");
		// The submit button is enabled once the account, the code and both passwords are filled.
		assertTrue(form.submitButton.isEnabled());
		// Moving the main looper clock 121 seconds ahead lets the resend countdown run out, so the
		// button shows its first text again.
		ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
		assertEquals(form.getString(R.string.get_yanzhengma), text(form, R.id.get_yanzhengma));
		shown(form.findViewById(R.id.get_yanzhengma)).performClick();
		// The server must record a code different from the first, so the same button asks again
		// once its countdown is over.
		await(() -> !first.equals(server.lastCode("bo@example.com")));
		String second = server.lastCode("bo@example.com");
		// The reget button asks for yet another code on the same form.
		shown(form.findViewById(R.id.reget_yanzhengma)).performClick();
		await(() -> !second.equals(server.lastCode("bo@example.com")));
		// The register form reached through the login screen's register button also sends a code
		// from its reget button, with no earlier request made.
		Activity fromLogin = next(fromEntry(R.id.entry_login), R.id.register);
		type(fromLogin, R.id.registerNum, "cy@example.com");
		shown(fromLogin.findViewById(R.id.reget_yanzhengma)).performClick();
		await(() -> server.lastCode("cy@example.com") != null);
	}

	@Test
	public void forgottenPasswordThenLogIn() throws Exception {
		account("13800000002", "oldpass1");
		Activity login = fromEntry(R.id.entry_login);
		// The login screen stays open under the forgotten-password screen and is used again for
		// the final login.
		Activity forget = next(login, R.id.forget_pass);
		type(forget, R.id.forget_registerNum, "13800000002");
		shown(forget.findViewById(R.id.forget_get_yanzhengma)).performClick();
		await(() -> server.lastCode("13800000002") != null);
		type(forget, R.id.forget_input_yanzhengma, server.lastCode("13800000002"));
		type(forget, R.id.forget_set_pass, "newpass1");
		type(forget, R.id.forget_set_pass_again, "newpass2");
		shown(forget.findViewById(R.id.forget_btn_register)).performClick();
		// Read straight after the click without waiting: mismatched new passwords get their toast
		// at once.
		assertEquals(forget.getString(R.string.passerror), ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_set_pass_again, "newpass1");
		shown(forget.findViewById(R.id.forget_btn_register)).performClick();
		await(forget::isFinishing);
		assertEquals(forget.getString(R.string.pass_reset_ok), ShadowToast.getTextOfLatestToast());
		// The new password logs in, which sets loginSuccess to 1.
		assertEquals(1, PrefsUtil.getIntPref(logIn(login, "13800000002", "newpass1"), "loginSuccess", 0));
	}

	@Test
	public void changePasswordInTheSettingsRefusesAWrongOldOne() throws Exception {
		account("13800000003", "oldpass1");
		MainActivity main = logIn(fromEntry(R.id.entry_login), "13800000003", "oldpass1");
		main.toggle();
		shown(main.findViewById(R.id.shezhi)).performClick();
		// Lets the work posted by the settings click finish before the reset_pass button is looked
		// up.
		ShadowLooper.idleMainLooper();
		Activity reset = next(main, R.id.reset_pass);
		assertEquals("13800000003", text(reset, R.id.phone_num));
		type(reset, R.id.now_pass, "wrong");
		type(reset, R.id.new_pass, "newpass1");
		type(reset, R.id.new_pass_again, "newpass1");
		shown(reset.findViewById(R.id.btn_change_ok)).performClick();
		// A wrong current password is refused; the right one then changes the password on the
		// server and in the password pref.
		awaitToast(reset, R.string.reset_pass_errorpass);
		type(reset, R.id.now_pass, "oldpass1");
		shown(reset.findViewById(R.id.btn_change_ok)).performClick();
		awaitToast(reset, R.string.reset_pass_success);
		assertEquals("newpass1", PrefsUtil.getStringPref(reset, "password", null)); // the app's re-logins
		assertTrue(serverTakes("13800000003", "newpass1"));
	}

	@Test
	public void unbindAfterTheAccountIsChecked() throws Exception {
		account("13800000004", "secret1");
		Activity unbind = fromEntry(R.id.entry_unbind);
		type(unbind, R.id.mainunbind_username, "13800000004");
		type(unbind, R.id.mainunbind_password, "wrong");
		shown(unbind.findViewById(R.id.btn_mainunbind)).performClick();
		// The account is checked first: a wrong password gets its toast, and the right one
		// unbinds.
		awaitToast(unbind, R.string.bindtab_unbind_pswerror);
		type(unbind, R.id.mainunbind_password, "secret1");
		shown(unbind.findViewById(R.id.btn_mainunbind)).performClick();
		awaitToast(unbind, R.string.bindtab_unbind_success);
		// Success clears the regist value read through DeviceUtil to an empty string.
		assertEquals("", DeviceUtil.getPref(unbind, "regist"));
		shown(unbind.findViewById(R.id.mainunbind_back)).performClick(); // back to the entry, which closed itself
		assertEquals(EntryActivity.class.getName(), shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());
		assertTrue(unbind.isFinishing());
	}
}
