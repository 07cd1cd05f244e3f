/*
 * Gives the dialog a button with no action of its own: a click runs no code here.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
