/*
 * Moves EntryActivity's highlightIndex one character along the skip-login text, wrapping to 0 past
 * the last character, then asks the highlightHandler to redraw.
 */
package com.vp.fever;

import java.util.TimerTask;

final class HighlightTimerTask extends TimerTask {

	final EntryActivity activity;
	HighlightTimerTask(EntryActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Example: for a 10-character text, index 9 wraps to 0.
		if (activity.highlightIndex >= (activity.getResources().getString(R.string.skip_login)).length() - 1) {
			activity.highlightIndex = 0;
		} else {
			activity.highlightIndex = activity.highlightIndex + 1;
		}
		activity.highlightHandler.sendEmptyMessage(0);
	}
}
