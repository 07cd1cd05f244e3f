/*
 * Registers an account from the login screen, using the phone number in China and an email
 * elsewhere. onCreate reads the country once to choose the layout and set isEmailMode, which later
 * decides whether captcha requests send the typed value as "email" or "phoneNo"; the captcha URL
 * comes from the sendCaptchatype string resource with type "1". Submission checks the terms flag
 * and fields in order and posts username, captcha and password to the register endpoint. Leaving
 * the screen goes to RegisterSelectActivity for CN and to LoginActivity for every other country.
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

public class FromLoginRegisterActivity extends Activity implements View.OnClickListener {

	EditText phoneInput;//手机号
	EditText captchaInput;//验证码
	EditText passwordInput;//密码
	EditText passwordAgainInput;//再次确认密码
	private ImageView agreeImage;
	private ImageView backImage;
	private TextView serviceText;
	TextView getCaptchaText;
	private TextView regetCaptchaText;
	Button registerButton;
	private boolean agreed = true;
	private String lastResult;
	private VerifyCodeTimer captchaThread;//获取验证码的线程
	private RequestParams requestParams;
	private RequestHandle requestHandle;
	ProgressDialog progressDialog;
	/**
	 * 1 for any country other than CN and 0 for CN; HK, for example, gets 1, so it uses the
	 * English layout and sends "email", yet still shows the terms row.
	 */
	private int isEmailMode = 0;
	private LinearLayout termsLayout;
	private TextWatcher textWatcher = new LoginRegisterTextWatcher(this);
	Handler handler = new LoginRegisterProgressHandler(this);
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();		
		// Only "CN" goes to RegisterSelectActivity; HK, TW and all others go back to
		// LoginActivity.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			intent.setClass(FromLoginRegisterActivity.this,
					RegisterSelectActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(FromLoginRegisterActivity.this,
					LoginActivity.class);
			startActivity(intent);			
		}
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Same navigation as onBackPressed, so the back image and the back key lead to the
			// same screen.
			case R.id.registert_back:
				Intent intent = new Intent();				
				if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
					intent.setClass(FromLoginRegisterActivity.this,
							RegisterSelectActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(FromLoginRegisterActivity.this,
							LoginActivity.class);
					startActivity(intent);			
				}
				finish();
				break;
			case R.id.get_yanzhengma:
				String phoneNumber = phoneInput.getText().toString().trim();//用户名
				if (phoneNumber == null || phoneNumber.equals("")) {
					Toast.makeText(FromLoginRegisterActivity.this, R.string.telephone_null, Toast.LENGTH_LONG).show();//提示内容不能为空
				}else{//这里是不是要去核对一下手机号是否注册过
					requestParams = new RequestParams();
					// The parameter name follows isEmailMode only; the typed value is not checked
					// for "@" here.
					if(isEmailMode>0)
						requestParams.add("email", phoneNumber);
					else
						requestParams.add("phoneNo", phoneNumber);
					requestParams.add("type", "1");
					// The captcha URL is read from a string resource, while the register URL below
					// is written in the code.
					requestHandle = HttpClientUtil.postAlt(getString(R.string.sendCaptchatype),
						requestParams, new LoginRegisterSendCodeHandler(FromLoginRegisterActivity.this));
					captchaThread.start();					
				}
				break;
			case R.id.reget_yanzhengma:
					// Unlike the get branch, this posts whatever the field holds, including an
					// empty string, and its reply goes to LoginRegisterVerifyHandler.
					String phoeNo = phoneInput.getText().toString().trim();//用户名		
					requestParams = new RequestParams();
					if(isEmailMode>0)
						requestParams.add("email", phoeNo);
					else
						requestParams.add("phoneNo", phoeNo);
					requestParams.add("type", "1");
					requestHandle = HttpClientUtil.postAlt(getString(R.string.sendCaptchatype),
							requestParams, new LoginRegisterVerifyHandler(FromLoginRegisterActivity.this));
					// Starts the same timer instance as the get branch.
					captchaThread.start();
				break;
			case R.id.isAgree:
				if (agreed) {//如果同意
					// Each tap flips agreed and swaps the image: btn_choose_null when off,
					// btn_choose_off when on.
					agreeImage.setBackground(getResources().getDrawable(R.drawable.btn_choose_null));
					agreed = false;
				} else {
					agreeImage.setBackground(getResources().getDrawable(R.drawable.btn_choose_off));
					agreed = true;
				}
				break;
			case R.id.service:
				Intent intent1 = new Intent();
				intent1.setClass(FromLoginRegisterActivity.this, TeamOfServiceActivity.class);
				startActivity(intent1);
				break;
			case R.id.btn_register:
				// Trimmed values are checked and sent, so spaces around a password are dropped.
				String userName = phoneInput.getText().toString().trim();//用户名
				String yanzhengma = captchaInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();
				String secondPass = passwordAgainInput.getText().toString().trim();//确认密码
				// Only the first failing check is reported; with terms off, the empty fields are
				// not mentioned.
				if (!agreed) {
					Toast.makeText(FromLoginRegisterActivity.this, R.string.no_check_service, Toast.LENGTH_LONG).show();//不同意
				} else if (userName == null || userName.equals("")) {
					Toast.makeText(FromLoginRegisterActivity.this, R.string.telephone_null, Toast.LENGTH_LONG).show();//提示内容不能为空
				} else if(yanzhengma==null||yanzhengma.equals("")){
					Toast.makeText(FromLoginRegisterActivity.this, R.string.yanzhengma_null, Toast.LENGTH_LONG).show();//提示内容不能为空
				} else if(password==null||password.equals("")){
					Toast.makeText(FromLoginRegisterActivity.this, R.string.pass_null, Toast.LENGTH_LONG).show();//提示内容不能为空
				} else if(secondPass==null||secondPass.equals("")){
					Toast.makeText(FromLoginRegisterActivity.this, R.string.passok_null, Toast.LENGTH_LONG).show();//提示内容不能为空
				} else if(!password.equals(secondPass)){
					Toast.makeText(FromLoginRegisterActivity.this, R.string.pass_error, Toast.LENGTH_LONG).show();//两次密码不对
				} else {
					// Message 0 goes to the progress handler before the request is posted.
					handler.sendEmptyMessage(0);
    			    requestParams = new RequestParams();
    				requestParams.add("username", userName);
    				requestParams.add("captcha", yanzhengma);
    				requestParams.add("userpasswd", password);
    				// The username is the phone number or the email, depending on which layout was
    				// loaded.
    				requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/register.jsp",
    						requestParams, new LoginRegisterResponseHandler(FromLoginRegisterActivity.this, userName, secondPass));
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
		// Read before any setContentView call because the country decides which layout is loaded.
		String contryName = getResources().getConfiguration().locale.getCountry();//得到国家
		if (!contryName.equals("CN")) {
			isEmailMode = 1;
			setContentView(R.layout.registeren);//加载英文布局
		} else{
			isEmailMode = 0;
			setContentView(R.layout.register);
		}
		// Created before listeners are attached, so a captcha click always has a timer to start.
		captchaThread = new VerifyCodeTimer(FromLoginRegisterActivity.this);
		agreeImage = (ImageView) this.findViewById(R.id.isAgree);
		backImage = (ImageView) this.findViewById(R.id.registert_back);
		serviceText = (TextView) this.findViewById(R.id.service);	
		getCaptchaText = (TextView) this.findViewById(R.id.get_yanzhengma);
		regetCaptchaText = (TextView) this.findViewById(R.id.reget_yanzhengma);
		registerButton = (Button) this.findViewById(R.id.btn_register);
		

		phoneInput = (EditText) this.findViewById(R.id.registerNum);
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
		phoneInput.addTextChangedListener(textWatcher);
		captchaInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		passwordAgainInput.addTextChangedListener(textWatcher);
		// Uses a wider set than the layout choice: CN, HK and TW keep the terms row, and all
		// others hide it while agreed stays true unless toggled.
		if (!contryName.equals("CN") && !contryName.equals("HK") && !contryName.equals("TW")) {
			termsLayout.setVisibility(View.INVISIBLE);
		}
	}
}
