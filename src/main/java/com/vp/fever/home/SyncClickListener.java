/*
 * Handles the sync button. When both login flags are 1, it either tells the user that sync is
 * already on, or marks sync as on and restyles the button. Otherwise it offers a skip/stay dialog
 * whose buttons are served by SyncSkipListener and SyncCancelListener.
 */
package com.vp.fever.home;

import android.app.AlertDialog;
import android.view.View;

import com.vp.fever.DeviceUtil;
import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;

final class SyncClickListener implements View.OnClickListener {
	final HomeFragment owner;
	SyncClickListener(HomeFragment owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		int loginState = PrefsUtil.getIntPref(owner.getActivity(), "login", -1);
		int loginSuccess = PrefsUtil.getIntPref(owner.getActivity(), "loginSuccess", -1);
		if (1 == loginState && 1 == loginSuccess) {//登陆成功
			// "on" is the only value treated as active; any other stored value falls through to
			// turning sync on.
			if (DeviceUtil.getPref(owner.getActivity(), "sync").equals("on")) {
				//正在同步
				//同步dialog
				new AlertDialog.Builder(owner.getActivity()).setMessage(owner.getResources().getString(R.string.sync_start_message))
				.setPositiveButton(owner.getResources().getString(R.string.know),new SyncNoticeListener(this)).show();
			}else{

				owner.syncButton.setBackgroundResource(R.drawable.shape_sync_button_ok);
				// Besides the button style above, this flag is the only thing this method changes.
				DeviceUtil.putPref(owner.getActivity(), "sync", "on");

			}
		}else {
			//未登陆dialog同步数据
			new AlertDialog.Builder(owner.getActivity())
			.setTitle(owner.getResources().getString(R.string.sync_title))
			.setMessage(owner.getResources().getString(R.string.sync_message))
			.setPositiveButton(owner.getResources().getString(R.string.skip_yes), new SyncSkipListener(this))
			.setNegativeButton(owner.getResources().getString(R.string.skip_no), new SyncCancelListener(this)).show();
		}
	}
}
