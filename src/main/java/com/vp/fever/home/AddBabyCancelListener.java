/*
 * Negative button of the first-add-baby dialog; it does nothing, and the dialog closes on the
 * click.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class AddBabyCancelListener implements DialogInterface.OnClickListener {
	final AddBabyClickListener owner;
	
	AddBabyCancelListener(AddBabyClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		}
}
