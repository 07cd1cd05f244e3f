/*
 * Shows and hides the unbind progress dialog: code 0 opens it with the lgpdone text and stores it
 * on the activity, code 1 dismisses it.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class UnbindProgressHandler extends Handler {
	final MainUbindActivity activity;

	UnbindProgressHandler(MainUbindActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.lgpdone));
			break;
		case 1:
			// Relies on code 0 having set progressDialog first.
			activity.progressDialog.dismiss();
			break;
		}
	}
}
