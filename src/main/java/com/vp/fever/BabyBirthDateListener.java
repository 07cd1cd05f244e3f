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
		
		if (month+1 < 10) {
			activity.prefix = "0"+(month+1);
		}else{
			activity.prefix = String.valueOf(month+1);
		}
		if (day < 10) {
			activity.suffix = "0"+day;
		}else{
			activity.suffix = String.valueOf(day);
		}
		
		activity.shengri_text.setText(year+"-"+activity.prefix+"-"+activity.suffix);
		activity.year = year;
		activity.month = month+1;
		activity.day = day;
	}

}
