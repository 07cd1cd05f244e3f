/*
 * Date-picker callback for the care screen. It stores the chosen date on the parent as zero-padded
 * strings, as the displayed text and as numeric fields, then reloads that day's data from the
 * network or, when offline, from the local loaders.
 */
package com.vp.fever;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.vp.fever.util.NetworkUtil;

final class CareDateSetListener implements DatePickerDialog.OnDateSetListener {
	final CareActivty parent;

	CareDateSetListener(final CareActivty parent) {
		this.parent = parent;
	}

	@Override
	public void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {

		// DatePicker months are zero-based, so 1 is added before padding: month index 2 and day 5
		// become "03" and "05", shown as "<year>/03/05".
		if ((monthOfYear + 1) < 10) {
			parent.monthStr = "0" + (monthOfYear + 1);
		} else {
			parent.monthStr = String.valueOf(monthOfYear + 1);
		}

		if (dayOfMonth < 10) {
			parent.dayStr = "0" + dayOfMonth;
		} else {
			parent.dayStr = String.valueOf(dayOfMonth);
		}

		parent.dateTextView.setText(new StringBuilder().append(year).append("/")
				.append(parent.monthStr).append("/").append(parent.dayStr).toString());

		parent.year = year;
		// month is stored 1-based, unlike the monthOfYear value received.
		parent.month = (monthOfYear + 1);
		parent.day = dayOfMonth;




		if (NetworkUtil.isNetworkAvailable(parent)) {
			parent.requestTemperatures();
		} else {
			parent.loadTemperatureData();
			parent.loadRecords();
		}

	}

}
