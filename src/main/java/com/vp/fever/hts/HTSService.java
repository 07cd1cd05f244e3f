/*
 * Bound or started service that owns one HtsManager at a time. onStartCommand closes any earlier
 * link, connects to the address in the intent, and reports state 2. The GATT callbacks in
 * HtsManager call back into the package methods here. Those methods update the connected flag and
 * the log, save the address, and send local broadcasts. Connection states are 2 for connecting, 1
 * for connected, 0 for disconnected and -1 for link loss.
 */
package com.vp.fever.hts;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.vp.fever.profile.ProfileManager;
import com.vp.fever.util.PrefsUtil;

import no.nordicsemi.android.log.ILogSession;
import no.nordicsemi.android.log.Logger;

// Connects to the thermometer whose address it is started with and tells the app by local
// broadcasts of the link, the battery level and each temperature (in Celsius).
public class HTSService extends Service {
  /**
   * Every action and extra name is built on this prefix, so receivers must use the same full
   * strings.
   */
  private static final String PREFIX = "no.nordicsemi.android.nrftoolbox.";

  /**
   * Stays null when no log Uri is given.
   */
  public ILogSession logSession;
  public String deviceName;
  /**
   * Set by the connection callbacks and cleared by HtsManager.close.
   */
  public boolean connected;
  private HtsManager htsManager;
  private String deviceAddress;
  /**
   * Handed to every client in onBind.
   */
  private final ProfileManager binder = new ProfileManager(this);

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Without a device address there is nothing to connect to; the service stops and asks not to
    // be restarted.
    if (intent == null || !intent.hasExtra(PREFIX + "EXTRA_DEVICE_ADDRESS")) {
      stopSelf(startId);
      return START_NOT_STICKY;
    }
    Uri logUri = intent.getParcelableExtra(PREFIX + "EXTRA_LOG_URI");
    if (logUri != null) {
      logSession = Logger.openSession(this, logUri);
    }
    // Releases any earlier GATT link before a new manager replaces it.
    close();
    deviceAddress = intent.getStringExtra(PREFIX + "EXTRA_DEVICE_ADDRESS");
    BluetoothDevice device = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter()
        .getRemoteDevice(deviceAddress);
    deviceName = device.getName();
    Logger.i(logSession, "Connecting to " + deviceAddress);
    // Receivers see "connecting" before any GATT callback.
    broadcastState(2);
    htsManager = new HtsManager(this);
    htsManager.connect(device);
    // If the process is killed, the same intent is redelivered, so the service reconnects to the
    // same address.
    return START_REDELIVER_INTENT;
  }

  @Override
  public void onDestroy() {
    close();
    Logger.v(logSession, "Service destroyed");
    super.onDestroy();
  }

  /**
   * When connected, the disconnect callback later reports state 0; otherwise the link is closed
   * and 0 is reported at once.
   */
  public final void disconnect() {
    if (connected) {
      htsManager.disconnect();
    } else {
      close();
      broadcastState(0);
    }
  }

  /**
   * Reports no state by itself; HtsManager.close also clears connected.
   */
  public final void close() {
    if (htsManager != null) {
      htsManager.close();
    }
  }

  final void onDeviceConnected() {
    connected = true;
    Logger.i(logSession, "Connected to " + deviceAddress);
    // Only an address that actually connected is saved.
    PrefsUtil.putStringPref(this, "bledeviceAddress", deviceAddress);
    broadcastState(1);
  }

  final void onDeviceDisconnected(boolean linkLoss) {
    connected = false;
    Logger.i(logSession, linkLoss ? "Link lost" : "Disconnected");
    // A lost link reports -1, a normal disconnect 0.
    broadcastState(linkLoss ? -1 : 0);
  }

  final void onServicesDiscovered(boolean primary, boolean secondary) {
    send(new Intent(PREFIX + "BROADCAST_SERVICES_DISCOVERED")
        .putExtra(PREFIX + "EXTRA_SERVICE_PRIMARY", primary)
        .putExtra(PREFIX + "EXTRA_SERVICE_SECONDARY", secondary));
  }

  final void onBatteryValueReceived(int percent) {
    send(new Intent(PREFIX + "BROADCAST_BATTERY_LEVEL").putExtra(PREFIX + "EXTRA_BATTERY_LEVEL",
        percent));
  }

  /**
   * The value is always Celsius, since decodeTemperature converts Fahrenheit.
   */
  final void onTemperatureReceived(double celsius) {
    Logger.v(logSession, "Temperature " + celsius);
    send(new Intent(PREFIX + "hts.BROADCAST_HTS_MEASUREMENT").putExtra(
        PREFIX + "hts.EXTRA_TEMPERATURE", celsius));
  }

  final void onError(String message, int code) {
    Logger.i(logSession, message + " (" + code + ")");
    send(new Intent(PREFIX + "BROADCAST_ERROR").putExtra(PREFIX + "EXTRA_ERROR_MESSAGE", message)
        .putExtra(PREFIX + "EXTRA_ERROR_CODE", code));
  }

  /**
   * The device name can be null when the system has no name cached.
   */
  private void broadcastState(int state) {
    send(new Intent(PREFIX + "BROADCAST_CONNECTION_STATE")
        .putExtra(PREFIX + "EXTRA_CONNECTION_STATE", state)
        .putExtra(PREFIX + "EXTRA_DEVICE_NAME", deviceName));
  }

  private void send(Intent intent) {
    // Local broadcasts reach only receivers inside this app.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
