package com.mb.cl.common;

import android.graphics.Bitmap;

import com.c.a.b.d_2;
import com.c.a.b.f_2;

/**
 * All three builders use RGB_565 and EXACTLY scaling; keep them matching when changing one.
 */
public class ImageOptions {
	public static d_2 createDefaultOptions() {
		return new f_2().a(true).c(true).b(true).a(com.c.a.b.a.e.EXACTLY)
				.a(Bitmap.Config.RGB_565).e(true).c();
	}

	/**
	 * The one size value feeds three builder settings, so those settings always agree.
	 */
	public static d_2 createSizedOptions(final int size) {
		return new f_2().b(size).d(size).c(size).b(true).c(true).e(true).a(com.c.a.b.a.e.EXACTLY).a(Bitmap.Config.RGB_565).c();
	}
	public static d_2 createNoCacheOptions() {
		return new f_2().b(false).c(false).e(true).a(com.c.a.b.a.e.EXACTLY).a(Bitmap.Config.RGB_565).c();
	}
}
