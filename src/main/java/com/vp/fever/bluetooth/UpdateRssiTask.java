package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothDevice;

final class UpdateRssiTask implements Runnable {
  final DeviceScanFragment owner;
  private final BluetoothDevice bluetoothDevice;
  private final int             rssi;

  UpdateRssiTask(DeviceScanFragment fragment, BluetoothDevice paramBluetoothDevice, int paramInt) {
    owner = fragment;
    bluetoothDevice = paramBluetoothDevice;
    rssi = paramInt;
  }

  @Override
  public final void run() {
    DeviceListAdapter adapter = owner.adapter;
    String            macAddress       = bluetoothDevice.getAddress();
    adapter.updateRssi(macAddress, rssi);
  }
}
