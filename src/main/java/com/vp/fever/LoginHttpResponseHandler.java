package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHttpResponseHandler extends AsyncHttpResponseHandler {
    final MainActivity activity;
    private final String username;
    private final String password;

    LoginHttpResponseHandler(MainActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        super.onFailure(statusCode, error, content);
        Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public final void onSuccess(int statusCode, final String content) {
        super.onSuccess(statusCode, content);
        if (content != null) {
            JSONObject jsobj;
            try {
                jsobj = new JSONObject(content);
                String result = jsobj.getString("result");
                if (result.equals("true")) {
                    PrefsUtil.putIntPref(activity, "login", 1);
                    PrefsUtil.putIntPref(activity, "loginSuccess", 1);

                    PrefsUtil.putStringPref(activity, "username", username);
                    PrefsUtil.putStringPref(activity, "password", password);
                } else
                    Toast.makeText(activity, R.string.login_fail,
                            Toast.LENGTH_LONG).show();
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }
}
