/*
 * Marks sync as enabled when the dialog button is clicked, by setting the shared
 * DeviceUtil.syncEnabled flag; the activity reference is held but not used.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class AcceptFlagListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AcceptFlagListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceUtil.syncEnabled = true;
    }
}
