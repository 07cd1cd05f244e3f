/*
 * Confirm button of the update dialog; it starts a new thread so downloadUpdate's network call
 * does not run on the dialog's thread.
 */
package com.vp.fever.home;

import android.content.DialogInterface;

final class UpdatePositiveListener implements DialogInterface.OnClickListener {
    
	final UpdateHandler handler;
	
	UpdatePositiveListener(UpdateHandler updateHandler) {
		handler = updateHandler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(new DownloadRunnable(UpdatePositiveListener.this)).start();
	}
}
