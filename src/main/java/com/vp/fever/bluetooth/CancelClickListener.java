/*
 * Handles the cancel button in the scan dialog. While a scan runs it cancels the dialog; otherwise
 * the same button restarts scanning. Clicks from other views are ignored.
 */
package com.vp.fever.bluetooth;

import android.app.AlertDialog;
import android.view.View;

import com.vp.fever.R;

final class CancelClickListener implements View.OnClickListener {
  final DeviceScanFragment owner;
  private final AlertDialog dialog;

  CancelClickListener(DeviceScanFragment fragment, AlertDialog dialog) {
    owner = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    if (view.getId() == R.id.action_cancel) {
      if (owner.scanning) {
        dialog.cancel();
      } else {
        owner.restartScan();
      }
    }
  }
}
