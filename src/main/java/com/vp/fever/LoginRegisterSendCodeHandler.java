/*
 * Shows a toast for the server's answer to a verification-code request made while registering from
 * FromLoginRegisterActivity; it does not touch any progress dialog.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRegisterSendCodeHandler extends AsyncHttpResponseHandler {
	
	final FromLoginRegisterActivity activity;
	LoginRegisterSendCodeHandler(FromLoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int t, Throwable error, String content) {
		super.onFailure(t, error, content);
		Toast.makeText(activity, R.string.send_yan_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int t, String content) {
		super.onSuccess(t, content);
		if (content != null) {
			try {
				JSONObject jsonObj = new JSONObject(content);
				// A missing "result" key throws JSONException, which is caught below with only a
				// trace.
				String rst = jsonObj.getString("result");
				if (rst.equals("true")) {
					Toast.makeText(activity,R.string.send_yan_ok, Toast.LENGTH_LONG).show();
				} else  if (rst.equals("UsernameExisted")){
					Toast.makeText(activity, R.string.UsernameExisted, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
		    // A null body gets the service error toast.
		    Toast.makeText(activity,R.string.service_error, Toast.LENGTH_LONG).show();
		}
	}
}
