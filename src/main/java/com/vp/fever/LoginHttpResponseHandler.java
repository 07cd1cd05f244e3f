/*
 * Handles the login HTTP response. A JSON body whose "result" is the string "true" marks the user
 * as logged in and saves the credentials given to the constructor. Any other result, and any
 * transport failure, shows the login-failed toast.
 */
package com.vp.fever;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHttpResponseHandler extends AsyncHttpResponseHandler {
    final MainActivity activity;
    /**
     * Kept only so they can be saved once the server accepts them.
     */
    private final String username;
    private final String password;

    LoginHttpResponseHandler(MainActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(int i, Throwable throwable, String s) {
        // A failed request changes no stored preference; it only shows a toast.
        super.onFailure(i, throwable, s);
        Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public final void onSuccess(int i, final String s) {
        super.onSuccess(i, s);
        // A null body is ignored: no toast and no preference change.
        if (s != null) {
            JSONObject jsobj;
            try {
                jsobj = new JSONObject(s);
                // getString throws JSONException when "result" is absent. The catch below then
                // only logs, so that case shows no toast either.
                String result1 = jsobj.getString("result");
                if (result1.equals("true")) {
                    // Sets both "login" and "loginSuccess" to 1 and then stores the credentials. A
                    // later re-login elsewhere reads them back from "username" and "password".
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
