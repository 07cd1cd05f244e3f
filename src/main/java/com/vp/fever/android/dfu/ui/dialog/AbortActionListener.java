/*
 * Each AbortDialog button gets its own listener holding one DfuBaseService action. A click
 * broadcasts that action locally to the service, and for abort also tells the host activity
 * through ScanListener.onUploadAborting.
 */
package com.vp.fever.android.dfu.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Sends DfuService the action picked in AbortDialog: abort (OK) or resume (Cancel).
 */
class AbortActionListener implements DialogInterface.OnClickListener {

	final AbortDialog dialog;
	final int action;

	AbortActionListener(AbortDialog dialog, int action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(final DialogInterface d, final int which) {
		final Intent intent = new Intent(DfuBaseService.BROADCAST_ACTION);
		intent.putExtra(DfuBaseService.EXTRA_ACTION, action);
		LocalBroadcastManager.getInstance(dialog.getActivity()).sendBroadcast(intent);
		// The host activity must implement ScanListener, or this cast throws when abort is chosen.
		if (action == DfuBaseService.ACTION_ABORT)
			((ScanListener) dialog.getActivity()).onUploadAborting();
	}
}
