/*
 * Loads the first child's avatar into headBitmap1 from a fixed server base plus field 7 of
 * badyInfo1 split on '&'.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadFirstAvatarTask implements Runnable {

	final LoginActivity activity;

	LoadFirstAvatarTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.headBitmap1 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
				+ activity.badyInfo1.split("&")[7]);

	}
}
