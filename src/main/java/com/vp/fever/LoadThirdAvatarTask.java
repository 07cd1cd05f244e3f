/*
 * Sets headBitmap3 to the bitmap loaded from a fixed server base followed by field 7 of badyInfo3
 * split on '&'.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadThirdAvatarTask implements Runnable {

	final LoginActivity activity;

	LoadThirdAvatarTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.headBitmap3 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
				+ activity.badyInfo3.split("&")[7]);
	}
}
