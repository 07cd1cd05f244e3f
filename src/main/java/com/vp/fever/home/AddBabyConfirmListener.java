/*
 * On confirming the first-add dialog, stores 0 under "homeFregment" and opens AddBadyActivty from
 * the fragment reached through the click listener's owner.
 */
package com.vp.fever.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.vp.fever.AddBadyActivty;
import com.vp.fever.util.PrefsUtil;

final class AddBabyConfirmListener implements DialogInterface.OnClickListener {
	final AddBabyClickListener owner;
	
	AddBabyConfirmListener(AddBabyClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 0 here versus 1 in AddBabyClickListener is the only difference between the two ways of
		// reaching this activity.
		PrefsUtil.putIntPref(owner.owner.getActivity(), "homeFregment",0);
		
		Intent babyIntent = new Intent();
		babyIntent.setClass(owner.owner.getActivity(),AddBadyActivty.class);
		owner.owner.startActivity(babyIntent);
		
	}
}
