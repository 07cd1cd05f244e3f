/*
 * Handles the server reply to a feedback submission from FeedbackActivity, closing the screen on a
 * "true" result and otherwise showing a failure toast.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackResponseHandler extends AsyncHttpResponseHandler {
	
	final FeedbackActivity activity;
	FeedbackResponseHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int t, Throwable error, String content) {
		super.onFailure(t, error, content);
		Toast.makeText(activity,R.string.tijiao_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int t, String content) {
		 super.onSuccess(t, content);
		 // A null body returns here with no message to the user.
		 if (content == null) return; 
		
			try {
				
				JSONObject jsonObj = new JSONObject(content);
				String rst = jsonObj.getString("result");
				if (rst.equals("true")) {
					activity.finish();
					Toast.makeText(activity,R.string.feedback_ok, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity,R.string.tijiao_fail, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// A malformed reply or a missing "result" key only prints a trace; no toast is
				// shown.
				e.printStackTrace();
			}
	}
}
