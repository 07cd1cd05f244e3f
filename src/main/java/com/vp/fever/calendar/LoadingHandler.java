/*
 * Opens and closes the activity's progress dialog on the main thread in response to messages 0 and
 * 1, which the activity and its response handlers send around each year request.
 */
package com.vp.fever.calendar;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.vp.fever.R;

final class LoadingHandler extends Handler {
    final CalendarActivity activity;

    LoadingHandler(final CalendarActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {
        // Message 1 dismisses activity.progressDialog without a null check, so it needs an earlier
        // 0; other values are ignored.
        switch (msg.what) {
            case 0 : {
                this.activity.progressDialog = ProgressDialog.show(
                                                   this.activity,
                                                   "",
                                                   this.activity
                                                       .getString(
                                                       R.string.calendar_now));
                this.activity.progressDialog.setCanceledOnTouchOutside(true);
                break;
            }
            case 1 : {
                this.activity.progressDialog.dismiss();
                break;
            }
        }
    }
}
