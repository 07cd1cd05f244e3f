/*
 * Shows and hides the registration progress dialog. Code 0 opens an untitled ProgressDialog and
 * stores it on the activity; code 1 dismisses it; other codes do nothing.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class RegisterProgressHandler extends Handler {
	final RegisterActivity activity;

	RegisterProgressHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.progressDialog = ProgressDialog.show(this.activity,
					"", this.activity.getString(R.string.mApDone));
			break;
		case 1:
			// Relies on code 0 having run first, since progressDialog is used without a null
			// check.
			this.activity.progressDialog.dismiss();
			break;
		}
	}
}
