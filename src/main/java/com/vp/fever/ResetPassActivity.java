/*
 * Changes the password of the stored account. onCreate reads "username" from PrefsUtil and shows
 * it in the phone field. The request always sends that stored value as phoneNo, not what is typed
 * into the field. Once the two new passwords match, the current and new passwords are posted while
 * the wait dialog shows. Status 0 writes the new password back to PrefsUtil.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.vp.fever.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassActivity extends Activity implements View.OnClickListener {
    private ImageView backImage;
    private EditText phoneInput;
    EditText currentPasswordInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    private Button okButton;
    ProgressDialog progressDialog;
    private String username;
    private RequestParams requestParams;
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reset);

        // Defaults to null when no login has stored a username; setText then leaves the phone
        // field empty.
        username = PrefsUtil.getStringPref(this, "username", null);

        backImage = (ImageView) findViewById(R.id.reset_back);
        phoneInput = (EditText) findViewById(R.id.phone_num);
        currentPasswordInput = (EditText) findViewById(R.id.now_pass);
        passwordInput = (EditText) findViewById(R.id.new_pass);
        confirmPasswordInput = (EditText) findViewById(R.id.new_pass_again);
        okButton = (Button) findViewById(R.id.btn_change_ok);

        phoneInput.setText(username);

        backImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_ok:
                String nowPass = currentPasswordInput.getText().toString().trim();
                String newPass = passwordInput.getText().toString().trim();
                String newAgainPass = confirmPasswordInput.getText().toString().trim();

                // Equality is the only local check, so two empty new passwords pass and are sent.
                if (!newPass.equals(newAgainPass)) {
                    Toast.makeText(this, R.string.passerror, Toast.LENGTH_LONG).show();
                    break;
                }

                requestParams = new RequestParams();
                // phoneNo comes from the stored username, not from phoneInput.
                requestParams.put("phoneNo", username);
                requestParams.put("orginPassword", nowPass);
                requestParams.put("pw1", newPass);
                requestParams.put("pw2", newAgainPass);

                progressHandler.sendEmptyMessage(0);

                requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/updatePassword.jsp", requestParams,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // The dialog closes first on every reply.
                                progressHandler.sendEmptyMessage(1);

                                JSONObject jsn = null;
                                try {
                                    // Invalid JSON, or a missing "status", is caught below and
                                    // shows no toast.
                                    jsn = new JSONObject(content);
                                    int code = jsn.getInt("status");
                                    switch (code) {
                                        case 0:
                                            // Only the PrefsUtil copy is updated. LoginActivity
                                            // fills in the password from DeviceUtil.getPref, which
                                            // this screen does not write.
                                            PrefsUtil.putStringPref(ResetPassActivity.this, "password", newPass);
                                            Toast.makeText(ResetPassActivity.this, R.string.reset_pass_success,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        // Statuses 1 to 3 each show their own message. Other
                                        // values show nothing.
                                        case 1:
                                            Toast.makeText(ResetPassActivity.this, R.string.reset_pass_sorry,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2:
                                            Toast.makeText(ResetPassActivity.this, R.string.reset_pass_errorpass,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        case 3:
                                            Toast.makeText(ResetPassActivity.this, R.string.reset_pass_notmatch,
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // A transport failure closes the dialog and shows the network
                                // error.
                                progressHandler.sendEmptyMessage(1);
                                Toast.makeText(ResetPassActivity.this, R.string.login_network_error, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
            case R.id.reset_back:
                // Back only finishes, which returns to the screen underneath.
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread. Message 0 shows a new commit dialog and message 1 dismisses the
     * current one.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    progressDialog = new ProgressDialog(ResetPassActivity.this);
                    progressDialog.setTitle(R.string.is_commit);// 设置标题信息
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
}
