package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanCallback implements BluetoothAdapter.LeScanCallback {
  final DeviceScanFragment scanner;

  ScanCallback(DeviceScanFragment paramDeviceScanFragment) {
    scanner = paramDeviceScanFragment;
  }

  @Override
  public final void onLeScan(BluetoothDevice paramBluetoothDevice, int paramInt,
                             byte[] paramArrayOfByte) {
    if (paramBluetoothDevice != null) {
      DeviceScanFragment.reportRssi(scanner, paramBluetoothDevice, paramInt);
      if (scanner.filterEnabled) {
        try {
          if (AdvertisementParser.matches(paramArrayOfByte, scanner.filterData)) {

            String nameInNebula = AdvertisementParser.decodeName(paramArrayOfByte);
            DeviceScanFragment.addFoundDevice(scanner, paramBluetoothDevice, nameInNebula, paramInt);
          }
        } catch (Exception localException) {
          String msg = "Invalid data in Advertisement packet " + localException.toString();
        }
      } else {
        String nameInNebula = AdvertisementParser.decodeName(paramArrayOfByte);
        DeviceScanFragment.addFoundDevice(scanner, paramBluetoothDevice, nameInNebula, paramInt);
      }
    }
  }
}
