/*
 * Callback the scanner reports to: that scanning finished, and the chosen device with its
 * advertised name.
 */
package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothDevice;

public abstract interface DeviceConnectionListener {
  public abstract void onScanFinished();

  public abstract void onDeviceFound(BluetoothDevice device, String name);
}
