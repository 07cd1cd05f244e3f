/*
 * Runs the app from its launcher screen as a phone with Bluetooth LE present and enabled would. It
 * builds WelcomePage, then keeps building whatever activity the current screen started, as long as
 * that screen is finishing. On the screen where this stops, it prints every visible text, plus
 * those of a dialog if one is showing. It then draws that screen to a PNG at the fever.screenshot
 * path, or at target/start.png by default.
 */
package com.vp.fever;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vp.fever.hts.HTSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher activity as a phone would (Bluetooth LE present and on, the server
 * setting from -Dfever.server), follows the screens it opens, prints the visible texts and saves a screenshot to
 * -Dfever.screenshot (default target/start.png). Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set before any activity is built, so the first screen already sees Bluetooth LE present
		// and on.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// binding without BIND_AUTO_CREATE reaches no HTSService until one is started, as on a phone
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, HTSService.class));
		Activity screen = Robolectric.buildActivity(WelcomePage.class).setup().get();
		Intent next;
		// Stops at the first screen that stays open, or that finishes without starting another.
		// Each hop takes the intent off the queue, so no intent is followed twice.
		while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		// Runs the looper's pending tasks so that work posted during setup, such as a dialog, is
		// in place before anything is printed.
		ShadowLooper.idleMainLooper();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// Only the latest dialog is printed, and only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			printTexts(dialog.getWindow().getDecorView());
		}
		// The bitmap takes the decor view's laid-out size. Under the w360dp-h640dp-xhdpi
		// qualifiers (2×) that is 720 × 1280 pixels. PNG is lossless, so the quality argument 100
		// has no effect.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// A relative path resolves against the working directory, so the absolute path is printed.
		File file = new File(System.getProperty("fever.screenshot", "target/start.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	private static void printTexts(View view) {
		// A hidden view is skipped along with everything under it. A TextView with text is printed
		// and not searched further, an empty TextView prints nothing, and a ViewGroup recurses
		// into its children in order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
