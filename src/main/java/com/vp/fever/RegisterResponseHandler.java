/*
 * Handles the server's reply to a registration request. A "result" of "true" saves the submitted
 * username and password, plus "regist" set to "yes", through DeviceUtil, then opens LoginActivity
 * and finishes the registration screen. "captchfalse" reports a wrong code. Any other value,
 * unparsable JSON, a null body or a network failure shows the register error. Every path sends
 * code 1 to progressHandler to close the progress dialog.
 */
package com.vp.fever;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;
	private final String username;
	private final String password;

	/**
	 * The credentials are the values the user submitted; they are stored only once the server
	 * accepts them.
	 */
	RegisterResponseHandler(final RegisterActivity activity, String username,
			String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	public final void onFailure(int arg0, Throwable arg1, String arg2) {
		super.onFailure(arg0, arg1, arg2);
		this.activity.progressHandler.sendEmptyMessage(1);
		Toast.makeText(this.activity, R.string.register_error, Toast.LENGTH_LONG).show();
	}

	public final void onSuccess(int arg0, String content) {
		super.onSuccess(arg0, content);

		if (content != null)
			try {
				JSONObject result = new JSONObject(content);
				if (result.getString("result").equals("true")) {

					Toast.makeText(this.activity, R.string.register_ok,
							Toast.LENGTH_LONG).show();

					DeviceUtil.putPref(this.activity, "username", username);
					DeviceUtil.putPref(this.activity, "password", password);

					DeviceUtil.putPref(this.activity, "regist", "yes");

					Intent intent = new Intent();
					intent.setClass(this.activity, LoginActivity.class);
					this.activity.startActivity(intent);
					this.activity.finish();

				} else if (result.getString("result").equals("captchfalse")) {
					Toast.makeText(this.activity, R.string.yanzhengma_no,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this.activity, R.string.register_error,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this.activity, R.string.register_error, Toast.LENGTH_LONG).show();
			}
		// Reached after every success callback, including a null body and a parse failure, so the
		// dialog always closes.
		this.activity.progressHandler.sendEmptyMessage(1);
		if (content == null)
			Toast.makeText(this.activity, R.string.register_error,
					Toast.LENGTH_LONG).show();
	}
}
