/*
 * Shows the help layout and closes on its back button. This activity is the only listener, on that
 * single button.
 */
package com.vp.fever.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.vp.fever.R;

// help outside CN/TW/HK: the help text only (the knowledge pages name the diseases in Chinese)
public class NotChinaHelp extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Any click finishes, since the back button is the only view that reports here.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.not_china_help);
		findViewById(R.id.not_china_help_back).setOnClickListener(this);
	}
}
