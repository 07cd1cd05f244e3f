/*
 * Wheel adapter over a fixed string array: the count is the array length, taken once at
 * construction, each index gives its string, and items are drawn in the picker style.
 */
package com.vp.fever.widget.kankan.wheel.widget.adapters;

import android.content.Context;

/** A wheel adapter over an array of strings. */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		super(context, 0);
		this.items = items;
		itemsCount = items.length;
		applyPickerStyle();
	}

	@Override
	public int getItemsCount() {
		return itemsCount;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
