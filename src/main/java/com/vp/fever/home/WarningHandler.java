/*
 * Redraws the threshold text from WarningFragment.currentValue on message 0, which both slider
 * listeners send after updating it; other codes are ignored.
 */
package com.vp.fever.home;

import android.os.Handler;
import android.os.Message;

final class WarningHandler extends Handler {
    final      WarningFragment      owner;

    WarningHandler(WarningFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
	public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            owner.tempText.setText(owner.currentValue);
            break;
        }
    }
}
