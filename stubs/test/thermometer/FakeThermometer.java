// Stand-in for the Bluetooth LE thermometer ("iFever"), for tests under Robolectric: a plain
// device on Robolectric's Bluetooth shadows, not the real firmware.
//
//   FakeThermometer t = FakeThermometer.install(context);  // phone with BLE, adapter on, device known
//   t.advertise();                 // answers the LE scans running now (flags, name, service 0x1809)
//   t.setBattery(80);              // Battery Level that the app reads after connecting
//   t.sendTemperature(37.2, false) // a Temperature Measurement indication (true: in Fahrenheit)
//   t.device(), t.isConnected(), FakeThermometer.NAME / ADDRESS
// It takes the GATT connection an app opens to ADDRESS (connected on the next main-looper idle),
// offers the Health Thermometer and Battery services, and sends readings only once the app has
// turned on indications, encoded as the device does: flags byte + IEEE-11073 32-bit FLOAT.
package thermometer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Makes a Robolectric test context look like a phone with LE Bluetooth switched on and one known
 * thermometer, then acts as that device. install sets up the shadows, and advertise hands a fixed
 * 31-byte record to every scan callback registered at that moment. A GATT connection to ADDRESS
 * gets the two services and reports connected from a main-looper post. sendTemperature raises an
 * indication, with a fixed exponent of -2, only after the app writes the enable value to the
 * config descriptor, which each new connection resets.
 */
public final class FakeThermometer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
  public static final String NAME = "iFever";
  public static final String ADDRESS = "C0:FE:E0:00:18:09";
  public static final int RSSI = -60;

  private final BluetoothAdapter adapter;
  private final BluetoothDevice device;
  private final BluetoothGattCharacteristic measurement =
      new BluetoothGattCharacteristic(uuid(0x2A1C), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
  private final BluetoothGattDescriptor config = new BluetoothGattDescriptor(uuid(0x2902),
      BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
  private final BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(uuid(0x2A19),
      BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
  private BluetoothGatt gatt;

  private FakeThermometer(Context context) {
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(true);
    device = adapter.getRemoteDevice(ADDRESS);
    shadowOf(device).setName(NAME);
    shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
    shadowOf(device).setGattConnectionInterceptor(this);
    measurement.addDescriptor(config);
    setBattery(100);
  }

  public static FakeThermometer install(Context context) {
    return new FakeThermometer(context);
  }

  public BluetoothDevice device() {
    return device;
  }

  public boolean isConnected() {
    return gatt != null && shadowOf(gatt).isConnected();
  }

  public void advertise() {
    byte[] record = Arrays.copyOf(new byte[] {2, 0x01, 0x06, 7, 0x09, 'i', 'F', 'e', 'v', 'e', 'r',
        3, 0x03, 0x09, 0x18}, 31);
    for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
      callback.onLeScan(device, RSSI, record);
    }
  }

  public void setBattery(int percent) {
    battery.setValue(new byte[] {(byte) percent});
  }

  // Sends the reading with two decimals if the app turned indications on; true if sent.
  public boolean sendTemperature(double value, boolean fahrenheit) {
    if (!isConnected() || !Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
      return false;
    }
    int raw = (-2 << 24) | ((int) Math.round(value * 100) & 0xFFFFFF);
    byte[] data = {(byte) (fahrenheit ? 1 : 0), (byte) raw, (byte) (raw >> 8), (byte) (raw >> 16),
        (byte) (raw >> 24)};
    measurement.setValue(data);
    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement, data);
    return true;
  }

  @Override
  public void onNewGattConnection(BluetoothGatt newGatt) {
    gatt = newGatt;
    config.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
    ShadowBluetoothGatt shadow = shadowOf(newGatt);
    BluetoothGattService hts = new BluetoothGattService(uuid(0x1809), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    hts.addCharacteristic(measurement);
    BluetoothGattService bas = new BluetoothGattService(uuid(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    bas.addCharacteristic(battery);
    shadow.addDiscoverableService(hts);
    shadow.addDiscoverableService(bas);
    shadow.allowCharacteristicNotification(measurement);
    new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(ADDRESS));
  }

  private static UUID uuid(int value) {
    return new UUID(((long) value << 32) | 0x1000L, 0x800000805F9B34FBL);
  }
}
