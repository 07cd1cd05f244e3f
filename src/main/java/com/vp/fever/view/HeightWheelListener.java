/*
 * Copies the value wheel's new entry into the popup's selectedValue from the height, weight or
 * tiwen array for itemType 3, 4 or 6; for any other type selectedValue keeps its last value, and
 * the wheel is moved to newValue either way.
 */
package com.vp.fever.view;

import com.vp.fever.R;

final class HeightWheelListener implements com.vp.fever.widget.kankan.wheel.widget.OnWheelChangedListener {

	final HeightPickerPopup popup;

	HeightWheelListener(HeightPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onChanged(int newValue) {
		if (3 == popup.itemType) {
			popup.selectedValue = popup.context.getResources()
					.getStringArray(R.array.height)[newValue];
		} else if (4 == popup.itemType) {
			popup.selectedValue = popup.context.getResources()
					.getStringArray(R.array.weight)[newValue];
		}
		else if (6 == popup.itemType) {
			popup.selectedValue = popup.context.getResources()
					.getStringArray(R.array.tiwen)[newValue];
		}

		popup.heightWheel.setCurrentItem(newValue);
	}
}
