/*
 * Posts to this handler's Looper: message 0 puts the parent's savedHeaderBitmap, cropped to a
 * circle by BitmapUtil.toCircle, into addHeader, and every other code is ignored.
 */
package com.vp.fever;

import android.os.Handler;
import android.os.Message;

import com.vp.fever.util.BitmapUtil;


final class AddBabyImageHandler extends Handler {
	final AddBadyActivty parent;

	AddBabyImageHandler(final AddBadyActivty parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			parent.addHeader
					.setImageBitmap(BitmapUtil.toCircle(parent.savedHeaderBitmap));
			break;
		}
	}
}
