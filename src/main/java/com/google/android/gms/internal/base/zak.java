/*
 * Maps object keys to Drawables, with initial capacity for ten entries.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.SimpleArrayMap;

public final class zak extends SimpleArrayMap<Object, Drawable> {

	public zak()
	{
		super(10);
	}
	
}
