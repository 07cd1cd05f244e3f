/*
 * Main-thread Handler that reports download errors for an UpdataActivity: message code 1 shows a
 * long toast, and every other code is ignored.
 */
package com.vp.fever;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadErrorHandler extends Handler {

	final UpdataActivity activity;

	DownloadErrorHandler(UpdataActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(this.activity, R.string.download_error,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}
