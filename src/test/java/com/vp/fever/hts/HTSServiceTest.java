package com.vp.fever.hts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.vp.fever.profile.ProfileManager;
import com.vp.fever.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import thermometer.FakeThermometer;

@RunWith(RobolectricTestRunner.class)
public class HTSServiceTest {
  private static final String P = "no.nordicsemi.android.nrftoolbox.";
  private final List<String> heard = new ArrayList<>();

  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.endsWith("CONNECTION_STATE")) {
        heard.add("state " + intent.getIntExtra(P + "EXTRA_CONNECTION_STATE", 9) + " "
            + intent.getStringExtra(P + "EXTRA_DEVICE_NAME"));
      } else if (action.endsWith("BATTERY_LEVEL")) {
        heard.add("battery " + intent.getIntExtra(P + "EXTRA_BATTERY_LEVEL", 0));
      } else if (action.endsWith("HTS_MEASUREMENT")) {
        heard.add(String.format("%.4f", intent.getDoubleExtra(P + "hts.EXTRA_TEMPERATURE", 0)));
      } else {
        heard.add(action.substring(P.length()));
      }
    }
  };

  @Test
  public void connectedToTheThermometerItBroadcastsStateBatteryAndCelsiusReadings() {
    Application app = RuntimeEnvironment.getApplication();
    FakeThermometer thermometer = FakeThermometer.install(app);
    thermometer.setBattery(76);
    IntentFilter filter = new IntentFilter();
    for (String action : new String[] {"BROADCAST_CONNECTION_STATE", "BROADCAST_SERVICES_DISCOVERED",
        "BROADCAST_BATTERY_LEVEL", "BROADCAST_ERROR", "hts.BROADCAST_HTS_MEASUREMENT"}) {
      filter.addAction(P + action);
    }
    LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    Intent start = new Intent(app, HTSService.class).putExtra(P + "EXTRA_DEVICE_ADDRESS",
        FakeThermometer.ADDRESS);
    HTSService service = Robolectric.buildService(HTSService.class, start).create()
        .startCommand(0, 1).get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(thermometer.sendTemperature(37.25, false));
    assertTrue(thermometer.sendTemperature(100.4, true));
    ProfileManager binder = (ProfileManager) service.onBind(start);
    assertTrue(binder.isConnected());
    assertEquals("iFever", binder.getDeviceName());
    assertEquals(FakeThermometer.ADDRESS, PrefsUtil.getStringPref(app, "bledeviceAddress", null));
    binder.disconnect();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(binder.isConnected());
    assertEquals("[state 2 iFever, state 1 iFever, BROADCAST_SERVICES_DISCOVERED, battery 76, "
        + "37.2500, 38.0000, state 0 iFever]", heard.toString());
  }
}
