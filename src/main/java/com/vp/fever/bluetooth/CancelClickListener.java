package com.vp.fever.bluetooth;

import android.app.AlertDialog;
import android.view.View;

import com.vp.fever.R;

final class CancelClickListener implements View.OnClickListener {
  final DeviceScanFragment owner;
  private final AlertDialog dialog;

  CancelClickListener(DeviceScanFragment fragment, AlertDialog paramAlertDialog) {
    owner = fragment;
    dialog = paramAlertDialog;
  }

  @Override
  public final void onClick(View paramView) {
    if (paramView.getId() == R.id.action_cancel) {
      if (owner.scanning) {
        dialog.cancel();
      } else {
        owner.restartScan();
      }
    }
  }
}
