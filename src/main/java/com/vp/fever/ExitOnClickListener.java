/*
 * Ends the whole process with status 0 when the button is clicked. Activity lifecycle callbacks
 * are not run on the way out.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
