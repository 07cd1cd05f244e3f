package com.vp.fever;

import android.content.DialogInterface;

final class AddRecordCancelListener implements DialogInterface.OnClickListener {

	AddRecordCancelListener(AddNewRecordActivity careActivty) {
		this.activity = careActivty;
	}

	final AddNewRecordActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
	}
}
