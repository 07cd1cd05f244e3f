/*
 * Handles the skip button of the not-logged-in sync dialog. It stores an empty string under
 * "turntoentry" and opens EntryActivity from the home fragment reached through owner.owner.
 */
package com.vp.fever.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.vp.fever.DeviceUtil;
import com.vp.fever.EntryActivity;

final class SyncSkipListener implements DialogInterface.OnClickListener {
	final SyncClickListener owner;
	
	SyncSkipListener(SyncClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeviceUtil.putPref(owner.owner.getActivity(), "turntoentry", "");
	
		Intent jumpToEntryIntent = new Intent();
 		jumpToEntryIntent.setClass(owner.owner.getActivity(), EntryActivity.class);
 		owner.owner.startActivity(jumpToEntryIntent);
 		
	}
}
