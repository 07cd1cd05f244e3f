/*
 * Signs a user in. onCreate picks a Chinese or English layout from the locale country, reads the
 * device id, and fills in the saved username; it also fills in the saved password, but only when
 * the stored "regist" value is "yes". Pressing login shows a wait dialog through
 * loginProgressHandler and posts the account, password, device type and device id. On any reply it
 * closes the dialog through loginResultHandler and then acts on the JSON status. Status 0 stores
 * the credentials and server values in preferences and in DeviceUtil's static fields, then
 * getChildList asks for the child list. The localeType set in onCreate also decides which
 * registration screen the register link opens.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.db.BabyDao;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves the four clickable views wired in onCreate, told apart by view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText usernameInput;
    EditText passwordInput;
    private Button loginButton;
    private TextView forgetPassView;
    private LinearLayout registerLayout;
    private ImageView backImage;

    BabyDao babyDao;

    private List items;

    int childCount;
    /**
     * Read once in onCreate from TelephonyManager and sent as "deviceid" with every login request.
     */
    private String deviceId;
    private RequestHandle requestHandle;
    ProgressDialog progressDialog;

    String badyInfo1;
    String badyInfo2;
    String badyInfo3;
    String badyInfo4;
    String separator = "&";
    Bitmap headBitmap1 = null;
    Bitmap headBitmap2 = null;
    Bitmap headBitmap3 = null;
    Bitmap headBitmap4 = null;

    /**
     * 0 for CN and TW locales, which use the login layout; 1 for all others, which use loginen.
     * onClick uses it to choose the registration screen.
     */
    private int localeType = 0;
    LoginProgressHandler progressHandler = new LoginProgressHandler(this);
    LoginResultHandler resultHandler = new LoginResultHandler(this);

    /**
     * Back always starts EntryActivity explicitly and finishes this screen, so the login_back icon
     * and the system back key end in the same place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, EntryActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.forget_pass:
                intent.setClass(this, ForgetPassActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Both inputs are trimmed, so " abc " is sent as "abc".
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // The message number is ignored: every message builds and shows a new dialog that
                // a touch outside it cannot cancel.
                loginProgressHandler.sendEmptyMessage(0);

                RequestParams rp = new RequestParams();
                rp.add("account", username);
                rp.add("password", password);
                rp.add("device", "android");
                rp.add("deviceid", deviceId);

                // The callbacks run when the reply arrives. username and password are captured
                // locals, so edits to the fields after the click do not change what gets saved.
                requestHandle = HttpClientUtil.post("http://203.0.113.10:8080/TemperatureApp/login.jsp", rp,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                JSONObject job = null;
                                // code starts at -1, so a reply that is not JSON or has no
                                // "status" matches no case below. The dialog closes but no toast
                                // appears.
                                int code = -1;

                                try {
                                    job = new JSONObject(content);
                                    code = job.getInt("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The dialog is dismissed before the status switch, so it closes
                                // on every reply the server gives, whatever the status.
                                loginResultHandler.sendEmptyMessage(0);

                                switch (code) {
                                    case 0:
                                        try {
                                            // "login" = 1 marks a completed sign-in. The
                                            // credentials are written through both PrefsUtil and
                                            // DeviceUtil.putPref, and onCreate reads them back
                                            // through DeviceUtil.getPref.
                                            PrefsUtil.putIntPref(LoginActivity.this, "login", 1);
                                            PrefsUtil.putStringPref(LoginActivity.this, "username", username);
                                            PrefsUtil.putStringPref(LoginActivity.this, "password", password);
                                            DeviceUtil.putPref(
                                                    LoginActivity.this,
                                                    "username", username);
                                            DeviceUtil.putPref(
                                                    LoginActivity.this,
                                                    "password", password);

                                            JSONObject jsonData = job
                                                    .getJSONObject("data");
                                            int userid = jsonData
                                                    .getInt("userid");// 用户的id
                                            // The user id is kept in a static DeviceUtil field so
                                            // other screens can read it without going to
                                            // preferences.
                                            DeviceUtil.cachedUserId = userid;

                                            String regist = jsonData
                                                    .getString("registration_id");
                                            String key = jsonData
                                                    .getString("ffkey");
                                            // A registration_id of "empty" is stored as "yes",
                                            // which makes onCreate fill in the password on the
                                            // next visit. Any other value is stored as it is, and
                                            // the password is then not filled in. cachedRegId
                                            // below keeps the raw value, including "empty".
                                            if (regist.equals("empty")) {
                                                DeviceUtil.putPref(
                                                        LoginActivity.this,
                                                        "regist", "yes");
                                            } else
                                                DeviceUtil.putPref(
                                                        LoginActivity.this,
                                                        "regist", regist);

                                            DeviceUtil.putPref(
                                                    LoginActivity.this, "key",
                                                    key);
                                            // "textNum" also receives the password.
                                            DeviceUtil.putPref(
                                                    LoginActivity.this,
                                                    "textNum",
                                                    password);

                                            DeviceUtil.cachedKey =key;
                                            DeviceUtil.cachedUserName =username;
                                            DeviceUtil.cachedRegId =regist;

                                            // The child list is requested only after every
                                            // preference and static field above has been set.
                                            getChildList();
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            badyInfo1 = "解析出错====" + e.getMessage();
                                        }

                                        break;
                                    // Status 1 and status 2 each show their own error toast. Any
                                    // other status shows nothing.
                                    case 1:
                                        Toast.makeText(LoginActivity.this,
                                                R.string.login_error_pass,
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Toast.makeText(LoginActivity.this,
                                                R.string.login_error_account,
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // A transport failure also closes the dialog first and then shows
                                // the general login error.
                                loginResultHandler.sendEmptyMessage(0);

                                Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_SHORT)
                                        .show();
                                error.printStackTrace();
                            }
                        });
                break;
            case R.id.login_back:
                Intent intentback = new Intent();
                intentback.setClass(LoginActivity.this, EntryActivity.class);
                startActivity(intentback);
                finish();
                break;
            case R.id.register:
                // Locale type 0 first offers RegisterSelectActivity to choose phone or email.
                // Other locales go straight to FromLoginRegisterActivity. Both paths finish the
                // login screen.
                if (localeType == 0) {
                    intent.setClass(this, RegisterSelectActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent.setClass(this, FromLoginRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    // Fetches the child list after a successful login
    void getChildList() {
        // babyDao is replaced on each call. The GET sends no parameters, and the reply goes to a
        // ChildListResponseHandler constructed with this activity.
        babyDao = new BabyDao(this);
        HttpClientUtil.get("http://203.0.113.10:8080/TemperatureApp/getChildList.jsp", null,
                new ChildListResponseHandler(this));
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs on the UI thread. Each
     * message overwrites progressDialog with the new dialog.
     */
    Handler loginProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setTitle(R.string.is_login);// 设置标题信息
            progressDialog.setIcon(R.drawable.app_logo);// 设置标题的图片
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    };

    /**
     * Only the dialog held in progressDialog is dismissed. The null check covers a result that
     * arrives before any dialog was shown.
     */
    Handler loginResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    Runnable firstAvatarTask = new LoadFirstAvatarTask(this);

    Runnable secondAvatarTask = new LoadSecondAvatarTask(this);

    Runnable thirdAvatarTask = new LoadThirdAvatarTask(this);

    Runnable fourthAvatarTask = new LoadFourthAvatarTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The country code alone picks the layout: "CN" and "TW" map to type 0, and every other
        // code, including an empty one, maps to type 1.
        String country = getResources().getConfiguration().locale.getCountry();
        if (country.equals("CN") || country.equals("TW")) {
            setContentView(R.layout.login);
            localeType = 0;

        } else {
            setContentView(R.layout.loginen);
            localeType = 1;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission to be granted.
        deviceId = telephonyManager.getDeviceId();

        items = new ArrayList();

        usernameInput = (EditText) findViewById(R.id.input_username);
        passwordInput = (EditText) findViewById(R.id.input_pass);
        forgetPassView = (TextView) findViewById(R.id.forget_pass);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerLayout = (LinearLayout) findViewById(R.id.register);
        backImage = (ImageView) findViewById(R.id.login_back);

        forgetPassView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // The password is filled in only when the username exists and "regist" equals "yes". Both
        // values are written at registration and at login.
        if (DeviceUtil.getPref(this, "username") != null) {
            usernameInput.setText(DeviceUtil.getPref(this, "username"));

            if (DeviceUtil.getPref(this, "regist") != null
                    && DeviceUtil.getPref(this, "regist").equals("yes")) {
                passwordInput.setText(DeviceUtil.getPref(this, "password"));
            }
        }
    }
}
