/*
 * Shows and hides the send-email progress dialog for a SendEmailActivity: code 0 opens it with the
 * sendpg_email text, and code 1 dismisses it.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class SendEmailProgressHandler extends Handler {
	final SendEmailActivity activity;

	SendEmailProgressHandler(SendEmailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.progressDialog = ProgressDialog.show(this.activity,
					"", this.activity.getString(R.string.sendpg_email));
			break;
		case 1:
			// The null check makes code 1 harmless when no dialog has been shown yet.
			if (this.activity.progressDialog != null)
				this.activity.progressDialog.dismiss();
			break;
		}
	}
}
