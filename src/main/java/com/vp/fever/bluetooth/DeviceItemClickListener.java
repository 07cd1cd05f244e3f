package com.vp.fever.bluetooth;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
  final DeviceScanFragment owner;
  private final AlertDialog dialog;

  DeviceItemClickListener(DeviceScanFragment fragment, AlertDialog paramAlertDialog) {
    owner = fragment;
    dialog = paramAlertDialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                int paramInt, long paramLong) {
    owner.stopScan();
    dialog.dismiss();
    DeviceItem deviceItem = (DeviceItem) owner.adapter.getItem(paramInt);
    owner.listener.onDeviceFound(deviceItem.device, deviceItem.name);
  }
}
