/*
 * Loads into headBitmap2 the image whose server path is the eighth &-separated field of badyInfo2,
 * without displaying it.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadSecondHeadRunnable implements Runnable {
	
	final AddBadyActivty activity;
	
	LoadSecondHeadRunnable(AddBadyActivty activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.headBitmap2 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"+activity.badyInfo2.split("&")[7]);
	}

}
