/*
 * Runs a two-minute countdown on ForgetPassActivity's get-code text, keeping it grey and
 * unclickable with the remaining seconds, then making it clickable and black again.
 */
package com.vp.fever;

import android.os.CountDownTimer;

final class ForgetPassResendTimer extends CountDownTimer {
	
	final ForgetPassActivity activity;
	public ForgetPassResendTimer(ForgetPassActivity activity) {
		// 120000 ms in total, ticking every 1000 ms.
		super(120000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.getCaptchaText.setText(activity.getString(R.string.get_yanzhengma));
	    activity.getCaptchaText.setClickable(true);
        activity.getCaptchaText.setTextColor(activity.getResources().getColor(R.color.black));
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.getCaptchaText.setClickable(false);
		// Seconds are truncated, so 59999 ms left shows 59.
		activity.getCaptchaText.setText(activity.getString(R.string.resend) + "\n（"
				+ millisUntilFinished / 1000 + "）");
		activity.getCaptchaText.setTextColor(activity.getResources().getColor(R.color.grey));
	}
}
