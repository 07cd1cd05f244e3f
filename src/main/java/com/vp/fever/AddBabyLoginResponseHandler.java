/*
 * Handles the login reply sent from the add-baby screen. On {"result":"true"} it sets the "login"
 * and "loginSuccess" flags and saves the credentials handed to the constructor. Any other result,
 * or an HTTP failure, shows the login-failed toast.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddBabyLoginResponseHandler extends AsyncHttpResponseHandler {
	
	final AddBadyActivty activity;
	
	/**
	 * The credentials are held from the request so they are saved only once the server accepts
	 * them.
	 */
	private final String username;
	private final String password;
	
	AddBabyLoginResponseHandler(AddBadyActivty activity, String username, String password) {
		
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onFailure(int statusCode, Throwable error, String content) {
		super.onFailure(statusCode, error, content);
		Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		/*
		 * "{\"result\":\"true\"}"
		 */
		if(content!=null){		
			try {				
				// An unparsable body or a missing "result" key ends in the catch, which only
				// prints; no toast appears.
				JSONObject jsonObj = new JSONObject(content);			
				String status = jsonObj.getString("result");
				// The match is exact and case-sensitive, so "True" counts as failure.
				if(status.equals("true")){					
					PrefsUtil.putIntPref(activity, "login", 1);
					PrefsUtil.putIntPref(activity, "loginSuccess", 1);
					// 用户名、密码保存到偏好设置中
					PrefsUtil.putStringPref(activity, "username", username);
					PrefsUtil.putStringPref(activity, "password", password);
				}else{
					// 登录失败
					Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG).show();
				}				
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
	}
	
	

}
