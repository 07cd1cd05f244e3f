/*
 * Runs the post-login save chain. Messages 0 to 3 each start a worker thread for the save task of
 * child slot 1 to 4, and that task posts the next number back or posts 4. Message 4 records
 * loginSuccess and sync, opens MainActivity, closes the progress dialog and finishes the activity.
 */
package com.vp.fever;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.vp.fever.util.PrefsUtil;

final class LoginResultHandler extends Handler {

	final LoginActivity activity;

	LoginResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:

			new Thread(new SaveFirstBadyTask(this)).start();// 以字节流的方式读取远程网上的一个图片

			break;

		case 1:

			new Thread(new SaveSecondBadyTask(this)).start();
			break;

		case 2:
			new Thread(new SaveThirdBadyTask(this)).start();
			break;

		case 3:
			new Thread(new SaveFourthBadyTask(this)).start();
			break;

		case 4:
			PrefsUtil.putIntPref(activity, "loginSuccess", 1);
			DeviceUtil.putPref(activity, "sync", "on");
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.progressHandler.sendEmptyMessage(1);
			activity.finish();

			break;

		}

	}

}
