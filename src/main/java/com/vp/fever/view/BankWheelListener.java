/*
 * Keeps the popup's selectedValue in step with its wheel, taking the age entry for itemType 1 and
 * the sex entry for 2, and leaving it unchanged for any other type.
 */
package com.vp.fever.view;

import com.vp.fever.R;

final class BankWheelListener implements com.vp.fever.widget.kankan.wheel.widget.OnWheelChangedListener {

	final BankPickerPopup popup;

	BankWheelListener(BankPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onChanged(int newValue) {
		if (1 == popup.itemType) {
			popup.selectedValue = popup.context.getResources()
					.getStringArray(R.array.age)[newValue];
		} else if (2 == popup.itemType) {
			popup.selectedValue = popup.context.getResources()
					.getStringArray(R.array.sex)[newValue];
		}

		popup.wheel.setCurrentItem(newValue);
	}
}
