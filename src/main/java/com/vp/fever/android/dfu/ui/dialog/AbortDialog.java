/*
 * Builds the prompt that interrupts a firmware upload. OK carries an AbortActionListener with
 * ACTION_ABORT and Cancel one with ACTION_RESUME, so either button sends the service a broadcast,
 * and the builder marks the dialog non-cancelable.
 */
package com.vp.fever.android.dfu.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.vp.fever.R;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Asks whether to abort the running upload, which DfuService has paused meanwhile.
 */
public class AbortDialog extends DialogFragment {

	/**
	 * No arguments are stored; the factory only returns a new instance.
	 */
	public static AbortDialog newInstance() {
		return new AbortDialog();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dfu_action_abort)
				.setMessage(R.string.dfu_abort_confirm).setCancelable(false)
				.setPositiveButton(R.string.button_enter, new AbortActionListener(this, DfuBaseService.ACTION_ABORT))
				.setNegativeButton(R.string.cancletxt, new AbortActionListener(this, DfuBaseService.ACTION_RESUME)).create();
	}
}
