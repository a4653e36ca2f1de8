/*
 * Rebuilds ImageInfo objects from a Parcel for ImageInfo.CREATOR; the untyped Parcelable.Creator
 * methods delegate to typed helpers.
 */
package com.mb.cl.qiniu;

import android.os.Parcel;
import android.os.Parcelable;

class ImageInfoCreator implements Parcelable.Creator {

	/**
	 * Reads strings and ints in the same sequence ImageInfo.writeToParcel writes them: key,
	 * previewUrl, name, height, url, width, size, displayHeight, displayUrl, displayWidth.
	 */
	public ImageInfo readFromParcel(Parcel p) {
		

		ImageInfo info = new ImageInfo();
		
		
		info.setKey(p.readString());
		info.setPreviewUrl(p.readString());
		info.setName(p.readString());
		info.setHeight(p.readInt());
		info.setUrl(p.readString());
		info.setWidth(p.readInt());
		info.setSize(p.readInt());
		info.setDisplayHeight(p.readInt());
		info.setDisplayUrl(p.readString());
		info.setDisplayWidth(p.readInt());
		
		
		
		
		return info;
	}

	

	public ImageInfo[] createArray(int size) {
			return new ImageInfo[size];
	}


	@Override
	public Object createFromParcel(Parcel source) {
		return this.readFromParcel(source);
	}



	@Override
	public Object[] newArray(int size) {
		return this.createArray(size);
	}
}
