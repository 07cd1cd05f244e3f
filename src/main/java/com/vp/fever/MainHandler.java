/*
 * Turns message codes into main-screen connection actions, run on the handler's thread.
 */
package com.vp.fever;

import android.os.Handler;
import android.os.Message;

import com.vp.fever.util.PrefsUtil;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showReconnectDialog();
                break;
            case 1:

                // Code 1 makes a connection attempt to the saved device.
                activity.connectSavedDevice();
                break;
            case 2:
                // Code 2 gives up. It turns auto-connect off first, then disconnects and unbinds
                // the service before starting a fresh scan, so the scan begins with no service
                // bound. Codes other than 0–2 are ignored.
                PrefsUtil.putIntPref(activity, "autoConnect", 0);
                PrefsUtil.putIntPref(activity, "isbluthOk", 0);
                activity.disconnect();
                activity.unbindHtsService();
                activity.startScan();
                break;
        }
    }
}
