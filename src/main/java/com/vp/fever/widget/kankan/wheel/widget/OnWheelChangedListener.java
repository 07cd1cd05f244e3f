/*
 * Callback that WheelView calls with the new current index after each change.
 */
package com.vp.fever.widget.kankan.wheel.widget;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(int newIndex);
}
