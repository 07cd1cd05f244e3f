/*
 * Click listener that finishes its DiseaseDetailsActivity parent, which returns the user to the
 * screen that opened it.
 */
package com.vp.fever;

import android.view.View;

final class DiseaseCloseListener implements View.OnClickListener {
	final DiseaseDetailsActivity parent;

	DiseaseCloseListener(final DiseaseDetailsActivity parent) {
		this.parent = parent;
	}

	public void onClick(final View v) {
		parent.finish();
	}
}
