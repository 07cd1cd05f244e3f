/*
 * Stops the shared preview player without releasing it when the tone dialog is cancelled, for
 * example with the back key.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class PlayerCancelListener implements DialogInterface.OnCancelListener {
	final WarningFragment owner;

	PlayerCancelListener(WarningFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.player.stop();

	}

}
