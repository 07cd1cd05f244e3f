package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothDevice;

final class AddDeviceTask implements Runnable {
  final DeviceScanFragment owner;
  private final BluetoothDevice device;
  private final boolean         bonded;
  private final String          name;
  private final int             rssi;

  AddDeviceTask(DeviceScanFragment fragment, BluetoothDevice paramBluetoothDevice, String
      paramString, int paramInt) {
    owner = fragment;
    device = paramBluetoothDevice;
    name = paramString;
    rssi = paramInt;
    bonded = false;
  }

  @Override
  public final void run() {
    DeviceItem localDeviceItem =
        new DeviceItem(device, name, rssi, bonded);
    owner.adapter.addOrUpdateDevice(localDeviceItem);
  }
}
