package com.vp.fever;

import android.app.NotificationManager;
import android.content.Context;

final class UpgradeFinishTask implements Runnable {

	final IfeverUpdateActivity activity;

	UpgradeFinishTask(IfeverUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onTransferCompleted();
		final NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(283);
	}
}
