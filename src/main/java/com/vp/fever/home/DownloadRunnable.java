/*
 * Runs SettingFragment.downloadUpdate on whatever thread executes it, reaching the fragment
 * through the listener's handler.
 */
package com.vp.fever.home;

final class DownloadRunnable implements Runnable {
    
	final UpdatePositiveListener listener;
	
	DownloadRunnable(UpdatePositiveListener positiveListener) {
		listener = positiveListener;
	}
	
	@Override
	public final void run() {
		listener.handler.owner.downloadUpdate();
    }
}
