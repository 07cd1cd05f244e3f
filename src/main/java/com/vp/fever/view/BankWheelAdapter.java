/*
 * Supplies the popup's wheel with its rows: the count and each row's text come from the age array
 * when the popup's itemType is 1 and from the sex array for any other type, read afresh from
 * resources on each call.
 */
package com.vp.fever.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.vp.fever.R;

final class BankWheelAdapter extends com.vp.fever.widget.kankan.wheel.widget.adapters.AbstractWheelTextAdapter {

	final BankPickerPopup popup;

	protected BankWheelAdapter(BankPickerPopup popup, Context context) {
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
		if (1 == popup.itemType) {
			return popup.context.getResources().getIntArray(R.array.age).length;
		}

		return popup.context.getResources().getIntArray(R.array.sex).length;
	}

	@Override
	protected final CharSequence getItemText(int index) {

		if (1 == popup.itemType) {
			return popup.context.getResources().getStringArray(R.array.age)[index];
		}

		return popup.context.getResources().getStringArray(R.array.sex)[index];
	}

}
