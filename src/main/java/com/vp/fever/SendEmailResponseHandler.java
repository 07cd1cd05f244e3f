/*
 * Handles the reply to a send-email request. A "result" of "true" shows success, closes the
 * progress dialog and finishes the activity. Any other value shows the failure message and keeps
 * the screen open. Network failure and unparsable JSON also close the dialog, but only network
 * failure shows a message.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class SendEmailResponseHandler extends AsyncHttpResponseHandler {
	final SendEmailActivity activity;

	SendEmailResponseHandler(SendEmailActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(int statusCode, Throwable arg1, String arg2) {
		super.onFailure(statusCode, arg1, arg2);
		this.activity.progressHandler.sendEmptyMessage(1);
		Toast.makeText(this.activity, R.string.send_email_fail, Toast.LENGTH_LONG)
				.show();
	}

	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		// The body is parsed without a null check.
		try {
			JSONObject result = new JSONObject(content);
			if (result.getString("result").equals("true")) {
				Toast.makeText(this.activity, R.string.send_email_ok,
						Toast.LENGTH_LONG).show();
				this.activity.progressHandler.sendEmptyMessage(1);
				// The dismissal is queued before finish is called.
				this.activity.finish();
			} else {
				Toast.makeText(this.activity, R.string.send_email_fail,
						Toast.LENGTH_LONG).show();
				this.activity.progressHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure closes the dialog with no toast and leaves the activity open.
			this.activity.progressHandler.sendEmptyMessage(1);
		}
	}
}
