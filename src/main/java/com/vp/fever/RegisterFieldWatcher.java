/*
 * Keeps the submit button of a RegisterActivity in step with four inputs: account, password, code
 * and password confirmation. Each callback reads all four fields, trimmed, not only the one being
 * edited, so one watcher can serve every field. afterTextChanged enables the button with the
 * btn_zhenduan background once all four are non-empty. beforeTextChanged and onTextChanged disable
 * it with btn_grey while any is empty.
 */
package com.vp.fever;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

final class RegisterFieldWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterFieldWatcher(RegisterActivity activity) {
		this.activity =activity;
	}

	/**
	 * This is the only place the button is turned on. For example, typing the last missing
	 * character into the code field makes all four non-empty and enables it; whitespace-only input
	 * trims to "" and still counts as empty.
	 */
	public final void afterTextChanged(Editable arg0) {
		String id = this.activity.accountInput.getText().toString().trim();
		String pwd = this.activity.passwordInput.getText().toString().trim();
		String code = this.activity.codeInput.getText().toString().trim();
		String repwd = this.activity.confirmPasswordInput.getText().toString()
				.trim();
		if ((id != null) && (!id.equals("")) && (pwd != null)
				&& (!pwd.equals("")) && (code != null) && (!code.equals(""))
				&& (repwd != null) && (!repwd.equals(""))) {
			Drawable onDrawable = this.activity.getResources().getDrawable(
					R.drawable.btn_zhenduan);
			this.activity.submitButton.setBackground(onDrawable);
			this.activity.submitButton.setEnabled(true);
		}
	}

	/**
	 * Runs before the edit is applied, so the field being edited still holds its old text at this
	 * point.
	 */
	public final void beforeTextChanged(CharSequence val, int arg1, int arg2,
			int arg3) {
		String id = this.activity.accountInput.getText().toString().trim();
		String pwd = this.activity.passwordInput.getText().toString().trim();

		String code = this.activity.codeInput.getText().toString().trim();
		String repwd = this.activity.confirmPasswordInput.getText().toString()
				.trim();
		if ((id == null) || (id.equals("")) || (pwd == null)
				|| (pwd.equals("")) || (code == null) || (code.equals(""))
				|| (repwd == null) || (repwd.equals(""))) {
			Drawable offDrawable = this.activity.getResources().getDrawable(
					R.drawable.btn_grey);
			this.activity.submitButton.setBackground(offDrawable);
			this.activity.submitButton.setEnabled(false);
		}
	}

	/**
	 * Runs with the new text in place. For example, deleting the whole password empties that field
	 * and the button is disabled here, since afterTextChanged never turns it off.
	 */
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		String id = this.activity.accountInput.getText().toString().trim();
		String pwd = this.activity.passwordInput.getText().toString().trim();
		String code = this.activity.codeInput.getText().toString().trim();
		String repwd = this.activity.confirmPasswordInput.getText().toString()
				.trim();
		if ((id == null) || (id.equals("")) || (pwd == null)
				|| (pwd.equals("")) || (code == null) || (code.equals(""))
				|| (repwd == null) || (repwd.equals(""))) {
			Drawable offDrawable = this.activity.getResources().getDrawable(
					R.drawable.btn_grey);
			this.activity.submitButton.setBackground(offDrawable);
			this.activity.submitButton.setEnabled(false);
		}
	}
}
