/*
 * Handles the server's reply to an update of a child's details in AddBadyActivty, and records the
 * outcome in the "updateChild" preference (1 ok, 0 failed). On success it reloads the child list.
 * On a transport failure or a non-"true" result it shows the failure toast and logs in again with
 * the saved credentials and the phone's device id.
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

final class UpdateChildHttpHandler extends AsyncHttpResponseHandler {

    final AddBadyActivty activity;

    UpdateChildHttpHandler(AddBadyActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int i, Throwable throwable, String s) {
        super.onFailure(i, throwable, s);
        Toast.makeText(activity, R.string.change_bady_faril,
                Toast.LENGTH_LONG).show();
        // The preference is cleared before the re-login is sent, so it reads 0 while that request
        // is in flight.
        PrefsUtil.putIntPref(activity, "updateChild", 0);
        String username = PrefsUtil.getStringPref(activity, "username",
                null);
        String password = PrefsUtil.getStringPref(activity, "password",
                null);
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = telephonyManager.getDeviceId();
        RequestParams params = new RequestParams();
        params.add("account", username);
        params.add("password", password);
        params.add("device", "android");
        params.add("deviceid", deviceid);
        AddBadyActivty.requestLogin(activity, params, username, password);

    }

    @Override
    public final void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        // A null body changes nothing, and "updateChild" keeps its old value.
        if (s != null) {
            JSONObject jsobj;
            try {
                jsobj = new JSONObject(s);
                String result = jsobj.getString("result");

                if (result.equals("true")) {
                    Toast.makeText(activity, R.string.change_bady_ok,
                            Toast.LENGTH_SHORT).show();
                    // The flag is set to 1 before the child list is reloaded.
                    PrefsUtil.putIntPref(activity, "updateChild", 1);
                    AddBadyActivty.loadChildList(activity);

                } else {
                    Toast.makeText(activity,
                            R.string.change_bady_faril,
                            Toast.LENGTH_SHORT).show();
                    // Any result other than "true" is treated like a transport failure: toast,
                    // flag 0 and re-login.
                    PrefsUtil.putIntPref(activity, "updateChild", 0);

                    String username = PrefsUtil.getStringPref(activity,
                            "username", null);
                    String password = PrefsUtil.getStringPref(activity,
                            "password", null);
                    TelephonyManager telephonyManager = (TelephonyManager) activity
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceid = telephonyManager.getDeviceId();
                    RequestParams params = new RequestParams();
                    params.add("account", username);
                    params.add("password", password);
                    params.add("device", "android");
                    params.add("deviceid", deviceid);
                    AddBadyActivty.requestLogin(activity, params, username, password);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON or has no "result" also sets the flag to 0, but it shows
                // no toast and sends no re-login.
                PrefsUtil.putIntPref(activity, "updateChild", 0);
            }
        }
    }
}
