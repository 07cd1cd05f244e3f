/*
 * Runnable that carries one device and a new RSSI. When run, it passes the device's address to the
 * adapter, which updates the reading only if that device is in the bonded list.
 */
package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothDevice;

final class UpdateRssiTask implements Runnable {
  final DeviceScanFragment owner;
  private final BluetoothDevice bluetoothDevice;
  private final int             rssi;

  UpdateRssiTask(DeviceScanFragment fragment, BluetoothDevice device, int rssi) {
    owner = fragment;
    bluetoothDevice = device;
    this.rssi = rssi;
  }

  @Override
  public final void run() {
    owner.adapter.updateRssi(bluetoothDevice.getAddress(), rssi);
  }
}
