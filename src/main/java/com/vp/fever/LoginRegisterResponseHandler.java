/*
 * Handles the server reply to a registration request from FromLoginRegisterActivity. A JSON
 * "result" of "true" stores the username, the password and a "regist" flag through
 * DeviceUtil.putPref, opens LoginActivity and finishes this screen; "captchfalse" reports a wrong
 * verification code; any other value reports a registration error. Each outcome, including network
 * failure, sends message 1 to the activity's handler, the dismiss code in
 * LoginRegisterProgressHandler.
 */
package com.vp.fever;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRegisterResponseHandler extends AsyncHttpResponseHandler {
	private final String username;
	private final String password;
	final FromLoginRegisterActivity activity;
	/**
	 * The credentials are held until the reply arrives and are stored only on a "true" result.
	 */
	LoginRegisterResponseHandler(FromLoginRegisterActivity activity, String username_, String password_) {
		this.activity = activity;
		username=username_;
		password=password_;
	}

	@Override
	public final void onFailure(int t, Throwable error, String content) {
		super.onFailure(t, error, content);
		activity.handler.sendEmptyMessage(1);
		Toast.makeText(activity,R.string.register_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int t, String content) {
		super.onSuccess(t, content);
		if (content != null) {
			try {
				JSONObject jsonObj = new JSONObject(content);
				String rst = jsonObj.getString("result");
				if (rst.equals("true")) {
					Toast.makeText(activity,R.string.register_ok, Toast.LENGTH_LONG)
					.show();
					DeviceUtil.putPref(activity, "username", username);
					DeviceUtil.putPref(activity, "password", password);
					DeviceUtil.putPref(activity, "regist", "yes");
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else if (rst.equals("captchfalse")) {
					Toast.makeText(activity, R.string.yanzhengma_no, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, R.string.register_error, Toast.LENGTH_LONG)
					.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sent outside the try, so the dismiss message goes out even after a parse error.
			activity.handler.sendEmptyMessage(1);
		} else {
		    activity.handler.sendEmptyMessage(1);
		    Toast.makeText(activity,R.string.register_error, Toast.LENGTH_LONG).show();
		}
	}
}
