/*
 * Cancel button listener for the update dialog that only dismisses it; the click never uses the
 * stored handler.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class IFeverUpdateCancelListener implements DialogInterface.OnClickListener {
	
	final UpdateDialogHandler handler;

	IFeverUpdateCancelListener(UpdateDialogHandler handler) {

		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
