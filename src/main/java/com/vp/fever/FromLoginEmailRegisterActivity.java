/*
 * Registers an account by email: the user requests a captcha sent to the email with type "1", then
 * submits email, captcha and a password entered twice to the register endpoint. A terms checkbox,
 * toggled by tapping its image, must be on before submission is allowed. Both the back key and the
 * back image return to RegisterSelectActivity and close this screen. The terms row is hidden for
 * countries other than CN, HK and TW.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.util.HttpClientUtil;

public class FromLoginEmailRegisterActivity extends Activity implements
		View.OnClickListener {

	EditText emailInput;// 邮箱
	EditText captchaInput;// 验证码
	EditText passwordInput;// 密码
	EditText passwordAgainInput;// 再次确认密码
	private ImageView agreeImage;
	private ImageView backImage;
	private TextView serviceText;
	TextView getCaptchaText;
	private TextView regetCaptchaText;
	Button registerButton;
	/**
	 * Starts true, so the terms count as accepted until the user taps the image to turn them off.
	 */
	private boolean agreed = true;
	private EmailRegisterResendTimer captchaThread;// 获取验证码的线程
	private RequestParams requestParams;
	private RequestHandle requestHandle;
	ProgressDialog progressDialog;
	private int localeType = 0;
	private LinearLayout termsLayout;
	private TextWatcher textWatcher = new EmailRegisterTextWatcher(this);
	Handler handler = new EmailRegisterProgressHandler(this);

	/**
	 * Overrides the default back behavior by explicitly starting RegisterSelectActivity instead of
	 * returning to whatever screen lies below.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(FromLoginEmailRegisterActivity.this,
				RegisterSelectActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same target as the back key, so both exits behave alike.
		case R.id.registert_back:
			Intent intent = new Intent();
			intent.setClass(FromLoginEmailRegisterActivity.this,
					RegisterSelectActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.get_yanzhengma:
			String email = emailInput.getText().toString().trim();// 用户名
			// An empty or all-space email only shows a toast and sends nothing.
			if (email == null
					|| email.equals("")) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.email_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
			} else {
				requestParams = new RequestParams();
				requestParams.add("email", email);
				// Type "1" is used for registration, while the password reset screen sends "2" to
				// the same endpoint.
				requestParams.add("type", "1");
				requestHandle = HttpClientUtil
						.postAlt(
								"http://203.0.113.10:8080/TemperatureApp/sendCaptchaByEmail.jsp",
								requestParams,
								new EmailRegisterSendCodeHandler(FromLoginEmailRegisterActivity.this));
				// The countdown starts right after posting, without waiting for the reply.
				captchaThread.start();
			}
			break;
		case R.id.reget_yanzhengma:
			// This branch only shows a fixed toast and sends no request.
			Toast.makeText(FromLoginEmailRegisterActivity.this,
					"再次获取验证码", Toast.LENGTH_LONG).show();
			break;
		case R.id.isAgree:
			if (agreed) {// 如果同意
				// Each tap flips agreed and swaps the image: btn_choose_null when off,
				// btn_choose_off when on.
				agreeImage.setBackground(getResources().getDrawable(
						R.drawable.btn_choose_null));
				agreed = false;
			} else {
				agreeImage.setBackground(getResources().getDrawable(
						R.drawable.btn_choose_off));
				agreed = true;
			}
			break;
		case R.id.service:
			Intent intent1 = new Intent();
			intent1.setClass(FromLoginEmailRegisterActivity.this,
					TeamOfServiceActivity.class);
			// The activity is not finished here, so pressing back on the terms screen returns to
			// this form.
			startActivity(intent1);
			break;
		case R.id.btn_register:
			// All four values are trimmed, so a password typed with leading or trailing spaces is
			// compared and sent without them.
			String userName = emailInput.getText().toString().trim();// 用户名
			String yanzhengma = captchaInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String secondPass = passwordAgainInput.getText().toString().trim();// 确认密码
			// Checks run in order and only the first failure is reported, so with terms off and
			// every field empty only no_check_service is shown.
			if (!agreed) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.no_check_service, Toast.LENGTH_LONG).show();// 不同意
			} else if (userName == null || userName.equals("")) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.telephone_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
			} else if (yanzhengma == null || yanzhengma.equals("")) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.yanzhengma_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
			} else if (password == null || password.equals("")) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.pass_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
			} else if (secondPass == null || secondPass.equals("")) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.passok_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
			} else if (!password.equals(secondPass)) {
				Toast.makeText(FromLoginEmailRegisterActivity.this,
						R.string.pass_error, Toast.LENGTH_LONG).show();// 两次密码不对
			} else {
				// Message 0 goes to the progress handler before the request is posted.
				handler.sendEmptyMessage(0);
				requestParams = new RequestParams();
				requestParams.add("username", userName);
				requestParams.add("captcha", yanzhengma);
				requestParams.add("userpasswd", password);
				// The reply handler is given the username and the confirmed password along with
				// this activity.
				requestHandle = HttpClientUtil.postAlt(
						"http://203.0.113.10:8080/TemperatureApp/register.jsp",
						requestParams,
						new EmailRegisterResponseHandler(
								FromLoginEmailRegisterActivity.this, userName,
								secondPass));
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_for_email);
		// Created before any listener is attached, so a captcha click always finds the timer.
		captchaThread = new EmailRegisterResendTimer(
				FromLoginEmailRegisterActivity.this);
		agreeImage = (ImageView) this.findViewById(R.id.isAgree);
		backImage = (ImageView) this.findViewById(R.id.registert_back);
		serviceText = (TextView) this.findViewById(R.id.service);
		getCaptchaText = (TextView) this.findViewById(R.id.get_yanzhengma);
		regetCaptchaText = (TextView) this.findViewById(R.id.reget_yanzhengma);
		registerButton = (Button) this.findViewById(R.id.btn_register);

		emailInput = (EditText) this.findViewById(R.id.registerNum);
		captchaInput = (EditText) this.findViewById(R.id.input_yanzhengma);
		passwordInput = (EditText) this.findViewById(R.id.set_pass);
		passwordAgainInput = (EditText) this.findViewById(R.id.set_pass_again);
		termsLayout = (LinearLayout) findViewById(R.id.termserviceid);
		agreeImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		serviceText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getCaptchaText.setOnClickListener(this);
		regetCaptchaText.setOnClickListener(this);
		emailInput.addTextChangedListener(textWatcher);
		captchaInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		passwordAgainInput.addTextChangedListener(textWatcher);
		String contryName = getResources().getConfiguration().locale
				.getCountry();// 得到国家
		// INVISIBLE keeps the row's space in the layout; agreed keeps its initial true value there
		// unless toggled.
		if (!contryName.equals("CN") && !contryName.equals("HK")
				&& !contryName.equals("TW")) {
			termsLayout.setVisibility(View.INVISIBLE);
		}
	}
}
