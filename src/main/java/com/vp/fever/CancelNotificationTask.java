/*
 * Cancels the notification posted under the DFU library's NOTIFICATION_ID, reaching
 * NotificationManager through the owning receiver's context, which must be set before run.
 */
package com.vp.fever;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

final class CancelNotificationTask implements Runnable {

	final DfuBroadcastReceiver owner;

	CancelNotificationTask(DfuBroadcastReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final NotificationManager nm = (NotificationManager) owner.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(DfuBaseService.NOTIFICATION_ID);
	}
}
