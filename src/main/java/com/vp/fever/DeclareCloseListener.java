/*
 * Click listener that finishes its DeclareActivty parent, which returns the user to the previous
 * screen in the back stack.
 */
package com.vp.fever;

import android.view.View;

final class DeclareCloseListener implements View.OnClickListener {
	final DeclareActivty parent;

	DeclareCloseListener(final DeclareActivty parent) {
		this.parent = parent;
	}

	public void onClick(final View v) {
		parent.finish();
	}

}
