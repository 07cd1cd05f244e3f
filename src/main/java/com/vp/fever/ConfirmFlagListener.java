/*
 * Sets the shared DeviceUtil.syncEnabled flag to true on click; nothing else changes.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class ConfirmFlagListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmFlagListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        DeviceUtil.syncEnabled = true;
    }
}
