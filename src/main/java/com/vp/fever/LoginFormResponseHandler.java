/*
 * Handles the login reply for LoginActivity. On result "true" it stores the login flag and
 * credentials through both PrefsUtil and DeviceUtil, then calls getChildList without sending
 * message 1, so the progress dialog stays up for that next step. A false result or HTTP failure
 * clears the password field, shows a toast and sends 1; a parse error only sends 1.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginFormResponseHandler extends AsyncHttpResponseHandler {
	private final String username;
	private final String password;

	final LoginActivity activity;

	LoginFormResponseHandler(LoginActivity activity, String username,
			String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {

		super.onFailure(statusCode, error, content);
		activity.progressHandler.sendEmptyMessage(1);
		activity.passwordInput.setText("");
		Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG)
				.show();

	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if (null != content) {

			try {

				JSONObject jsonOb = new JSONObject(content);

				if (jsonOb.getString("result").equals("true")) {

					// Only "login" is set here; this path does not write "loginSuccess".
					PrefsUtil.putIntPref(activity, "login", 1);
					PrefsUtil.putStringPref(activity, "username",
							username);
					PrefsUtil.putStringPref(activity, "password",
							password);
					DeviceUtil.putPref(activity, "username", username);
					DeviceUtil.putPref(activity, "password", password);
					// getChildList runs after both stores hold the new credentials.
					activity.getChildList();

				} else {
					activity.passwordInput.setText("");
					Toast.makeText(activity, R.string.login_fail,
							Toast.LENGTH_LONG).show();
					activity.progressHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {

				e.printStackTrace();
				activity.progressHandler.sendEmptyMessage(1);
			}

		}

	}
}
