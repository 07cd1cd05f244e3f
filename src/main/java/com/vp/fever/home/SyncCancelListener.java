/*
 * Negative button of the not-logged-in sync dialog; the click only closes the dialog and leaves
 * sync state unchanged.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class SyncCancelListener implements DialogInterface.OnClickListener {
	
	final SyncClickListener owner;
	
	SyncCancelListener(SyncClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
