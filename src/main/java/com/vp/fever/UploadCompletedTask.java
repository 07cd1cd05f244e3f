/*
 * Runnable that finishes a completed firmware upload: it calls
 * IfeverUpdateActivity.onTransferCompleted, then cancels the DfuBaseService notification by its id
 * so it does not remain.
 */
package com.vp.fever;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

final class UploadCompletedTask implements Runnable {

	final IfeverUpdateActivity activity;

	UploadCompletedTask(IfeverUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		IfeverUpdateActivity.onTransferCompleted(activity);
		final NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(DfuBaseService.NOTIFICATION_ID);
	}
}
