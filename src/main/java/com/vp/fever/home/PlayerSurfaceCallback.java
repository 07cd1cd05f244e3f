/*
 * Forwards surface creation to the home fragment's prepareSurface and ignores size changes and
 * destruction. A surface can be created again after being destroyed, so prepareSurface may run
 * more than once.
 */
package com.vp.fever.home;

import android.view.SurfaceHolder;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {
	
	final HomeFragment owner;
	
	PlayerSurfaceCallback(HomeFragment owner){
		this.owner = owner;
	}
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		owner.prepareSurface(); 
	}
	
	

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {

	}

}
