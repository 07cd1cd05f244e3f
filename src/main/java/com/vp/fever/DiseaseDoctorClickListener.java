/*
 * Opens DoctorActivty and then finishes the disease details activity, so Back from the doctor
 * screen skips the details screen.
 */
package com.vp.fever;

import android.content.Intent;
import android.view.View;

final class DiseaseDoctorClickListener implements View.OnClickListener {
	final DiseaseDetailsActivity parent;

	DiseaseDoctorClickListener(final DiseaseDetailsActivity parent) {
		this.parent = parent;
	}

	public void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setClass(parent, DoctorActivty.class);
		parent.startActivity(intent);
		parent.finish();
	}

}
