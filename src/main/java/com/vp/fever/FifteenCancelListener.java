/*
 * Cancels a running alarm from a dialog button by silencing sound and vibration and clearing the
 * "fifteen" preference.
 */
package com.vp.fever;

import android.content.DialogInterface;

import com.vp.fever.util.PrefsUtil;

final class FifteenCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FifteenCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stores 0 before dismissing, so anything that checks "fifteen" during the dismissal, such
        // as OffWarnDismissListener, sees the cancelled value.
        PrefsUtil.putIntPref(activity, "fifteen", 0);
        dialog.dismiss();
        // Each of the player and the vibrator may be null, and each is stopped only if present.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
        }
        if (activity.vibrator != null) {
            activity.vibrator.cancel();
        }
        MainActivity.cancelWarning(activity);
    }
}
