/*
 * Cancel button for the photo-picker dialog: it dismisses the dialog and does nothing else, never
 * reading the activity field.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class PhotoPickerCancelListener implements DialogInterface.OnClickListener {
	
	final AddBadyActivty activity;
	
	PhotoPickerCancelListener(AddBadyActivty activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
