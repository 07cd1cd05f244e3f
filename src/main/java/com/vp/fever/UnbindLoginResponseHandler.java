/*
 * Handles the login reply on the unbind screen. On success it stores the login flags and
 * credentials, sends message 1 to progressHandler, then calls MainUbindActivity.onLoginSuccess. A
 * false result or HTTP failure clears the password, shows the login-failed toast and sends 1; a
 * parse error sends 1 only. A null body does nothing, leaving the dialog open.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UnbindLoginResponseHandler extends AsyncHttpResponseHandler {
	final MainUbindActivity activity;
	private final String username;
	private final String password;

	UnbindLoginResponseHandler(final MainUbindActivity activity,
			final String username, final String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	public final void onFailure(int statusCode, Throwable arg1, String arg2) {
		super.onFailure(statusCode, arg1, arg2);
		this.activity.progressHandler.sendEmptyMessage(1);
		this.activity.passwordInput.setText("");
		Toast.makeText(this.activity, R.string.login_fail, Toast.LENGTH_LONG)
				.show();
	}

	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if (content != null) {
			try {
				JSONObject result = new JSONObject(content);
				if (result.getString("result").equals("true")) {

					PrefsUtil.putIntPref(this.activity, "login", 1);
					PrefsUtil.putIntPref(this.activity, "loginSuccess", 1);

					PrefsUtil.putStringPref(this.activity, "username",
							username);
					PrefsUtil.putStringPref(this.activity, "password",
							password);
					// Message 1 goes out before onLoginSuccess runs, so the progress dialog is
					// dismissed ahead of the next step.
					this.activity.progressHandler.sendEmptyMessage(1);

					MainUbindActivity.onLoginSuccess(activity);

				} else {
					this.activity.passwordInput.setText("");
					Toast.makeText(this.activity, R.string.login_fail,
							Toast.LENGTH_LONG).show();
					this.activity.progressHandler.sendEmptyMessage(1);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				this.activity.progressHandler.sendEmptyMessage(1);
			}
		}
	}
}
