/*
 * Handles the server's reply to an add-baby request for an AddBadyActivty. A reply whose JSON
 * "result" is exactly "true" shows a confirmation and asks the activity to reload its child list.
 * A network failure or any other result shows a failure toast, then sends a fresh login request.
 * That request is built from the stored "username" and "password" preferences plus the phone's
 * device id. A null body is ignored, and unparsable JSON only shows the failure toast.
 */
package com.vp.fever;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddBabyResponseHandler extends AsyncHttpResponseHandler {
	final AddBadyActivty activity;

	AddBabyResponseHandler(AddBadyActivty activity) {
		this.activity = activity;
	}

	public final void onFailure(int statusCode, Throwable error, String content) {
		super.onFailure(statusCode, error, content);
		Toast.makeText(this.activity, R.string.add_faril, Toast.LENGTH_SHORT).show();

		// Both preferences are read with a null default, so a missing entry gives null here.
		String username = PrefsUtil.getStringPref(activity, "username", null);
		String password = PrefsUtil.getStringPref(activity, "password", null);
		String devideId = ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		RequestParams params = new RequestParams();
		params.add("account", username);
		params.add("password", password);
		// "device" is always the literal "android"; onSuccess builds the same four parameters in
		// its non-"true" branch.
		params.add("device", "android");
		params.add("deviceid", devideId);

		AddBadyActivty.requestLogin(activity, params, username, password);
	}

	public final void onSuccess(int statusCode, String content) {

		super.onSuccess(statusCode, content);

		// With null content nothing at all happens: no toast, no reload and no login request.
		if (content != null)
			try {
				JSONObject result = new JSONObject(content);
				// getString throws JSONException when the key is missing, which lands in the
				// catch; a value such as "false" takes the else branch instead.
				if (result.getString("result").equals("true")) {
					Toast.makeText(this.activity, R.string.add_ok,
							Toast.LENGTH_LONG).show();
					AddBadyActivty.loadChildList(activity);
				} else {
					Toast.makeText(this.activity, R.string.add_faril,
							Toast.LENGTH_SHORT).show();

					String username = PrefsUtil.getStringPref(activity,
							"username", null);
					String password = PrefsUtil.getStringPref(activity,
							"password", null);
					String devideId = ((TelephonyManager) activity
							.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					RequestParams params = new RequestParams();
					params.add("account", username);
					params.add("password", password);
					params.add("device", "android");
					params.add("deviceid", devideId);

					AddBadyActivty.requestLogin(activity, params, username,
							password);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this.activity, R.string.add_faril, Toast.LENGTH_SHORT).show();
			}
	}
}
