/*
 * Runnable that carries one scan result and, when run, hands it to the fragment's list adapter as
 * a DeviceItem, which either adds a new unbonded row or refreshes an existing one.
 */
package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothDevice;

final class AddDeviceTask implements Runnable {
  final DeviceScanFragment owner;
  private final BluetoothDevice device;
  private final boolean         bonded;
  private final String          name;
  private final int             rssi;

  AddDeviceTask(DeviceScanFragment fragment, BluetoothDevice device, String
      name, int rssi) {
    owner = fragment;
    this.device = device;
    this.name = name;
    this.rssi = rssi;
    // Always false, so every device posted this way is treated as unbonded.
    bonded = false;
  }

  @Override
  public final void run() {
    owner.adapter.addOrUpdateDevice(new DeviceItem(device, name, rssi, bonded));
  }
}
