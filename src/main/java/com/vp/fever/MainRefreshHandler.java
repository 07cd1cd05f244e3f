/*
 * On any message, whatever its what value, this opens the writing dialog through MainActivity, but
 * only while DeviceUtil.syncEnabled is true.
 */
package com.vp.fever;

import android.os.Handler;
import android.os.Message;

final class MainRefreshHandler extends Handler {
	final MainActivity activity;

	MainRefreshHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (DeviceUtil.syncEnabled) {
			MainActivity.showWritingDialog(activity);
		}

	}
}
