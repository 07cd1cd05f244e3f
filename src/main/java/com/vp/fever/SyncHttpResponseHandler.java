/*
 * Handles the response of a sync upload request and keeps the sync on/off state and its button in
 * step through syncHandler. When the request fails, or the server answers with an unexpected
 * result, it turns sync off and logs in again with the saved credentials and the phone's device
 * id. A "true" result turns sync on only if it is not already "on"; "iswriting" is passed to
 * writingHandler.
 */
package com.vp.fever;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SyncHttpResponseHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    SyncHttpResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int i, Throwable throwable, String s) {
        super.onFailure(i, throwable, s);
        // Message 0 asks syncHandler to check whether sync must be switched off before the
        // re-login is sent.
        activity.syncHandler.sendEmptyMessage(0);
        String username = PrefsUtil.getStringPref(activity,
                "username", null);
        String password = PrefsUtil.getStringPref(activity,
                "password", null);
        // The re-login takes the credentials saved at the last successful login plus the telephony
        // device id, so both saved preferences need to be present for it to work.
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = telephonyManager.getDeviceId();
        RequestParams params = new RequestParams();
        params.add("account", username);
        params.add("password", password);
        params.add("device", "android");
        params.add("deviceid", deviceid);

        MainActivity.login(activity, params, username, password);

    }

    @Override
    public final void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        // A null body does nothing.
        if (s != null) {
            JSONObject jsobj;
            try {
                jsobj = new JSONObject(s);
                // A missing "result" key throws JSONException, which only logs, so neither sync
                // state nor login is touched.
                if (jsobj.getString("result").equals("true")) {
                    // Sends message 1 only when sync is not already "on", so a repeated success
                    // doesn't redo the button change.
                    if (!DeviceUtil.getPref(activity, "sync")
                            .equals("on")) {
                        activity.syncHandler.sendEmptyMessage(1);
                    }
                } else if (jsobj.getString("result").equals("iswriting")) {
                    activity.writingHandler.sendEmptyMessage(0);
                } else if (jsobj.getString("result").equals(
                        "ChildIdNotExisted")) {
                } else {
                    // Any other result, for example "false" while sync is "on", sends message 0
                    // and then logs in again. When sync is already off, only the login is sent.
                    if (DeviceUtil.getPref(activity, "sync")
                            .equals("on")) {
                        activity.syncHandler.sendEmptyMessage(0);
                    }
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
                    MainActivity.login(activity, params, username, password);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
