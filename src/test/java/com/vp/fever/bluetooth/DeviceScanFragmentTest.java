/*
 * Checks the device scan dialog that IfeverUpdateActivity opens: its timed scan, its one button
 * that rescans or cancels, and closing without a choice. It then checks AdvertisementParser's
 * filtering and name reading on hand-built advertisement arrays.
 */
package com.vp.fever.bluetooth;

import static com.vp.fever.StartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.vp.fever.IfeverUpdateActivity;
import com.vp.fever.R;
import com.vp.fever.hts.HtsManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import thermometer.FakeThermometer;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanFragmentTest {

  @Test
  public void scanStopsAfterAWhileTheButtonRescansAndCancelEndsIt() {
    FakeThermometer.install(RuntimeEnvironment.getApplication());
    IfeverUpdateActivity activity = Robolectric.setupActivity(IfeverUpdateActivity.class);
    TextView connect = (TextView) activity.findViewById(R.id.action_connect);
    String label = connect.getText().toString();
    shown(connect).performClick();
    activity.getFragmentManager().executePendingTransactions();
    DeviceScanFragment fragment =
        (DeviceScanFragment) activity.getFragmentManager().findFragmentByTag("scan_fragment");
    shadowOf(Looper.getMainLooper()).idle();
    Button button = (Button) fragment.getDialog().findViewById(R.id.action_cancel);
    // After six seconds of main-looper time with no choice made, the scan has stopped by itself
    // and the button reads "Scan".
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertFalse(fragment.scanning);
    assertEquals("Scan", button.getText().toString());
    // The first click restarts the scan; the second, made while scanning, stops it, and the dialog
    // is gone after idling.
    shown(button).performClick();
    assertTrue(fragment.scanning);
    shown(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(fragment.scanning);
    assertNull(activity.getFragmentManager().findFragmentByTag("scan_fragment"));
    assertEquals(label, connect.getText().toString()); // no device taken
  }

  @Test
  public void advertisementRules() {
    byte[] thermometerRecord = {2, 0x01, 0x06, 7, 0x09, 'i', 'F', 'e', 'v', 'e', 'r', 3, 0x03, 0x09, 0x18, 0, 0};
    byte[] otherService = {2, 0x01, 0x02, 3, 0x03, 0x0D, 0x18, 4, 0x08, 'H', 'R', 'M'};
    byte[] notDiscoverable = {2, 0x01, 0x04, 3, 0x03, 0x09, 0x18};
    assertTrue(AdvertisementParser.matches(thermometerRecord, HtsManager.HT_SERVICE));
    assertFalse(AdvertisementParser.matches(otherService, HtsManager.HT_SERVICE));
    // A null service filter accepts otherService, which HT_SERVICE rejects, but notDiscoverable
    // fails even with null, so matching checks more than the service.
    assertTrue(AdvertisementParser.matches(otherService, null));
    assertFalse(AdvertisementParser.matches(notDiscoverable, HtsManager.HT_SERVICE));
    assertFalse(AdvertisementParser.matches(notDiscoverable, null));
    assertEquals("iFever", AdvertisementParser.decodeName(thermometerRecord));
    assertEquals("HRM", AdvertisementParser.decodeName(otherService));
    assertNull(AdvertisementParser.decodeName(notDiscoverable));
    // Short arrays must not make decodeName throw: the first gives null, the second a name of just
    // "iF".
    assertNull(AdvertisementParser.decodeName(new byte[] {9, 0x01}));
    assertEquals("iF", AdvertisementParser.decodeName(new byte[] {7, 0x09, 'i', 'F'}));
  }
}
