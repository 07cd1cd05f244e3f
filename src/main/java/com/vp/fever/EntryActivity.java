/*
 * Entry screen offering login, register, unbind and skip-login. While it is in the foreground, a
 * Timer runs HighlightTimerTask every 300 ms. Every button that opens another screen also finishes
 * this one. The "turntoentry" pref decides whether this screen is the root, which changes what
 * skip and back do.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;

/**
 * 入口页：登录、注册、跳过登录、解绑
 */
public class EntryActivity extends Activity implements View.OnClickListener {
	int highlightIndex = 0;
	EntryTextHandler highlightHandler = new EntryTextHandler(this);
	TextView skipLoginText;
	private Timer highlightTimer;

	// 由欢迎页或注销进入时为根页面
	private boolean isRoot() {
		// True only when the pref equals "turntoentry" exactly; a missing or different value
		// counts as not root.
		return "turntoentry".equals(DeviceUtil.getPref(this, "turntoentry"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entry);
		skipLoginText = (TextView) findViewById(R.id.skip_login);
		skipLoginText.setOnClickListener(this);
		findViewById(R.id.entry_login).setOnClickListener(this);
		findViewById(R.id.entry_register).setOnClickListener(this);
		findViewById(R.id.entry_unbind).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh Timer is made on every resume because a cancelled Timer cannot be scheduled
		// again. onPause cancels it, so the task runs only while the screen is in the foreground,
		// starting after 300 ms.
		highlightTimer = new Timer();
		highlightTimer.schedule(new HighlightTimerTask(this), 300, 300);
	}

	@Override
	protected void onPause() {
		super.onPause();
		highlightTimer.cancel();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.entry_login:
			intent.setClass(this, LoginActivity.class);
			break;
		case R.id.entry_register:
			// Register routing follows the locale's country: "CN" or "TW" opens
			// RegisterSelectActivity with turnto = 1, and any other country, such as "US", opens
			// RegisterActivity.
			String country = getResources().getConfiguration().locale.getCountry();
			if (country.equals("CN") || country.equals("TW")) {
				intent.setClass(this, RegisterSelectActivity.class);
				intent.putExtra("turnto", 1);
			} else {
				intent.setClass(this, RegisterActivity.class);
			}
			break;
		case R.id.entry_unbind:
			intent.setClass(this, MainUbindActivity.class);
			break;
		case R.id.skip_login:
			// When not root, skip just finishes, revealing the screen below; as root it opens
			// MainActivity instead.
			if (!isRoot()) {
				finish();
				return;
			}
			intent.setClass(this, MainActivity.class);
			break;
		default:
			// Clicks from any other view return early, so nothing starts and the screen stays.
			return;
		}
		// 这些页面返回时会重新打开入口页
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Only as root does back ask for confirmation through the exit dialog; otherwise it
		// behaves normally.
		if (!isRoot()) {
			super.onBackPressed();
			return;
		}
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.popup_title).setMessage(R.string.popup_message)
				.setPositiveButton(R.string.popup_yes, new ExitDialogClickListener(this))
				.setNegativeButton(R.string.popup_no, new EmptyDialogClickListener(this)).show();
	}
}
