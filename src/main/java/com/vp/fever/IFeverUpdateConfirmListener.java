/*
 * Positive-button listener for the iFever update dialog built by UpdateDialogHandler. It stores 2
 * under "updateiFever", opens IfeverUpdateActivity and finishes the UpdataActivity, so going back
 * does not return to it.
 */
package com.vp.fever;

import android.content.DialogInterface;
import android.content.Intent;

import com.vp.fever.util.PrefsUtil;

final class IFeverUpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateDialogHandler handler;

	IFeverUpdateConfirmListener(UpdateDialogHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The preference is written before the new activity starts.
		PrefsUtil.putIntPref(this.handler.activity, "updateiFever", 2);
		Intent intent = new Intent();
		intent.setClass(this.handler.activity, IfeverUpdateActivity.class);
		this.handler.activity.startActivity(intent);
		this.handler.activity.finish();
	}
}
