/*
 * Factories for image-loader display options. All three use EXACTLY scaling, honour EXIF
 * orientation, and decode to RGB_565, which uses two bytes per pixel. They differ only in caching
 * and placeholders.
 */
package com.mb.cl.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptions {
	public static DisplayImageOptions createDefaultOptions() {
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	/**
	 * The size argument is used as a drawable resource id, shown while loading, on failure and for
	 * an empty URI.
	 */
	public static DisplayImageOptions createSizedOptions(final int size) {
		return new DisplayImageOptions.Builder().showImageOnLoading(size).showImageOnFail(size).showImageForEmptyUri(size).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	/**
	 * Disables both memory and disk caching, so each display reloads from the source.
	 */
	public static DisplayImageOptions createNoCacheOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
