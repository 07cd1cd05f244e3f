/*
 * Button of the login-needed notice shown by AddBabyClickListener; its click does nothing beyond
 * the dialog closing.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class BabyNoticeListener implements DialogInterface.OnClickListener {
	final AddBabyClickListener owner;
	
	BabyNoticeListener(AddBabyClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
