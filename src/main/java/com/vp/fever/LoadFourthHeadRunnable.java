/*
 * Loads into headBitmap4 the image whose server path is the eighth &-separated field of badyInfo4,
 * without displaying it.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadFourthHeadRunnable implements Runnable {
	
	final AddBadyActivty activity;
	
	LoadFourthHeadRunnable(AddBadyActivty activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.headBitmap4 = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"+activity.badyInfo4.split("&")[7]);
	}

}
