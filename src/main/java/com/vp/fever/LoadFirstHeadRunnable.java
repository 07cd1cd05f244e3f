/*
 * Loads into headBitmap1 the image whose server path is the eighth &-separated field of savedInfo,
 * without displaying it.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadFirstHeadRunnable implements Runnable {
	
	final AddBadyActivty activity;
	
	LoadFirstHeadRunnable(AddBadyActivty activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.headBitmap1 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"+activity.savedInfo.split("&")[7]);
	}

}
