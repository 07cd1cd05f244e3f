/*
 * A fever information screen: the "fever_about" text opens FeverDiseaseActivity and the back image
 * closes the screen, with both clicks handled by one onClick switch.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class FeverDetailsActivity extends Activity implements OnClickListener {

	private TextView physicalText, aboutText;
	private ImageView backButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// There is no break here: after starting FeverDiseaseActivity, control falls into the back
		// case and finishes this screen, so going back skips past it.
		case R.id.fever_about:
			Intent intent = new Intent();
			intent.setClass(this, FeverDiseaseActivity.class);
			startActivity(intent);
		case R.id.feverdetails_back:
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
		setContentView(R.layout.feverdetails);
		physicalText = (TextView) findViewById(R.id.physical);
		aboutText = (TextView) findViewById(R.id.fever_about);
		backButton = (ImageView) findViewById(R.id.feverdetails_back);
		physicalText.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

}
