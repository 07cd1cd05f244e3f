/*
 * Shows a bottom popup with one three-row wheel that picks an entry from the age or sex string
 * array, chosen by the "addItemKey" preference (1 age, 2 sex). The constructor restores the wheel
 * position and the starting value from the "bankKey" preference, and BankWheelListener keeps
 * selectedValue in step as the wheel turns. OK runs the caller's listener, which can read
 * getSelectedValue; cancel, or a release above the content, dismisses the popup.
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

public final class BankPickerPopup extends PopupWindow {

	/**
	 * Package-visible so BankWheelListener can move it to the newly chosen item.
	 */
	WheelView wheel;

	private Button okButton;

	private Button cancelButton;

	/**
	 * Stays empty when itemType is neither 1 nor 2.
	 */
	String selectedValue = "";

	private String placeholder = "";

	/**
	 * Read by the adapter and the listener to choose between the age and sex arrays; -1 when the
	 * preference is absent.
	 */
	int itemType = 0;

	Context context;

	public BankPickerPopup(Context context, View.OnClickListener okListener) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.layout_wheel_bank, null);

		wheel = (WheelView) view.findViewById(R.id.elements);
		wheel.setVisibleItems(3);

		BankWheelAdapter adapter = new BankWheelAdapter(
				BankPickerPopup.this, context);

		wheel.setViewAdapter(adapter);

		itemType = PrefsUtil.getIntPref(context, "addItemKey", -1);

		// For example, addItemKey 2 and bankKey 1 start the wheel on item 1 and set selectedValue
		// to sex[1].
		wheel.setCurrentItem(PrefsUtil.getIntPref(context, "bankKey", 0));
		if (1 == itemType) {
			selectedValue = this.context.getResources().getStringArray(
					R.array.age)[PrefsUtil.getIntPref(context, "bankKey", 0)];
		} else if (2 == itemType) {
			selectedValue = this.context.getResources().getStringArray(
					R.array.sex)[PrefsUtil.getIntPref(context, "bankKey", 0)];
		}
		wheel.addChangingListener(new BankWheelListener(BankPickerPopup.this));

		okButton = (Button) view.findViewById(R.id.okbtn);
		okButton.setOnClickListener(okListener);
		cancelButton = (Button) view.findViewById(R.id.canclebtn);
		cancelButton
				.setOnClickListener(new DismissClickListener(BankPickerPopup.this));

		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		view.setOnTouchListener(new OutsideTouchListener(
				BankPickerPopup.this, view));
	}

	public final String getSelectedValue() {
		return selectedValue;
	}
}
