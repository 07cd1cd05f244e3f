/*
 * Sends the user's free text to fixed sender, receiver and copy addresses through the server's
 * message endpoint. onCreate makes the text box multi-line. Pressing send shows the wait dialog
 * and posts the text. The screen closes only when the reply body contains a fixed success phrase.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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

public class SendEmailActivity extends Activity implements View.OnClickListener {
    private EditText emailMessageInput;
    private Button sendButton;
    private ImageView backImage;
    ProgressDialog progressDialog;
    private RequestParams requestParams;
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.email);

        emailMessageInput = (EditText) findViewById(R.id.email_mess);
        sendButton = (Button) findViewById(R.id.btn_send_email);
        backImage = (ImageView) findViewById(R.id.email_back);

        // The input type is set to the multi-line flag alone; together with setSingleLine(false)
        // and no horizontal scrolling, long text wraps onto new lines.
        emailMessageInput
                .setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        emailMessageInput.setSingleLine(false);
        emailMessageInput.setHorizontallyScrolling(false);

        sendButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_email:
                new com.a.a.j();

                // The text is sent as typed: it is not trimmed, and an empty text is allowed.
                String inputEmail = emailMessageInput.getText().toString();

                requestParams = new RequestParams();
                requestParams.add("sender", "sender@mail.example");
                requestParams.add("receiver", "info@support.example");
                requestParams.add("copyrev", "info@support.example");
                requestParams.add("title", "ifever");
                requestParams.add("content", inputEmail);

                // The dialog is shown after the parameters are built and before the post.
                progressHandler.sendEmptyMessage(0);

                requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/sendMessage.jsp", requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        progressHandler.sendEmptyMessage(1);
                        // Success is judged only by a substring in the body. Any other body,
                        // including null, shows the network error and leaves the screen open with
                        // the text kept, so the user can retry.
                        if (content != null && content.contains("成功发送")) {
                            Toast.makeText(SendEmailActivity.this, R.string.login_sent_success,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SendEmailActivity.this, R.string.login_network_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A transport failure closes the dialog and keeps the typed text.
                        progressHandler.sendEmptyMessage(1);
                        Toast.makeText(SendEmailActivity.this, R.string.login_network_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
                break;
            case R.id.email_back:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread. Message 0 shows a new waiting dialog and message 1 dismisses the
     * current one.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    progressDialog = new ProgressDialog(SendEmailActivity.this);
                    progressDialog.setTitle(R.string.hold_on);// 设置标题信息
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
