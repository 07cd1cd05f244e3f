/*
 * Drives the progress dialog of AddNewRecordActivity from messages. Message 0 opens a dialog with
 * the mApDone text that a touch outside can cancel, 1 dismisses the current dialog, and 2 opens a
 * dialog with the network_error text.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	
	final AddNewRecordActivity activity;
	
	ProgressHandler(AddNewRecordActivity activity){
		
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.mApDone));
			activity.progressDialog.setCanceledOnTouchOutside(true);
			break;
		case 1:
			activity.progressDialog.dismiss();
			break;
		case 2:
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.network_error));
			break;
		default:
			break;
		}
		
	}

}
