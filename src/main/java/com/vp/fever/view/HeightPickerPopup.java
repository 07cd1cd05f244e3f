/*
 * Shows a bottom popup with two wheels: a three-row value wheel, filled by HeightWheelAdapter from
 * the height, weight or tiwen array according to the "addItemKey" preference (3, 4 or 6), and a
 * two-row type wheel over the height_item array. The constructor restores both positions and both
 * strings from the "bankKey" and "bankTypeKey" preferences. HeightWheelListener and
 * HeightTypeWheelListener then update selectedValue and selectedType on each change. OK runs the
 * caller's listener, which can read the two getters; cancel, or a release above the content,
 * dismisses the popup.
 */
package com.vp.fever.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.vp.fever.R;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.widget.kankan.wheel.widget.WheelView;

public final class HeightPickerPopup extends PopupWindow {

	/**
	 * Package-visible so HeightWheelListener can move it to the new item.
	 */
	WheelView heightWheel;

	WheelView typeWheel;

	private Button okButton;

	private Button cancelButton;

	/**
	 * Stays empty at start when itemType is not 3, 4 or 6.
	 */
	String selectedValue = "";

	String selectedType = "";

	/**
	 * Also decides HeightWheelAdapter's row count and row text.
	 */
	int itemType = 0;

	Context context;

	public HeightPickerPopup(Context context, View.OnClickListener okListener) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.layout_wheel_hw, null);

		heightWheel = (WheelView) view.findViewById(R.id.elements);
		typeWheel = (WheelView) view.findViewById(R.id.banktype);
		heightWheel.setVisibleItems(3);
		typeWheel.setVisibleItems(2);

		com.vp.fever.widget.kankan.wheel.widget.adapters.ArrayWheelAdapter typeAdapter = new com.vp.fever.widget.kankan.wheel.widget.adapters.ArrayWheelAdapter(
				context, context.getResources().getStringArray(R.array.height_item));

		HeightWheelAdapter adapter = new HeightWheelAdapter(
				HeightPickerPopup.this, context);

		heightWheel.setViewAdapter(adapter);
		typeWheel.setViewAdapter(typeAdapter);

		itemType = PrefsUtil.getIntPref(context, "addItemKey", -1);

		// For example, addItemKey 4 and bankKey 2 start the value wheel on item 2 and set
		// selectedValue to weight[2].
		heightWheel.setCurrentItem(PrefsUtil.getIntPref(context, "bankKey", 0));
		typeWheel
				.setCurrentItem(PrefsUtil.getIntPref(context, "bankTypeKey", 0));
		if (3 == itemType) {
			selectedValue = this.context.getResources().getStringArray(
					R.array.height)[PrefsUtil.getIntPref(context, "bankKey", 0)];
		} else if (4 == itemType) {
			selectedValue = this.context.getResources().getStringArray(
					R.array.weight)[PrefsUtil.getIntPref(context, "bankKey", 0)];
		}
		else if (6 == itemType) {
			selectedValue = this.context.getResources().getStringArray(
					R.array.tiwen)[PrefsUtil.getIntPref(context, "bankKey", 0)];
		}

		// Set for every itemType, unlike selectedValue; bankTypeKey must be a valid index into
		// height_item.
		selectedType = this.context.getResources().getStringArray(
				R.array.height_item)[PrefsUtil.getIntPref(context, "bankTypeKey", 0)];
		
		heightWheel.addChangingListener(new HeightWheelListener(HeightPickerPopup.this));
		typeWheel.addChangingListener(new HeightTypeWheelListener(HeightPickerPopup.this));

		okButton = (Button) view.findViewById(R.id.okbtn);
		okButton.setOnClickListener(okListener);
		cancelButton = (Button) view.findViewById(R.id.canclebtn);
		cancelButton
				.setOnClickListener(new HeightDismissClickListener(HeightPickerPopup.this));

		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		view.setOnTouchListener(new HeightOutsideTouchListener(
				HeightPickerPopup.this, view));
	}

	public final String getSelectedValue() {
		return selectedValue;
	}

	public final String getSelectedType() {
		return selectedType;
	}
}
