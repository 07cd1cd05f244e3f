/*
 * Handles the reply to an unbind request. Both callbacks close the progress dialog first. A
 * "result" of "true" shows a short confirmation, opens LoginActivity and finishes the screen. Any
 * other result, or a network failure, shows the unbind error. A null body or unparsable JSON shows
 * nothing.
 */
package com.vp.fever;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class UnbindResponseHandler extends AsyncHttpResponseHandler {
	final MainUbindActivity activity;

	UnbindResponseHandler(MainUbindActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(int statusCode, Throwable arg1, String arg2) {
		super.onFailure(statusCode, arg1, arg2);
		this.activity.progressHandler.sendEmptyMessage(1);
		Toast.makeText(this.activity, R.string.unbind_err, Toast.LENGTH_LONG)
				.show();
	}

	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// The dialog closes before the body is examined, so it closes even when content is null or
		// the JSON fails to parse.
		this.activity.progressHandler.sendEmptyMessage(1);

		if (content != null)
			try {
				JSONObject result = new JSONObject(content);
				if (result.getString("result").equals("true")) {
					Toast.makeText(this.activity, R.string.unbind_ok,
							Toast.LENGTH_SHORT).show();

					Intent intent = new Intent();
					intent.setClass(this.activity, LoginActivity.class);
					this.activity.startActivity(intent);
					this.activity.finish();

				} else
					Toast.makeText(this.activity, R.string.unbind_err,
							Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
