/*
 * Handles the dialog's confirm button by dropping the Bluetooth link and turning auto-reconnect
 * off.
 */
package com.vp.fever;

import android.content.DialogInterface;

import com.vp.fever.util.PrefsUtil;

final class BluetoothOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BluetoothOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        PrefsUtil.putIntPref(activity, "isbluthOk", 0);
        // Clearing "autoConnect" before disconnect() matters: MainStateReceiver starts a reconnect
        // loop on a disconnection only when this preference is 1.
        PrefsUtil.putIntPref(activity, "autoConnect", 0);
        activity.disconnect();

        DeviceUtil.syncEnabled = true;
    }
}
