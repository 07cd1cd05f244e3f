/*
 * Click listener that finishes the TeamOfServiceActivity whichever view it is attached to, since
 * the clicked view is ignored.
 */
package com.vp.fever;

import android.view.View;

final class ServiceTermsCloseListener implements View.OnClickListener {
	final TeamOfServiceActivity activity;

	ServiceTermsCloseListener(TeamOfServiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		this.activity.finish();
	}
}
