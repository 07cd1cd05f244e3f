/*
 * Dialog click handler for EntryActivity that ignores the click and which button was pressed.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	
	final EntryActivity activity;
	EmptyDialogClickListener(EntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	} 
}
