/*
 * Downloads into fragment.avatarOne the bitmap at the server path held in the eighth &-separated
 * field of badyInfo.
 */
package com.vp.fever.home;

import com.vp.fever.util.BitmapUtil;

final class AvatarLoadTask implements Runnable{
	final MenuFragment fragment;
	AvatarLoadTask(MenuFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void run() {
		fragment.avatarOne=BitmapUtil.loadBitmapFromUrl
				("http://203.0.113.10:8080"+fragment.badyInfo.split("&")[7]);
	}
	
}
