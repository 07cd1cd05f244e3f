/*
 * Handles the reply to a password-reset request. A "result" of "true" shows a confirmation and
 * finishes the ResetPassActivity. Any other value clears the current, new and confirm password
 * fields and shows the reset error. A network failure clears the same fields and shows the same
 * error.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPassResponseHandler extends AsyncHttpResponseHandler {
	final ResetPassActivity activity;

	ResetPassResponseHandler(ResetPassActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog closes first, then all three fields are emptied so the user re-enters everything.
	 */
	public final void onFailure(int statusCode, Throwable arg1, String arg2) {
		super.onFailure(statusCode, arg1, arg2);
		this.activity.progressHandler.sendEmptyMessage(1);
		this.activity.currentPasswordInput.setText("");
		this.activity.passwordInput.setText("");
		this.activity.confirmPasswordInput.setText("");
		Toast.makeText(this.activity, R.string.reset_err, Toast.LENGTH_LONG).show();
	}

	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		// The whole body, including the code-1 dismissal, is skipped when content is null.
		if (content != null) {
			try {
				JSONObject result = new JSONObject(content);
				if (result.getString("result").equals("true")) {
					Toast.makeText(this.activity, R.string.reset_ok,
							Toast.LENGTH_LONG).show();

					this.activity.finish();

				} else {
					this.activity.currentPasswordInput.setText("");
					this.activity.passwordInput.setText("");
					this.activity.confirmPasswordInput.setText("");
					Toast.makeText(this.activity, R.string.reset_err,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// Unparsable JSON prints the trace only, with no toast; the dialog is still closed
				// just below.
				e.printStackTrace();
			}
			this.activity.progressHandler.sendEmptyMessage(1);
		}
	}
}
