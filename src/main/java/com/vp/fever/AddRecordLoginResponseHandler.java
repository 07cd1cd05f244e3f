/*
 * Handles the login reply on the add-record screen. HTTP failure, a true or false result, and a
 * parse error all send message 1 to the activity's handler, which per the existing comments closes
 * the progress dialog. Success also stores the login flags and credentials and opens the confirm
 * dialog.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddRecordLoginResponseHandler extends AsyncHttpResponseHandler {

	private final String password;
	final AddNewRecordActivity activity;
	//使用final常量固定
	private final String username;

	AddRecordLoginResponseHandler(AddNewRecordActivity addNewRecordActivity, String username, String password) {
		this.activity = addNewRecordActivity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		super.onFailure(statusCode, error, content);
		activity.handler.sendEmptyMessage(1);
		Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// A null body sends no message, so the progress dialog is left open.
		if (content!=null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				String loginResult = jsonObject.getString("result");
				if (loginResult.equals("true"))
				{
					PrefsUtil.putIntPref(activity, "login", 1);
					PrefsUtil.putIntPref(activity, "loginSuccess", 1);
					PrefsUtil.putStringPref(activity, "username", username);
					// Credentials are saved before showConfirmDialog runs, so they are already
					// stored when the confirm dialog appears.
					PrefsUtil.putStringPref(activity, "password", password);
					
					activity.showConfirmDialog();		

					//登录成功后关闭dialog
					activity.handler.sendEmptyMessage(1);
				} else {
					//登录失败，弹出提示框
					Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG).show();
					//登录失败后关闭dialog
					activity.handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The parse-failure path also sends 1, so the progress dialog still closes.
				activity.handler.sendEmptyMessage(1);
			}
		}

	}
}
