/*
 * Shows the upgrade-preparation dialog on message 0 and dismisses activity.progressDialog on 1, so
 * each 1 closes only the dialog from the latest 0.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class UpgradeProgressHandler extends Handler {

	final IfeverUpdateActivity activity;

	UpgradeProgressHandler(IfeverUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 收到0时显示进度对话框，收到1时关闭
		case 0:
			activity.progressDialog = ProgressDialog.show(activity, "",
					"正在准备升级文件,请稍候！");
			break;

		case 1:
			activity.progressDialog.dismiss();
			break;
		}

	}

}
