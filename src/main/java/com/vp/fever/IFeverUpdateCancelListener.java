package com.vp.fever;

import android.content.DialogInterface;

final class IFeverUpdateCancelListener implements DialogInterface.OnClickListener {
	
	final UpdateDialogHandler activity;

	IFeverUpdateCancelListener(UpdateDialogHandler activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
