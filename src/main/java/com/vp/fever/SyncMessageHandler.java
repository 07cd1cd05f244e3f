/*
 * Switches sync on or off on the UI side. It stores the "sync" value through DeviceUtil, sets the
 * sync button's background and tells the user when upload stops.
 */
package com.vp.fever;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vp.fever.util.NetworkUtil;
import com.vp.fever.util.PrefsUtil;

final class SyncMessageHandler extends Handler {
    final MainActivity activity;

    SyncMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 keeps sync on only over Wi-Fi, or over mobile data when "g3" is 1. With no
            // network, or mobile data and "g3" unset (-1), sync is cleared and the not-ok button
            // and toast are shown.
            case 0:
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // On mobile data, sync is turned off unless the "g3" setting allows it
                    ConnectivityManager cm = (ConnectivityManager) activity
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetwork = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (!wifiNetwork.isConnected()) {
                        if (1 != PrefsUtil.getIntPref(activity, "g3", -1)) {
                            // An empty string is the "off" value: callers compare against "on".
                            DeviceUtil.putPref(activity, "sync", "");
                            activity.syncButton
                                    .setBackgroundResource(R.drawable.shape_sync_button_notok);
                            Toast.makeText(activity,
                                    R.string.sync_upload_message,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    DeviceUtil.putPref(activity, "sync", "");
                    activity.syncButton
                            .setBackgroundResource(R.drawable.shape_sync_button_notok);
                    Toast.makeText(activity, R.string.sync_upload_message,
                            Toast.LENGTH_LONG).show();
                }
                break;
            // Message 1 turns sync on and shows the ok background. Other codes are ignored.
            case 1:
                DeviceUtil.putPref(activity, "sync", "on");
                activity.syncButton
                        .setBackgroundResource(R.drawable.shape_sync_button_ok);
                break;
        }
    }
}
