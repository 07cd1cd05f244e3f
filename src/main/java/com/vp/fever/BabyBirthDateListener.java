/*
 * Applies a date picked in a DatePickerDialog to AddBadyActivty. It shows the date as yyyy-MM-dd
 * in shengri_text and keeps year, month and day as numbers.
 */
package com.vp.fever;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BabyBirthDateListener implements DatePickerDialog.OnDateSetListener {
	
	final AddBadyActivty activity;
	
	BabyBirthDateListener(AddBadyActivty activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		
		// DatePicker months are zero-based, so month 0 becomes "01" and is stored as 1. Days are
		// already one-based and only padded.
		if (month+1 < 10) {
			activity.paddedMonth = "0"+(month+1);
		}else{
			activity.paddedMonth = String.valueOf(month+1);
		}
		if (day < 10) {
			activity.paddedDay = "0"+day;
		}else{
			activity.paddedDay = String.valueOf(day);
		}
		
		activity.shengri_text.setText(year+"-"+activity.paddedMonth+"-"+activity.paddedDay);
		activity.year = year;
		activity.month = month+1;
		activity.day = day;
	}

}
