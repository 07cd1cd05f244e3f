/*
 * Receives the time picked in a TimePickerDialog, stores hour and minute on the activity as
 * two-digit strings, and shows them as HH:mm in its time text.
 */
package com.vp.fever;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	TimeSetListener(AddNewRecordActivity activity) {
		this.activity = activity;
	}

	final AddNewRecordActivity activity;

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute) {
		// Pads single digits, so hour 7 and minute 5 become "07" and "05".
		if (hour < 10) {
			activity.hour = "0" + hour;
		} else {
			activity.hour = "" + hour;
		}
		if (minute < 10) {
			activity.minute = "0" + minute;
		} else {
			activity.minute = "" + minute;
		}
		activity.timeText.setText(activity.hour + ":" + activity.minute);
	}
}
