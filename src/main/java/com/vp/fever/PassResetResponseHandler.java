/*
 * Handles the reply to a password reset from ForgetPassActivity: "true" shows success and finishes
 * the screen, while any other result, a parse error or a network failure shows the reset-failed
 * toast.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class PassResetResponseHandler extends AsyncHttpResponseHandler {
	
	final ForgetPassActivity activity;
	PassResetResponseHandler(ForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int t, Throwable error, String content) {
		super.onFailure(t, error, content);
		activity.handler.sendEmptyMessage(1);
		Toast.makeText(activity, R.string.pass_reset_no, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int t, String content) {
		super.onSuccess(t, content);
		if (content != null) {
			try {
				JSONObject jsonObj = new JSONObject(content);
				String rst = jsonObj.getString("result");
				if (rst.equals("true")) {
					
					Toast.makeText(activity,R.string.pass_reset_ok, Toast.LENGTH_LONG).show();
					activity.finish();
				} else {
					Toast.makeText(activity, R.string.pass_reset_no, Toast.LENGTH_LONG).show();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.pass_reset_no, Toast.LENGTH_LONG).show();
			}
			// Sent after the try, so both a parsed and an unparsable reply dismiss the dialog
			// opened with message 0.
			activity.handler.sendEmptyMessage(1);
		} else {
			// This branch shows only the service error toast and sends no message 1.
			Toast.makeText(activity,R.string.service_error, Toast.LENGTH_LONG).show();
		}
	}
}
