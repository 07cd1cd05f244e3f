/*
 * Runnable that finishes an aborted firmware upload: it first calls the activity's
 * onUploadAborted, then cancels the notification posted under DfuBaseService.NOTIFICATION_ID so it
 * does not stay visible.
 */
package com.vp.fever;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

final class UploadAbortedTask implements Runnable {

	final IfeverUpdateActivity activity;

	UploadAbortedTask(IfeverUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onUploadAborted();
		final NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(DfuBaseService.NOTIFICATION_ID);
	}
}
