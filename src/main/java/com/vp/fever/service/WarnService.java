/*
 * An alarm service: on creation it plays the tone whose URI is stored under the "bellPath"
 * preference, and it vibrates for 30 seconds when "openShake" is 1. Clients bind to it through
 * WarnBinder, and destroying the service stops the tone.
 */
package com.vp.fever.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;

import com.vp.fever.util.PrefsUtil;

public class WarnService extends Service {

	private IBinder binder = new WarnBinder(this);
	String bellPath = "/sdcard/";
	/**
	 * This starts as an empty player, so onDestroy has a player to stop even when no tone is
	 * configured.
	 */
	private MediaPlayer player = new MediaPlayer();

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		// 铃声
		String bellPrefsPath = PrefsUtil.getStringPref(WarnService.this,
					"bellPath", null);
		if (bellPrefsPath != null) {
			Uri uri = Uri.parse(bellPrefsPath);
			bellPath = bellPrefsPath;
			// The empty player is stopped before the created one replaces it, so player always
			// refers to the one onDestroy must stop.
			player.stop();
			MediaPlayer tone = MediaPlayer.create(this, uri);
			// null when the file is gone or can't be read: no tone then
			if (tone != null) {
				player = tone;
				player.setLooping(false);
				player.start();
			}
		}

		// 震动
		int openShake = PrefsUtil.getIntPref(WarnService.this, "openShake", -1);
		if (1 == openShake) {
			Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// The duration is in milliseconds: 30000 is 30 seconds.
			vibrator.vibrate(30000);
		}

		super.onCreate();
	}

	/** Unbound when the alarm is closed: the tone stops. */
	@Override
	public void onDestroy() {
		player.stop();
		super.onDestroy();
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}
}
