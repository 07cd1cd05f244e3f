/*
 * Background task that fetches the fourth baby's avatar, crops it to a circle and shows it in the
 * four_header view. The path comes from activity.badyInfo4; a failed load sends codes 5 and then 4
 * to mainHandler.
 */
package com.vp.fever;

import android.widget.ImageView;

import com.vp.fever.util.BitmapUtil;

final class FourHeaderLoader implements Runnable {
	final MainActivity activity;

	FourHeaderLoader(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// A badyInfo4 with fewer than eight '&'-separated fields makes the index below throw on
		// this thread.
		ImageView headFour = (ImageView) activity.findViewById(R.id.four_header);
		// the eighth '&'-separated field of the baby info is the avatar path
		activity.bitmap4 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080" + activity.badyInfo4.split("&")[7]);
		if (activity.bitmap4 != null) {
			activity.runOnUiThread(new Runnable() { // loaded on this thread, shown on the UI thread
				public void run() {
					headFour.setImageBitmap(BitmapUtil.toCircle(activity.bitmap4));
				}
			});
		} else {
			// Both messages are queued on mainHandler in the order sent, 5 first.
			activity.mainHandler.sendEmptyMessage(5);
			activity.mainHandler.sendEmptyMessage(4);
		}
	}
}
