package com.vp.fever.widget.kankan.wheel.widget.a;

import android.content.Context;

/** A wheel adapter over an array of strings. */
public class c extends b {
	private final String[] items;

	public c(Context context, String[] items) {
		super(context, 0);
		this.items = items;
		f = items.length;
		b();
	}

	@Override
	public int a() {
		return f;
	}

	@Override
	protected CharSequence a(int index) {
		return items[index];
	}
}
