package com.vp.fever.service;

import android.os.Binder;

public final class WarnBinder extends Binder
{
	final WarnService service;

	public WarnBinder(WarnService s)
	{
		service = s;
	}

	public final WarnService getService()
	{
		return service;
	}
}
