package com.vp.fever;

import android.content.DialogInterface;

final class DismissClickListenerTwo implements DialogInterface.OnClickListener {

	DismissClickListenerTwo(AddNewRecordActivity careActivty) {
		this.activity = careActivty;
	}

	final AddNewRecordActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
	}
}
