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
  public final boolean equals(Object paramObject) {
    boolean bool;
    if ((paramObject instanceof DeviceItem)) {
      DeviceItem other = (DeviceItem) paramObject;
      bool = device.getAddress().equals(other.device.getAddress());
    } else {
      bool = super.equals(paramObject);
    }
    return bool;
  }
}
