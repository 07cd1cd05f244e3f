/*
 * Dialog button listener that does nothing.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

/**
 * Declining keeps everything as it is; the dialog just closes.
 */
final class LogoutCancelListener implements DialogInterface.OnClickListener {
	final MenuFragment owner;

	LogoutCancelListener(MenuFragment owner) {
		this.owner = owner;
	}

	/**
	 * Empty on purpose: the dialog closes by itself after a button click.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
