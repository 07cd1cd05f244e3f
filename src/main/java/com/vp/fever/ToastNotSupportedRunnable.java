/*
 * Shows the short not-supported toast when run. Because it is a Runnable, it can be run on the UI
 * thread, where Toast is meant to be shown.
 */
package com.vp.fever;

import android.widget.Toast;

final class ToastNotSupportedRunnable implements Runnable {
    final MainActivity activity;
    private final int messageResId;

    ToastNotSupportedRunnable(MainActivity activity) {
        this.activity = activity;
        this.messageResId = R.string.not_supported;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
    }
}
