package com.vp.fever.home;

import android.content.DialogInterface;

/**
 * Stops the preview when the tone dialog is dismissed without a button.
 */
final class PlayerCancelListener implements DialogInterface.OnCancelListener {
	final WarningFragment music;

	PlayerCancelListener(WarningFragment music) {
		this.music = music;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		music.player.stop();

	}

}
