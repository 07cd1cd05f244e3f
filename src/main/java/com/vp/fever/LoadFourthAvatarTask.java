/*
 * Loads headBitmap4 from a fixed server base plus the eighth '&'-separated field of badyInfo4; a
 * record with fewer fields throws.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadFourthAvatarTask implements Runnable {

	final LoginActivity activity;

	LoadFourthAvatarTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.headBitmap4 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
				+ activity.badyInfo4.split("&")[7]);
	}
}
