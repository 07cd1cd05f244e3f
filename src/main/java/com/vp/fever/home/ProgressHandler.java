/*
 * Shows the sync-progress dialog on message 0 and dismisses it on message 1, keeping it in the
 * fragment's progressDialog; other codes are ignored.
 */
package com.vp.fever.home;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.vp.fever.R;

final class ProgressHandler extends Handler {
	final HomeFragment owner ;
	
	ProgressHandler(HomeFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.progressDialog = ProgressDialog.show(owner.getActivity(), "", owner.getString(R.string.start_sync_data));
			break;
		case 1:
			// Needs an earlier message 0, otherwise progressDialog may still be null here.
			owner.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
