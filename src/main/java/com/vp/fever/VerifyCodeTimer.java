/*
 * Once start() is called, counts down 120 seconds in one-second ticks, keeping getCaptchaText
 * unclickable and grey with the seconds left. When it finishes, it restores the label,
 * clickability and black color.
 */
package com.vp.fever;

import android.os.CountDownTimer;

//倒计时工具类
final class VerifyCodeTimer extends CountDownTimer {

	final FromLoginRegisterActivity activity;

	public VerifyCodeTimer(FromLoginRegisterActivity activity) {
		// 第一个参数表示总时间，第二个参数表示间隔时间（意味着每隔一秒调用一下onTick()） ,单位都为毫秒
		super(120000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.getCaptchaText.setText(activity.getString(R.string.get_yanzhengma));
		activity.getCaptchaText.setClickable(true);
		activity.getCaptchaText.setTextColor(activity.getResources().getColor(R.color.black));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCaptchaText.setClickable(false);
		// Integer division truncates, so 59500 ms left shows 59.
		activity.getCaptchaText.setText(activity.getString(R.string.resend) + "\n（"
				+ millisUntilFinished / 1000 + "）");
		activity.getCaptchaText.setTextColor(activity.getResources().getColor(R.color.grey));
	}

}
