/*
 * Loads into headBitmap3 the image whose server path is the eighth &-separated field of badyInfo3,
 * without displaying it.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadThirdHeadRunnable implements Runnable {
	
	final AddBadyActivty activity;
	
	LoadThirdHeadRunnable(AddBadyActivty activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.headBitmap3 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"+activity.badyInfo3.split("&")[7]);
	}

}
