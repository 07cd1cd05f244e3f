/*
 * Runnable that calls startDownload on the activity it reaches through the listener's handler;
 * UpdateConfirmListener runs it on a new thread.
 */
package com.vp.fever;

final class UpdateDownloadTask implements Runnable {

	final UpdateConfirmListener listener;

	UpdateDownloadTask(UpdateConfirmListener listener) {
		this.listener = listener;
	}

	public final void run() {
		this.listener.handler.activity.startDownload();
	}
}
