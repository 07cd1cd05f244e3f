/*
 * Opens the contact screen's feedback and email pages and sends a message from each to a local
 * TemperatureAppServer. open() taps a row and builds whatever activity its intent names, and
 * send() types a message, taps send and waits for the toast that reports the server's reply. The
 * test then checks that each page finished and showed its success text.
 */
package com.vp.fever;

import static com.vp.fever.StartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vp.fever.util.UrlConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TemperatureAppServer;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
	private TemperatureAppServer server;

	@Before
	public void startServer() {
		server = TemperatureAppServer.start(0);
		// Points the app's requests at this server for the test.
		UrlConnector.baseUrl = server.address();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Activity open(Activity contact, int row) {
		shown(contact.findViewById(row)).performClick();
		Intent intent = shadowOf(contact).getNextStartedActivity();
		try {
			// The intent names its target by class name only, so the class is loaded by name and
			// checked to be an Activity before it is built.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void send(Activity page, int edit, int button, String message) throws InterruptedException {
		((TextView) page.findViewById(edit)).setText(message);
		// Counting the toasts before the click lets the loop detect a new one even when its text
		// equals the last one's.
		int toasts = ShadowToast.shownToastCount();
		shown(page.findViewById(button)).performClick();
		// Waits up to about ten seconds for a new toast, idling the main looper so the reply's
		// callback can run. It does not fail on a timeout; the assertions that follow do.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void feedbackAndEmailReachTheServer() throws InterruptedException {
		Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
		Activity feedback = open(contact, R.id.contact_feedback);
		send(feedback, R.id.feedback_mess, R.id.btn_send_ok, "The alarm is too quiet");
		assertTrue(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.feedback_ok), ShadowToast.getTextOfLatestToast());

		Activity email = open(contact, R.id.contact_email);
		send(email, R.id.email_mess, R.id.btn_send_email, "Please call me back");
		assertTrue(email.isFinishing());
		assertEquals(email.getString(R.string.login_sent_success), ShadowToast.getTextOfLatestToast());
	}
}
