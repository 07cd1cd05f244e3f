package com.vp.fever;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	
	final UpdateDialogHandler activity;

	DialogDismissListener2(UpdateDialogHandler activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
