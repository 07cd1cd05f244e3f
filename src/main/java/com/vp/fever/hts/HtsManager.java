/*
 * Drives the Bluetooth GATT exchange for HTSService. The order is connect, discover services, read
 * the battery level if present, then enable indications on Temperature Measurement. Each step
 * starts in the callback of the one before, so only one GATT request is outstanding at a time.
 * Results and errors are passed to the service's package methods, and indications are decoded to
 * Celsius by decodeTemperature.
 */
package com.vp.fever.hts;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

// The GATT work with the thermometer: connect, discover, read the battery level, then take
// the Temperature Measurement indications.
public class HtsManager extends BluetoothGattCallback {
  /**
   * uuid16 expands a 16-bit id into the Bluetooth base UUID, so 0x1809 gives
   * 00001809-0000-1000-8000-00805f9b34fb.
   */
  public static final UUID HT_SERVICE = uuid16(0x1809);
  static final UUID TEMPERATURE_MEASUREMENT = uuid16(0x2A1C);
  static final UUID BATTERY_SERVICE = uuid16(0x180F);
  static final UUID BATTERY_LEVEL = uuid16(0x2A19);
  static final UUID CLIENT_CONFIG = uuid16(0x2902);
  /**
   * A disconnect with this status is reported as link loss (-1) rather than an error.
   */
  private static final int LINK_TIMEOUT = 8;

  private final HTSService service;
  private BluetoothGatt gatt;
  /**
   * Kept from service discovery so enableIndications can use it later; null when the device has no
   * such characteristic.
   */
  private BluetoothGattCharacteristic temperature;

  HtsManager(HTSService service) {
    this.service = service;
  }

  static UUID uuid16(int value) {
    return new UUID(((long) value << 32) | 0x1000L, 0x800000805F9B34FBL);
  }

  final void connect(BluetoothDevice device) {
    // autoConnect is false, so this is a direct connection; the callbacks arrive on this object.
    gatt = device.connectGatt(service, false, this);
  }

  final void disconnect() {
    if (gatt != null) {
      gatt.disconnect();
    }
  }

  final void close() {
    if (gatt != null) {
      // Nulling gatt makes later disconnect and close calls do nothing.
      gatt.close();
      gatt = null;
    }
    service.connected = false;
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
      service.onDeviceConnected();
      // Discovery starts only after a successful connection; its result arrives in
      // onServicesDiscovered.
      gatt.discoverServices();
    } else if (newState == BluetoothProfile.STATE_DISCONNECTED
        && (status == BluetoothGatt.GATT_SUCCESS || status == LINK_TIMEOUT)) {
      // Reaches here only for status GATT_SUCCESS or LINK_TIMEOUT, the first giving state 0 and
      // the second -1.
      service.onDeviceDisconnected(status == LINK_TIMEOUT);
    } else {
      // Any other status or state is reported as an error, and no disconnected state is broadcast.
      service.onError("Error on connection state change", status);
    }
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    if (status != BluetoothGatt.GATT_SUCCESS) {
      service.onError("Error on discovering services", status);
      return;
    }
    BluetoothGattService hts = gatt.getService(HT_SERVICE);
    BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
    // Either service may be missing; a missing one leaves its characteristic null.
    temperature = hts != null ? hts.getCharacteristic(TEMPERATURE_MEASUREMENT) : null;
    BluetoothGattCharacteristic level = battery != null
        ? battery.getCharacteristic(BATTERY_LEVEL) : null;
    service.onServicesDiscovered(temperature != null, level != null);
    if (level != null) {
      // The indications are enabled in onCharacteristicRead instead, so the two requests do not
      // overlap.
      gatt.readCharacteristic(level);
    } else {
      enableIndications(gatt);
    }
  }

  @Override
  public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
      int status) {
    if (status == BluetoothGatt.GATT_SUCCESS && BATTERY_LEVEL.equals(characteristic.getUuid())) {
      service.onBatteryValueReceived(
          characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
    }
    // Runs even after a failed read, so a missing battery value does not stop temperature
    // indications.
    enableIndications(gatt);
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt,
      BluetoothGattCharacteristic characteristic) {
    if (TEMPERATURE_MEASUREMENT.equals(characteristic.getUuid())) {
      // Only Temperature Measurement is decoded; other characteristics are ignored.
      service.onTemperatureReceived(decodeTemperature(characteristic.getValue()));
    }
  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    // Only failures are reported; success sends nothing.
    if (status != BluetoothGatt.GATT_SUCCESS) {
      service.onError("Error on enabling indications", status);
    }
  }

  private void enableIndications(BluetoothGatt gatt) {
    if (temperature != null) {
      // This enables delivery only on the phone; the descriptor write asks the device to start
      // indicating.
      gatt.setCharacteristicNotification(temperature, true);
      BluetoothGattDescriptor descriptor = temperature.getDescriptor(CLIENT_CONFIG);
      descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
      gatt.writeDescriptor(descriptor);
    }
  }

  // Flags byte (bit 0: Fahrenheit), then an IEEE-11073 32-bit FLOAT: 24-bit mantissa, 8-bit
  // exponent, little endian. Returns Celsius.
  static double decodeTemperature(byte[] value) {
    // Needs at least five bytes. The top byte is not masked, so it keeps its sign for the
    // exponent.
    int raw = (value[1] & 0xFF) | (value[2] & 0xFF) << 8 | (value[3] & 0xFF) << 16 | value[4] << 24;
    // Shifting up and back sign-extends the 24-bit mantissa.
    int mantissa = (raw << 8) >> 8;
    // The arithmetic shift gives a signed exponent; for example bytes 6D 01 00 FF give mantissa
    // 365 and exponent -1.
    int exponent = raw >> 24;
    // With those numbers, 365 / 10 gives 36.5.
    double reading = exponent < 0 ? mantissa / Math.pow(10, -exponent)
        : mantissa * Math.pow(10, exponent);
    // Flag bit 0 set means Fahrenheit, so 98.6 becomes (98.6 - 32) * 5 / 9, about 37.0.
    return (value[0] & 1) != 0 ? (reading - 32) * 5 / 9 : reading;
  }
}
