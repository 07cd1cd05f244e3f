/*
 * Unbinds the device from an account in two network steps. First the entered account and password
 * are posted to the login endpoint with the device id. Only a login status of 0 lets
 * onLoginSuccess send the parameterless unbind GET. progressHandler controls the wait dialog:
 * message 0 shows it and message 1 dismisses it, and every exit from the click path and from both
 * requests sends 1. A successful unbind clears the stored "regist" value, and the saved username
 * fills the account field when the screen opens.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.util.HttpClientUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUbindActivity extends Activity {
    ProgressDialog progressDialog;
    ImageView cancelButton;
    EditText accountInput;
    EditText passwordInput;
    Button unbindButton;
    RequestHandle requestHandle;
    String deviceId;

    /**
     * Back, like the mainunbind_back icon, starts EntryActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, EntryActivity.class);
        startActivity(intent);
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_mainunbind:
                    // The dialog is shown before the inputs are checked, so each early exit below
                    // must send 1 to close it again.
                    progressHandler.sendEmptyMessage(0);

                    String username = accountInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();

                    // An empty account or password shows a toast and leaves the switch with no
                    // request made.
                    if (username == null || username.equals("")) {
                        Toast.makeText(MainUbindActivity.this, R.string.no_username, Toast.LENGTH_SHORT).show();
                        progressHandler.sendEmptyMessage(1);
                        break;
                    }
                    if (password == null || password.equals("")) {
                        Toast.makeText(MainUbindActivity.this, R.string.no_pass, Toast.LENGTH_SHORT).show();
                        progressHandler.sendEmptyMessage(1);
                        break;
                    }

                    RequestParams requestParams = new RequestParams();
                    requestParams.add("account", username);
                    requestParams.add("password", password);
                    requestParams.add("device", "android");
                    requestParams.add("deviceid", deviceId);

                    // The static helper gets the activity passed in, and reaches its handler and
                    // fields through that reference.
                    unbindAccount(MainUbindActivity.this, requestParams, username, password);
                    break;
                case R.id.mainunbind_back:
                    onBackPressed();
                    break;
            }
        }
    };

    // Logs in first; the unbind request is sent once the login succeeds
    static void unbindAccount(final MainUbindActivity activity, RequestParams params, String username, String password) {
        // The handle is stored on the activity. username and password are captured so they can be
        // saved only after the login step succeeds.
        activity.requestHandle = HttpClientUtil.post("http://203.0.113.10:8080/TemperatureApp/login.jsp", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, String s) {
                        // status defaults to -1, so a reply that cannot be parsed is treated like
                        // a failed login and shows the password-error toast.
                        int status = -1;
                        try {
                            status = new JSONObject(s).getInt("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (status == 0) {
                            // The credentials are saved before the unbind request, so they stay
                            // stored even if the unbind then fails.
                            DeviceUtil.putPref(activity, "username", username);
                            DeviceUtil.putPref(activity, "password", password);
                            onLoginSuccess(activity);
                        } else {
                            activity.progressHandler.sendEmptyMessage(1);
                            Toast.makeText(activity, R.string.bindtab_unbind_pswerror, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        throwable.printStackTrace();
                        activity.progressHandler.sendEmptyMessage(1);
                        Toast.makeText(activity, R.string.bindtab_unbind_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    static void onLoginSuccess(final MainUbindActivity activity) {
        // Sent only from unbindAccount after a login status of 0.
        HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/unBind.jsp", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, String s) {
                // The dialog closes first on every unbind reply, before the body is looked at.
                activity.progressHandler.sendEmptyMessage(1);

                // An empty or null body shows the general failure toast. A non-empty body that is
                // not valid JSON leaves result at -1, which falls to default and shows nothing.
                if (s != null && !s.equals("")) {
                    int result = -1;
                    try {
                        result = new JSONObject(s).getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (result) {
                        case 0:
                            Toast.makeText(activity, R.string.bindtab_unbind_success, Toast.LENGTH_SHORT).show();
                            // Setting "regist" to an empty string stops LoginActivity from filling
                            // in the password, because that check needs "yes".
                            DeviceUtil.putPref(activity, "regist", "");
                            break;
                        case 1:
                            Toast.makeText(activity, R.string.bindtab_unbind_deviceerror, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(activity, R.string.bindtab_unbind_noregister, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(activity, R.string.bindtab_unbind_pswerror, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(activity, R.string.bindtab_unbind_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                throwable.printStackTrace();
                activity.progressHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Runs on the main thread. Message 0 builds and shows a new dialog; message 1 dismisses
     * whichever one progressDialog holds.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    progressDialog = new ProgressDialog(MainUbindActivity.this);
                    progressDialog.setTitle(R.string.gaiyao);// 设置标题信息
                    progressDialog.setIcon(R.drawable.app_logo);// 设置标题的图片
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    break;
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainubind);

        // The device id is read once here and sent as "deviceid" in the login step.
        deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        accountInput = (EditText) findViewById(R.id.mainunbind_username);
        passwordInput = (EditText) findViewById(R.id.mainunbind_password);
        cancelButton = (ImageView) findViewById(R.id.mainunbind_back);
        unbindButton = (Button) findViewById(R.id.btn_mainunbind);

        // Only the account is filled in here; the password must always be typed.
        if (DeviceUtil.getPref(this, "username") != null) {
            accountInput.setText(DeviceUtil.getPref(this, "username"));
        }

        unbindButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_ubind, menu);
        return true;
    }

}
