/*
 * Activity that finishes as soon as it is created.
 */
package com.vp.fever.dfu;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened when a device is picked for the upload. It is given no device or file and returns
 * nothing, so it has nothing to initiate: it closes at once and the firmware screen carries on.
 */
public class DfuInitiatorActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing before any setResult hands the caller RESULT_CANCELED.
		finish();
	}
}
