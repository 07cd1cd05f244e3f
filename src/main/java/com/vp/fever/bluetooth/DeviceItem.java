/*
 * One row of the device list: the Bluetooth device, its advertised name, its latest RSSI and
 * whether it is bonded. Equality compares device addresses only, so the adapter's contains and
 * indexOf treat repeated scan hits of one device as the same item.
 */
package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothDevice;

public final class DeviceItem {
  public BluetoothDevice device;

  public boolean          bonded;
  public String           name;
  public int              rssi;

  public DeviceItem(BluetoothDevice device, String name, int rssi, boolean bonded) {
    this.device = device;
    this.name = name;
    this.rssi = rssi;
    this.bonded = bonded;
  }

  @Override
  public final boolean equals(Object object) {
    boolean equal;
    if ((object instanceof DeviceItem)) {
      DeviceItem other = (DeviceItem) object;
      equal = device.getAddress().equals(other.device.getAddress());
    } else {
      equal = super.equals(object);
    }
    return equal;
  }
}
