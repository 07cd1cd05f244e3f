/*
 * Shows the login progress dialog on message 0 and dismisses it on 1. Because the dialog is kept
 * in activity.progressDialog, each 1 closes only the most recently shown one.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class LoginProgressHandler extends Handler {

	final LoginActivity activity;

	LoginProgressHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 收到0时显示进度对话框，收到1时关闭
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.lgpdone));
			break;

		case 1:
			activity.progressDialog.dismiss();
			break;
		}

	}

}
