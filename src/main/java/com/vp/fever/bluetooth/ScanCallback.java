/*
 * Receives each advertisement from the LE scan. Every non-null device first has its RSSI reported
 * to the fragment, even if the filter later rejects it. It is then added to the list through the
 * fragment, either always or, when filterEnabled is set, only if its scan record matches
 * filterData.
 */
package com.vp.fever.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanCallback implements BluetoothAdapter.LeScanCallback {
  final DeviceScanFragment scanner;

  ScanCallback(DeviceScanFragment fragment) {
    scanner = fragment;
  }

  @Override
  public final void onLeScan(BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
    if (device != null) {
      DeviceScanFragment.reportRssi(scanner, device, rssi);
      if (scanner.filterEnabled) {
        // Any exception thrown while matching or decoding the record drops only this one result.
        try {
          if (AdvertisementParser.matches(scanRecord, scanner.filterData)) {

            String name = AdvertisementParser.decodeName(scanRecord);
            DeviceScanFragment.addFoundDevice(scanner, device, name, rssi);
          }
        } catch (Exception e) {
        }
      } else {
        String name = AdvertisementParser.decodeName(scanRecord);
        DeviceScanFragment.addFoundDevice(scanner, device, name, rssi);
      }
    }
  }
}
