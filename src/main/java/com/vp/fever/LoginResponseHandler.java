/*
 * Handles a login reply for the care screen. When the JSON body's result is "true", it sets
 * "login" and "loginSuccess" to 1 and saves the username and password it was built with.
 * WelcomePage turns sync "on" only when both flags are 1.
 */
package com.vp.fever;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends AsyncHttpResponseHandler {
	final CareActivty parent;
	private final String userName;
	private final String passWord;

	LoginResponseHandler(final CareActivty parent, final String userName,
			final String passWord) {
		this.parent = parent;
		this.userName = userName;
		this.passWord = passWord;
	}

	@Override
	public void onFailure(final int statusCode, final Throwable error,
			final String content) {
		super.onFailure(statusCode, error, content);
	}

	@Override
	public void onSuccess(final int statusCode, final String content) {
		super.onSuccess(statusCode, content);

		// Any other result, a null body or a failed request leaves the stored flags and
		// credentials unchanged; unparsable JSON is only logged.
		if (content != null) {
			try {
				final JSONObject tempJson = new JSONObject(content);
				final String result = tempJson.getString("result");
				if (result.equals("true")) {

					PrefsUtil.putIntPref(parent, "login", 1);

					PrefsUtil.putIntPref(parent, "loginSuccess", 1);

					PrefsUtil.putStringPref(parent, "username",
							userName);

					PrefsUtil.putStringPref(parent, "password",
							passWord);

				}

			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
