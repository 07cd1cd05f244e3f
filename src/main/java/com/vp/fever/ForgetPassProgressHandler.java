/*
 * Shows or hides a progress dialog for ForgetPassActivity: message 0 opens one and stores it on
 * the activity, message 1 dismisses it.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ForgetPassProgressHandler extends Handler {
	
	final ForgetPassActivity activity;
	ForgetPassProgressHandler(ForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.lgpdone));
			break;
		case 1:
			// Relies on an earlier message 0 having set the field.
			activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
