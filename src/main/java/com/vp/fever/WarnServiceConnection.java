/*
 * Binding callback that gives MainActivity the warn service: on connect it unwraps WarnBinder into
 * activity.warnService, and on disconnect resets it to null, so users must check for null.
 */
package com.vp.fever;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vp.fever.service.WarnBinder;

final class WarnServiceConnection implements ServiceConnection {

	final MainActivity activity;

	WarnServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		WarnBinder binder = (WarnBinder) service;
		activity.warnService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.warnService = null;
	}

}
