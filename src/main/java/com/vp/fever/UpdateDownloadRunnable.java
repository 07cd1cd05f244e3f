/*
 * Runnable that calls downloadInSegments with the activity's updateVersion; UpdateProgressHandler
 * starts it on a new thread when it receives code 2.
 */
package com.vp.fever;

final class UpdateDownloadRunnable implements Runnable {

	final UpdateProgressHandler handler;

	UpdateDownloadRunnable(UpdateProgressHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		this.handler.activity.downloadInSegments(this.handler.activity.updateVersion);
	}
}
