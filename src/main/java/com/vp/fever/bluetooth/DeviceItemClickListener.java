/*
 * When the user taps a device row, this stops the scan and closes the dialog. It then looks up the
 * tapped item through the adapter and passes its device and name to the fragment's listener.
 */
package com.vp.fever.bluetooth;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
  final DeviceScanFragment owner;
  private final AlertDialog dialog;

  DeviceItemClickListener(DeviceScanFragment fragment, AlertDialog dialog) {
    owner = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
    owner.stopScan();
    dialog.dismiss();
    // The adapter enables only device rows, so the item at a tapped position is a DeviceItem and
    // not a title's resource id.
    DeviceItem deviceItem = (DeviceItem) owner.adapter.getItem(position);
    owner.listener.onDeviceFound(deviceItem.device, deviceItem.name);
  }
}
