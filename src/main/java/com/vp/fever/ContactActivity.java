/*
 * Contact screen with three buttons that the activity itself handles, switching on view id.
 * Feedback opens FeedbackActivity, e-mail opens SendEmailActivity, and back finishes this screen.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

// contact: feedback to the server or an e-mail to support
public class ContactActivity extends Activity implements OnClickListener {

	@Override
	public void onClick(View v) {
		// One intent is built per click, but only the two navigation cases use it. This screen
		// stays on the stack beneath the screen it opens.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.contact_feedback:
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.contact_email:
			intent.setClass(this, SendEmailActivity.class);
			startActivity(intent);
			break;
		case R.id.contact_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact);
		findViewById(R.id.contact_feedback).setOnClickListener(this);
		findViewById(R.id.contact_email).setOnClickListener(this);
		findViewById(R.id.contact_back).setOnClickListener(this);
	}
}
