/*
 * Loads a bitmap into avatar1 from a fixed server prefix plus the eighth "&"-separated field of
 * avatarInfo1; fewer than eight fields throws.
 */
package com.vp.fever.home;

import com.vp.fever.util.BitmapUtil;

final class ContentLoaderOne implements Runnable{
	final HomeFragment owner ;
	
	ContentLoaderOne(HomeFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		String path = "http://203.0.113.10:8080" + owner.avatarInfo1.split("&")[7];
		owner.avatar1 = BitmapUtil.loadBitmapFromUrl(path);
	}
}
