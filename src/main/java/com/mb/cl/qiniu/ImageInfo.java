/*
 * Describes an uploaded image and travels between components as a Parcelable. Original width,
 * height, key, size, name and url come from the upload result, while
 * ImageUrlBuilder.scaleImageInfo fills the display fields.
 */
package com.mb.cl.qiniu;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
	
	private int width;
	private int height;
	private String key;
	private int size;
	private String name;
	private String url;
	private int displayWidth;
	private int displayHeight;
	private String displayUrl;
	private String previewUrl;
	
	/**
	 * Unmarshalling goes through ImageInfoCreator, which reads the fields in the exact order
	 * writeToParcel writes them.
	 */
	public static final Creator<ImageInfo> CREATOR = new ImageInfoCreator();
	
	
	public String getUrl() {
		return url;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public void setName(String name) {
		this.name = name;
	}
	public int getDisplayWidth() {
		return displayWidth;
	}
	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}
	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}
	public int getDisplayHeight() {
		return displayHeight;
	}
	public void setDisplayHeight(int displayHeight) {
		this.displayHeight = displayHeight;
	}
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	public String getDisplayUrl() {
		return displayUrl;
	}
	public String getPreviewUrl() {
		return previewUrl;
	}
	


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(key);
		dest.writeString(previewUrl);
		dest.writeString(name);
		dest.writeInt(height);
		dest.writeString(url);
		dest.writeInt(width);
		dest.writeInt(size);
		dest.writeInt(displayHeight);
		dest.writeString(displayUrl);
		dest.writeInt(displayWidth);
	}
}
