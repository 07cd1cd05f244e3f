/*
 * Relays DfuBaseService broadcasts to IfeverUpdateActivity.updateProgressBar and ignores any other
 * action. A progress broadcast passes the progress value and the current and total part numbers,
 * defaulting to 0, 1 and 1. An error passes the error code with both part numbers at zero and the
 * error flag set, then posts CancelNotificationTask 200 ms later.
 */
package com.vp.fever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Shows DfuService's progress and errors on the firmware screen.
 */
final class DfuBroadcastReceiver extends BroadcastReceiver {

	final IfeverUpdateActivity context;

	DfuBroadcastReceiver(IfeverUpdateActivity context) {
		this.context = context;
	}

	@Override
	public void onReceive(final Context c, final Intent intent) {
		final String action = intent.getAction();
		if (DfuBaseService.BROADCAST_PROGRESS.equals(action)) {
			IfeverUpdateActivity.updateProgressBar(context, intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0),
					intent.getIntExtra(DfuBaseService.EXTRA_PART_CURRENT, 1),
					intent.getIntExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1), false);
		} else if (DfuBaseService.BROADCAST_ERROR.equals(action)) {
			IfeverUpdateActivity.updateProgressBar(context, intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0), 0, 0, true);
			// the service posts its error notification after this broadcast
			new Handler().postDelayed(new CancelNotificationTask(this), 200L);
		}
	}
}
