/*
 * The help screen has three buttons. Two open FeverDetailsActivity and DoctorActivty, and back
 * closes the screen. onCreate registers this one listener on all three, and onClick routes by view
 * id.
 */
package com.vp.fever.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.vp.fever.DoctorActivty;
import com.vp.fever.FeverDetailsActivity;
import com.vp.fever.R;

// help for CN/TW/HK: the help text, the fever knowledge pages and the self-diagnosis
public class HelpActivity extends Activity implements OnClickListener {

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the three registered ids reach here; any other id does nothing.
		switch (v.getId()) {
		case R.id.help_fever:
			intent.setClass(this, FeverDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.help_doctor:
			intent.setClass(this, DoctorActivty.class);
			startActivity(intent);
			break;
		case R.id.help_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why it is the first call after super.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		// The same listener serves all three buttons.
		findViewById(R.id.help_fever).setOnClickListener(this);
		findViewById(R.id.help_doctor).setOnClickListener(this);
		findViewById(R.id.help_back).setOnClickListener(this);
	}
}
