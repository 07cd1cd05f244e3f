/*
 * Finishes the AddBadyActivty it holds once a confirm dialog reports that the user confirmed.
 */
package com.vp.fever;

import com.vp.fever.view.OnConfirmListener;

final class ActivityCloseCallback implements OnConfirmListener {
	
	final AddBadyActivty activity;
	
	ActivityCloseCallback(AddBadyActivty activity){
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.finish();
	}

}
