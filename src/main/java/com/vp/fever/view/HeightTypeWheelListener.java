/*
 * Keeps the popup's selectedType equal to the height_item entry at the type wheel's new position,
 * whatever the popup's itemType.
 */
package com.vp.fever.view;

import com.vp.fever.R;

final class HeightTypeWheelListener implements com.vp.fever.widget.kankan.wheel.widget.OnWheelChangedListener {

	final HeightPickerPopup popup;

	HeightTypeWheelListener(HeightPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onChanged(int newValue) {
		popup.selectedType = popup.context.getResources().getStringArray(
				R.array.height_item)[newValue];
		popup.typeWheel.setCurrentItem(newValue);
	}
}
