/*
 * Negative button of the update dialog: it only closes the dialog, so the download never starts.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    
	final UpdateHandler handler;
	
	UpdateCancelListener(UpdateHandler updateHandler) {
		handler = updateHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
