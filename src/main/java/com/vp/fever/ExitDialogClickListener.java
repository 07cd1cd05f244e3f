/*
 * Ends the whole process with System.exit(0) on any dialog button, not just the current activity.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final EntryActivity activity;
	ExitDialogClickListener(EntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	} 
}
