/*
 * Positive-button listener for the client-update dialog. It starts a new thread that runs
 * UpdataActivity.startDownload, so the call does not run on the dialog's UI thread.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateDialogHandler handler;

	UpdateConfirmListener(UpdateDialogHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new Thread(new UpdateDownloadTask(this)).start();
	}
}
