/*
 * Reads the stored info of a slot and, on confirmation, passes its child id to
 * MenuFragment.deleteChild.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

import com.vp.fever.util.PrefsUtil;

/**
 * Confirms deleting a baby: the child id (seventh '&' field) of the slot goes to the server.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MenuFragment owner;
	private final int slot;

	DeleteConfirmListener(MenuFragment owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Slot 1 uses the key "badyInfo" and the others add their number, for example slot 3 reads
		// "badyInfo3".
		String info = PrefsUtil.getStringPref(owner.getActivity(), slot == 1 ? "badyInfo" : "badyInfo" + slot, "");
		// Needs at least seven '&' fields; with fewer, confirming does nothing.
		if (info != null && info.split("&").length > 6) {
			// Index 6 is the seventh field, the child id.
			owner.deleteChild(slot, info.split("&")[6]);
		}
	}
}
