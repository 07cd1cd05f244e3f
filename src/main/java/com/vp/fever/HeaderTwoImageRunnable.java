/*
 * Loads the second baby's profile picture off the UI thread and shows it, cropped to a circle, in
 * the two_header view. The bitmap is kept in the shared activity.bitmap2 field, which the posted
 * UI task reads.
 */
package com.vp.fever;

import android.widget.ImageView;

import com.vp.fever.util.BitmapUtil;

final class HeaderTwoImageRunnable implements Runnable {
    final MainActivity activity;

    HeaderTwoImageRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageView head2 = (ImageView) activity.findViewById(R.id.two_header);
        // The picture path is the eighth '&'-separated field of badyInfo2, so that string needs at
        // least eight fields or split()[7] throws.
        activity.bitmap2 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
                + activity.badyInfo2.split("&")[7]);
        if (null != activity.bitmap2) {
            activity.runOnUiThread(new Runnable() { // loaded on this thread, shown on the UI thread
                public void run() {
                    head2.setImageBitmap(BitmapUtil.toCircle(activity.bitmap2));
                }
            });
        } else {
            // When the download gives null, messages 5 and then 4 go to mainHandler instead of an
            // image update.
            activity.mainHandler.sendEmptyMessage(5);
            activity.mainHandler.sendEmptyMessage(4);
        }

    }
}
