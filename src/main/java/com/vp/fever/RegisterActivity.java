/*
 * Registers a new account by phone number when the locale country is "CN" (localeType 0) and by
 * email for any other country (localeType 1). The user first asks for a code. get_yanzhengma acts
 * once and sets canRegetCaptcha to false, after which only reget_yanzhengma acts. Both start
 * resendCodeTimer, which was built with this activity. A TextWatcher on the four inputs enables
 * the submit button only when the lengths fit, and the submit click checks agreement and every
 * field again before posting. On status 0 the account, a "yes" regist flag and the password are
 * saved and LoginActivity opens, which then fills in both fields from them.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.vp.fever.util.HttpClientUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener handles the agree checkbox, back, the service link, submit, and both code
 * buttons, told apart by view id.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    private ImageView backImage;
    private ImageView agreeImage;
    EditText accountInput;
    EditText codeInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    private TextView serviceText;
    TextView sendCodeButton;
    private TextView regetCaptchaText;
    Button submitButton;
    ProgressDialog progressDialog;
    /**
     * Starts true, so the terms count as accepted until the user taps the checkbox image.
     */
    private boolean agreed = true;
    /**
     * Decides which code button acts. While true only get_yanzhengma sends; once false only
     * reget_yanzhengma sends. This class sets it to false and never back to true; the field is
     * package-visible.
     */
    boolean canRegetCaptcha = true;
    /**
     * Holds the raw body of the last code request, whether it succeeded or failed. Nothing in this
     * class reads it.
     */
    private String lastResult;
    private int localeType = 0;

    private RequestParams requestParams;
    private RequestHandle requestHandle;
    private ResendCodeCountDownTimer resendCodeTimer;
    private LinearLayout termsLayout;

    /**
     * Back goes to EntryActivity, the same target as the registert_back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, EntryActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_yanzhengma:
                if (canRegetCaptcha) {
                    // The variable is named telephone but holds an email address when localeType
                    // is 1.
                    String telephone = accountInput.getText().toString().trim();
                    if (telephone == null || telephone.equals("")) {
                        Toast.makeText(this, R.string.telephone_null, Toast.LENGTH_LONG).show();
                    } else {
                        // The flag is cleared before the request is made, so a second tap on this
                        // button does nothing, even if the send fails.
                        canRegetCaptcha = false;

                        requestParams = new RequestParams();
                        // The account goes under "email" or "phoneNo" depending on the locale
                        // type. "type" is "1" for both.
                        if (localeType > 0) {
                            requestParams.add("email", telephone);
                        } else {
                            requestParams.add("phoneNo", telephone);
                        }

                        requestParams.add("type", "1");

                        if (localeType > 0) {
                            requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/sendCaptchaByEmail.jsp", requestParams,
                                    new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, String content) {
                                            lastResult = content;

                                            // Any non-empty body counts as sent; the body is not
                                            // parsed. A null or empty body shows the failure
                                            // toast.
                                            if (content != null && !content.equals("")) {
                                                Toast.makeText(RegisterActivity.this, R.string.captcha_send_success,
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(RegisterActivity.this, R.string.captcha_send_fail,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable error, String content) {
                                            // On failure the body is still stored, and the failure
                                            // toast is shown.
                                            lastResult = content;

                                            Toast.makeText(RegisterActivity.this, R.string.captcha_send_fail,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/sendCaptchaByCellphone.jsp", requestParams, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    lastResult = content;

                                    if (content != null && !content.equals("")) {
                                        Toast.makeText(RegisterActivity.this, R.string.captcha_send_success,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, R.string.captcha_send_fail,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    lastResult = content;

                                    Toast.makeText(RegisterActivity.this, R.string.captcha_send_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        // The timer starts as soon as the request is queued, not when it answers,
                        // so it also runs when sending fails.
                        resendCodeTimer.start();
                    }
                }
                break;
            case R.id.reget_yanzhengma:
                // Acts only after the first send has cleared the flag. It repeats the same empty
                // check and parameters.
                if (!canRegetCaptcha) {
                    String telephone = accountInput.getText().toString().trim();
                    if (telephone == null || telephone.equals("")) {
                        Toast.makeText(this, R.string.telephone_null, Toast.LENGTH_LONG).show();
                    } else {
                        requestParams = new RequestParams();
                        if (localeType > 0) {
                            requestParams.add("email", telephone);
                        } else {
                            requestParams.add("phoneNo", telephone);
                        }
                        requestParams.add("type", "1");

                        // Same request as the first send, with the endpoint chosen inline from
                        // localeType.
                        requestHandle = HttpClientUtil.postAlt(localeType > 0 ? "http://203.0.113.10:8080/TemperatureApp/sendCaptchaByEmail.jsp"
                                : "http://203.0.113.10:8080/TemperatureApp/sendCaptchaByCellphone.jsp", requestParams, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                lastResult = content;

                                if (content != null && !content.equals("")) {
                                    Toast.makeText(RegisterActivity.this, R.string.captcha_send_success,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RegisterActivity.this, R.string.captcha_send_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                lastResult = content;

                                Toast.makeText(RegisterActivity.this, R.string.captcha_send_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                        resendCodeTimer.start();
                    }
                }
                break;
            case R.id.service:
                Intent intentService = new Intent();
                intentService.setClass(RegisterActivity.this, TeamOfServiceActivity.class);
                startActivity(intentService);
                break;

            case R.id.isAgree:
                // Each tap flips agreed and swaps the image: btn_choose_null shows not agreed and
                // btn_choose_off shows agreed.
                if (agreed) {
                    agreeImage.setBackground(getResources().getDrawable(R.drawable.btn_choose_null));
                    agreed = false;
                } else {
                    agreeImage.setBackground(getResources().getDrawable(R.drawable.btn_choose_off));
                    agreed = true;
                }
                break;
            case R.id.registert_back:
                Intent intentback = new Intent();
                intentback.setClass(RegisterActivity.this, EntryActivity.class);
                startActivity(intentback);
                finish();
                break;
            case R.id.btn_register:
                // Values are trimmed here, while the TextWatcher counts untrimmed lengths, so a
                // button enabled with padded input can still fail these checks.
                String telephone = accountInput.getText().toString().trim();
                String yanzhengma = codeInput.getText().toString().trim();
                String pass = passwordInput.getText().toString().trim();
                String passok = confirmPasswordInput.getText().toString().trim();

                // The checks run in a fixed order: agreement, each empty field, length, then
                // match. The first one that fails shows its toast and stops.
                if (!agreed) {
                    Toast.makeText(this, R.string.no_check_service, Toast.LENGTH_LONG).show();
                    break;
                }

                if (telephone == null || telephone.equals("")) {
                    Toast.makeText(this, R.string.telephone_null, Toast.LENGTH_LONG).show();
                    break;
                }

                if (yanzhengma == null || yanzhengma.equals("")) {
                    Toast.makeText(this, R.string.yanzhengma_null, Toast.LENGTH_LONG).show();
                    break;
                }
                if (pass == null || pass.equals("")) {
                    Toast.makeText(this, R.string.pass_null, Toast.LENGTH_LONG).show();
                    break;
                }
                if (passok == null || passok.equals("")) {
                    Toast.makeText(this, R.string.passok_null, Toast.LENGTH_LONG).show();
                    break;
                }
                // Both passwords need at least 6 characters; "abc12" (5 characters) is rejected.
                // Empty values were already rejected above, so the "> 0" parts are always true
                // here.
                if ((pass.length() < 6 && pass.length() > 0) || (passok.length() < 6 && passok.length() > 0)) {
                    Toast.makeText(this, R.string.pass_style, Toast.LENGTH_LONG).show();
                    break;
                }
                // After trimming, "secret1 " and "secret1" count as equal.
                if (!pass.equals(passok)) {
                    Toast.makeText(this, R.string.pass_error, Toast.LENGTH_LONG).show();
                    break;
                }

                // The dialog appears only after every check passes, so the early exits above never
                // need to dismiss it.
                progressHandler.sendEmptyMessage(0);

                requestParams = new RequestParams();
                // "username" carries the phone number or the email and "captcha" the typed code.
                // The confirm field is checked locally and not sent.
                requestParams.add("username", telephone);
                requestParams.add("captcha", yanzhengma);
                requestParams.add("userpasswd", pass);

                requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/register.jsp", requestParams,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // The dialog closes before the status is looked at.
                                progressHandler.sendEmptyMessage(1);

                                // status stays -1 for a null or empty body, and is set back to -1
                                // for invalid JSON. Both fall to default and show the network
                                // error.
                                int status = -1;
                                if (content != null && !content.equals("")) {
                                    JSONObject jsObj = null;
                                    try {
                                        jsObj = new JSONObject(content);
                                        status = jsObj.getInt("status");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        status = -1;
                                    }
                                }

                                String info = "";
                                switch (status) {
                                    case 0:
                                        info = getString(R.string.reg_success);

                                        // These are the values LoginActivity reads to fill in the
                                        // username and, because "regist" is "yes", the password.
                                        // passok equals pass here.
                                        DeviceUtil.putPref(RegisterActivity.this, "username", telephone);
                                        DeviceUtil.putPref(RegisterActivity.this, "regist", "yes");
                                        DeviceUtil.putPref(RegisterActivity.this, "password", passok);

                                        Intent intent = new Intent();
                                        intent.setClass(RegisterActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        // finish ends this screen, but the toast below still
                                        // shows, because the switch only chooses its text.
                                        finish();
                                        break;
                                    case 1:
                                        // Statuses 1 to 4 only show their messages and keep the
                                        // screen open, so the user can correct the input.
                                        info = getString(R.string.reg_fail);
                                        break;
                                    case 2:
                                        info = getString(R.string.reg_account_error);
                                        break;
                                    case 3:
                                        info = getString(R.string.reg_exist_error);
                                        break;
                                    case 4:
                                        info = getString(R.string.reg_captcha_error);
                                        break;
                                    default:
                                        info = getString(R.string.login_network_error);
                                        break;
                                }

                                Toast.makeText(RegisterActivity.this, info, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // A transport failure closes the dialog and shows the network
                                // error.
                                progressHandler.sendEmptyMessage(1);
                                Toast.makeText(RegisterActivity.this, R.string.login_network_error, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread. Message 0 shows a new registering dialog and message 1 dismisses
     * the one held in progressDialog.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    progressDialog = new ProgressDialog(RegisterActivity.this);
                    progressDialog.setTitle(R.string.is_register);// 设置标题信息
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

    /**
     * Runs after any change to any of the four inputs and always re-evaluates all of them.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String telephone = accountInput.getText().toString();
            String yanzhengma = codeInput.getText().toString();
            String pass = passwordInput.getText().toString();
            String passok = confirmPasswordInput.getText().toString();

            // Example: phone "13800138000" (11 characters), code "123456", and passwords "abcdef"
            // and "abcdef" enable the button. In email mode the account length is ignored, so even
            // an empty account passes this test.
            if ((telephone.length() == 11 || localeType > 0) && yanzhengma.length() == 6
                    && pass.length() >= 6 && passok.length() >= 6) {
                submitButton
                        .setBackground(getResources().getDrawable(R.drawable.loginbtnac));
                submitButton.setEnabled(true);
            } else {
                // Otherwise the inactive background is shown and the button is disabled, which
                // blocks the submit click.
                submitButton.setBackground(getResources().getDrawable(R.drawable.loginbtn));
                submitButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only "CN" chooses phone mode here. "TW" gets the email layout, although LoginActivity
        // treats "TW" as locale type 0.
        String country = getResources().getConfiguration().locale.getCountry();
        if (country.equals("CN")) {
            setContentView(R.layout.register);
            localeType = 0;
        } else {
            setContentView(R.layout.registeren);
            localeType = 1;
        }

        // One timer is built here and restarted on every code send.
        resendCodeTimer = new ResendCodeCountDownTimer(this);

        agreeImage = (ImageView) findViewById(R.id.isAgree);
        backImage = (ImageView) findViewById(R.id.registert_back);
        serviceText = (TextView) findViewById(R.id.service);
        sendCodeButton = (TextView) findViewById(R.id.get_yanzhengma);
        regetCaptchaText = (TextView) findViewById(R.id.reget_yanzhengma);
        submitButton = (Button) findViewById(R.id.btn_register);
        accountInput = (EditText) findViewById(R.id.registerNum);
        codeInput = (EditText) findViewById(R.id.input_yanzhengma);
        passwordInput = (EditText) findViewById(R.id.set_pass);
        confirmPasswordInput = (EditText) findViewById(R.id.set_pass_again);
        termsLayout = (LinearLayout) findViewById(R.id.termserviceid);

        agreeImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        regetCaptchaText.setOnClickListener(this);

        // The same watcher is attached to all four fields, so typing in any of them updates the
        // button.
        accountInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        // The terms row is hidden outside CN, HK and TW. INVISIBLE keeps its space, and because
        // agreed starts true, the hidden checkbox never blocks submit.
        if (!country.equals("CN") && !country.equals("HK") && !country.equals("TW")) {
            termsLayout.setVisibility(View.INVISIBLE);
        }
    }
}
