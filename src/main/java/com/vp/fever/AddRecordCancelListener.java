/*
 * Dialog button listener for the add-record screen that only dismisses the dialog; its click never
 * reads the stored activity.
 */
package com.vp.fever;

import android.content.DialogInterface;

final class AddRecordCancelListener implements DialogInterface.OnClickListener {

	AddRecordCancelListener(AddNewRecordActivity activity) {
		this.activity = activity;
	}

	final AddNewRecordActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
	}
}
