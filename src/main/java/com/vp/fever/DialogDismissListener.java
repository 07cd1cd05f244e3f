/*
 * Negative-button listener for the client-update dialog: it only dismisses the dialog, so no
 * download starts and no preference changes.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final UpdateDialogHandler handler;

	DialogDismissListener(UpdateDialogHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
