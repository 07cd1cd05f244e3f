/*
 * Enables the register button of FromLoginEmailRegisterActivity only while email, code, password
 * and repeated password are all non-blank after trimming. Each callback reads all four fields, not
 * just the edited one, so one watcher can serve every field. The before and during callbacks only
 * ever disable and grey the button, and only the after callback enables it.
 */
package com.vp.fever;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailRegisterTextWatcher implements TextWatcher {
	
	final FromLoginEmailRegisterActivity activity;
	EmailRegisterTextWatcher(FromLoginEmailRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * 編輯後
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		String email = activity.emailInput.getText().toString().trim();
		String code  = activity.captchaInput.getText().toString().trim();
		String pass1 = activity.passwordInput.getText().toString().trim();
		String pass2 = activity.passwordAgainInput.getText().toString().trim();
		// Example: when the first character is typed into the last empty field, beforeTextChanged
		// still sees it empty and disables, onTextChanged sees all four filled and leaves the
		// button alone, and this branch enables it.
		if(email != null&&!email.equals("")&&code !=null&&!code.equals("")&&
			pass1 != null&&!pass1.equals("")&& pass2 != null&&!pass2.equals("")){
			activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_zhenduan));
			activity.registerButton.setEnabled(true);
		}
	}

	/**
	 * 編輯前
	 */
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		String email = activity.emailInput.getText().toString().trim();
		String code  = activity.captchaInput.getText().toString().trim();
		String pass1 = activity.passwordInput.getText().toString().trim();
		String pass2 = activity.passwordAgainInput.getText().toString().trim();
		// Runs before the edit is applied, so it sees the old text; whitespace-only input counts
		// as empty.
		if(email == null || email.equals("")||code == null ||code.equals("")||
			pass1 == null ||pass1.equals("")|| pass2 == null||pass2.equals("")){
			activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey));
			activity.registerButton.setEnabled(false);
		}
	}

	/**
	 * 編輯中
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		String email = activity.emailInput.getText().toString().trim();
		String code  = activity.captchaInput.getText().toString().trim();
		String pass1 = activity.passwordInput.getText().toString().trim();
		String pass2 = activity.passwordAgainInput.getText().toString().trim();
		if(email == null || email.equals("")||code == null ||code.equals("")||
			pass1 == null ||pass1.equals("")|| pass2 == null||pass2.equals("")){
			activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_grey));
			activity.registerButton.setEnabled(false);
		}
	}
}
