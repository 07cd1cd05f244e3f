/*
 * Shows one of three progress dialogs, each with its own text, for messages 0, 2 and 3, and
 * dismisses on 1. All three write the same progressDialog field, so each show must be followed by
 * a 1 before the next show for every dialog to close.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class MainProgressHandler extends Handler {

	final MainActivity activity;

	MainProgressHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 收到0、2、3时显示进度对话框，收到1时关闭
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.mApDone));
			break;
		case 1:
			activity.progressDialog.dismiss();
			break;
		case 2:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.mApDtwo));
			break;
		case 3:
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.mApDthree));
			break;
		}

	}

}
