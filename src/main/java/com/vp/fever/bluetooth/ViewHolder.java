/*
 * Holds a device row's name, address and signal views. DeviceListAdapter stores it as the row's
 * tag so recycled rows can reuse these views.
 */
package com.vp.fever.bluetooth;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  TextView  addressView;
  final DeviceListAdapter owner;

  TextView nameView;
  ImageView rssiView;

  private ViewHolder(DeviceListAdapter adapter) {
    owner = adapter;
  }

  ViewHolder(DeviceListAdapter adapter, byte unused) {
    this(adapter);
  }
}
