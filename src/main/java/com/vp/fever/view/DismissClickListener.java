/*
 * Cancel-button handler that closes the BankPickerPopup it was built with.
 */
package com.vp.fever.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final BankPickerPopup popup;

	DismissClickListener(BankPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
