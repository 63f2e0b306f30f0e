package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import u.e.h;

/**
 * Values are Drawables; keys are typed as Object, so any key type is accepted.
 */
public final class zak extends h<Object, Drawable> {

	public zak()
	{
		// Fixed at 10; no constructor lets callers pass another value.
		super(10);
	}
	
}
