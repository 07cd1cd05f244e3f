/*
 * Posts 0, sleeps 5 × 1000 ms, then posts 1; an interrupted sleep skips the 1 and leaves the
 * dialog open.
 */
package com.vp.fever;

final class UpgradeProgressTask implements Runnable {

	final IfeverUpdateActivity activity;

	UpgradeProgressTask(IfeverUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressHandler.sendEmptyMessage(0);
		try {
			Thread.sleep(5 * 1000);
			activity.progressHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
