/*
 * Shows the monitor layout with no title bar; its only interaction is the back image, whose click
 * goes to a DeclareCloseListener built with this activity.
 */
package com.vp.fever;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class DeclareActivty extends Activity {
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor);
		backButton = (ImageView) findViewById(R.id.declare_back);
		backButton.setOnClickListener(new DeclareCloseListener(this));
	}
}
