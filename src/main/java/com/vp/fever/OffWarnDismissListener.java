/*
 * Silences the alarm when its dialog is dismissed, unless the "fifteen" preference holds a value
 * other than 0 or unset.
 */
package com.vp.fever;

import android.content.DialogInterface;

import com.vp.fever.util.PrefsUtil;

final class OffWarnDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    OffWarnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Reads -1 when unset, so a fresh install also silences the alarm. With "fifteen" = 1, for
        // example, a dismissal leaves sound and vibration running.
        if (PrefsUtil.getIntPref(activity, "fifteen", -1) == 0
                || PrefsUtil.getIntPref(activity, "fifteen", -1) == -1) {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
            }
            if (activity.vibrator != null) {
                activity.vibrator.cancel();
            }
            // "offWarn" is reset to 0 before the warning is cancelled.
            PrefsUtil.putIntPref(activity, "offWarn", 0);
            MainActivity.cancelWarning(activity);
        }

    }
}
