/*
 * Touch handler on HeightPickerPopup's root view that dismisses the popup when a finger is lifted
 * above the top edge of the pop_layout panel; releases on or below that edge leave it open.
 */
package com.vp.fever.view;

import android.view.MotionEvent;
import android.view.View;

import com.vp.fever.R;

final class HeightOutsideTouchListener implements View.OnTouchListener {

	final HeightPickerPopup popup;
	
	private final View rootView;

	HeightOutsideTouchListener(HeightPickerPopup popup, View rootView) {
		this.popup = popup;
		this.rootView = rootView;

	}

	// Dismisses the popup when a touch is released above its content
	@Override
	public final boolean onTouch(View raw, MotionEvent event) {
		final View popLayout = rootView.findViewById(R.id.pop_layout);
		final int top = popLayout.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				popup.dismiss();
			}
		}
		// Returns true for every event, so the root view consumes every touch that reaches it.
		return true;
	}
}
