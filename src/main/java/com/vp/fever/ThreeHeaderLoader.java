package com.vp.fever;

import android.widget.ImageView;

import com.vp.fever.util.BitmapUtil;

/**
 * Background task that fetches the third baby's avatar, crops it to a circle and shows it in the
 * three_header view. The path comes from activity.badyInfo3; a failed load sends codes 5 and then
 * 4 to mainHandler.
 */
final class ThreeHeaderLoader implements Runnable {
	final MainActivity activity;

	ThreeHeaderLoader(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// A badyInfo3 with fewer than eight '&'-separated fields makes the index below throw on
		// this thread.
		ImageView headThree = (ImageView) activity.findViewById(R.id.three_header);
		// the eighth '&'-separated field of the baby info is the avatar path
		activity.bitmap3 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080" + activity.badyInfo3.split("&")[7]);
		if (activity.bitmap3 != null) {
			activity.runOnUiThread(new Runnable() { // loaded on this thread, shown on the UI thread
				public void run() {
					headThree.setImageBitmap(BitmapUtil.toCircle(activity.bitmap3));
				}
			});
		} else {
			// Both messages are queued on mainHandler in the order sent, 5 first.
			activity.mainHandler.sendEmptyMessage(5);
			activity.mainHandler.sendEmptyMessage(4);
		}
	}
}
