/*
 * Button of the sync-already-on notice; the click only dismisses the dialog and changes no state.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class SyncNoticeListener implements DialogInterface.OnClickListener {
	final SyncClickListener owner;
		
	SyncNoticeListener(SyncClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
