/*
 * On message 0 this handler removes every child of the parent's plotLayout, which clears the plot
 * area; it ignores every other code.
 */
package com.vp.fever;

import android.os.Handler;
import android.os.Message;

final class CareClearHandler extends Handler {
	final CareActivty parent;

	CareClearHandler(final CareActivty parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			parent.plotLayout.removeAllViews();
			break;
		}
	}
}
