/*
 * Dialog button handler that closes the dialog it belongs to, whatever button was pressed.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(AddNewRecordActivity addNewRecordActivity) {
		this.activity = addNewRecordActivity;
	}

	final AddNewRecordActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
	}
}
