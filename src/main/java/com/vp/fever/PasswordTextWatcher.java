/*
 * Keeps activity.age equal to the current text of age_et by copying it after every edit; the other
 * two callbacks do nothing.
 */
package com.vp.fever;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
	final AddBadyActivty activity;

	PasswordTextWatcher(AddBadyActivty activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.age = activity.age_et.getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
