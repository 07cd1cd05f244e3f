/*
 * Fetches the head image whose server path is the eighth &-separated field of savedInfo. It keeps
 * the image as both savedHeaderBitmap and headerBitmap and shows a circular copy in addHeader.
 */
package com.vp.fever;

import com.vp.fever.util.BitmapUtil;

final class LoadDisplayHeadRunnable implements Runnable {
	
	final AddBadyActivty activity;
	
	LoadDisplayHeadRunnable(AddBadyActivty activity){
		
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.savedHeaderBitmap = BitmapUtil.loadBitmapFromUrl("http://203.0.113.10:8080"+activity.savedInfo.split("&")[7]); 
		activity.headerBitmap = activity.savedHeaderBitmap;
		activity.addHeader.setImageBitmap(BitmapUtil.toCircle(activity.savedHeaderBitmap));
	}

}
