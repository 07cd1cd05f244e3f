/*
 * Handles a tap on the home screen's main control by reading the selected baby slot, then asking
 * the main activity either to show the add-baby dialog or to start a scan. Login state is read,
 * but both branches pick the slot and choose the action the same way. The outcome therefore
 * depends only on the stored baby info.
 */
package com.vp.fever.home;

import android.view.View;

import com.vp.fever.util.PrefsUtil;

final class HomeChildClickListener implements View.OnClickListener {
	final HomeFragment owner;
	
	HomeChildClickListener(HomeFragment owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int loginState = PrefsUtil.getIntPref(owner.getActivity(), "login", -1);
		int loginSuccess = PrefsUtil.getIntPref(owner.getActivity(), "loginSuccess", -1);
		if (1 == loginState && 1 == loginSuccess) {//登陆成功
			int isChecked = PrefsUtil.getIntPref(owner.getActivity(), "isChecked",-1);
			
			// An isChecked outside 1 to 4 keeps this empty, which leads to the add-baby dialog.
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
			
			// Empty or absent info for the selected slot counts as no baby yet, so the add-baby
			// dialog is shown instead of a scan.
			if(null == babyInfo || babyInfo.equals("")){
				owner.mainActivity.showAddBabyDialog();
				
			}else{
				owner.mainActivity.startScan();
			}
		}
		else{
			//未登陆
			int isChecked = PrefsUtil.getIntPref(owner.getActivity(), "isChecked", -1);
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
			
			if (babyInfo == null || babyInfo.equals("")) {
				owner.mainActivity.showAddBabyDialog();
			} else{
				owner.mainActivity.startScan();
			}
				
		}
	}
}
