/*
 * Copies the text of the activity's inNiCheng_et field into its nickname field after every edit;
 * the before and during callbacks do nothing.
 */
package com.vp.fever;

import android.text.Editable;
import android.text.TextWatcher;

final class AddBabyTextWatcher implements TextWatcher {
	
	final AddBadyActivty activity;
	AddBabyTextWatcher(AddBadyActivty activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Stores the full, untrimmed text read from the field itself, not from arg0.
		activity.nickname = activity.inNiCheng_et.getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	
	}

}
