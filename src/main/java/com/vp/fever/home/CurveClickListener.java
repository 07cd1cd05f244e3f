/*
 * Click listener that opens CareActivty from the home screen.
 */
package com.vp.fever.home;

import android.content.Intent;
import android.view.View;

import com.vp.fever.CareActivty;

/**
 * Opens the selected baby's day curve.
 */
final class CurveClickListener implements View.OnClickListener {
	final HomeFragment owner;

	CurveClickListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The activity is started with no extras.
		owner.startActivity(new Intent(owner.getActivity(), CareActivty.class));
	}
}
