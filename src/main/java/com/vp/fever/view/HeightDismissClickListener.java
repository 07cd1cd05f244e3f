/*
 * Cancel-button handler that closes the HeightPickerPopup it was built with.
 */
package com.vp.fever.view;

import android.view.View;

final class HeightDismissClickListener implements View.OnClickListener {

	final HeightPickerPopup popup;

	HeightDismissClickListener(HeightPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
