/*
 * Handles the reply to a request for a verification code. "true" shows the sent message.
 * "UsernameExisted" shows that error and empties the account field. Other values show nothing. A
 * null body shows a service error and a network failure shows the send error. Unlike
 * SendCodeColorResponseHandler, it leaves the button's colour alone.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeResponseHandler extends AsyncHttpResponseHandler {
	final RegisterActivity activity;

	SendCodeResponseHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(int statusCode, Throwable arg1, String arg2) {
		super.onFailure(statusCode, arg1, arg2);

		Toast.makeText(this.activity, R.string.send_yan_error, Toast.LENGTH_LONG).show();
	}

	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if (content != null)
			try {
				JSONObject result = new JSONObject(content);
				if (result.getString("result").equals("true")) {
					Toast.makeText(this.activity, R.string.send_yan_ok,
							Toast.LENGTH_LONG).show();
				} else if (result.getString("result").equals("UsernameExisted")) {
					Toast.makeText(this.activity, R.string.UsernameExisted,
							Toast.LENGTH_LONG).show();
					this.activity.accountInput.setText("");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			Toast.makeText(this.activity, R.string.service_error,
					Toast.LENGTH_LONG).show();
	}
}
