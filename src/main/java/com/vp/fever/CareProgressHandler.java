/*
 * Maps CareActivty's message codes onto its progressDialog: 0 shows a "done" dialog, 2 shows a
 * network-error dialog, and 1 dismisses the one last stored; any other code is ignored.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class CareProgressHandler extends Handler {

	CareProgressHandler(CareActivty careActivty) {
		this.activity = careActivty;
	}

	final CareActivty activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.mApDone));
			break;
		case 1:
			// Only the dialog currently held in progressDialog is dismissed, so each 0 or 2 needs
			// its own 1.
			activity.progressDialog.dismiss();
			break;
		case 2:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.network_error));
			break;
		default:
			break;
		}
	}
}
