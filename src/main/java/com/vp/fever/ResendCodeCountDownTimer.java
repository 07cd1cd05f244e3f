/*
 * Two-minute countdown, ticking once a second, that keeps the RegisterActivity's send-code button
 * locked and grey while it runs and restores it when it ends.
 */
package com.vp.fever;

import android.os.CountDownTimer;

final class ResendCodeCountDownTimer extends CountDownTimer {

	final RegisterActivity activity;

	public ResendCodeCountDownTimer(RegisterActivity activity) {
		super(120000L, 1000L);
		this.activity = activity;
	}

	public final void onFinish() {
		// canRegetCaptcha becomes true only here, after the full 120000 ms.
		this.activity.canRegetCaptcha = true;
		this.activity.sendCodeButton.setClickable(true);
		this.activity.sendCodeButton.setText(this.activity.getResources()
				.getString(R.string.get_yanzhengma));
		this.activity.sendCodeButton.setTextColor(this.activity.getResources()
				.getColor(R.color.black));
	}

	public final void onTick(long l) {
		this.activity.sendCodeButton.setClickable(false);
		// l is the milliseconds left, so 119500 shows as 119 because integer division drops the
		// fraction.
		this.activity.sendCodeButton.setText(this.activity.getString(R.string.resend_mess) + "\n（" + l/1000 + "）");
		this.activity.sendCodeButton.setTextColor(this.activity.getResources()
				.getColor(R.color.grey));
	}
}
