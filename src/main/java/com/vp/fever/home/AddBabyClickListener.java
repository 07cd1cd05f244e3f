/*
 * Handles the add-baby button on the home screen by checking saved login and baby-slot
 * preferences. It then either says login is needed, offers to add a first baby, or opens
 * AddBadyActivty directly. The confirm and cancel buttons of the first-add dialog are served by
 * AddBabyConfirmListener and AddBabyCancelListener, which reach the fragment through owner.
 */
package com.vp.fever.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.vp.fever.AddBadyActivty;
import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

final class AddBabyClickListener implements View.OnClickListener {
	final HomeFragment owner;
	AddBabyClickListener(HomeFragment owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		//未登陆
		int loginState = PrefsUtil.getIntPref(owner.getActivity(), "login", -1);
		int loginSuccess = PrefsUtil.getIntPref(owner.getActivity(), "loginSuccess", -1);
		// Both flags must equal 1, and a missing key reads as -1, so a fresh install lands in the
		// notice branch.
		if(!(1 == loginState && 1 == loginSuccess)){
			new AlertDialog.Builder(owner.getActivity())
			.setMessage(owner.getResources().getString(R.string.baby_message))
			.setPositiveButton(owner.getResources().getString(R.string.know),new BabyNoticeListener(this)).show();
		}else{
			//已登陆
			int isChecked = PrefsUtil.getIntPref(owner.getActivity(), "isChecked",-1);
			// Starts as "", so an isChecked outside 1 to 4 leaves it empty and is treated like a
			// slot with no baby.
			String babyInfo = "";
			
			if(1 == isChecked){
				babyInfo = PrefsUtil.getStringPref(owner.getActivity(), "badyInfo", null);
			}
			else if(2 == isChecked){
				babyInfo = PrefsUtil.getStringPref(owner.getActivity(), "badyInfo2", null);
			}
			else if(3 == isChecked){
				babyInfo = PrefsUtil.getStringPref(owner.getActivity(), "badyInfo3", null);
			}
			else if(4 == isChecked){
				babyInfo = PrefsUtil.getStringPref(owner.getActivity(), "badyInfo4", null);
			}
			//判断是否是首次添加baby
			if(null == babyInfo || babyInfo.equals("")){
				new AlertDialog.Builder(owner.getActivity())
				.setTitle(owner.getResources().getString(R.string.addBady_title))
				.setMessage(owner.getResources().getString(R.string.bady_null))
				.setPositiveButton(owner.getResources().getString(R.string.ok),new AddBabyConfirmListener(this))
				.setNegativeButton(owner.getResources().getString(R.string.cancel),new AddBabyCancelListener(this))
				.show();
			}else{
				// Value 1 marks the path with an existing baby, while AddBabyConfirmListener
				// writes 0 for the first-add path; each writes its value before starting the same
				// activity.
				PrefsUtil.putIntPref(owner.getActivity(), "homeFregment",1);
				
				Intent babyIntent = new Intent();
				babyIntent.setClass(owner.getActivity(),AddBadyActivty.class);
				owner.startActivity(babyIntent);
			}
		}
	}
}
