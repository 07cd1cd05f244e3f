/*
 * Loads the first baby's profile picture off the UI thread and shows it, cropped to a circle, in
 * the one_header view. The bitmap is kept in the shared activity.bitmap1 field, which the posted
 * UI task reads.
 */
package com.vp.fever;

import android.widget.ImageView;

import com.vp.fever.util.BitmapUtil;

final class HeaderOneImageRunnable implements Runnable {
    final MainActivity activity;

    HeaderOneImageRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageView head1 = (ImageView) activity.findViewById(R.id.one_header);
        // The picture path is the eighth '&'-separated field of badyInfo1, so that string needs at
        // least eight fields or split()[7] throws.
        activity.bitmap1 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"
                + activity.badyInfo1.split("&")[7]);
        if (null != activity.bitmap1) {
            activity.runOnUiThread(new Runnable() { // loaded on this thread, shown on the UI thread
                public void run() {
                    head1.setImageBitmap(BitmapUtil.toCircle(activity.bitmap1));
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
