/*
 * Loads a bitmap into avatar2 from a fixed server prefix plus the eighth "&"-separated field of
 * avatarInfo2; fewer than eight fields throws.
 */
package com.vp.fever.home;

import com.vp.fever.util.BitmapUtil;

final class ContentLoaderTwo implements Runnable{
	final HomeFragment owner ;
	
	ContentLoaderTwo(HomeFragment owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		String path = "http://203.0.113.10:8080" + owner.avatarInfo2.split("&")[7];
		owner.avatar2 = BitmapUtil.loadBitmapFromUrl(path);
	}
}
