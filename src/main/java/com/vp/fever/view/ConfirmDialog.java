/*
 * A two-button dialog in the mystyle theme: onCreate inflates customdialog, finds the buttons and
 * text views, colours both buttons blue and routes their clicks to onClick. Confirm dismisses the
 * dialog and then calls the OnConfirmListener; cancel only dismisses.
 */
package com.vp.fever.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vp.fever.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

	protected Button confirmButton;
	protected Button cancelButton;
	protected TextView titleView;
	protected TextView contentView;
	private OnConfirmListener listener;
	protected Context context;
	protected int layoutId;

	public ConfirmDialog(Context context, OnConfirmListener listener) {
		super(context, R.style.mystyle);
		this.context = context;
		layoutId = R.layout.customdialog;
		this.listener = listener;
	}

	/**
	 * contentView is assigned in onCreate, so this works only once the dialog has been created,
	 * for example after show().
	 */
	public final void setContent(String content) {
		contentView.setText(content);
	}

	@Override
	public final void onClick(View v) {
		// Clicks from views other than the two buttons are ignored.
		switch (v.getId()) {
		case R.id.confirm_btn:
			this.dismiss();
			listener.onConfirm();
			break;
		case R.id.cancel_btn:
			this.dismiss();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		confirmButton.setTextColor(0xff1e90ff);
		cancelButton.setTextColor(0xff1e90ff);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
