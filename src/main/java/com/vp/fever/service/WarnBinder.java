/*
 * The binder that WarnService.onBind returns, so a bound client can reach the service instance.
 */
package com.vp.fever.service;

import android.os.Binder;

public final class WarnBinder extends Binder
{
	final WarnService service;

	public WarnBinder(WarnService service)
	{
		this.service = service;
	}

	public final WarnService getService()
	{
		return service;
	}
}
