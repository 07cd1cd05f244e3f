/*
 * Main-thread handler that drives the update check for an UpdataActivity. Code 0 shows a
 * cancelable progress dialog, code 1 dismisses it if one exists, and code 2 starts the segmented
 * download on a new thread.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class UpdateProgressHandler extends Handler {

	final UpdataActivity activity;

	UpdateProgressHandler(UpdataActivity activity) {
		this.activity = activity;
	}
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.progressDialog = ProgressDialog.show(this.activity,
					"", this.activity.getString(R.string.get_version_pg));
			// Being cancelable, the dialog can be dismissed with the back key; a later code 1
			// still calls dismiss on it, and the null check only covers no dialog ever being
			// shown.
			this.activity.progressDialog.setCancelable(true);
			break;
		case 1:
			if (activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			break;
		case 2:
			new Thread(new UpdateDownloadRunnable(this)).start();
			break;
		}
	}
}
