package com.vp.fever.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.vp.fever.R;
import com.vp.fever.hts.HtsManager;

import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import thermometer.FakeThermometer;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanFragmentTest {
  public static class HostActivity extends Activity implements DeviceConnectionListener {
    BluetoothDevice device;
    String name;
    boolean finished;

    @Override
    public void onScanFinished() {
      finished = true;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, String name) {
      this.device = device;
      this.name = name;
    }
  }

  private final FakeThermometer thermometer = FakeThermometer.install(RuntimeEnvironment.getApplication());
  private final HostActivity activity = Robolectric.setupActivity(HostActivity.class);

  private DeviceScanFragment show(UUID filter, boolean discoverableRequired) {
    DeviceScanFragment fragment = DeviceScanFragment.newInstance(filter, discoverableRequired);
    fragment.show(activity.getFragmentManager(), "scan_fragment");
    activity.getFragmentManager().executePendingTransactions();
    return fragment;
  }

  @Test
  public void scanListsTheThermometerAndATapHandsItToTheActivity() {
    DeviceScanFragment fragment = show(HtsManager.scanFilter, false);
    thermometer.advertise();
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = (ListView) fragment.getDialog().findViewById(android.R.id.list);
    assertEquals(2, list.getAdapter().getCount()); // title, the thermometer
    shadowOf(list).performItemClick(1);
    assertSame(thermometer.device(), activity.device);
    assertEquals("iFever", activity.name);
    assertFalse(fragment.scanning);
    assertFalse(fragment.getDialog().isShowing());
  }

  @Test
  public void scanStopsAfterAWhileTheButtonRescansAndCancelEndsIt() {
    DeviceScanFragment fragment = show(null, true);
    Button button = (Button) fragment.getDialog().findViewById(R.id.action_cancel);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertFalse(fragment.scanning);
    assertEquals("Scan", button.getText().toString());
    button.performClick();
    assertTrue(fragment.scanning);
    button.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.finished);
    assertNull(activity.device);
  }

  @Test
  public void advertisementRules() {
    byte[] thermometerRecord = {2, 0x01, 0x06, 7, 0x09, 'i', 'F', 'e', 'v', 'e', 'r', 3, 0x03, 0x09, 0x18, 0, 0};
    byte[] otherService = {2, 0x01, 0x02, 3, 0x03, 0x0D, 0x18, 4, 0x08, 'H', 'R', 'M'};
    byte[] notDiscoverable = {2, 0x01, 0x04, 3, 0x03, 0x09, 0x18};
    assertTrue(AdvertisementParser.matches(thermometerRecord, HtsManager.scanFilter));
    assertFalse(AdvertisementParser.matches(otherService, HtsManager.scanFilter));
    assertTrue(AdvertisementParser.matches(otherService, null));
    assertFalse(AdvertisementParser.matches(notDiscoverable, HtsManager.scanFilter));
    assertFalse(AdvertisementParser.matches(notDiscoverable, null));
    assertEquals("iFever", AdvertisementParser.decodeName(thermometerRecord));
    assertEquals("HRM", AdvertisementParser.decodeName(otherService));
    assertNull(AdvertisementParser.decodeName(notDiscoverable));
    assertNull(AdvertisementParser.decodeName(new byte[] {9, 0x01}));
    assertEquals("iF", AdvertisementParser.decodeName(new byte[] {7, 0x09, 'i', 'F'}));
  }
}
