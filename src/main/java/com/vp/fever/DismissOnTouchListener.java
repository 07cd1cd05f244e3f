/*
 * Closes the activity's guide dialog on the first touch on the view it is attached to.
 */
package com.vp.fever;

import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    DismissOnTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.guideDialog.dismiss();
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
