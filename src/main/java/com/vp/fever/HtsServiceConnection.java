/*
 * Binding callback linking MainActivity to the profile service. On connect it takes the binder as
 * the ProfileManager and copies its log session and device name into the activity, calling
 * MainActivity.resetStatus when already connected. On disconnect it clears all three fields.
 */
package com.vp.fever;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vp.fever.profile.ProfileManager;

import no.nordicsemi.android.log.Logger;

final class HtsServiceConnection implements ServiceConnection {
    final MainActivity activity;

    HtsServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The service's binder must itself be a ProfileManager, or this cast throws.
        activity.htsManager = (ProfileManager) service;
        activity.logSession = activity.htsManager.getLogSession();
        Logger.i(activity.logSession, "Activity binded to the service");

        activity.deviceName = activity.htsManager.getDeviceName();
        if (activity.htsManager.isConnected())
            MainActivity.resetStatus();

    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // The message is logged before logSession is cleared, so it still reaches the session.
        Logger.i(activity.logSession, "Activity disconnected from the service");
        activity.htsManager = null;
        activity.deviceName = null;
        activity.logSession = null;
    }
}
