/*
 * Click handler shared by a MainUbindActivity's unbind and cancel buttons, told apart by view id.
 * Unbind reads the trimmed account and password and rejects either being empty with a toast.
 * Otherwise it shows the progress dialog through code 0 and passes the credentials and the
 * activity's deviceId to MainUbindActivity.unbindAccount. Cancel opens EntryActivity and finishes.
 */
package com.vp.fever;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

final class UnbindClickListener implements View.OnClickListener {
	final MainUbindActivity activity;
	/**
	 * One Intent is created in the constructor and reused on each cancel click.
	 */
	Intent intent;

	UnbindClickListener(MainUbindActivity activity) {
		this.activity = activity;
		this.intent = new Intent();
	}

	public final void onClick(View v) {
		if (v.getId() == activity.unbindButton.getId()) {
			String account = activity.accountInput.getText().toString().trim();
			String pass = activity.passwordInput.getText().toString().trim();

			// Whitespace-only input counts as empty, since "  " trims to "".
			if (account.equals("") || pass.equals("")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.unbind_input),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// Code 0 goes out before the request, so the dialog is showing while it runs.
				activity.progressHandler.sendEmptyMessage(0);

				RequestParams params = new RequestParams();
				params.add("account", account);
				params.add("password", pass);
				params.add("device", "android");
				params.add("deviceid", activity.deviceId);

				MainUbindActivity.unbindAccount(activity, params, account, pass);

			}
		}

		if (v.getId() == activity.cancelButton.getId()) {
			this.intent.setClass(activity, EntryActivity.class);
			activity.startActivity(this.intent);
			activity.finish();
		}
	}
}
