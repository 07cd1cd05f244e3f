/*
 * Runs password reset: the user types a phone number or an email, asks for a captcha, then submits
 * the captcha and a new password twice. Input containing "@" is treated as an email and goes to
 * the email captcha endpoint, and any other input goes to the cellphone endpoint; both send type
 * "2". Replies are handled by separate handler objects built with this activity, and message 0
 * goes to the progress handler before the reset request is posted. onCreate must create the resend
 * timer before any click can start it, and one text watcher is shared by all four inputs.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.util.HttpClientUtil;

public class ForgetPassActivity extends Activity implements View.OnClickListener {

	/**
	 * These fields are package-private, so other classes in com.vp.fever can reach them.
	 */
	EditText registerNumInput;// 手机号
	EditText captchaInput;// 验证码
	EditText passwordInput;// 密码
	EditText passwordAgainInput;// 再次确认密码
	Button registerButton;
	private ImageView backImage;
	TextView getCaptchaText;
	private TextView regetCaptchaText;
	private ForgetPassResendTimer captchaThread;// 获取验证码的线程
	private RequestParams requestParams;
	private RequestHandle requestHandle;
	ProgressDialog progressDialog;
	/**
	 * Starts true and becomes false only after the first captcha request, and the resend branch
	 * only sends while it is false, so resend does nothing until a first request has gone out.
	 */
	private boolean canRegetCaptcha = true;
	/**
	 * Set in onCreate to 0 for CN or TW and 1 for any other country.
	 */
	private int localeType = 0;
	private TextWatcher textWatcher = new ForgetPassTextWatcher(this);
	Handler handler = new ForgetPassProgressHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.forget_get_yanzhengma:
			// Trimming makes input of only spaces count as empty.
			String userName1 = registerNumInput.getText().toString().trim();// 用户名
			if (userName1 == null || userName1.equals("")) {
				Toast.makeText(ForgetPassActivity.this, R.string.telephone_null,
						Toast.LENGTH_LONG).show();// 提示内容不能为空
				break;
			}
			requestParams = new RequestParams();
			String urlSend = null;
			// 判断是手机还是email
			if (userName1.indexOf("@") == -1) {
				urlSend = "http://203.0.113.10:8080/TemperatureApp/sendCaptchaByCellphone.jsp";
				requestParams.add("phoneNo", userName1);
			} else {
				urlSend = "http://203.0.113.10:8080/TemperatureApp/sendCaptchaByEmail.jsp";
				requestParams.add("email", userName1);
			}
			requestParams.add("type", "2");
			requestHandle = HttpClientUtil.postAlt(urlSend, requestParams,
					new ForgetPassSendCodeHandler(ForgetPassActivity.this));
			// The countdown starts as soon as the request is posted, without waiting for the
			// reply.
			captchaThread.start();
			canRegetCaptcha = false;
			break;
		case R.id.forget_reget_yanzhengma:
			// The empty branch ignores the tap while no first request has been made.
			if (canRegetCaptcha) {// 是否可以发送重新获取验证码
			} else {
				String userName = registerNumInput.getText().toString().trim();// 用户名
				if (userName == null || userName.equals("")) {
					Toast.makeText(ForgetPassActivity.this,
							R.string.telephone_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
					break;
				}
				requestParams = new RequestParams();
				if (userName.indexOf("@") == -1) {
					requestParams.add("phoneNo", userName);
				} else {
					requestParams.add("email", userName);
				}
				requestParams.add("type", "2");
				// Chooses the endpoint with the same "@" test as the parameter name above, but
				// replies go to ForgetPassSendCodeAltHandler, and canRegetCaptcha is left false.
				requestHandle = HttpClientUtil
						.postAlt(userName.indexOf("@") == -1
								? "http://203.0.113.10:8080/TemperatureApp/sendCaptchaByCellphone.jsp"
								: "http://203.0.113.10:8080/TemperatureApp/sendCaptchaByEmail.jsp",
								requestParams,
								new ForgetPassSendCodeAltHandler(
										ForgetPassActivity.this));
				captchaThread.start();
			}
			break;
		case R.id.forget_btn_register:
			// These values are not trimmed, so spaces count as content and are compared and sent
			// as typed.
			String userNumber = registerNumInput.getText().toString();// 用户名
			String yanzhengma = captchaInput.getText().toString();
			String password = passwordInput.getText().toString();
			String secondPass = passwordAgainInput.getText().toString();// 确认密码
			if (userNumber == null || userNumber.equals("")) {
				Toast.makeText(ForgetPassActivity.this,
						R.string.telephone_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
				break;
			}
			if (yanzhengma == null || yanzhengma.equals("")) {
				Toast.makeText(ForgetPassActivity.this,
						R.string.yanzhengma_null, Toast.LENGTH_LONG).show();// 提示内容不能为空
				break;
			}
			if (password == null || password.equals("")) {
				Toast.makeText(ForgetPassActivity.this, R.string.pass_null,
						Toast.LENGTH_LONG).show();// 提示内容不能为空
				break;
			}
			if (secondPass == null || secondPass.equals("")) {
				Toast.makeText(ForgetPassActivity.this, R.string.passok_null,
						Toast.LENGTH_LONG).show();// 提示内容不能为空
				break;
			}
			// 验证密码的规范性
			if ((password.length() < 6 && password.length() > 0)
					|| (secondPass.length() < 6 && secondPass.length() > 0)) {
				Toast.makeText(ForgetPassActivity.this, R.string.pass_style,
						Toast.LENGTH_LONG).show();// 密码格式不正确
				break;
			}
			// Checked only after both passwords are long enough, so a short mismatched pair
			// reports the length problem first.
			if (!password.equals(secondPass)) {
				Toast.makeText(ForgetPassActivity.this, R.string.passerror,
						Toast.LENGTH_LONG).show();// 两次密码不对
				break;
			}
			handler.sendEmptyMessage(0);
			requestParams = new RequestParams();
			requestParams.add("captcha", yanzhengma);
			requestParams.add("passwd", password);
			// Only captcha and passwd are posted; the account typed above is not part of this
			// request.
			requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/changePasswd.jsp",
					requestParams, new PassResetResponseHandler(ForgetPassActivity.this));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Replaced below by the locale-specific layout; all findViewById calls come after that
		// final call, so ids resolve in the layout actually shown.
		setContentView(R.layout.forgetpass);
		String contryName = getResources().getConfiguration().locale
				.getCountry();// 得到国家
		// Country "CN" or "TW" keeps the forgetpass layout; any other, such as "US" or "HK", loads
		// forgetpassen.
		if (!contryName.equals("CN") && !contryName.equals("TW")) {
			localeType = 1;
			setContentView(R.layout.forgetpassen);// 加载英文布局
		} else{
			localeType = 0;
			setContentView(R.layout.forgetpass);
		}
		captchaThread = new ForgetPassResendTimer(ForgetPassActivity.this);

		registerNumInput = (EditText) findViewById(R.id.forget_registerNum);
		captchaInput = (EditText) findViewById(R.id.forget_input_yanzhengma);
		passwordInput = (EditText) findViewById(R.id.forget_set_pass);
		passwordAgainInput = (EditText) findViewById(R.id.forget_set_pass_again);
		registerButton = (Button) this.findViewById(R.id.forget_btn_register);
		backImage = (ImageView) this.findViewById(R.id.forget_back);
		getCaptchaText = (TextView) this
				.findViewById(R.id.forget_get_yanzhengma);
		regetCaptchaText = (TextView) this
				.findViewById(R.id.forget_reget_yanzhengma);

		registerButton.setOnClickListener(this);
		getCaptchaText.setOnClickListener(this);
		regetCaptchaText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// All four fields share one watcher instance.
		registerNumInput.addTextChangedListener(textWatcher);
		captchaInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		passwordAgainInput.addTextChangedListener(textWatcher);
	}

}
