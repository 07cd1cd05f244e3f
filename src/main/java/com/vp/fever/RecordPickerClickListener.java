/*
 * Handles the cancel and OK buttons of the number popup in AddNewRecordActivity. OK with stored
 * addItemKey 6 sets the temperature from the popup, and both buttons dismiss it.
 */
package com.vp.fever;

import android.view.View;

import com.vp.fever.util.PrefsUtil;

final class RecordPickerClickListener implements View.OnClickListener {
	
	final AddNewRecordActivity activity;
	
	RecordPickerClickListener(AddNewRecordActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
		int itemKey = PrefsUtil.getIntPref(activity, "addItemKey", -1);

		switch(view.getId()){
		case R.id.canclebtn:
			activity.popup.dismiss();
			break;
		case R.id.okbtn:
			if (6 == itemKey) {
				// Value 37 and type 5 give the temperature string "37.5", which is also shown in
				// temperatureText.
				activity.temperature = new StringBuilder(String.valueOf(activity.popup.getSelectedValue())).append(".").append(activity.popup.getSelectedType()).toString();
				activity.temperatureText.setText(activity.temperature);
			}
			activity.popup.dismiss();
			break;
		default:
			break;
		}

	}

}
