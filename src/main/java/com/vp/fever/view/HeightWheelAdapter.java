/*
 * Feeds the popup's value wheel: for itemType 3, 4 or 6 the row count and row text come from the
 * height, weight or tiwen array, read from resources on each call. For any other type the count is
 * the inherited itemsCount and every row shows the popup's current selectedValue.
 */
package com.vp.fever.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.vp.fever.R;

final class HeightWheelAdapter extends com.vp.fever.widget.kankan.wheel.widget.adapters.AbstractWheelTextAdapter {

	final HeightPickerPopup popup;

	protected HeightWheelAdapter(HeightPickerPopup popup, Context context) {
		super(context, R.layout.item_wheel_bank);
		this.popup = popup;
		applyPickerStyle();
	}

	@Override
	public final View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		TypedArray bankArrays = popup.context.getResources().obtainTypedArray(
				R.array.bankicon);
		bankArrays.recycle();
		return view;
	}

	@Override
	public final int getItemsCount() {
		if (3 == popup.itemType) {
			return popup.context.getResources().getIntArray(R.array.height).length;
		} else if (4 == popup.itemType) {
			return popup.context.getResources().getIntArray(R.array.weight).length;
		}
		else if (6 == popup.itemType) {
			return popup.context.getResources().getIntArray(R.array.tiwen).length;
		}

		return itemsCount;
	}

	@Override
	protected final CharSequence getItemText(int index) {

		// Checked in the same order as getItemsCount, so a row index refers to the array that was
		// counted.
		if (3 == popup.itemType) {
			return popup.context.getResources().getStringArray(
					R.array.height)[index];
		} else if (4 == popup.itemType) {
			return popup.context.getResources().getStringArray(
					R.array.weight)[index];
		}
		else if (6 == popup.itemType) {
			return popup.context.getResources().getStringArray(
					R.array.tiwen)[index];
		}

		return popup.selectedValue;
	}
}
