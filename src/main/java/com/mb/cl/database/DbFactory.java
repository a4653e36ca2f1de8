/*
 * Creates a new DbOpenHelper for the context on every call, caching nothing.
 */
package com.mb.cl.database;

import android.content.Context;

public class DbFactory {
	public static DbOpenHelper open(Context context)
	{
		return new DbOpenHelper(context);
	}
	
}
