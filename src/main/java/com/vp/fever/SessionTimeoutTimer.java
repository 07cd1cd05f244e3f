/*
 * Thirty-minute countdown (1800000 ms) that calls MainActivity.enableWarn when it expires; its
 * one-second ticks do nothing.
 */
package com.vp.fever;

import android.os.CountDownTimer;

final class SessionTimeoutTimer extends CountDownTimer {
	final MainActivity activity;

	public SessionTimeoutTimer(MainActivity activity) {
		super(1800000L, 1000L);
		this.activity = activity;
	}

	public final void onFinish() {
		MainActivity.enableWarn(activity);
	}

	public final void onTick(long millisUntilFinished) {
	}
}
